// Stand-in for the EZVIZ SDK's LAN search (SADP): reports, on a worker thread, each LAN device of
// stubs/data/hikvision.json ("lanDevices") with its current activation state.
package com.videogo.openapi;

import com.ezviz.hcnetsdk.EZSADPDeviceInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import stub.hikvision.Hikvision;

public class EZHCNetDeviceSDK {
    private static final EZHCNetDeviceSDK INSTANCE = new EZHCNetDeviceSDK();
    private volatile SadpDeviceFoundListener listener;

    public interface SadpDeviceFoundListener {
        void onDeviceFound(EZSADPDeviceInfo info);
    }

    public static EZHCNetDeviceSDK getInstance() {
        return INSTANCE;
    }

    public void startLocalSearch(SadpDeviceFoundListener found) {
        listener = found;
        // Each listed device is reported once, and then the thread ends. If stopLocalSearch or a
        // new startLocalSearch replaces the listener, the devices not yet reported are skipped.
        new Thread(() -> {
            JSONArray devices = Hikvision.data().optJSONArray("lanDevices");
            for (int i = 0; devices != null && i < devices.length() && listener == found; i++) {
                JSONObject device = devices.optJSONObject(i);
                EZSADPDeviceInfo info = new EZSADPDeviceInfo();
                info.setDeviceSerial(device.optString("serial"));
                info.setActived(device.optBoolean("active"));
                info.setLocalIp(device.optString("ip"));
                info.setLocalPort(device.optInt("port", 8000));
                found.onDeviceFound(info);
            }
        }).start();
    }

    public void stopLocalSearch() {
        listener = null;
    }
}
