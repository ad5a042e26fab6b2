/*
 * Stores and reads a single boolean, whether the user agreed to the agreement, in a private
 * SharedPreferences file; a value never saved reads as false.
 */
package cn.valririo.myshopv3.camera.utils;

import android.content.Context;

/**
 * App-wide flags kept in one SharedPreferences file.
 */
public class MySharedPreferenceUtil {
    private static final String PREFS_NAME = "my_shared_preference";
    private static final String KEY_HAS_AGREEMENT_AGREED = "has_agreement_agreed";

    public static void saveHasAgreementAgreed(Context context, boolean agreed) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so hasAgreementAgreed sees the new value right away.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_HAS_AGREEMENT_AGREED, agreed).apply();
    }

    public static boolean hasAgreementAgreed(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_HAS_AGREEMENT_AGREED, false);
    }
}
