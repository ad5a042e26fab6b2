/*
 * Checks the app settings screen: typed values that are applied reach HttpConfigurations and close
 * the screen, and they show again when the screen reopens. An environment the SDK does not know
 * keeps the screen open. Restore empties the fields and puts the SDK back on its defaults.
 */
package com.brirolin.ai.iot.client.sample.configure

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import cn.valririo.myshopv3.R
import com.brirolin.ai.iot.client.sample.open
import com.brirolin.core.backend.service.http.HttpConfigurations
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppSettingsActivityTest {

    /**
     * Fields are found by position: the settings frame's first child is a LinearLayout whose
     * children 0, 1 and 2 are the app id, package name and environment fields, and the casts throw
     * if that layout changes.
     */
    private fun field(screen: AppSettingsActivity, index: Int) =
        (screen.findViewById<android.widget.FrameLayout>(R.id.settings).getChildAt(0) as LinearLayout).getChildAt(index) as EditText

    @Test
    fun appliedSettingsReachTheSdkAndRestoreGoesBackToTheDefaults() {
        val app = RuntimeEnvironment.getApplication()
        val screen = open<AppSettingsActivity>(Intent(app, AppSettingsActivity::class.java))
        field(screen, 0).setText("my-app")
        field(screen, 1).setText("com.example.sample")
        screen.findViewById<View>(R.id.apply).performClick()
        assertTrue(screen.isFinishing)
        assertEquals("my-app", HttpConfigurations.getInstance().appId)
        assertEquals("com.example.sample", HttpConfigurations.getInstance().packageName)

        // an environment the SDK does not know is refused
        val again = open<AppSettingsActivity>(Intent(app, AppSettingsActivity::class.java))
        // The reopened screen shows the applied app id, so applied values outlive the screen that
        // set them.
        assertEquals("my-app", field(again, 0).text.toString())
        field(again, 2).setText("NOWHERE")
        again.findViewById<View>(R.id.apply).performClick()
        // A refused apply leaves the screen open instead of finishing it.
        assertEquals(false, again.isFinishing)

        again.findViewById<View>(R.id.restore).performClick()
        // Restore clears the field to empty, while the SDK's app id returns to its default
        // placeholder and its package name to the app's own.
        assertEquals("", field(again, 0).text.toString())
        assertEquals("YOUR_APP_ID", HttpConfigurations.getInstance().appId)
        assertEquals(app.packageName, HttpConfigurations.getInstance().packageName)
    }
}
