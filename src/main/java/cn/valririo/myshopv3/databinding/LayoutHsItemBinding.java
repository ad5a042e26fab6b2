/*
 * Wraps the layout_hs_item layout, exposing an arrow image and a name text under a LinearLayout
 * root. inflate produces the tree and bind validates it. bind resolves device_arrow_down before
 * device_name and throws, naming the resource, as soon as one is not found.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

public final class LayoutHsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deviceArrowDown;

  @NonNull
  public final TextView deviceName;

  private LayoutHsItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView deviceArrowDown,
      @NonNull TextView deviceName) {
    this.rootView = rootView;
    this.deviceArrowDown = deviceArrowDown;
    this.deviceName = deviceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root proper layout params.
    // Attaching is done afterwards by addView, only when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_hs_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHsItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its ID.
    int id;
    missingId: {
      id = R.id.device_arrow_down;
      // Each lookup sets id first, so a break here leaves R.id.device_arrow_down for the failure
      // message.
      ImageView deviceArrowDown = ViewBindings.findChildViewById(rootView, id);
      if (deviceArrowDown == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which fails with ClassCastException for any other root
      // type.
      return new LayoutHsItemBinding((LinearLayout) rootView, deviceArrowDown, deviceName);
    }
    // If both children are absent, only device_arrow_down is reported, because it is checked
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
