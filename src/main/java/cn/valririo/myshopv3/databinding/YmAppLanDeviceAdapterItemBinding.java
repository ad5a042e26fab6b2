/*
 * Binds a list-item layout with a LinearLayout root, exposing three TextViews and an ImageView as
 * final fields. inflate inflates R.layout.ym_app_lan_device_adapter_item and hands the view to
 * bind. bind looks the four views up in a fixed order. On the first one absent it stops and throws
 * a NullPointerException carrying that view's resource name.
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

public final class YmAppLanDeviceAdapterItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView activeStatus;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView ipInfo;

  private YmAppLanDeviceAdapterItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView activeStatus, @NonNull ImageView cover, @NonNull TextView deviceName,
      @NonNull TextView ipInfo) {
    this.rootView = rootView;
    this.activeStatus = activeStatus;
    this.cover = cover;
    this.deviceName = deviceName;
    this.ipInfo = ipInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmAppLanDeviceAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmAppLanDeviceAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params; attachToRoot is false so the item view itself comes
    // back, and a true attachToParent then needs a non-null parent.
    View root = inflater.inflate(R.layout.ym_app_lan_device_adapter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmAppLanDeviceAdapterItemBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the ID of the first child view not found.
    int id;
    // Lookup order is active_status, cover, device_name, ip_info: if cover and ip_info are both
    // absent, the error names cover.
    missingId: {
      id = R.id.active_status;
      TextView activeStatus = ViewBindings.findChildViewById(rootView, id);
      if (activeStatus == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.ip_info;
      TextView ipInfo = ViewBindings.findChildViewById(rootView, id);
      if (ipInfo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new YmAppLanDeviceAdapterItemBinding((LinearLayout) rootView, activeStatus, cover,
          deviceName, ipInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
