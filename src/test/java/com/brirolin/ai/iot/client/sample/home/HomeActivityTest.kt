/*
 * Exercises the home device list after login: search by name, the load-more footer, the debugging
 * assistant, unbinding an own device, leaving a shared one, and accepting a share code read from
 * the clipboard. Each test opens HomeActivity into the home field and reads device names through
 * names, which waits for the list to reach an expected size before reading rows. The expected
 * names and their order follow the seeded data.
 */
package com.brirolin.ai.iot.client.sample.home

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.myshopv3.R
import com.brirolin.ai.iot.client.sample.clickDialog
import com.brirolin.ai.iot.client.sample.open
import com.brirolin.ai.iot.client.sample.rows
import com.brirolin.ai.iot.client.sample.toast
import com.brirolin.ai.iot.client.sample.waitUntil
import com.brirolin.core.sharing.DeviceSharing
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.tgcloud.TgCloudRule
import stub.tgcloud.await

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    @get:Rule
    val cloud = TgCloudRule()

    /**
     * Set by openHome, which must run before names or row use it.
     */
    private lateinit var home: HomeActivity

    private fun openHome() {
        home = open(Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java))
    }

    /** The device names the list shows once it has (re)loaded to [count] devices. */
    private fun names(count: Int): List<String> {
        val list = home.findViewById<RecyclerView>(R.id.ap_list)
        // The adapter counts one item beyond the devices, so 5 devices means itemCount 6; rows
        // with no name view or empty text, such as that extra one, are dropped.
        waitUntil("$count devices") { list.adapter?.itemCount == count + 1 }
        return rows(list).mapNotNull { it.findViewById<TextView>(R.id.name)?.text?.toString() }.filter { it.isNotEmpty() }
    }

    private fun row(name: String): View =
        rows(home.findViewById(R.id.ap_list)).first { it.findViewById<TextView>(R.id.name)?.text == name }

    @Test
    fun searchLoadMoreAndDebuggingAssistant() {
        cloud.login()
        openHome()
        assertEquals(5, names(5).size)

        home.findViewById<View>(R.id.search).performClick()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.edit_text).setText("客厅")
        clickDialog(R.id.positive)
        // After the search only the matching device is listed.
        assertEquals(listOf("客厅"), names(1))

        // the footer asks for the next page, which is empty
        rows(home.findViewById(R.id.ap_list)).last().performClick()
        // The toast text is compared exactly, once the footer's request for the next page has
        // answered.
        waitUntil("the end of the list") { toast() == "没有更多数据了" }

        home.findViewById<View>(R.id.help).performClick()
        // The help button adds a logging-upload view to the window's decor, which is found there
        // by id.
        assertNotNull(home.window.decorView.findViewById<View>(R.id.logging_upload))
    }

    @Test
    fun unbindOwnDeviceAndQuitSharedOne() {
        cloud.login()
        openHome()
        names(5)
        // A long press opens a confirm dialog, and confirming removes the account's own device
        // from the list.
        row("客厅").performLongClick()
        clickDialog(R.id.positive)
        assertEquals(listOf("门口", "朋友的摄像头", "双镜头摄像头", "三镜头摄像头"), names(4))

        // The same gesture on a shared device removes it from this account's list too.
        row("朋友的摄像头").performLongClick()
        clickDialog(R.id.positive)
        assertEquals(listOf("门口", "双镜头摄像头", "三镜头摄像头"), names(3))
    }

    @Test
    fun acceptShareCodeFromClipboard() {
        cloud.login()
        // The share code is created for TG0000000002 while logged in as the first account, before
        // switching to the second one.
        val code = await { DeviceSharing.createCode("TG0000000002", it) }.data!!
        cloud.login("friend@example.com", "friend1234")
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("code", code))
        openHome()
        // The second account lists one device before accepting.
        names(1)

        home.findViewById<View>(R.id.add).performClick()
        // the add menu's second item: 识别分享码
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.let { it as? ListView ?: (it as ViewGroup).getChildAt(0) as ListView }
        // The popup's content is either the ListView itself or a group whose first child is it;
        // position 1 picks the second item.
        menu.performItemClick(null, 1, 1)
        waitUntil("the share dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        clickDialog(R.id.positive)
        // Accepting the code adds the shared device after the account's own one.
        assertEquals(listOf("门口", "朋友的摄像头"), names(2))
    }
}
