/*
 * Binds the two TextViews of a RelativeLayout row layout to final fields so callers skip repeated
 * lookups. Both inflate overloads inflate R.layout.select_camera_no_dialog_item and pass the root
 * to bind. bind looks up each view and builds the instance, or throws naming the first view that
 * is absent.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

public final class SelectCameraNoDialogItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView textCameraName;

  @NonNull
  public final TextView textCamerano;

  private SelectCameraNoDialogItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView textCameraName, @NonNull TextView textCamerano) {
    this.rootView = rootView;
    this.textCameraName = textCameraName;
    this.textCamerano = textCamerano;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectCameraNoDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectCameraNoDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the inflater returns the row itself rather than parent, while
    // parent still supplies layout params; attaching is done below.
    View root = inflater.inflate(R.layout.select_camera_no_dialog_item, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectCameraNoDialogItemBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the ID of the first child view not found.
    int id;
    missingId: {
      id = R.id.text_camera_name;
      TextView textCameraName = ViewBindings.findChildViewById(rootView, id);
      if (textCameraName == null) {
        break missingId;
      }

      id = R.id.text_camerano;
      TextView textCamerano = ViewBindings.findChildViewById(rootView, id);
      if (textCamerano == null) {
        break missingId;
      }

      return new SelectCameraNoDialogItemBinding((RelativeLayout) rootView, textCameraName,
          textCamerano);
    }
    // id holds the ID whose lookup failed, e.g. R.id.text_camerano when only that view is absent;
    // getResourceName gives its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
