package com.brirolin.core.message.distribution

import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.toRet
import com.brirolin.core.data.structure.Ret

/**
 * Tells the cloud where to push the user's messages.
 */
object MessagePush {

    enum class PushChannel(val value: Int) {
        ALI(1),
    }

    /** [pushId] is the phone's id on [channel]. */
    @JvmStatic
    fun requireBinding(pushId: String, channel: PushChannel, callback: (Ret) -> Unit) {
        Http.create().path("v2/push/binding").param("push_id", pushId).param("channel", channel.value)
            .post { callback(it.toRet()) }
    }
}
