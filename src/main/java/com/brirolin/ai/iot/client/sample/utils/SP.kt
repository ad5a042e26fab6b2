/*
 * Keeps the sample's settings in the private preference file "tg_sample_settings", apart from
 * PreferenceUtil's "tg_preferences". Each call opens the file by name. Writes use apply, and clear
 * wipes only this file.
 */
package com.brirolin.ai.iot.client.sample.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The sample's own settings (see Constants), kept apart from PreferenceUtil's store.
 */
object SP {
    private const val NAME = "tg_sample_settings"

    private fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /**
     * Unlike PreferenceUtil.getString, this may return null when the key is absent and a null
     * default is passed.
     */
    fun getString(context: Context, key: String, defValue: String?): String? =
        preferences(context).getString(key, defValue)

    fun getBoolean(context: Context, key: String, defValue: Boolean): Boolean =
        preferences(context).getBoolean(key, defValue)

    fun setString(context: Context, key: String, value: String) {
        preferences(context).edit().putString(key, value).apply()
    }

    fun setBoolean(context: Context, key: String, value: Boolean) {
        preferences(context).edit().putBoolean(key, value).apply()
    }

    fun clear(context: Context) {
        preferences(context).edit().clear().apply()
    }
}
