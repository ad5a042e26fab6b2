/*
 * Wi-Fi helpers over the platform WifiManager. They read scan results, keep the strongest entry
 * for each SSID, class a capability string as WEP, WPA-family or open, and remove saved networks
 * by SSID. Security exceptions are caught and become an empty list or a log line.
 */
package com.tg.appcommon.android;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TGWifiUtil {

    public enum WifiCipherType {
        WEP, WPA, NONE
    }

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The latest scan results; empty when Wi-Fi or the location permission is unavailable.
     */
    public static List<ScanResult> getWifiScanResult(Context context) {
        try {
            List<ScanResult> results = wifiManager(context).getScanResults();
            return results != null ? results : new ArrayList<>();
        } catch (SecurityException e) {
            return new ArrayList<>();
        }
    }

    /**
     * One entry per SSID, the strongest; entries without an SSID are dropped.
     */
    public static List<ScanResult> noSameName(List<ScanResult> list) {
        if (list == null) {
            return null;
        }
        // A LinkedHashMap keeps SSIDs in the order each was first seen, even when a later,
        // stronger result replaces the stored one.
        Map<String, ScanResult> bySsid = new LinkedHashMap<>();
        for (ScanResult result : list) {
            if (TextUtils.isEmpty(result.SSID)) {
                continue;
            }
            ScanResult known = bySsid.get(result.SSID);
            // level is a dBm value, so a larger (less negative) level is stronger: -45 replaces
            // -70. On equal levels the first entry stays.
            if (known == null || known.level < result.level) {
                bySsid.put(result.SSID, result);
            }
        }
        return new ArrayList<>(bySsid.values());
    }

    public static boolean isWiFiSecurity(ScanResult result) {
        return getWifiCipher(result.capabilities) != WifiCipherType.NONE;
    }

    public static WifiCipherType getWifiCipher(String capabilities) {
        if (capabilities == null) {
            return WifiCipherType.NONE;
        }
        // WEP is tested first, so a string naming WEP is never classed as WPA.
        if (capabilities.contains("WEP")) {
            return WifiCipherType.WEP;
        }
        // Any of these markers counts as WPA-family. A string with none of them, such as "[ESS]",
        // counts as open.
        if (capabilities.contains("WPA") || capabilities.contains("PSK") || capabilities.contains("SAE")
                || capabilities.contains("EAP")) {
            return WifiCipherType.WPA;
        }
        return WifiCipherType.NONE;
    }

    /**
     * Removes the saved networks with this SSID that the app may change.
     */
    @SuppressWarnings("deprecation")
    public static void removeWifi(String ssid, Context context) {
        WifiManager manager = wifiManager(context);
        try {
            List<WifiConfiguration> configured = manager.getConfiguredNetworks();
            if (configured == null) {
                return;
            }
            for (WifiConfiguration configuration : configured) {
                // Saved configurations hold the SSID wrapped in double quotes, so the plain name
                // is quoted before comparing. Every matching entry is removed, not only the first.
                if (("\"" + ssid + "\"").equals(configuration.SSID)) {
                    manager.removeNetwork(configuration.networkId);
                }
            }
            // Persists the removals made in the loop above.
            manager.saveConfiguration();
        } catch (SecurityException e) {
            // Removals made before the exception stay in effect; the error is only logged.
            TGLog.i("TGWifiUtil", "removeWifi: " + e.getMessage());
        }
    }
}
