/*
 * Wraps the layout_item_record_time_confirm layout: a start block and a stop block, each with a
 * date TextView and hour, minute and second EditText fields, under a LinearLayout root. inflate
 * builds the tree from the resource and hands the root to bind. bind resolves all eight children,
 * the start block first and then the stop block. It throws a NullPointerException naming the first
 * missing one. A binding is returned only when every child exists, so callers can read the fields
 * without null checks.
 */
package cn.valririo.myshopv3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.myshopv3.R;

public final class LayoutItemRecordTimeConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The date fields are plain TextViews, while the hour, minute and second fields below are
   * EditTexts and so accept typed input.
   */
  @NonNull
  public final TextView recordAlertStartDateTv;

  @NonNull
  public final EditText recordAlertStartHourTv;

  @NonNull
  public final EditText recordAlertStartMinuteTv;

  @NonNull
  public final EditText recordAlertStartSecondTv;

  @NonNull
  public final TextView recordAlertStopDateTv;

  @NonNull
  public final EditText recordAlertStopHourTv;

  @NonNull
  public final EditText recordAlertStopMinuteTv;

  /**
   * The field name mirrors the resource ID record_alert_stop_sencond_tv that bind looks it up by.
   */
  @NonNull
  public final EditText recordAlertStopSencondTv;

  private LayoutItemRecordTimeConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull TextView recordAlertStartDateTv, @NonNull EditText recordAlertStartHourTv,
      @NonNull EditText recordAlertStartMinuteTv, @NonNull EditText recordAlertStartSecondTv,
      @NonNull TextView recordAlertStopDateTv, @NonNull EditText recordAlertStopHourTv,
      @NonNull EditText recordAlertStopMinuteTv, @NonNull EditText recordAlertStopSencondTv) {
    this.rootView = rootView;
    this.recordAlertStartDateTv = recordAlertStartDateTv;
    this.recordAlertStartHourTv = recordAlertStartHourTv;
    this.recordAlertStartMinuteTv = recordAlertStartMinuteTv;
    this.recordAlertStartSecondTv = recordAlertStartSecondTv;
    this.recordAlertStopDateTv = recordAlertStopDateTv;
    this.recordAlertStopHourTv = recordAlertStopHourTv;
    this.recordAlertStopMinuteTv = recordAlertStopMinuteTv;
    this.recordAlertStopSencondTv = recordAlertStopSencondTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemRecordTimeConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemRecordTimeConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here so the inflater returns the layout's own root for bind. The
    // parent is used only for layout params, and attaching happens through addView. That call
    // needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_item_record_time_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemRecordTimeConfirmBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its ID.
    int id;
    missingId: {
      // Lookups run in the same order as the constructor parameters. This matters only for which
      // ID an error reports, not for the result.
      id = R.id.record_alert_start_date_tv;
      TextView recordAlertStartDateTv = ViewBindings.findChildViewById(rootView, id);
      if (recordAlertStartDateTv == null) {
        break missingId;
      }

      id = R.id.record_alert_start_hour_tv;
      // The EditText type is enforced by the assignment's cast, so a view of another class under
      // this ID throws ClassCastException.
      EditText recordAlertStartHourTv = ViewBindings.findChildViewById(rootView, id);
      if (recordAlertStartHourTv == null) {
        break missingId;
      }

      id = R.id.record_alert_start_minute_tv;
      EditText recordAlertStartMinuteTv = ViewBindings.findChildViewById(rootView, id);
      if (recordAlertStartMinuteTv == null) {
        break missingId;
      }

      id = R.id.record_alert_start_second_tv;
      EditText recordAlertStartSecondTv = ViewBindings.findChildViewById(rootView, id);
      if (recordAlertStartSecondTv == null) {
        break missingId;
      }

      id = R.id.record_alert_stop_date_tv;
      TextView recordAlertStopDateTv = ViewBindings.findChildViewById(rootView, id);
      if (recordAlertStopDateTv == null) {
        break missingId;
      }

      id = R.id.record_alert_stop_hour_tv;
      EditText recordAlertStopHourTv = ViewBindings.findChildViewById(rootView, id);
      if (recordAlertStopHourTv == null) {
        break missingId;
      }

      id = R.id.record_alert_stop_minute_tv;
      EditText recordAlertStopMinuteTv = ViewBindings.findChildViewById(rootView, id);
      if (recordAlertStopMinuteTv == null) {
        break missingId;
      }

      // This ID must match the resource entry exactly as spelled. A renamed ID makes the lookup
      // return null and ends in the exception below.
      id = R.id.record_alert_stop_sencond_tv;
      EditText recordAlertStopSencondTv = ViewBindings.findChildViewById(rootView, id);
      if (recordAlertStopSencondTv == null) {
        break missingId;
      }

      // At this point all eight lookups succeeded. The root is cast to LinearLayout, which throws
      // for any other root type.
      return new LayoutItemRecordTimeConfirmBinding((LinearLayout) rootView,
          recordAlertStartDateTv, recordAlertStartHourTv, recordAlertStartMinuteTv,
          recordAlertStartSecondTv, recordAlertStopDateTv, recordAlertStopHourTv,
          recordAlertStopMinuteTv, recordAlertStopSencondTv);
    }
    // If record_alert_start_second_tv and record_alert_stop_date_tv are both absent, the start
    // second lookup breaks first. The message then names only that ID, and the stop date is never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
