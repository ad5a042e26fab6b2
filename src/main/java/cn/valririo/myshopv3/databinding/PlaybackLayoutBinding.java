/*
 * Holds typed references to the views of the playback_layout resource, so callers reach them
 * without their own lookups. Either inflate overload builds the view tree and hands it to bind.
 * bind looks up the twenty-five child ids in a fixed order and passes the found views, with the
 * root, to the private constructor. Because instances come only from bind, every public field is
 * set once and is never null. A missing id stops the lookup at that view and raises a
 * NullPointerException naming its resource, so the layout and this class must keep the same ids
 * and view types.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

import com.hikvision.cloud.ui.widget.MyRadioButton;
import com.hikvision.cloud.ui.widget.timeRulerView.TimeRulerPickView;
import com.hikvision.cloud.ui.widget.timeRulerView.TimeRulerView;

/**
 * Implementing ViewBinding lets code that knows only the interface reach the root through getRoot.
 */
public final class PlaybackLayoutBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and exposed through getRoot; bind casts the view it receives
   * to LinearLayout, so the layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView beforeMonth;

  @NonNull
  public final TextView calendarYearMonth;

  /**
   * bind casts the found view to this library type, so the layout element with this id must be
   * that widget or a subclass; localBack has the same rule.
   */
  @NonNull
  public final MyRadioButton cloudBack;

  @NonNull
  public final LinearLayout daySelect;

  @NonNull
  public final FrameLayout flTimerulerpick;

  @NonNull
  public final RadioGroup groupbox;

  @NonNull
  public final ImageView ivShowpick;

  @NonNull
  public final MyRadioButton localBack;

  @NonNull
  public final ImageView nextMonth;

  @NonNull
  public final AppCompatImageView recordBack10s;

  @NonNull
  public final AppCompatImageView recordBack5s;

  @NonNull
  public final TextView recordBackDay;

  @NonNull
  public final LinearLayout recordCtr;

  @NonNull
  public final TextView recordDay;

  @NonNull
  public final ImageView recordDayArrowDown;

  @NonNull
  public final TextView recordDownloadTv;

  @NonNull
  public final AppCompatImageView recordForward10s;

  @NonNull
  public final AppCompatImageView recordForward5s;

  @NonNull
  public final TextView recordForwardDay;

  @NonNull
  public final CalendarView systemCalendarView;

  @NonNull
  public final RelativeLayout time;

  @NonNull
  public final FrameLayout timeLine;

  @NonNull
  public final TimeRulerPickView timeRulerPickView;

  @NonNull
  public final TimeRulerView timeRulerView;

  @NonNull
  public final View viewTop;

  private PlaybackLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView beforeMonth,
      @NonNull TextView calendarYearMonth, @NonNull MyRadioButton cloudBack,
      @NonNull LinearLayout daySelect, @NonNull FrameLayout flTimerulerpick,
      @NonNull RadioGroup groupbox, @NonNull ImageView ivShowpick, @NonNull MyRadioButton localBack,
      @NonNull ImageView nextMonth, @NonNull AppCompatImageView recordBack10s,
      @NonNull AppCompatImageView recordBack5s, @NonNull TextView recordBackDay,
      @NonNull LinearLayout recordCtr, @NonNull TextView recordDay,
      @NonNull ImageView recordDayArrowDown, @NonNull TextView recordDownloadTv,
      @NonNull AppCompatImageView recordForward10s, @NonNull AppCompatImageView recordForward5s,
      @NonNull TextView recordForwardDay, @NonNull CalendarView systemCalendarView,
      @NonNull RelativeLayout time, @NonNull FrameLayout timeLine,
      @NonNull TimeRulerPickView timeRulerPickView, @NonNull TimeRulerView timeRulerView,
      @NonNull View viewTop) {
    this.rootView = rootView;
    this.beforeMonth = beforeMonth;
    this.calendarYearMonth = calendarYearMonth;
    this.cloudBack = cloudBack;
    this.daySelect = daySelect;
    this.flTimerulerpick = flTimerulerpick;
    this.groupbox = groupbox;
    this.ivShowpick = ivShowpick;
    this.localBack = localBack;
    this.nextMonth = nextMonth;
    this.recordBack10s = recordBack10s;
    this.recordBack5s = recordBack5s;
    this.recordBackDay = recordBackDay;
    this.recordCtr = recordCtr;
    this.recordDay = recordDay;
    this.recordDayArrowDown = recordDayArrowDown;
    this.recordDownloadTv = recordDownloadTv;
    this.recordForward10s = recordForward10s;
    this.recordForward5s = recordForward5s;
    this.recordForwardDay = recordForwardDay;
    this.systemCalendarView = systemCalendarView;
    this.time = time;
    this.timeLine = timeLine;
    this.timeRulerPickView = timeRulerPickView;
    this.timeRulerView = timeRulerView;
    this.viewTop = viewTop;
  }

  /**
   * Returns the same LinearLayout passed to bind, narrowing the View return type of
   * ViewBinding.getRoot so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout_ attributes on the root element are not turned into layout params.
   */
  @NonNull
  public static PlaybackLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent lets the inflater build layout params for the root from that parent even when
   * it is not attached; when attachToParent is true, parent must be non-null because addView is
   * called on it.
   */
  @NonNull
  public static PlaybackLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true, LayoutInflater would return the parent rather
    // than the inflated layout, and bind needs the layout's own root.
    View root = inflater.inflate(R.layout.playback_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails on the first id not found, so one call reports at most one missing view even if several
   * are absent; it also accepts a view inflated elsewhere, as long as it came from this layout.
   */
  @NonNull
  public static PlaybackLayoutBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id of the view that was not
    // found.
    int id;
    // A break from inside this labeled block skips the constructor call and falls through to the
    // error path below; reaching the return means every lookup succeeded.
    missingId: {
      id = R.id.before_month;
      // findChildViewById searches the root's descendants, not the root itself; its result is cast
      // to the declared type, so a view with this id but an incompatible class throws
      // ClassCastException instead of yielding null.
      ImageView beforeMonth = ViewBindings.findChildViewById(rootView, id);
      if (beforeMonth == null) {
        break missingId;
      }

      id = R.id.calendar_year_month;
      TextView calendarYearMonth = ViewBindings.findChildViewById(rootView, id);
      if (calendarYearMonth == null) {
        break missingId;
      }

      id = R.id.cloud_back;
      MyRadioButton cloudBack = ViewBindings.findChildViewById(rootView, id);
      if (cloudBack == null) {
        break missingId;
      }

      id = R.id.day_select;
      LinearLayout daySelect = ViewBindings.findChildViewById(rootView, id);
      if (daySelect == null) {
        break missingId;
      }

      id = R.id.fl_timerulerpick;
      FrameLayout flTimerulerpick = ViewBindings.findChildViewById(rootView, id);
      if (flTimerulerpick == null) {
        break missingId;
      }

      id = R.id.groupbox;
      RadioGroup groupbox = ViewBindings.findChildViewById(rootView, id);
      if (groupbox == null) {
        break missingId;
      }

      id = R.id.iv_showpick;
      ImageView ivShowpick = ViewBindings.findChildViewById(rootView, id);
      if (ivShowpick == null) {
        break missingId;
      }

      id = R.id.local_back;
      MyRadioButton localBack = ViewBindings.findChildViewById(rootView, id);
      if (localBack == null) {
        break missingId;
      }

      id = R.id.next_month;
      ImageView nextMonth = ViewBindings.findChildViewById(rootView, id);
      if (nextMonth == null) {
        break missingId;
      }

      id = R.id.record_back_10s;
      AppCompatImageView recordBack10s = ViewBindings.findChildViewById(rootView, id);
      if (recordBack10s == null) {
        break missingId;
      }

      id = R.id.record_back_5s;
      AppCompatImageView recordBack5s = ViewBindings.findChildViewById(rootView, id);
      if (recordBack5s == null) {
        break missingId;
      }

      id = R.id.record_back_day;
      TextView recordBackDay = ViewBindings.findChildViewById(rootView, id);
      if (recordBackDay == null) {
        break missingId;
      }

      id = R.id.record_ctr;
      LinearLayout recordCtr = ViewBindings.findChildViewById(rootView, id);
      if (recordCtr == null) {
        break missingId;
      }

      id = R.id.record_day;
      TextView recordDay = ViewBindings.findChildViewById(rootView, id);
      if (recordDay == null) {
        break missingId;
      }

      id = R.id.record_day_arrow_down;
      ImageView recordDayArrowDown = ViewBindings.findChildViewById(rootView, id);
      if (recordDayArrowDown == null) {
        break missingId;
      }

      id = R.id.record_download_tv;
      TextView recordDownloadTv = ViewBindings.findChildViewById(rootView, id);
      if (recordDownloadTv == null) {
        break missingId;
      }

      id = R.id.record_forward_10s;
      AppCompatImageView recordForward10s = ViewBindings.findChildViewById(rootView, id);
      if (recordForward10s == null) {
        break missingId;
      }

      id = R.id.record_forward_5s;
      AppCompatImageView recordForward5s = ViewBindings.findChildViewById(rootView, id);
      if (recordForward5s == null) {
        break missingId;
      }

      id = R.id.record_forward_day;
      TextView recordForwardDay = ViewBindings.findChildViewById(rootView, id);
      if (recordForwardDay == null) {
        break missingId;
      }

      id = R.id.system_calendarView;
      CalendarView systemCalendarView = ViewBindings.findChildViewById(rootView, id);
      if (systemCalendarView == null) {
        break missingId;
      }

      id = R.id.time;
      RelativeLayout time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.timeLine;
      FrameLayout timeLine = ViewBindings.findChildViewById(rootView, id);
      if (timeLine == null) {
        break missingId;
      }

      id = R.id.timeRulerPickView;
      TimeRulerPickView timeRulerPickView = ViewBindings.findChildViewById(rootView, id);
      if (timeRulerPickView == null) {
        break missingId;
      }

      id = R.id.timeRulerView;
      TimeRulerView timeRulerView = ViewBindings.findChildViewById(rootView, id);
      if (timeRulerView == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // The cast assumes the root element is a LinearLayout; any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new PlaybackLayoutBinding((LinearLayout) rootView, beforeMonth, calendarYearMonth,
          cloudBack, daySelect, flTimerulerpick, groupbox, ivShowpick, localBack, nextMonth,
          recordBack10s, recordBack5s, recordBackDay, recordCtr, recordDay, recordDayArrowDown,
          recordDownloadTv, recordForward10s, recordForward5s, recordForwardDay, systemCalendarView,
          time, timeLine, timeRulerPickView, timeRulerView, viewTop);
    }
    // Example: if before_month is found but calendar_year_month is not, id still holds
    // R.id.calendar_year_month, so the message ends with a name of the form
    // package:id/calendar_year_month.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
