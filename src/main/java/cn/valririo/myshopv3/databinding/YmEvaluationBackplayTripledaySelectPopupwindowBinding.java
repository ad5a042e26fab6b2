/*
 * Binds the views of the ym_evaluation_backplay_tripleday_select_popupwindow layout: a
 * LinearLayout root containing a CalendarView, two ImageViews, a TextView and nested LinearLayout
 * and RelativeLayout containers. inflate creates a detached view, optionally attaches it by hand,
 * then calls bind. bind resolves six children in order and also stores the root under a second
 * field. The first missing child aborts binding with an exception that names its ID.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

public final class YmEvaluationBackplayTripledaySelectPopupwindowBinding implements ViewBinding {
  /**
   * Same object as flTriplespeedParent, since bind passes the cast root for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView beforeMonth;

  @NonNull
  public final TextView calendarYearMonth;

  @NonNull
  public final LinearLayout daySelect;

  /**
   * Not looked up: bind assigns the root itself here, so this field is identical to getRoot().
   */
  @NonNull
  public final LinearLayout flTriplespeedParent;

  @NonNull
  public final ImageView nextMonth;

  @NonNull
  public final CalendarView systemCalendarView;

  @NonNull
  public final RelativeLayout time;

  private YmEvaluationBackplayTripledaySelectPopupwindowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView beforeMonth, @NonNull TextView calendarYearMonth,
      @NonNull LinearLayout daySelect, @NonNull LinearLayout flTriplespeedParent,
      @NonNull ImageView nextMonth, @NonNull CalendarView systemCalendarView,
      @NonNull RelativeLayout time) {
    this.rootView = rootView;
    this.beforeMonth = beforeMonth;
    this.calendarYearMonth = calendarYearMonth;
    this.daySelect = daySelect;
    this.flTriplespeedParent = flTriplespeedParent;
    this.nextMonth = nextMonth;
    this.systemCalendarView = systemCalendarView;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmEvaluationBackplayTripledaySelectPopupwindowBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmEvaluationBackplayTripledaySelectPopupwindowBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attaching, if requested, happens separately so that bind still receives
    // this view and not parent.
    View root = inflater.inflate(R.layout.ym_evaluation_backplay_tripleday_select_popupwindow, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmEvaluationBackplayTripledaySelectPopupwindowBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so the first missing view can be reported by name.
    int id;
    // Breaking out of this block is the only route to the exception after it.
    missingId: {
      id = R.id.before_month;
      ImageView beforeMonth = ViewBindings.findChildViewById(rootView, id);
      if (beforeMonth == null) {
        break missingId;
      }

      id = R.id.calendar_year_month;
      TextView calendarYearMonth = ViewBindings.findChildViewById(rootView, id);
      if (calendarYearMonth == null) {
        break missingId;
      }

      id = R.id.day_select;
      LinearLayout daySelect = ViewBindings.findChildViewById(rootView, id);
      if (daySelect == null) {
        break missingId;
      }

      // The root, cast rather than searched. It sits mid-sequence, so a non-LinearLayout root
      // throws ClassCastException after before_month, calendar_year_month and day_select are
      // found, and before next_month is checked.
      LinearLayout flTriplespeedParent = (LinearLayout) rootView;

      id = R.id.next_month;
      ImageView nextMonth = ViewBindings.findChildViewById(rootView, id);
      if (nextMonth == null) {
        break missingId;
      }

      id = R.id.system_calendarView;
      // The generic result is cast to CalendarView on assignment, so a view of another class with
      // this ID fails with ClassCastException instead of a null.
      CalendarView systemCalendarView = ViewBindings.findChildViewById(rootView, id);
      if (systemCalendarView == null) {
        break missingId;
      }

      id = R.id.time;
      RelativeLayout time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      return new YmEvaluationBackplayTripledaySelectPopupwindowBinding((LinearLayout) rootView, beforeMonth,
          calendarYearMonth, daySelect, flTriplespeedParent, nextMonth, systemCalendarView, time);
    }
    // For example, if time is the only absent view, all five earlier lookups pass and the message
    // reads "Missing required view with ID: <package>:id/time".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
