/*
 * Holds the LinearLayout root of the ym_common_wait_dialog layout and its single required
 * TextView. The holder is created through inflate, which ends in bind, or through bind alone on an
 * existing view.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

public final class YmCommonWaitDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView waitTv;

  private YmCommonWaitDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView waitTv) {
    this.rootView = rootView;
    this.waitTv = waitTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmCommonWaitDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmCommonWaitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflate; parent only supplies layout params for the root.
    View root = inflater.inflate(R.layout.ym_common_wait_dialog, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmCommonWaitDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so the first missing view can be reported by name.
    int id;
    // With only one lookup, reaching the code after this block means wait_tv was the view that was
    // missing.
    missingId: {
      id = R.id.wait_tv;
      TextView waitTv = ViewBindings.findChildViewById(rootView, id);
      if (waitTv == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, even though wait_tv was
      // found.
      return new YmCommonWaitDialogBinding((LinearLayout) rootView, waitTv);
    }
    // The message produced is "Missing required view with ID: <package>:id/wait_tv".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
