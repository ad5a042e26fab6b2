/*
 * Walks one device's message screens. The list must match the cloud's messages for today in GMT+8,
 * the first message opens a detail whose clip gets decoded, and the push settings' global switch
 * turns pushing off in the cloud. The expected messages are fetched straight from CloudMessage for
 * the same date, so the test compares against the server and not against fixed values.
 */
package com.brirolin.ai.iot.client.sample.message

import android.app.Activity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.myshopv3.R
import com.brirolin.ai.iot.client.sample.decodedFrames
import com.brirolin.ai.iot.client.sample.follow
import com.brirolin.ai.iot.client.sample.rows
import com.brirolin.ai.iot.client.sample.showSurfaces
import com.brirolin.ai.iot.client.sample.launched
import com.brirolin.ai.iot.client.sample.waitUntil
import com.brirolin.core.cloud.message.CloudMessage
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stub.tgcloud.TgCloudRule
import stub.tgcloud.await

@RunWith(RobolectricTestRunner::class)
class MessageListActivityTest {
    @get:Rule
    val cloud = TgCloudRule()

    @Test
    fun listDetailAndPushSettings() {
        cloud.login()
        // The decoder counter is installed before any screen opens, so every frame the detail
        // hands the decoder is counted.
        val decoded = decodedFrames()
        val list = launched<MessageListActivity> { MessageListActivity.launch(it, "TG0000000001") }
        // the screen shows the device's today (GMT+8); the seeded messages are an hour or two old
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("GMT+08:00") }.format(Date())
        // At 23:30 UTC the formatted day is already the next date, 07:30 in GMT+8, matching the
        // screen's day.
        val expected = await { CloudMessage.queryMessageByDate("TG0000000001", today, null, 0, 10, it) }.data!!.messages!!
        val msgList = list.findViewById<RecyclerView>(R.id.msg_list)
        // With no messages today the list and detail checks are skipped, and only the push
        // settings run.
        if (expected.isNotEmpty()) {
            // The list holds one item beyond the messages, hence size + 1, and dropLast removes
            // its row before the names are compared.
            waitUntil("the messages") { msgList.adapter?.itemCount == expected.size + 1 }
            assertEquals(expected.map { it.event?.categoryName }, rows(msgList).dropLast(1).map { it.findViewById<TextView>(R.id.name).text.toString() })

            rows(msgList)[0].performClick()
            val detail = follow<Activity>(list)
            val name = detail.findViewById<TextView>(R.id.msg_category_name)
            waitUntil("the message") { name.text == expected[0].event?.categoryName }
            // its video clip plays from the cloud
            showSurfaces(detail.window.decorView)
            // A single decoded frame is taken as the clip playing.
            waitUntil("the message's clip") { decoded.get() > 0 }
        }

        list.findViewById<View>(R.id.pushing_switch).performClick()
        val settings = follow<MessageSettingActivity>(list)
        val switches = settings.findViewById<RecyclerView>(R.id.msg_list)
        // The settings list is ready once it holds its two switch items.
        waitUntil("the push settings") { switches.adapter?.itemCount == 2 }
        settings.findViewById<View>(R.id.global_switch).performClick()
        // the update's own tip, whatever later ones the still open detail screen may show
        waitUntil("the update's success") { ShadowToast.showedToast("更新成功") }
        // ShadowToast.showedToast matches any toast shown so far, not only the latest; the cloud
        // is then queried directly to confirm the switch ended disabled.
        assertEquals(false, await { CloudMessage.queryPushingSwitch("TG0000000001", it) }.data!!.enable)
    }
}
