package com.hikvision.cloud.util;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.videogo.widget.CheckTextButton;

/**
 * Orientation of a player page: locked to portrait until the sensor is enabled (once something
 * plays); the full-screen buttons switch between portrait and landscape by hand. A change asked
 * for while the page is stopped is applied when it starts again.
 */
public class ScreenOrientationHelper {

    private final AppCompatActivity activity;
    private boolean started = true;
    private int requested = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public ScreenOrientationHelper(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void enableSensorOrientation() {
        apply(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    public void disableSensorOrientation() {
        apply(isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void portrait() {
        apply(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void landscape() {
        apply(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public void postOnStart() {
        started = true;
        apply(requested);
    }

    public void postOnStop() {
        started = false;
    }

    /** Each button toggles full screen: landscape, or back to portrait. */
    public void setButton(CheckTextButton button, CheckTextButton otherButton) {
        View.OnClickListener toggle = v -> {
            if (isLandscape()) {
                portrait();
            } else {
                landscape();
            }
        };
        button.setOnClickListener(toggle);
        if (otherButton != null) {
            otherButton.setOnClickListener(toggle);
        }
    }

    private boolean isLandscape() {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void apply(int orientation) {
        requested = orientation;
        if (started) {
            activity.setRequestedOrientation(orientation);
        }
    }
}
