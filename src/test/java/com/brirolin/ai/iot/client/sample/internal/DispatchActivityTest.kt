/*
 * Covers DispatchActivity's ways into the home screen. An account login ends on HomeActivity
 * listing the seeded devices. A scanned user token and a scanned debugging code each open
 * HomeActivity in debugging mode. The first test points the SDK's base URL at the cloud rule's
 * server once the dispatch screen has applied the default settings. The second test logs in first
 * and reuses the resulting token.
 */
package com.brirolin.ai.iot.client.sample.internal

import android.content.Intent
import android.widget.TextView
import cn.valririo.myshopv3.R
import com.brirolin.ai.iot.client.sample.follow
import com.brirolin.ai.iot.client.sample.home.HomeActivity
import com.brirolin.ai.iot.client.sample.open
import com.brirolin.ai.iot.client.sample.rows
import com.brirolin.ai.iot.client.sample.token.InternalAccountLoginActivity
import com.brirolin.ai.iot.client.sample.waitUntil
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.toResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stub.tgcloud.TgCloudRule
import stub.tgcloud.await

@RunWith(RobolectricTestRunner::class)
class DispatchActivityTest {
    @get:Rule
    val cloud = TgCloudRule()

    @Test
    fun accountLoginLeadsToTheSeededDevices() {
        val app = RuntimeEnvironment.getApplication()
        val dispatch = open<DispatchActivity>(Intent(app, DispatchActivity::class.java))
        // the SDK is set up from the (default) app settings
        assertEquals("YOUR_APP_ID", HttpConfigurations.getInstance().appId)
        assertEquals(app.packageName, HttpConfigurations.getInstance().packageName)
        // The base URL is set after the dispatch screen's setup checked above, so the login
        // requests go to the cloud rule's server.
        HttpConfigurations.getInstance().baseUrl = cloud.cloud.url

        dispatch.findViewById<TextView>(R.id.using_account).performClick()
        // follow waits until dispatch has started the login screen and then opens it.
        val login = follow<InternalAccountLoginActivity>(dispatch)
        login.findViewById<TextView>(R.id.username).text = "demo@example.com"
        login.findViewById<TextView>(R.id.password).text = "demo1234"
        login.findViewById<TextView>(R.id.login).performClick()

        val home = follow<HomeActivity>(login)
        val list = home.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.ap_list)
        // Any item means the list has loaded; the names are then read from all laid-out rows.
        waitUntil("the device list") { (list.adapter?.itemCount ?: 0) > 0 }
        val names = rows(list).mapNotNull { it.findViewById<TextView>(R.id.name)?.text?.toString() }.filter { it.isNotEmpty() }
        // All five seeded devices, in list order.
        assertEquals(listOf("客厅", "门口", "朋友的摄像头", "双镜头摄像头", "三镜头摄像头"), names)
    }

    @Test
    fun scannedTokenAndDebuggingCodeOpenHomeInDebuggingMode() {
        cloud.login()
        val app = RuntimeEnvironment.getApplication()
        // The token is the one the SDK holds after cloud.login.
        val token = HttpConfigurations.getInstance().userToken
        // await blocks until the callback passes the code the server returns; the !! fails if the
        // response carries no data.
        val debuggingCode = await<String> { done -> Http.create().path("v2/debugging/code").post { done(it.toResp(String::class.java).data!!) } }

        val tokenScan = open<TokenQrcodeScanActivity>(Intent(app, TokenQrcodeScanActivity::class.java))
        // onQrcodeRecognized is called directly with the text a scan would yield.
        tokenScan.onQrcodeRecognized(token)
        assertTrue(follow<HomeActivity>(tokenScan).debuggingMode)

        val codeScan = open<DebuggingQrcodeScanActivity>(Intent(app, DebuggingQrcodeScanActivity::class.java))
        codeScan.onQrcodeRecognized(debuggingCode)
        // The debugging code leads to the same mode as the token.
        assertTrue(follow<HomeActivity>(codeScan).debuggingMode)
    }
}
