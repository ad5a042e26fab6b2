/*
 * Callback that shows a toast with the total device count when the response reports devices but
 * the activity's list is still empty; missing data counts as zero.
 */
package com.brirolin.ai.iot.client.sample.home

import com.brirolin.base.toolkit.Tips
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.manage.DeviceInfoPagination

/**
 * 设备列表为空时提示总设备数
 */
internal class DeviceCountTip(
    private val resp: Resp<DeviceInfoPagination>,
    private val activity: HomeActivity,
) : () -> Unit {
    override fun invoke() {
        val total = resp.data?.total ?: 0
        if (total > 0 && activity.devices.size == 0) {
            Tips.show("共${total}台设备")
        }
    }

}
