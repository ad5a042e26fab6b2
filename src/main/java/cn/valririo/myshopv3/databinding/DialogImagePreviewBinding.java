/*
 * Binds the image-preview dialog layout, a RelativeLayout with a close ImageButton and a zoomable
 * PhotoView, to typed final fields. inflate creates the tree and delegates to bind, which throws
 * rather than returning a binding with a null view.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * ViewBinding for R.layout.dialog_image_preview
 */
public final class DialogImagePreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final PhotoView ivPreview;

  private DialogImagePreviewBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ImageButton btnClose, @NonNull PhotoView ivPreview) {
    this.rootLayout = rootLayout;
    this.btnClose = btnClose;
    this.ivPreview = ivPreview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and gets no parent-derived layout params, so
    // the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImagePreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run btnClose first and then ivPreview, and the first one not found ends the block
      // with id still set to it.
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.ivPreview;
      PhotoView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      return new DialogImagePreviewBinding((RelativeLayout) rootView, btnClose, ivPreview);
    }
    // getResourceName turns the numeric id into its resource name for the message, such as one
    // ending in id/ivPreview when only the PhotoView is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
