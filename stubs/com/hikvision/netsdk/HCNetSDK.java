// Stand-in for HCNetSDK: logs in to the LAN devices of stubs/data/hikvision.json ("lanDevices" with
// ip, port, user, password) and logs out. Errors: wrong user or password 1, nothing at that address 7, device
// not active 250.
package com.hikvision.netsdk;

import org.json.JSONArray;
import org.json.JSONObject;

import stub.hikvision.Hikvision;

public class HCNetSDK {
    private static final HCNetSDK INSTANCE = new HCNetSDK();
    private volatile int lastError;
    private int nextUserId;

    public static HCNetSDK getInstance() {
        return INSTANCE;
    }

    /** The user id (0 or more) of the new login, or -1 with the error kept. */
    public int NET_DVR_Login_V30(String ip, int port, String user, String password, NET_DVR_DEVICEINFO_V30 info) {
        JSONObject device = null;
        JSONArray devices = Hikvision.data().optJSONArray("lanDevices");
        for (int i = 0; devices != null && i < devices.length(); i++) {
            JSONObject item = devices.optJSONObject(i);
            if (item.optString("ip").equals(ip) && item.optInt("port", 8000) == port) device = item;
        }
        lastError = device == null ? 7 : !device.optBoolean("active") ? 250
                : !user.equals(device.optString("user", "admin")) || !password.equals(device.optString("password")) ? 1 : 0;
        if (lastError != 0) return -1;
        byte[] serial = device.optString("serial").getBytes();
        System.arraycopy(serial, 0, info.sSerialNumber, 0, Math.min(serial.length, info.sSerialNumber.length));
        info.byChanNum = (byte) device.optInt("channels", 1);
        info.byStartChan = 1;
        synchronized (Hikvision.LOGINS) {
            int userId = nextUserId++;
            Hikvision.LOGINS.put(userId, device);
            return userId;
        }
    }

    /** Ends the login of that user id; false if there was none. */
    public boolean NET_DVR_Logout_V30(int userId) {
        return Hikvision.LOGINS.remove(userId) != null;
    }

    public int NET_DVR_GetLastError() {
        return lastError;
    }

    public String NET_DVR_GetErrorMsg(INT_PTR error) {
        int code = error.iValue;
        return code == 1 ? "user name or password error" : code == 7 ? "failed to connect to the device"
                : code == 250 ? "device not activated" : "error " + code;
    }
}
