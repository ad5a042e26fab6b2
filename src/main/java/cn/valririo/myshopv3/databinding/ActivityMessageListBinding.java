/*
 * Wraps the views of R.layout.activity_message_list: inflate builds the tree, and bind resolves
 * ten children by ID before the private constructor stores them as final fields beside the
 * RelativeLayout root. Unlike the login and detail bindings, no field here aliases the root; every
 * public field comes from its own lookup. A missing child aborts bind with a NullPointerException
 * that names its resource, so callers never receive a partly filled binding.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

import com.brirolin.base.ui.design.BasicNavigationPageTop;
import com.brirolin.base.ui.design.BasicOutlinedButtonFlat;

public final class ActivityMessageListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout calendarContainer;

  @NonNull
  public final CalendarView calendarView;

  /**
   * One of two BasicOutlinedButtonFlat fields; it and pushingSwitch share a type and differ only
   * by the ID bind used, date versus pushing_switch.
   */
  @NonNull
  public final BasicOutlinedButtonFlat date;

  @NonNull
  public final LinearLayout dateFilter;

  @NonNull
  public final LinearLayout emptyView;

  /**
   * LinearLayout here, unlike the FrameLayout under the same ID in the detail layout. The
   * assignment in bind uses this type, so this layout must declare a LinearLayout for
   * R.id.loading.
   */
  @NonNull
  public final LinearLayout loading;

  @NonNull
  public final RecyclerView msgList;

  @NonNull
  public final BasicOutlinedButtonFlat pushingSwitch;

  @NonNull
  public final TextView tips;

  @NonNull
  public final BasicNavigationPageTop top;

  /**
   * Private; bind calls it only after every argument has been found non-null, so no field needs
   * its own null check.
   */
  private ActivityMessageListBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout calendarContainer, @NonNull CalendarView calendarView,
      @NonNull BasicOutlinedButtonFlat date, @NonNull LinearLayout dateFilter,
      @NonNull LinearLayout emptyView, @NonNull LinearLayout loading,
      @NonNull RecyclerView msgList, @NonNull BasicOutlinedButtonFlat pushingSwitch,
      @NonNull TextView tips, @NonNull BasicNavigationPageTop top) {
    this.rootView = rootView;
    this.calendarContainer = calendarContainer;
    this.calendarView = calendarView;
    this.date = date;
    this.dateFilter = dateFilter;
    this.emptyView = emptyView;
    this.loading = loading;
    this.msgList = msgList;
    this.pushingSwitch = pushingSwitch;
    this.tips = tips;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the caller receives a detached root and decides where
    // it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind always sees a tree rooted at this layout's own view;
    // attachment, if requested, follows via addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_message_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageListBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run in field order starting from calendar_container, so when several children are
    // missing, only the first in this order is named.
    missingId: {
      id = R.id.calendar_container;
      FrameLayout calendarContainer = ViewBindings.findChildViewById(rootView, id);
      if (calendarContainer == null) {
        break missingId;
      }

      id = R.id.calendar_view;
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.date;
      BasicOutlinedButtonFlat date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.date_filter;
      LinearLayout dateFilter = ViewBindings.findChildViewById(rootView, id);
      if (dateFilter == null) {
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

      id = R.id.msg_list;
      RecyclerView msgList = ViewBindings.findChildViewById(rootView, id);
      if (msgList == null) {
        break missingId;
      }

      id = R.id.pushing_switch;
      BasicOutlinedButtonFlat pushingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (pushingSwitch == null) {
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

      // The only cast of rootView happens here, after all ten lookups, so a root that is not a
      // RelativeLayout shows up as ClassCastException only once every child was found.
      return new ActivityMessageListBinding((RelativeLayout) rootView, calendarContainer,
          calendarView, date, dateFilter, emptyView, loading, msgList, pushingSwitch, tips, top);
    }
    // id still holds the ID of the lookup that broke out of the block, so the message names
    // exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
