/*
 * Upgrades a device's firmware through FirmwareUpgradeActivity, launched from a host activity. The
 * test waits for the available-version row and clicks it, then waits for the success toast and for
 * the current-version row to show the new version. Finally it expects the available row to report
 * that the firmware is up to date.
 */
package com.brirolin.ai.iot.client.sample.firmware

import cn.valririo.myshopv3.R
import com.brirolin.ai.iot.client.sample.toast
import com.brirolin.ai.iot.client.sample.launched
import com.brirolin.ai.iot.client.sample.waitUntil
import com.brirolin.base.ui.design.BasicMenuTextArrow
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.tgcloud.TgCloudRule

@RunWith(RobolectricTestRunner::class)
class FirmwareUpgradeActivityTest {
    @get:Rule
    val cloud = TgCloudRule()

    @Test
    fun upgradeToTheAvailableVersion() {
        cloud.login()
        val screen = launched<FirmwareUpgradeActivity> { FirmwareUpgradeActivity.launch(it, "TG0000000001") }
        val available = screen.findViewById<BasicMenuTextArrow>(R.id.available)
        // The row text is polled because the version check answers after the screen has opened.
        waitUntil("the available version") { available.name.text == "有新版本：1.0.1" }

        available.performClick()
        waitUntil("the upgrade") { toast() == "升级成功！" }
        val current = screen.findViewById<BasicMenuTextArrow>(R.id.current)
        // Both rows update only after the upgrade succeeds, so each is awaited or checked after
        // the toast.
        waitUntil("the new version") { current.name.text == "当前版本：1.0.1" }
        assertEquals("已是最新版本！", available.name.text)
    }
}
