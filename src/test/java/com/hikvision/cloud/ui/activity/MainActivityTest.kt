/*
 * Clicks each tool button on MainActivity in turn and records the activity that each click starts.
 * Live, playback and voice talk open their own screens. The two LAN tools both open the scan tip
 * screen, each with its own value in lan_device_func_type.
 */
package com.hikvision.cloud.ui.activity

import android.view.View
import cn.valririo.myshopv3.R
import com.hikvision.cloud.ui.activity.backplay.BackPlayActivity
import com.hikvision.cloud.ui.activity.lan.LanDeviceScanTipAct
import com.hikvision.cloud.ui.activity.voicetalk.VoiceTalkActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /** Live, playback and voice talk open their screens; the LAN tools go through the scan tip with their type. */
    @Test
    fun opensTheTools() {
        val home = Robolectric.setupActivity(MainActivity::class.java)
        // nextStartedActivity consumes each start, so every click is matched with the intent that
        // it alone started.
        val opened = listOf(R.id.btn_real_play, R.id.btn_back_play, R.id.btn_video_talk, R.id.btn_lan_device_play, R.id.btn_lan_device_active).map {
            home.requireViewById<View>(it).performClick()
            shadowOf(home).nextStartedActivity
        }
        // The live and playback buttons both start BackPlayActivity.
        assertEquals(listOf(BackPlayActivity::class.java.name, BackPlayActivity::class.java.name, VoiceTalkActivity::class.java.name,
            LanDeviceScanTipAct::class.java.name, LanDeviceScanTipAct::class.java.name), opened.map { it.component!!.className })
        // drop(3) leaves the two LAN intents in click order; -1 would show that the extra is
        // missing.
        assertEquals(listOf(259, 257), opened.drop(3).map { it.getIntExtra("lan_device_func_type", -1) })
    }
}
