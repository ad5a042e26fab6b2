/*
 * Click handler that opens the system notification settings page for this app, identifying the app
 * by the activity's package name.
 */
package com.brirolin.ai.iot.client.sample.home

import android.content.Intent
import android.provider.Settings
import android.view.View

internal class NotificationSettingsClickListener(private val activity: HomeActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        val intent = Intent().apply {
            action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        }
        activity.startActivity(intent)
    }
}
