/*
 * Answers without any lookup: the Device is built from lanReq and posted to the main looper, so
 * the callback never runs inside require(). A null lanReq gives a null p2pId and password.
 */
package com.brirolin.core.device.facade.connect

import android.os.Handler
import android.os.Looper
import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Device
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.LANReq

/** A device on the local network as [lanReq] names it. */
class LANSpecifyDeviceConfigure(deviceId: String, private val lanReq: LANReq?, callback: Consumer<Resp<Device>>) :
    DeviceConfigure(deviceId, callback) {

    override fun query() {
        Handler(Looper.getMainLooper()).post {
            deliver(Resp.success(Device(uuid = deviceId, p2pId = lanReq?.p2pId, p2pType = "ppcs", password = lanReq?.password)))
        }
    }
}
