/*
 * Click handler that dismisses the confirmation dialog, then requests unbinding of the given
 * device and reports success, or the error code and message, in a toast.
 */
package com.brirolin.ai.iot.client.sample.home

import android.view.View
import com.brirolin.base.toolkit.Tips
import com.brirolin.base.ui.design.BasicDialogRequest
import com.brirolin.core.device.manage.DeviceUnbind

internal class UnbindConfirmClickListener(
    private val request: BasicDialogRequest,
    private val deviceId: String,
    private val activity: HomeActivity
) : (View) -> Unit {
    override fun invoke(view: View) {
        request.dismiss()
        DeviceUnbind.require(deviceId) { ret ->
            if (!ret.success) {
                // 失败逻辑，此处简单的点击后弹框提示
                Tips.show("解绑失败：${ret.code}, ${ret.message}")
            } else {
                Tips.show("设备已成功解绑")
            }
            // The refresh runs after both outcomes, not only on success.
            activity.refreshWholeDeviceList()
        }
    }
}
