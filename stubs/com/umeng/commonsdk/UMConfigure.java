// Stand-in for Umeng's UMConfigure (com.umeng.umsdk:common is served, but its classes fail bytecode
// verification on this JVM): there is no Umeng cloud to configure, so initialising records nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appkey, String channel) {
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }

    private static void setWraperType(String wraperType, String wraperVersion) {
    }
}
