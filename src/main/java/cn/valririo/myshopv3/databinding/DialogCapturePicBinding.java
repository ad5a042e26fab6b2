/*
 * Binds the capture-picture dialog layout, a RelativeLayout holding a close icon and a zoomable
 * PhotoView, to typed final fields. Both inflate overloads build the view tree and pass it to
 * bind, which looks up each child once, so callers then read the fields directly.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * ViewBinding for R.layout.dialog_capture_pic
 */
public final class DialogCapturePicBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageView captureCloseIc;

  @NonNull
  public final PhotoView captureImg;

  private DialogCapturePicBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ImageView captureCloseIc, @NonNull PhotoView captureImg) {
    this.rootLayout = rootLayout;
    this.captureCloseIc = captureCloseIc;
    this.captureImg = captureImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogCapturePicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCapturePicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false, and attaching happens below, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_capture_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCapturePicBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried, so a break reports the first missing child: if capture_close_ic
    // is absent, capture_img is never searched and the message names capture_close_ic.
    missingId: {
      id = R.id.capture_close_ic;
      ImageView captureCloseIc = ViewBindings.findChildViewById(rootView, id);
      if (captureCloseIc == null) {
        break missingId;
      }

      id = R.id.capture_img;
      PhotoView captureImg = ViewBindings.findChildViewById(rootView, id);
      if (captureImg == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, otherwise this cast throws ClassCastException.
      return new DialogCapturePicBinding((RelativeLayout) rootView, captureCloseIc, captureImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
