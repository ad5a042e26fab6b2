/*
 * Adapts the access-point configure callback to an optional Ret consumer. Success becomes
 * Ret.success and drops the token. A failure becomes an error that keeps the same code.
 */
package com.brirolin.feature.binding.connect.ap

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Ret
import com.brirolin.module.add.configure.DeviceApNetworkConfigure

class AccessPointPostCallback(private val callback: Consumer<Ret>?) : DeviceApNetworkConfigure.Callback {

    override fun onSuccess(token: String?) {
        callback?.accept(Ret.success())
    }

    override fun onFailed(errorCode: Int) {
        callback?.accept(Ret.error(errorCode, "configuration not delivered to the device"))
    }
}
