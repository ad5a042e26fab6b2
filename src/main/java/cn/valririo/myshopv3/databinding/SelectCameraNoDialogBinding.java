/*
 * Wraps the select_camera_no_dialog layout, a LinearLayout root holding one ListView, through the
 * same path: inflate hands the result to bind, which returns the binding or throws a
 * NullPointerException naming the missing ID.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

public final class SelectCameraNoDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listCamera;

  private SelectCameraNoDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listCamera) {
    this.rootView = rootView;
    this.listCamera = listCamera;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectCameraNoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent works only with attachToParent false, because true leads to addView on parent.
   */
  @NonNull
  public static SelectCameraNoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's root, not parent, reaches bind.
    View root = inflater.inflate(R.layout.select_camera_no_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectCameraNoDialogBinding bind(@NonNull View rootView) {
    // Set before the lookup so the code after the block can name the ID that was not found; with a
    // single lookup that ID can only be R.id.list_camera.
    int id;
    missingId: {
      id = R.id.list_camera;
      ListView listCamera = ViewBindings.findChildViewById(rootView, id);
      if (listCamera == null) {
        break missingId;
      }

      // Throws ClassCastException if the passed view is not a LinearLayout, but only after the
      // ListView has been found.
      return new SelectCameraNoDialogBinding((LinearLayout) rootView, listCamera);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
