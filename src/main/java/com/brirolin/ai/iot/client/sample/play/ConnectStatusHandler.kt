/*
 * Reacts to one connection status report by updating the live page's loading and connect views. A
 * device-side disconnect schedules the page to close, and a failure offers the connect button
 * again. A success starts the ability and storage queries. Instances are plain functions, so the
 * caller picks the thread invoke runs on.
 */
package com.brirolin.ai.iot.client.sample.play

import com.brirolin.base.toolkit.Tips
import com.brirolin.base.toolkit.gone
import com.brirolin.base.toolkit.visible
import com.brirolin.core.device.facade.ConnectStatus
import com.brirolin.core.device.facade.Status

internal class ConnectStatusHandler(
    private val connectStatus: ConnectStatus,
    private val activity: DeviceLiveActivity
) : () -> Unit {
    override fun invoke() {
        if (connectStatus.status != Status.SUCCESS) {
            if (connectStatus.status == Status.DISCONNECTED_BY_DEVICE) {
                Tips.show("设备侧主动断开了连接，将在3秒后自动关闭页面")
                // The finish is posted on the loading view, so it runs on that view's thread after
                // 3000 ms.
                activity.binding.loading.postDelayed({ activity.finish() }, 3000)
            } else if (connectStatus.status == Status.FAILED) {
                activity.binding.loading.gone()
                activity.binding.connect.visible()
                activity.binding.connect.text = "重试"
                Tips.show("连接失败：$connectStatus")
            } else {
                // Any other non-success status counts as still in progress and shows the loading
                // indicator.
                activity.binding.loading.visible()
            }
        } else {
            // Views are hidden only once rendered, but both queries below run on every success.
            if (activity.rendered) {
                activity.binding.loading.gone()
                activity.binding.connect.gone()
            }
            activity.quueryDeviceAbilities()
            activity.queryStorageConfigure()
        }
    }
}
