/*
 * Binds the runtime-configure layout to typed references for its RelativeLayout root and two
 * required children: a checkbox switch and a navigation top bar. Either inflate overload creates
 * the view from the layout resource and passes it to bind, and bind can also be called directly on
 * a view that is already inflated. bind resolves both children before it builds the holder, and
 * the holder's fields are final and set once.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

import com.brirolin.base.ui.design.BasicCheckboxSwitch;
import com.brirolin.base.ui.design.BasicNavigationPageTop;

public final class ActivityRuntimeConfigureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BasicCheckboxSwitch enableVideoDecodeSoft;

  @NonNull
  public final BasicNavigationPageTop top;

  private ActivityRuntimeConfigureBinding(@NonNull RelativeLayout rootView,
      @NonNull BasicCheckboxSwitch enableVideoDecodeSoft,
      @NonNull BasicNavigationPageTop top) {
    this.rootView = rootView;
    this.enableVideoDecodeSoft = enableVideoDecodeSoft;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRuntimeConfigureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRuntimeConfigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can create layout parameters from it, but attaching is
    // left to the next step; when attachToParent is true and the parent is null, addView throws.
    View root = inflater.inflate(R.layout.activity_runtime_configure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRuntimeConfigureBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the ID of the first missing one is reported.
    int id;
    // A null lookup breaks out with id still holding the ID just tried, and the code after the
    // block turns that ID into a name.
    missingId: {
      id = R.id.enable_video_decode_soft;
      BasicCheckboxSwitch enableVideoDecodeSoft = ViewBindings.findChildViewById(rootView, id);
      if (enableVideoDecodeSoft == null) {
        break missingId;
      }

      id = R.id.top;
      BasicNavigationPageTop top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // The unchecked cast requires the layout root to be a RelativeLayout; any other root type
      // throws ClassCastException here.
      return new ActivityRuntimeConfigureBinding((RelativeLayout) rootView, enableVideoDecodeSoft,
          top);
    }
    // getResourceName gives the qualified package:type/entry form, so a missing top bar is
    // reported by its full resource name rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
