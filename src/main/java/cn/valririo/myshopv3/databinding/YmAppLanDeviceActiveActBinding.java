/*
 * Binds the activation screen layout, exposing a Button, an EditText and the LinearLayout root as
 * final fields. inflate inflates R.layout.ym_app_lan_device_active_act and delegates to bind. bind
 * looks up activateBtn, then passwordETV, and throws a NullPointerException naming the first one
 * absent.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

public final class YmAppLanDeviceActiveActBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button activateBtn;

  @NonNull
  public final EditText passwordETV;

  /**
   * Same object as rootView, since bind casts the root view itself into this field.
   */
  @NonNull
  public final LinearLayout root;

  private YmAppLanDeviceActiveActBinding(@NonNull LinearLayout rootView,
      @NonNull Button activateBtn, @NonNull EditText passwordETV, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.activateBtn = activateBtn;
    this.passwordETV = passwordETV;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmAppLanDeviceActiveActBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no layout params are resolved for the root and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmAppLanDeviceActiveActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the inflated layout, not parent; attaching
    // happens below and requires a non-null parent.
    View root = inflater.inflate(R.layout.ym_app_lan_device_active_act, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmAppLanDeviceActiveActBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the ID of the first child view not found.
    int id;
    missingId: {
      id = R.id.activateBtn;
      Button activateBtn = ViewBindings.findChildViewById(rootView, id);
      if (activateBtn == null) {
        break missingId;
      }

      id = R.id.passwordETV;
      EditText passwordETV = ViewBindings.findChildViewById(rootView, id);
      if (passwordETV == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout; this is reached only
      // after both lookups succeed.
      LinearLayout root = (LinearLayout) rootView;

      return new YmAppLanDeviceActiveActBinding((LinearLayout) rootView, activateBtn, passwordETV,
          root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
