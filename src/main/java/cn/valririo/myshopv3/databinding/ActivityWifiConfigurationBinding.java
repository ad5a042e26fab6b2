/*
 * Binds the Wi-Fi configuration layout. Its LinearLayout root is exposed both through getRoot()
 * and as container, and it holds a recycler list with an empty-state text, two edit fields and a
 * next button. inflate creates the view and passes it to bind. bind resolves the five children by
 * ID and then builds the binding, whose fields are final.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

public final class ActivityWifiConfigurationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root view itself, not to a nested layout; bind assigns it by casting the root.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final Button next;

  @NonNull
  public final TextView wifiEmptyView;

  @NonNull
  public final RecyclerView wifiList;

  @NonNull
  public final EditText wifiName;

  @NonNull
  public final EditText wifiPwd;

  private ActivityWifiConfigurationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull Button next, @NonNull TextView wifiEmptyView,
      @NonNull RecyclerView wifiList, @NonNull EditText wifiName, @NonNull EditText wifiPwd) {
    this.rootView = rootView;
    this.container = container;
    this.next = next;
    this.wifiEmptyView = wifiEmptyView;
    this.wifiList = wifiList;
    this.wifiName = wifiName;
    this.wifiPwd = wifiPwd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWifiConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWifiConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters at inflation; when attachToParent is true, the
    // root is added explicitly and the parent must be non-null.
    View root = inflater.inflate(R.layout.activity_wifi_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWifiConfigurationBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the ID of the first missing one is reported.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException here rather than the missing-ID NullPointerException.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.wifi_empty_view;
      TextView wifiEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (wifiEmptyView == null) {
        break missingId;
      }

      id = R.id.wifi_list;
      RecyclerView wifiList = ViewBindings.findChildViewById(rootView, id);
      if (wifiList == null) {
        break missingId;
      }

      id = R.id.wifi_name;
      EditText wifiName = ViewBindings.findChildViewById(rootView, id);
      if (wifiName == null) {
        break missingId;
      }

      // The last lookup; if it fails, the exception names wifi_pwd, because id was just set to
      // that ID.
      id = R.id.wifi_pwd;
      EditText wifiPwd = ViewBindings.findChildViewById(rootView, id);
      if (wifiPwd == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the root is passed twice, as root and as
      // container.
      return new ActivityWifiConfigurationBinding((LinearLayout) rootView, container, next,
          wifiEmptyView, wifiList, wifiName, wifiPwd);
    }
    // id holds the ID whose lookup returned null, and getResourceName turns it into a readable
    // name for the thrown exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
