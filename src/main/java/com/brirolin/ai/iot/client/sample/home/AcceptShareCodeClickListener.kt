/*
 * Click handler that redeems a share code and, on success, empties and reloads the activity's
 * device list; on failure it only shows a toast with the returned message.
 */
package com.brirolin.ai.iot.client.sample.home

import android.view.View
import com.brirolin.base.toolkit.Tips
import com.brirolin.core.sharing.DeviceSharing

internal class AcceptShareCodeClickListener(
    private val shareCode: String,
    private val activity: HomeActivity,
) : (View) -> Unit {
    override fun invoke(v: View) {
        DeviceSharing.acceptCode(shareCode) { ret ->
            if (ret.success) {
                Tips.show("接收成功！")
                activity.devices.clear()
                activity.requireDeviceList()
            } else {
                Tips.show("接收失败 ${ret.message}")
            }
        }
    }
}
