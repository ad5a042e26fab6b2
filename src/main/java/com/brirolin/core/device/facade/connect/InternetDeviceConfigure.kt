/*
 * Asks DeviceCoreQuery for the single device and forwards its answer through deliver, so an answer
 * that arrives after cancel is dropped.
 */
package com.brirolin.core.device.facade.connect

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Device
import com.brirolin.core.data.structure.Resp
import com.brirolin.module.camera.query.DeviceCoreQuery

/** The device's connection info from the cloud's device list. */
class InternetDeviceConfigure(deviceId: String, callback: Consumer<Resp<Device>>) : DeviceConfigure(deviceId, callback) {

    @Suppress("DEPRECATION")
    override fun query() {
        DeviceCoreQuery.querySingle(deviceId, Consumer { deliver(it) })
    }
}
