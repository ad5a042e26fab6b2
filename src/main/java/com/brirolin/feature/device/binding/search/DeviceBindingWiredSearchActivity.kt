/*
 * Runs a LAN search for wired devices, turns each reported uuid into a SearchedDevice passed to
 * refresh, and sends the scanner's timeout on to this activity's own timeout handler.
 */
package com.brirolin.feature.device.binding.search

import com.brirolin.ai.core.router.annotations.Destination
import com.brirolin.base.toolkit.Tips
import com.brirolin.base.toolkit.valid
import com.brirolin.module.add.lan.DeviceLanSearch

@Destination(
    url = "router://brirolin-ai/binding/search/wired",
    description = "设备添加|有线设备搜索"
)
internal class DeviceBindingWiredSearchActivity : DeviceBindingSearchActivity() {

    /**
     * Created on each call to search and stopped in onDestroy; stays null until search runs.
     */
    private var scanner: DeviceLanSearch? = null

    override fun onDestroy() {
        super.onDestroy()
        scanner?.stop()
    }

    override fun onSearchTimeout() {
        Tips.show("没搜到！！！")
    }

    override fun search() {
        super.search()
        scanner = DeviceLanSearch.create(this, object : DeviceLanSearch.Callback {
            override fun onRefresh(deviceUuidList: MutableList<String>?) {
                // Callbacks can arrive after the activity is gone, so results are dropped when
                // valid() fails.
                if (!this@DeviceBindingWiredSearchActivity.valid()) return
                val list = mutableListOf<SearchedDevice>()
                deviceUuidList?.forEach {
                    list.add(SearchedDevice(identity = it))
                }
                refresh(list)
            }

            override fun onSearchTimeout() {
                if (!this@DeviceBindingWiredSearchActivity.valid()) return
                this@DeviceBindingWiredSearchActivity.onSearchTimeout()
            }
        })
        scanner?.start()
    }

    /**
     * Answers false unconditionally for this wired search screen.
     */
    override fun shouldShowDeviceNotFound(): Boolean {
        return false
    }
}
