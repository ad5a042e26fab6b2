/*
 * Gives typed access to the service-list screen. Its RelativeLayout root holds a navigation top
 * bar, a recycler list, a tips text, empty and loading containers, a bottom container and two
 * shadowed filled buttons. inflate turns the layout resource into views and hands the root to
 * bind. bind looks up all eight children by ID and only then calls the private constructor, so a
 * binding exists only when every field is non-null.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

import com.brirolin.base.ui.design.BasicFilledButtonFlatShadow;
import com.brirolin.base.ui.design.BasicNavigationPageTop;

public final class ActivityServiceListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final LinearLayout loading;

  @NonNull
  public final BasicFilledButtonFlatShadow order;

  @NonNull
  public final BasicFilledButtonFlatShadow plan;

  @NonNull
  public final RecyclerView serviceList;

  @NonNull
  public final TextView tips;

  @NonNull
  public final BasicNavigationPageTop top;

  /**
   * Private, so instances come only from bind, after each of the eight lookups has returned a
   * view.
   */
  private ActivityServiceListBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottom, @NonNull LinearLayout emptyView,
      @NonNull LinearLayout loading, @NonNull BasicFilledButtonFlatShadow order,
      @NonNull BasicFilledButtonFlatShadow plan, @NonNull RecyclerView serviceList,
      @NonNull TextView tips, @NonNull BasicNavigationPageTop top) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.emptyView = emptyView;
    this.loading = loading;
    this.order = order;
    this.plan = plan;
    this.serviceList = serviceList;
    this.tips = tips;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiceListBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout parameters are not resolved against any container, and
    // the view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the view is added by hand below, so passing
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_service_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceListBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the ID of the first missing one is reported.
    int id;
    // Lookups run in alphabetical order of ID, from bottom to top; when several views are missing,
    // the exception names only the first in this order, for example bottom before empty_view.
    missingId: {
      id = R.id.bottom;
      LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.loading;
      LinearLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.order;
      BasicFilledButtonFlatShadow order = ViewBindings.findChildViewById(rootView, id);
      if (order == null) {
        break missingId;
      }

      id = R.id.plan;
      BasicFilledButtonFlatShadow plan = ViewBindings.findChildViewById(rootView, id);
      if (plan == null) {
        break missingId;
      }

      id = R.id.service_list;
      RecyclerView serviceList = ViewBindings.findChildViewById(rootView, id);
      if (serviceList == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.top;
      BasicNavigationPageTop top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast needs the inflated root to be a
      // RelativeLayout.
      return new ActivityServiceListBinding((RelativeLayout) rootView, bottom, emptyView, loading,
          order, plan, serviceList, tips, top);
    }
    // Maps the last attempted ID to its resource name, so a missing service_list shows up by name
    // in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
