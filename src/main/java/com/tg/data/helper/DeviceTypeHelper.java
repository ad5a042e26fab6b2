/*
 * Classifies a device by its type string, and by a JSON settings string, using static boolean
 * predicates with no shared state. The type checks are either exact matches, some of them
 * case-insensitive, or substring tests. Because of that, one type can satisfy several predicates:
 * "lpdrsim" passes hasSimCard, is4GDevice, isCar and isBatteryDevice. Most predicates check for an
 * empty string before touching it. The setting checks all go through isContains, which reads one
 * JSON field and looks for a lowercase substring in it.
 */
package com.tg.data.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirolin.base.toolkit.StringUtils;

public class DeviceTypeHelper {

    public static final String DEVICE_WIFI = "wifi";
    public static final String DEVICE_SIM = "sim";
    public static final String DEVICE_DOORBELL = "doorbellwifi";
    public static final String DEVICE_LPDOORBELL = "lpdoorbellwifi";
    public static final String DEVICE_LAMP = "LampCamWifi";
    public static final String DEVICE_WEB_LAMP = "LampWebCam";
    public static final String DEVICE_LOCKBELL = "lockbell";
    public static final String DEVICE_LPLOCKBELL = "lplockbell";
    public static final String DEVICE_LPDRSIM = "lpdrsim";
    public static final String DEVICE_DRSIM = "drsim";

    private static final String DEVICE_LAN = "lan";
    private static final String DEVICE_LP = "lp";
    private static final String DEVICE_LPSIM = "lpsim";
    private static final String DEVICE_LPWIFI = "lpwifi";
    private static final String DEVICE_DRWIFI = "drwifi";
    private static final String DEVICE_BIRD_FEEDER_WIFI = "birdfeederwifi";
    private static final String DEVICE_BIRD_FEEDER_SIM = "birdfeedersim";
    private static final String DEVICE_BIRD_FEEDER_LP_WIFI = "lpbirdfeederwifi";
    private static final String DEVICE_BIRD_FEEDER = "birdfeeder";
    private static final String LOCK_BELL_URL = "c=lockbell";

    /**
     * This is a case-sensitive substring test for "sim", so "lpsim", "drsim", "lpdrsim" and
     * "birdfeedersim" all count.
     */
    public static boolean hasSimCard(String type) {
        return StringUtils.isEmpty(type) ? false : type.contains(DEVICE_SIM);
    }

    /**
     * Same test as hasSimCard: any type containing "sim" counts as 4G.
     */
    public static boolean is4GDevice(String type) {
        return StringUtils.isEmpty(type) ? false : type.contains(DEVICE_SIM);
    }

    public static boolean isActiveDoorBellDevice(String type) {
        return DEVICE_LPDOORBELL.equalsIgnoreCase(type);
    }

    public static boolean isWIFIBirdFeeder(String type) {
        return StringUtils.isEmpty(type) ? false : type.equalsIgnoreCase(DEVICE_BIRD_FEEDER_WIFI);
    }

    public static boolean isSimBirdFeeder(String type) {
        return StringUtils.isEmpty(type) ? false : type.equalsIgnoreCase(DEVICE_BIRD_FEEDER_SIM);
    }

    public static boolean isLpWIFIBirdFeeder(String type) {//低功耗birdfeeder
        return StringUtils.isEmpty(type) ? false : type.equalsIgnoreCase(DEVICE_BIRD_FEEDER_LP_WIFI);
    }

    /**
     * This substring test covers all three bird feeder variants, "birdfeederwifi", "birdfeedersim"
     * and "lpbirdfeederwifi", as well as plain "birdfeeder".
     */
    public static boolean isBirdFeeder(String type) {
        return StringUtils.isEmpty(type) ? false : type.contains(DEVICE_BIRD_FEEDER);
    }

    public static boolean isPassiveDoorBellDevice(String type) {
        return DEVICE_DOORBELL.equalsIgnoreCase(type);
    }

    public static boolean isDoorBell(String type) {
        return isActiveDoorBellDevice(type) ||
                isPassiveDoorBellDevice(type);
    }

    public static boolean isLamp(String type) {
        return StringUtils.isEmpty(type) ? false : type.equalsIgnoreCase(DEVICE_LAMP) || type.equalsIgnoreCase(DEVICE_WEB_LAMP);
    }

    /**
     * Any type containing "dr" matches, for example "drsim", "lpdrsim" and "drwifi".
     */
    public static boolean isCar(String type) {
        return StringUtils.isEmpty(type) ? false : type.contains("dr");
    }

    public static boolean isCarWifiDevice(String type) {
        return DEVICE_DRWIFI.equals(type);
    }

    public static boolean isPassiveLockBell(String type) {
        return StringUtils.equalsIgnoreCase(type, DEVICE_LOCKBELL);
    }

    /**
     * This is a substring test, so both "lockbell" and "lplockbell" match, while isPassiveLockBell
     * accepts only the exact "lockbell".
     */
    public static boolean isLockBell(String type) {
        return StringUtils.isEmpty(type) ? false : type.contains(DEVICE_LOCKBELL);
    }

    public static boolean isLpLockBell(String type) {
        return StringUtils.isEmpty(type) ? false : type.contains(DEVICE_LPLOCKBELL);
    }

    /**
     * The code string is lowercased first, so "C=LockBell" inside it still matches "c=lockbell".
     */
    public static boolean isLockBellCode(String code) {
        return StringUtils.isEmpty(code) ? false : code.toLowerCase().contains(LOCK_BELL_URL);
    }

    public static boolean isOnlyWifiDevice(String type) {
        return !TextUtils.isEmpty(type) && type.equals(DEVICE_WIFI);
    }

    public static boolean isLanDevice(String type) {
        return DEVICE_LAN.equals(type);
    }


    /**
     * The containment test is case-sensitive, so it matches lowercase types such as "lpwifi",
     * "doorbellwifi" and "birdfeederwifi".
     */
    public static boolean isWifiDevice(String type) {
        return !TextUtils.isEmpty(type) && type.contains(DEVICE_WIFI);
    }

    public static boolean isBattery4GDevice(String type) {
        return DEVICE_LPSIM.equals(type);
    }

    //电池设备
    public static boolean isBatteryDevice(String type) {
        // Both doorbell types count as battery devices, including "doorbellwifi", which has no
        // "lp" in it.
        if (isDoorBell(type)) {
            return true;
        }
        // Otherwise a type needs "lp" somewhere in it and must not equal "lplockbell" (ignoring
        // case): "lpsim" gives true, "lplockbell" gives false, and "sim" gives false.
        return !StringUtils.isEmpty(type) && type.contains(DEVICE_LP) && !type.equalsIgnoreCase(DEVICE_LPLOCKBELL);
    }

    public static boolean isBatteryWifiDevice(String type) {
        return DEVICE_LPWIFI.equals(type);
    }

    /**
     * Parses setting as JSON, reads the string under the key protocol, and checks whether it
     * contains value, ignoring case. A missing key, a null value or unparsable JSON throws inside
     * the try, and the method then returns false.
     */
    public static boolean isContains(String setting, String protocol, String value) {
        if (StringUtils.isEmpty(setting)) {
            return false;
        }
        try {
            final JSONObject jsonObject = JSON.parseObject(setting);
            if (jsonObject != null) {
                return jsonObject.getString(protocol).toLowerCase().contains(value.toLowerCase());
            }
        } catch (Throwable e) {

        }
        return false;
    }

    /**
     * The check is a substring test, so a protocol of "tgwebrtc2" also makes isWebrtc return true.
     */
    public static boolean isWebrtc(String setting) {
        return isContains(setting, "protocol", "tgwebrtc");
    }

    public static boolean isWebrtc2(String setting) {
        return isContains(setting, "protocol", "tgwebrtc2");
    }

    public static boolean isRelay(String setting) {
        return isContains(setting, "protocol", "tgrelay");
    }

    public static boolean isPPCS(String setting) {
        return isContains(setting, "protocol", "ppcs");
    }

    /**
     * A power field containing either "battery" or "solar" counts as battery powered.
     */
    public static boolean isBattery(String setting) {
        return isContains(setting, "power", "battery") || isSolar(setting);
    }

    public static boolean isSolar(String setting) {
        return isContains(setting, "power", "solar");
    }
}
