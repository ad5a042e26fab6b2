/*
 * Signs in and opens sharing for one device. It creates a share code, then shares to an account
 * through two dialogs and checks the first row of the share list.
 */
package com.brirolin.ai.iot.client.sample.share

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.myshopv3.R
import com.brirolin.ai.iot.client.sample.clickDialog
import com.brirolin.ai.iot.client.sample.rows
import com.brirolin.ai.iot.client.sample.launched
import com.brirolin.ai.iot.client.sample.waitUntil
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stub.tgcloud.TgCloudRule

@RunWith(RobolectricTestRunner::class)
class DeviceShareActivityTest {
    @get:Rule
    val cloud = TgCloudRule()

    @Test
    fun createCodeAndShareToAccount() {
        cloud.login()
        val share = launched<DeviceShareActivity> { DeviceShareActivity.launch(it, "TG0000000002") }

        share.findViewById<View>(R.id.create_share_code).performClick()
        val code = share.findViewById<EditText>(R.id.share_code_edit_text)
        // The code's text field fills in asynchronously; the wait checks only its prefix.
        waitUntil("a share code") { code.text.startsWith("SC://") }

        share.findViewById<View>(R.id.share_by_account).performClick()
        // Confirming the first dialog leads to the one that holds the address field, so the latest
        // dialog below is that second dialog.
        clickDialog(R.id.positive)
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.edit_text).setText("friend@example.com")
        // The second confirmation sends the share; the list then fills in asynchronously.
        clickDialog(R.id.positive)
        val list = share.findViewById<RecyclerView>(R.id.share_list)
        waitUntil("the new share") { (list.adapter?.itemCount ?: 0) > 0 }
        // The new row's name must contain "Friend", capitalised, for the address entered above.
        assertTrue(rows(list)[0].findViewById<TextView>(R.id.name).text.contains("Friend"))
    }
}
