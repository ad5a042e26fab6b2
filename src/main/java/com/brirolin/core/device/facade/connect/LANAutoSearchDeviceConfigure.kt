package com.brirolin.core.device.facade.connect

import android.os.Handler
import android.os.Looper
import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Device
import com.brirolin.core.data.structure.Resp

/** A device searched for on the local network by its id, which is its P2P id there. */
class LANAutoSearchDeviceConfigure(deviceId: String, callback: Consumer<Resp<Device>>) : DeviceConfigure(deviceId, callback) {

    override fun query() {
        Handler(Looper.getMainLooper()).post {
            deliver(Resp.success(Device(uuid = deviceId, p2pId = deviceId, p2pType = "ppcs")))
        }
    }
}
