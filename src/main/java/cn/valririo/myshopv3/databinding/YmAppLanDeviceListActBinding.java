/*
 * Binds a list screen built from a LinearLayout root, a SwipeRefreshLayout, a NestedScrollView and
 * a RecyclerView, exposing each as a final field. inflate inflates
 * R.layout.ym_app_lan_device_list_act and passes it to bind. bind looks up the three child views
 * by ID and throws a NullPointerException naming the first one absent.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

public final class YmAppLanDeviceListActBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView deviceList;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Refers to the same LinearLayout as rootView and getRoot().
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final NestedScrollView scrollView;

  private YmAppLanDeviceListActBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView deviceList, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull LinearLayout root, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.deviceList = deviceList;
    this.refreshLayout = refreshLayout;
    this.root = root;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmAppLanDeviceListActBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmAppLanDeviceListActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the list layout, not parent, is returned; parent only
    // supplies layout params and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.ym_app_lan_device_list_act, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmAppLanDeviceListActBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the ID of the first child view not found.
    int id;
    missingId: {
      id = R.id.device_list;
      RecyclerView deviceList = ViewBindings.findChildViewById(rootView, id);
      if (deviceList == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // This cast sits between lookups, so a root that is not a LinearLayout fails with
      // ClassCastException only after device_list and refresh_layout are found, and before
      // scroll_view is checked.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      return new YmAppLanDeviceListActBinding((LinearLayout) rootView, deviceList, refreshLayout,
          root, scrollView);
    }
    // For example, with refresh_layout and scroll_view both absent, id is R.id.refresh_layout
    // here, because the block breaks at the first failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
