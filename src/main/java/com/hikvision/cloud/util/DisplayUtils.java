package com.hikvision.cloud.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.View;

/**
 * Screen sizes, dp to px, and hiding or showing the navigation keys for full screen.
 */
public class DisplayUtils {

    /** dp to px with the context's density (the system's when context is null). */
    public static int dp2px(Context context, int dp) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }

    /** The whole screen, bars included. */
    public static Point getScreenReal(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        return point;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static void hideNavKey(Activity activity) {
        hideNavKey(activity.getWindow().getDecorView());
    }

    public static void hideNavKey(View view) {
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /** Sets the decor view's system UI flags to visibility (0 shows the keys and bars). */
    public static void showNavKey(Activity activity, int visibility) {
        activity.getWindow().getDecorView().setSystemUiVisibility(visibility);
    }
}
