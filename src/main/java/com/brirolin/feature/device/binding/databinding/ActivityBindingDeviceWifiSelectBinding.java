/*
 * Binds the layout activity_binding_device_wifi_select to seven typed view fields plus its
 * RelativeLayout root. inflate creates the tree from that layout and hands the root to bind, which
 * runs a fixed sequence of id lookups. A missing view ends the sequence with a
 * NullPointerException naming that id; otherwise a new instance holds every view found.
 */
package com.brirolin.feature.device.binding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brirolin.base.ui.design.BasicFilledButtonFlatShadow;
import com.brirolin.base.ui.design.BasicNavigationPageTop;
import com.brirolin.base.ui.design.BasicTextFieldInput;
import com.brirolin.base.ui.design.BasicTextFieldInputPassword;
import com.brirolin.feature.device.binding.R;

public final class ActivityBindingDeviceWifiSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final BasicFilledButtonFlatShadow next;

  @NonNull
  public final TextView title;

  @NonNull
  public final BasicNavigationPageTop top;

  /**
   * Only the RecyclerView itself is bound; its adapter and layout manager are not set by this
   * class.
   */
  @NonNull
  public final RecyclerView wifiList;

  @NonNull
  public final BasicTextFieldInputPassword wifiPassword;

  @NonNull
  public final BasicTextFieldInput wifiSsid;

  /**
   * Reachable only from bind, after all seven lookups have returned non-null views.
   */
  private ActivityBindingDeviceWifiSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView desc, @NonNull BasicFilledButtonFlatShadow next, @NonNull TextView title,
      @NonNull BasicNavigationPageTop top, @NonNull RecyclerView wifiList,
      @NonNull BasicTextFieldInputPassword wifiPassword, @NonNull BasicTextFieldInput wifiSsid) {
    this.rootView = rootView;
    this.desc = desc;
    this.next = next;
    this.title = title;
    this.top = top;
    this.wifiList = wifiList;
    this.wifiPassword = wifiPassword;
    this.wifiSsid = wifiSsid;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindingDeviceWifiSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindingDeviceWifiSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag stays false so the call returns the layout root rather than the parent,
    // while a non-null parent still supplies its LayoutParams. Attaching happens in the next step.
    View root = inflater.inflate(R.layout.activity_binding_device_wifi_select, parent, false);
    // When attachToParent is true, parent must be non-null, or the addView call throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindingDeviceWifiSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id of the lookup in progress, so after a break it names the first absent
    // view in this order: desc, next, title, top, wifi_list, wifi_password, wifi_ssid.
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.next;
      BasicFilledButtonFlatShadow next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top;
      BasicNavigationPageTop top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.wifi_list;
      RecyclerView wifiList = ViewBindings.findChildViewById(rootView, id);
      if (wifiList == null) {
        break missingId;
      }

      id = R.id.wifi_password;
      BasicTextFieldInputPassword wifiPassword = ViewBindings.findChildViewById(rootView, id);
      if (wifiPassword == null) {
        break missingId;
      }

      id = R.id.wifi_ssid;
      BasicTextFieldInput wifiSsid = ViewBindings.findChildViewById(rootView, id);
      if (wifiSsid == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException, even when
      // every child was found.
      return new ActivityBindingDeviceWifiSelectBinding((RelativeLayout) rootView, desc, next, title,
          top, wifiList, wifiPassword, wifiSsid);
    }
    // getResourceName resolves the int id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
