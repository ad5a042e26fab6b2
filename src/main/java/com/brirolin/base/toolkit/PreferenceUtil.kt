/*
 * Reads and writes the private preference file "tg_preferences", opening it by name on each call.
 */
package com.brirolin.base.toolkit

import android.content.Context
import android.content.SharedPreferences

object PreferenceUtil {

    private const val NAME = "tg_preferences"

    private fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun getBoolean(context: Context, key: String, defValue: Boolean): Boolean =
        preferences(context).getBoolean(key, defValue)

    fun getString(context: Context, key: String, defValue: String): String =
        preferences(context).getString(key, defValue) ?: defValue

    fun setString(context: Context, key: String, value: String) {
        // apply returns before the write reaches disk; use setStringCommit when the value must be
        // stored before the next step.
        preferences(context).edit().putString(key, value).apply()
    }

    /**
     * 同步写入，返回时已落盘
     */
    fun setStringCommit(context: Context, key: String, value: String) {
        preferences(context).edit().putString(key, value).commit()
    }
}
