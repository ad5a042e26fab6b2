/*
 * Wraps the layout_log_empty layout, holding one required text view, day_tv, under a LinearLayout
 * root. inflate turns the resource into a view tree, and bind returns a binding only if day_tv is
 * present.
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

public final class LayoutLogEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dayTv;

  private LayoutLogEmptyBinding(@NonNull LinearLayout rootView, @NonNull TextView dayTv) {
    this.rootView = rootView;
    this.dayTv = dayTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLogEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLogEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent when one is given. Attaching is done only by addView,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_log_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLogEmptyBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its ID.
    int id;
    missingId: {
      id = R.id.day_tv;
      TextView dayTv = ViewBindings.findChildViewById(rootView, id);
      if (dayTv == null) {
        break missingId;
      }

      // Besides day_tv existing, the root must be a LinearLayout, or this cast throws
      // ClassCastException.
      return new LayoutLogEmptyBinding((LinearLayout) rootView, dayTv);
    }
    // Only one ID is checked, so the error message can only name day_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
