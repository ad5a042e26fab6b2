package com.hikvision.cloud.util;

import android.app.Activity;

import com.hikvision.cloud.ui.widget.WaitDialog;

/**
 * The one wait dialog of the app: showing a new one closes the old. A dialog whose page is gone
 * went with its window and is only dropped.
 */
public class UIUtils {

    private static WaitDialog waitDialog;
    private static Activity owner;

    public static void showWaitDialog(Activity activity, String waitText) {
        cancelWaitDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        owner = activity;
        waitDialog = new WaitDialog(activity);
        waitDialog.setWaitText(waitText);
        waitDialog.setCancelable(false);
        waitDialog.show();
    }

    public static void cancelWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing() && !owner.isDestroyed()) {
            waitDialog.cancel();
        }
        waitDialog = null;
    }

    public static boolean isWaitDialogShow() {
        return waitDialog != null && waitDialog.isShowing() && !owner.isDestroyed();
    }
}
