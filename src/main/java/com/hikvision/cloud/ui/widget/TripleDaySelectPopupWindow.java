/*
 * Dialog that shows a platform CalendarView opened at a given date and, when the user picks a day,
 * passes it to the caller's listener and closes itself. The content is inflated and attached in
 * the constructor, so it is ready before the dialog is shown. onCreate then stretches the window
 * to full screen width at the bottom with a transparent background, and in landscape hides the
 * navigation keys through DisplayUtils. Tapping the outer parent view also dismisses it.
 */
package com.hikvision.cloud.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CalendarView;

import androidx.annotation.NonNull;

import cn.valririo.myshopv3.R;

import com.hikvision.cloud.util.DisplayUtils;

public class TripleDaySelectPopupWindow extends Dialog {


    View contentView;

    private Context context;

    public TripleDaySelectPopupWindow(Context context, CalendarView.OnDateChangeListener onDateChangeListener, long date) {
        super(context);
        this.context = context;
        // The anonymous calendar listener below calls the caller back through this local copy.
        CalendarView.OnDateChangeListener cb = onDateChangeListener;
        this.dateChangeListener = onDateChangeListener;
        contentView = LayoutInflater.from(context).inflate(R.layout.ym_evaluation_backplay_tripleday_select_popupwindow, null, false);

        // A tap on the outer parent view closes the dialog without reporting a date.
        contentView.findViewById(R.id.fl_triplespeed_parent)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

        calendarView = (CalendarView) contentView.findViewById(R.id.system_calendarView);
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                // The caller is notified before dismiss; CalendarView reports month zero-based, 0
                // for January to 11 for December.
                cb.onSelectedDayChange(view, year, month, dayOfMonth);
                dismiss();
            }
        });
        // The date is in milliseconds since the epoch and only sets which day the calendar opens
        // on.
        calendarView.setDate(date);
        setContentView(contentView);

    }

    private CalendarView calendarView;

    private CalendarView.OnDateChangeListener dateChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Zero decor padding, MATCH_PARENT width and a minimum width equal to the screen width
        // together make the content span edge to edge.
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.horizontalMargin = 0;
        // BOTTOM gravity anchors the dialog to the bottom of the screen.
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        window.getDecorView().setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);

        // The navigation keys are hidden only in landscape, matching the same check in
        // TripleLevelPopupWindow.show.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            DisplayUtils.hideNavKey(window.getDecorView());
        }

    }


}
