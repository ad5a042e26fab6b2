/*
 * Click handler that dismisses the confirmation dialog, then quits sharing of the given device and
 * reports the outcome in a toast.
 */
package com.brirolin.ai.iot.client.sample.home

import android.view.View
import com.brirolin.base.toolkit.Tips
import com.brirolin.base.ui.design.BasicDialogRequest
import com.brirolin.core.sharing.DeviceSharing

internal class QuitShareConfirmClickListener(
    private val request: BasicDialogRequest,
    private val deviceId: String,
    private val activity: HomeActivity
) : (View) -> Unit {
    override fun invoke(view: View) {
        request.dismiss()
        DeviceSharing.quit(deviceId) { ret ->
            if (!ret.success) {
                // 失败逻辑，此处简单的点击后弹框提示
                Tips.show("请求失败：${ret.code}, ${ret.message}")
            } else {
                Tips.show("已退出分享")
            }
            // The refresh runs after both outcomes, not only on success.
            activity.refreshWholeDeviceList()
        }
    }
}
