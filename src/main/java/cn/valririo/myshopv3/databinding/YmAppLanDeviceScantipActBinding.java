/*
 * Binds a layout holding one Button under a LinearLayout root and exposes both. inflate inflates
 * R.layout.ym_app_lan_device_scantip_act and passes it to bind. bind needs only that one lookup,
 * so no labeled block is used.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

public final class YmAppLanDeviceScantipActBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Button startScanBtn;

  private YmAppLanDeviceScantipActBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout root, @NonNull Button startScanBtn) {
    this.rootView = rootView;
    this.root = root;
    this.startScanBtn = startScanBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmAppLanDeviceScantipActBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmAppLanDeviceScantipActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the inflated layout itself; a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.ym_app_lan_device_scantip_act, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmAppLanDeviceScantipActBinding bind(@NonNull View rootView) {
    // The cast comes first, so a root that is not a LinearLayout throws ClassCastException before
    // the button is looked up; root and rootView end up as the same object.
    LinearLayout root = (LinearLayout) rootView;

    int id = R.id.start_scan_btn;
    Button startScanBtn = ViewBindings.findChildViewById(rootView, id);
    if (startScanBtn == null) {
      // Resolves the failed ID to its package:type/entry name for the message.
      String missingId =
          rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new YmAppLanDeviceScantipActBinding((LinearLayout) rootView, root, startScanBtn);
  }
}
