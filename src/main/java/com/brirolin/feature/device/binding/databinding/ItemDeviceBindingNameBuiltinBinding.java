/*
 * Binds one row layout, item_device_binding_name_builtin, to a checkbox, a name label and a
 * separator line under a RelativeLayout root. inflate creates the row and hands it to bind, which
 * checks the three children in turn and throws on the first one it cannot find.
 */
package com.brirolin.feature.device.binding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brirolin.base.ui.design.BasicCheckboxSelectS;
import com.brirolin.feature.device.binding.R;

public final class ItemDeviceBindingNameBuiltinBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BasicCheckboxSelectS checked;

  @NonNull
  public final TextView name;

  /**
   * Held as a plain View, since bind only looks it up by id and needs no type-specific methods.
   */
  @NonNull
  public final View splitLine;

  private ItemDeviceBindingNameBuiltinBinding(@NonNull RelativeLayout rootView,
      @NonNull BasicCheckboxSelectS checked, @NonNull TextView name, @NonNull View splitLine) {
    this.rootView = rootView;
    this.checked = checked;
    this.name = name;
    this.splitLine = splitLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceBindingNameBuiltinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A caller passing a parent with attachToParent false gets the parent's LayoutParams on the row
   * without adding the row to that parent.
   */
  @NonNull
  public static ItemDeviceBindingNameBuiltinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the row root, because attaching here would return
    // the parent instead.
    View root = inflater.inflate(R.layout.item_device_binding_name_builtin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceBindingNameBuiltinBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run checked, then name, then split_line. Each writes id first, so after a break id
    // names the first view that is missing.
    missingId: {
      id = R.id.checked;
      BasicCheckboxSelectS checked = ViewBindings.findChildViewById(rootView, id);
      if (checked == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.split_line;
      View splitLine = ViewBindings.findChildViewById(rootView, id);
      if (splitLine == null) {
        break missingId;
      }

      // The cast assumes the row root is a RelativeLayout; another root type throws
      // ClassCastException.
      return new ItemDeviceBindingNameBuiltinBinding((RelativeLayout) rootView, checked, name,
          splitLine);
    }
    // Turns the numeric id of the missing view into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
