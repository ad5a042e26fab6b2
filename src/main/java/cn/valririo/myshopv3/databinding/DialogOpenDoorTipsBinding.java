/*
 * Binds the open-door tips dialog layout, a RelativeLayout holding a title TextView, a
 * LinearLayout doorsLl and a cancel TextView, to typed final fields. inflate builds the tree and
 * defers to bind, where all three children must be found before any binding object is created, so
 * a partly bound instance is never returned.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

/**
 * ViewBinding for R.layout.dialog_open_door_tips
 */
public final class DialogOpenDoorTipsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final TextView cancelBtn;

  /**
   * Views placed inside doorsLl get no fields of their own here and can only be reached through
   * this reference.
   */
  @NonNull
  public final LinearLayout doorsLl;

  @NonNull
  public final TextView titleTv;

  private DialogOpenDoorTipsBinding(@NonNull RelativeLayout rootLayout,
      @NonNull TextView cancelBtn, @NonNull LinearLayout doorsLl, @NonNull TextView titleTv) {
    this.rootLayout = rootLayout;
    this.cancelBtn = cancelBtn;
    this.doorsLl = doorsLl;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogOpenDoorTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOpenDoorTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_open_door_tips, parent, false);
    // Setting attachToParent to true with a null parent fails at addView, so callers must pass a
    // parent whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOpenDoorTipsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks run cancel_btn, doors_ll, then title_tv; if both cancel_btn and title_tv are
      // missing, only cancel_btn is reported, because the first break skips the rest.
      id = R.id.cancel_btn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.doors_ll;
      LinearLayout doorsLl = ViewBindings.findChildViewById(rootView, id);
      if (doorsLl == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new DialogOpenDoorTipsBinding((RelativeLayout) rootView, cancelBtn, doorsLl, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
