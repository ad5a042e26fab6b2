/*
 * Sits in the shared Http client. With logging off, requests pass straight through. With it on,
 * each request's body is copied and the call is timed. Its outcome becomes a Record that is logged
 * and put at the head of records, which is trimmed to 100.
 */
package com.brirolin.core.backend.service.interceptor

import com.brirolin.base.toolkit.asTimeWithMs
import com.tg.appcommon.android.TGLog
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList

/**
 * While [enableLogging] is on, logs each request with its answer and keeps the latest ones for
 * the debugging HTTP list.
 */
class HttpLoggingInterceptor : Interceptor {

    class Record(val title: String, val detail: String)

    companion object {
        private const val TAG = "HttpLoggingInterceptor_"
        private const val MAX_RECORDS = 100

        @JvmStatic
        var enableLogging = false

        /** Newest first. */
        @JvmStatic
        val records: MutableList<Record> = CopyOnWriteArrayList()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (!enableLogging) return chain.proceed(request)
        val start = System.currentTimeMillis()
        // Copying into a Buffer leaves the body itself for the real call; a request with no body
        // gives "".
        val sent = request.body?.let { body -> Buffer().also { body.writeTo(it) }.readUtf8() } ?: ""
        val title = "${start.asTimeWithMs()} ${request.method} ${request.url.encodedPath}"
        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            // Failed calls are recorded too and then rethrown, so callers still see the
            // IOException.
            record(Record("$title -> $e", "${request.url}\n$sent\n$e"))
            throw e
        }
        val json = response.body?.contentType()?.subtype == "json"
        // peekBody reads up to 64 KB without consuming the body the caller will read; other
        // content types show only their length, -1 when unknown.
        val received = if (json) response.peekBody(64 * 1024L).string() else "(${response.body?.contentLength()} bytes)"
        record(Record("$title -> ${response.code} (${System.currentTimeMillis() - start} ms)", "${request.url}\n$sent\n$received"))
        return response
    }

    private fun record(record: Record) {
        TGLog.i(TAG, "${record.title}\n${record.detail}")
        records.add(0, record)
        // The newest enters at index 0 and the oldest are dropped from the tail, so at most 100
        // stay. The copy-on-write list lets a screen read it while calls write.
        while (records.size > MAX_RECORDS) records.removeAt(records.size - 1)
    }
}
