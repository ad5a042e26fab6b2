// Stand-in for the EZVIZ Wi-Fi helper: whether the active network is Wi-Fi.
package com.ezviz.sdk.configwifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class WiFiUtils {
    public static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
