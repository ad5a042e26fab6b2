/*
 * Wraps the activity_hc layout, whose root is a LinearLayout containing a RecyclerView, a
 * SwipeRefreshLayout and a NestedScrollView, in typed final fields so callers skip repeated view
 * lookups. Both inflate methods end in bind, which either returns a binding with every field set
 * or throws a NullPointerException that names the first missing ID.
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

public final class ActivityHcBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView deviceList;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Holds the same object as rootView, because bind fills both from one cast of the passed view.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final NestedScrollView scrollView;

  private ActivityHcBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView deviceList,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull LinearLayout root,
      @NonNull NestedScrollView scrollView) {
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
  public static ActivityHcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater uses parent only for layout parameters and returns the
    // layout's own root, since with true it would return parent; the addView below attaches it
    // instead, and a true attachToParent with a null parent throws there.
    View root = inflater.inflate(R.layout.activity_hc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHcBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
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

      // Needs no lookup because it is the passed view itself; the cast throws ClassCastException
      // if that view is not a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      return new ActivityHcBinding((LinearLayout) rootView, deviceList, refreshLayout, root,
          scrollView);
    }
    // getResourceName yields the package:type/entry form, so if device_list is found but
    // refresh_layout is not, the message names refresh_layout and the scroll_view lookup never
    // runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
