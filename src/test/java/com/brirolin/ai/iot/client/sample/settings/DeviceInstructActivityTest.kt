/*
 * Opens the instruction screen of one device and waits for it to connect. It then clicks rows 1 to
 * 4 and row 0 last, waiting each time for a new dialog. Every dialog's title must be the same
 * success text.
 */
package com.brirolin.ai.iot.client.sample.settings

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.myshopv3.R
import com.brirolin.ai.iot.client.sample.close
import com.brirolin.ai.iot.client.sample.launched
import com.brirolin.ai.iot.client.sample.rows
import com.brirolin.ai.iot.client.sample.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stub.tgcloud.TgCloudRule

@RunWith(RobolectricTestRunner::class)
class DeviceInstructActivityTest {
    @get:Rule
    val cloud = TgCloudRule()

    @Test
    fun eachInstructionAnswersInADialog() {
        cloud.login()
        val screen = launched<DeviceInstructActivity> { DeviceInstructActivity.launch(it, "TG0000000001") }
        val list = screen.findViewById<RecyclerView>(R.id.list)
        // Rows are clicked only after the connection view has gone.
        waitUntil("the connection") { screen.findViewById<View>(R.id.connect).visibility == View.GONE }
        // abilities, SD card, picture mode, flip; then reboot
        val titles = listOf(1, 2, 3, 4, 0).map { row ->
            val before = ShadowDialog.getShownDialogs().size
            // The dialog count is taken just before the click.
            rows(list)[row].performClick()
            // Counting shown dialogs, rather than reading the latest one, keeps the previous row's
            // dialog from passing the wait.
            waitUntil("the answer of row $row") { ShadowDialog.getShownDialogs().size > before }
            // The title is read from the dialog that appeared last.
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.title).text.toString()
        }
        assertEquals(listOf("成功", "成功", "成功", "成功", "成功"), titles)
        close(screen)
    }
}
