/*
 * Gives code typed access to the views in the layout activity_binding_device_wifi_join, so callers
 * do not look them up by id themselves. The inflate methods build the view tree from that layout
 * and pass its root to bind. bind looks up eleven child views by id and stops at the first one
 * that is absent. When all are found, it stores them, with the root, in final fields of a new
 * instance. getRoot returns that same RelativeLayout root.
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

import com.brirolin.base.ui.design.BasicFilledButtonFlatShadow;
import com.brirolin.base.ui.design.BasicNavigationPageTop;
import com.brirolin.base.ui.design.BasicTextFieldInputPassword;
import com.brirolin.feature.device.binding.R;

public final class ActivityBindingDeviceWifiJoinBinding implements ViewBinding {
  /**
   * This is the view that bind received, cast to RelativeLayout, and not the result of an id
   * lookup like the other fields.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView connectManual;

  @NonNull
  public final TextView connectViaOtherWay;

  @NonNull
  public final TextView desc;

  @NonNull
  public final RelativeLayout errorLayout;

  @NonNull
  public final TextView errorSubTitle;

  @NonNull
  public final TextView errorSubTitle2;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final BasicFilledButtonFlatShadow next;

  @NonNull
  public final TextView title;

  @NonNull
  public final BasicNavigationPageTop top;

  @NonNull
  public final BasicTextFieldInputPassword wifiPassword;

  /**
   * Private, so instances come only from bind, which has already made sure that every argument is
   * non-null.
   */
  private ActivityBindingDeviceWifiJoinBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView connectManual, @NonNull TextView connectViaOtherWay,
      @NonNull TextView desc, @NonNull RelativeLayout errorLayout, @NonNull TextView errorSubTitle,
      @NonNull TextView errorSubTitle2, @NonNull TextView errorTitle,
      @NonNull BasicFilledButtonFlatShadow next, @NonNull TextView title,
      @NonNull BasicNavigationPageTop top, @NonNull BasicTextFieldInputPassword wifiPassword) {
    this.rootView = rootView;
    this.connectManual = connectManual;
    this.connectViaOtherWay = connectViaOtherWay;
    this.desc = desc;
    this.errorLayout = errorLayout;
    this.errorSubTitle = errorSubTitle;
    this.errorSubTitle2 = errorSubTitle2;
    this.errorTitle = errorTitle;
    this.next = next;
    this.title = title;
    this.top = top;
    this.wifiPassword = wifiPassword;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindingDeviceWifiJoinBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout root gets no LayoutParams from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindingDeviceWifiJoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. Attaching inside
    // LayoutInflater.inflate would return the parent instead of the layout root, and bind needs
    // the root. The parent, if given, still supplies LayoutParams for the root.
    View root = inflater.inflate(R.layout.activity_binding_device_wifi_join, parent, false);
    // Callers must pass a non-null parent whenever attachToParent is true, because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindingDeviceWifiJoinBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching, so a break leaves id holding the view that
    // was not found. The order of the steps decides which id is reported when several are absent:
    // if both connect_manual and desc are missing, connect_manual is named.
    missingId: {
      id = R.id.connect_manual;
      TextView connectManual = ViewBindings.findChildViewById(rootView, id);
      if (connectManual == null) {
        break missingId;
      }

      id = R.id.connect_via_other_way;
      TextView connectViaOtherWay = ViewBindings.findChildViewById(rootView, id);
      if (connectViaOtherWay == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.error_layout;
      RelativeLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.error_sub_title;
      TextView errorSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorSubTitle == null) {
        break missingId;
      }

      id = R.id.error_sub_title_2;
      TextView errorSubTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (errorSubTitle2 == null) {
        break missingId;
      }

      id = R.id.error_title;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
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

      id = R.id.wifi_password;
      BasicTextFieldInputPassword wifiPassword = ViewBindings.findChildViewById(rootView, id);
      if (wifiPassword == null) {
        break missingId;
      }

      // The cast requires the root element of the layout to be a RelativeLayout; any other root
      // type throws ClassCastException here instead of returning.
      return new ActivityBindingDeviceWifiJoinBinding((RelativeLayout) rootView, connectManual,
          connectViaOtherWay, desc, errorLayout, errorSubTitle, errorSubTitle2, errorTitle, next,
          title, top, wifiPassword);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
