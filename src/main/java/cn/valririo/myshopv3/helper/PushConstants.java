/*
 * Provides a fixed distribution channel string and six accessors that read the push and analytics
 * keys from string resources through the given Context. Each call goes to the resources again, and
 * no value is cached.
 */
package cn.valririo.myshopv3.helper;

import android.content.Context;

import cn.valririo.myshopv3.R;

public final class PushConstants {

    /**
     * Passed as the channel argument to both UMConfigure.preInit and UMConfigure.init in
     * PushHelper.
     */
    public static final String CHANNEL = "official";

    /**
     * Private and empty, so the class can't be instantiated; all access is static.
     */
    private PushConstants() {
    }

    public static String getUmengMessageCode(Context context) {
        return context.getString(R.string.push_umeng_message_code);
    }

    public static String getUmengAppCode(Context context) {
        return context.getString(R.string.push_umeng_app_code);
    }

    /**
     * The two Mi values are passed together to MiPushRegistar.register, as the two Oppo values are
     * to OppoRegister.register.
     */
    public static String getMiAppCode(Context context) {
        return context.getString(R.string.push_mi_app_code);
    }

    public static String getMiAuthCode(Context context) {
        return context.getString(R.string.push_mi_auth_code);
    }

    public static String getOppoAppCode(Context context) {
        return context.getString(R.string.push_oppo_app_code);
    }

    public static String getOppoAuthCode(Context context) {
        return context.getString(R.string.push_oppo_auth_code);
    }
}
