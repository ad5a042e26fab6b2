package com.brirolin.core.trouble.shooting.logging

import com.brirolin.base.toolkit.asTimeWithMs
import com.brirolin.core.backend.service.interceptor.HttpLoggingInterceptor
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.toResp
import com.brirolin.core.data.structure.Resp
import com.brirolin.iot.core.data.statistics.Statistics

/**
 * The app's runtime log: the statistics events and, in debug mode, the HTTP requests. Uploaded
 * for the developers, who find it by the number the cloud gives back.
 */
object RuntimeLogging {

    @JvmStatic
    fun enableDebugMode(enable: Boolean) {
        HttpLoggingInterceptor.enableLogging = enable
    }

    @JvmStatic
    fun upload(callback: (Resp<String?>) -> Unit) {
        val content = StringBuilder()
        Statistics.records.forEach { content.append("${it.time.asTimeWithMs()} [${it.deviceId}] ${it.content}\n") }
        HttpLoggingInterceptor.records.asReversed().forEach { content.append("${it.title}\n${it.detail}\n") }
        Http.create().path("v2/log/upload").param("content", content.toString())
            .post { callback(it.toResp(String::class.java)) }
    }
}
