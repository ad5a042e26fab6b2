/*
 * Joins the device AP with AccessPointConnect and then posts the binding configuration through
 * AccessPointPost. The password given to connect is kept for the later post. send refuses with
 * error 5 unless the phone is currently associated with the AP.
 */
package com.brirolin.feature.binding.connect.ap

import android.content.Context
import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Ret

class DeviceBindingConnectionByAccessPoint(private val context: Context, private val apName: String) {

    private val connector: AccessPointConnect = AccessPointConnect(context)
    private val poster: AccessPointPost = AccessPointPost(context)

    private var apPassword: String = ""

    fun connect(
        apPwd: String?,
        callback: Consumer<Ret>
    ) {
        // A null password is stored as empty for the post, while the connector still receives the
        // original null.
        this.apPassword = apPwd ?: ""
        // Each connect replaces the connector's callback, so only the latest caller hears the
        // result.
        connector.callback = callback
        connector.connect(apName, apPwd)
    }

    fun destroy() {
        connector.destroy()
        poster.destroy()
    }

    fun send(
        bindingConfiguration: String,
        callback: Consumer<Ret>
    ) {
        if (!isConnected()) {
            callback.accept(Ret.error(5, "ap not connected"))
        } else {
            poster.post(bindingConfiguration, apName, apPassword) {
                callback.accept(it)
            }
        }
    }

    fun sendAfterConnected(
        apPwd: String?,
        bindingConfiguration: String,
        callback: Consumer<Ret>
    ) {
        // Connect failures (codes 2, 3, 4) go straight to the caller. On success the configuration
        // is sent, and send checks the association again first.
        this.connect(apPwd, Consumer {
            if (it.success) {
                this.send(bindingConfiguration, callback)
            } else {
                callback.accept(it)
            }
        })
    }

    fun sendAfterConnected(
        bindingConfiguration: String,
        callback: Consumer<Ret>
    ) {
        sendAfterConnected(null, bindingConfiguration, callback)
    }

    fun isConnected(): Boolean {
        return connector.isConnected(apName)
    }
}
