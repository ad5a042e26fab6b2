// Stand-in for the SADP SDK: activates the LAN devices of stubs/data/hikvision.json and changes
// their verify code. Errors: unknown device 2001, weak password 2020 (under 8 characters or of one
// kind), already active 2021, wrong admin password 2024 (5 tries, then 2018: locked 30 minutes),
// illegal verify code 2033 (not 6-12 letters or digits), device not active 2031.
package com.hikvision.sadp;

import org.json.JSONObject;

import stub.hikvision.Hikvision;

public class Sadp {
    private static final Sadp INSTANCE = new Sadp();
    private volatile int lastError;

    public static Sadp getInstance() {
        return INSTANCE;
    }

    public int SADP_GetLastError() {
        return lastError;
    }

    public boolean SADP_SetAutoRequestInterval(int seconds) {
        return true;
    }

    /** 1 when activated, else 0 and the error is kept. */
    public int SADP_ActivateDevice(String serial, String password) {
        JSONObject device = Hikvision.find("lanDevices", "serial", serial);
        int kinds = 0;
        for (String kind : new String[]{".*[0-9].*", ".*[a-z].*", ".*[A-Z].*", ".*[^0-9a-zA-Z].*"}) {
            if (password.matches(kind)) kinds++;
        }
        lastError = device == null ? 2001 : device.optBoolean("active") ? 2021 : password.length() < 8 || kinds < 2 ? 2020 : 0;
        if (lastError != 0) return 0;
        Hikvision.set(device, "active", true);
        Hikvision.set(device, "password", password);
        return 1;
    }

    /** Type 9 changes the verify code; false with the error kept, and the lock info on 2024/2018. */
    public boolean SADP_SetDeviceConfig(String serial, int type, SADP_VERIFICATION_CODE_INFO info, SADP_DEV_LOCK_INFO lock) {
        JSONObject device = Hikvision.find("lanDevices", "serial", serial);
        String code = new String(info.szVerificationCode).trim();
        int failures = device == null ? 0 : device.optInt("failures");
        lastError = device == null ? 2001 : !device.optBoolean("active") ? 2031 : failures >= 5 ? 2018
                : !new String(info.szPassword).trim().equals(device.optString("password")) ? 2024
                : !code.matches("[0-9a-zA-Z]{6,12}") ? 2033 : 0;
        if (lastError == 2024) {
            Hikvision.set(device, "failures", ++failures);
            lock.byRetryTime = (byte) (5 - failures);
        }
        lock.bySurplusLockTime = (byte) (lastError == 2018 ? 30 : 0);
        if (lastError != 0) return false;
        Hikvision.set(device, "verifyCode", code);
        Hikvision.set(device, "failures", 0);
        JSONObject cloudDevice = Hikvision.find("devices", "serial", serial);
        if (cloudDevice != null) Hikvision.set(cloudDevice, "verifyCode", code);
        return true;
    }
}
