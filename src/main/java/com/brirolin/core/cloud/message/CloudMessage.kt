/*
 * Wraps the v2/message endpoints. Reads build a GET request with Http.build(), changes a POST
 * request with Http.create(), and each call converts the raw answer with toResp or toRet before
 * invoking the callback. Lists parse to Messages and details to Message. Categories parse through
 * a TypeToken, and push settings are read as RemotePushConfigure but written from a
 * LocalPushConfigure.
 */
package com.brirolin.core.cloud.message

import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.toResp
import com.brirolin.core.backend.service.request.toRet
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

/**
 * The messages devices reported to the cloud, and their pushing to the phone.
 */
object CloudMessage {

    data class Messages(
        @SerializedName("total") val total: Int? = null,
        @SerializedName("messages") val messages: List<Message>? = null,
    )

    /**
     * A page of a device's messages on [date] ("yyyy-MM-dd" in the device's zone), of the
     * category labelled [category] or of all when null.
     */
    @JvmStatic
    fun queryMessageByDate(deviceId: String, date: String, category: String?, offset: Int, limit: Int, callback: (Resp<Messages>) -> Unit) {
        val request = Http.build().path("v2/message/list")
            .param("uuid", deviceId).param("date", date).param("offset", offset).param("limit", limit)
        category?.let { request.param("category", it) }
        request.get { callback(it.toResp(Messages::class.java)) }
    }

    /**
     * Returns one Message; its toDataSource can then feed cloud-storage playback.
     */
    @JvmStatic
    fun queryMessageById(messageId: String, callback: (Resp<Message>) -> Unit) {
        Http.build().path("v2/message/detail").param("id", messageId).get { callback(it.toResp(Message::class.java)) }
    }

    @JvmStatic
    fun deleteMessageById(messageId: String, callback: (Ret) -> Unit) {
        // Unlike the reads, this goes through create() and POST, since it changes data held by the
        // cloud.
        Http.create().path("v2/message/delete").param("id", messageId).post { callback(it.toRet()) }
    }

    /** The categories of the device's messages. */
    @JvmStatic
    fun queryMessageCategory(deviceId: String, callback: (Resp<List<Message.Event>>) -> Unit) {
        // A TypeToken keeps List<Message.Event> as the parse target, which a class literal cannot
        // express because of the generic element type.
        Http.build().path("v2/message/category").param("uuid", deviceId)
            .get { callback(it.toResp(object : TypeToken<List<Message.Event>>() {}.type)) }
    }

    @JvmStatic
    fun queryPushingSwitch(deviceId: String, callback: (Resp<RemotePushConfigure>) -> Unit) {
        // Reads the same path that updatePushingSwitch posts to, but the answer comes back in the
        // remote form with per-category switches.
        Http.build().path("v2/message/push/switch").param("uuid", deviceId)
            .get { callback(it.toResp(RemotePushConfigure::class.java)) }
    }

    @JvmStatic
    fun updatePushingSwitch(deviceId: String, configure: LocalPushConfigure, callback: (Ret) -> Unit) {
        // The whole LocalPushConfigure goes as a single param; how it is encoded is up to
        // Http.param.
        Http.create().path("v2/message/push/switch").param("uuid", deviceId).param("configure", configure)
            .post { callback(it.toRet()) }
    }
}
