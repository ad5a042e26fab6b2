// Stand-in for the Hikvision cloud open SDK's logger.
package com.hikvision.cloud.sdk.util;

import android.util.Log;

public class LogUtils {
    public static void deBug(String msg) {
        Log.d("CloudOpenSDK", msg);
    }

    public static void error(String msg) {
        Log.e("CloudOpenSDK", msg);
    }
}
