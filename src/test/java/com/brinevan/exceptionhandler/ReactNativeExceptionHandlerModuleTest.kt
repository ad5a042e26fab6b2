/*
 * Covers the native crash path of ReactNativeExceptionHandler. Once the module's handler is
 * installed through callModule and external handlers are marked ready, an exception given to the
 * default uncaught handler is reported to a JS callback as its stack text and a crash id, and is
 * kept as a record. Records are then read with readNativeCrashRecords and removed with
 * acknowledgeNativeCrashRecords. A second test round-trips NativeCrashRecord through JSON and
 * checks that another schemaVersion is refused.
 */
package com.brinevan.exceptionhandler

import com.facebook.react.ReactInstanceManager.callModule
import com.facebook.react.bridge.JsListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ReactNativeExceptionHandlerModuleTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun anUncaughtExceptionIsStoredThenReadAndAcknowledged() {
        val js = mutableListOf<Pair<String, List<Any?>>>()
        JsListener.set { what, args -> js += what to args.toList() }
        callModule(app, "ReactNativeExceptionHandler.setHandlerforNativeException", "[false, false]")
        NativeExceptionCoordinator.markExternalHandlersReady()

        // The handler is called directly instead of letting the exception escape, so the test
        // thread keeps running.
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
        // The only JS call must be a Callback.invoke, and its first two arguments are taken as the
        // stack text and the crash id.
        val (stack, crashId) = js.single().also { assertEquals("Callback.invoke", it.first) }.second
        // Passing the stack as the message shows the whole stack if the check fails.
        assertTrue(stack as String, stack.startsWith("java.lang.IllegalStateException: boom"))

        js.clear()
        callModule(app, "ReactNativeExceptionHandler.readNativeCrashRecords", "[10]")
        @Suppress("UNCHECKED_CAST")
        val result = (js.single().second[0] as com.facebook.react.bridge.ReadableMap).toHashMap()
        val record = (result["records"] as List<Map<String, Any?>>).single()
        // Exactly one record is pending, and it carries the same crash id the callback received,
        // plus the exception's class name and message.
        assertEquals(listOf(1, crashId, "java.lang.IllegalStateException", "boom"),
            listOf(result["pendingCount"], record["crashId"], record["exceptionType"], record["message"]))

        js.clear()
        // The crash id list is itself a JSON array inside the argument array.
        callModule(app, "ReactNativeExceptionHandler.acknowledgeNativeCrashRecords", """[["$crashId"]]""")
        callModule(app, "ReactNativeExceptionHandler.readNativeCrashRecords", "[10]")
        // The acknowledge call resolves true, and the read after it reports no pending records.
        assertEquals("Promise.resolve" to listOf(true), js[0])
        assertEquals(0, (js[1].second[0] as com.facebook.react.bridge.ReadableMap).toHashMap()["pendingCount"])
    }

    @Test
    fun aRecordOfAnotherSchemaIsRefused() {
        val record = NativeCrashRecord(crashId = "android-java-1-2-3", capturedAt = 1L, processName = "p", threadName = null,
            isMainThread = true, exceptionType = "E", message = "m", stack = "s", appVersion = "3.0", buildNumber = "1")
        // toJson followed by fromJson must give a record equal to the original.
        assertEquals(record, NativeCrashRecord.fromJson(record.toJson()))
        // Overwriting schemaVersion with 2 makes fromJson throw
        // UnsupportedNativeCrashSchemaException, which carries the version it refused.
        val error = runCatching { NativeCrashRecord.fromJson(record.toJson().put("schemaVersion", 2)) }.exceptionOrNull()
        assertEquals(2, (error as UnsupportedNativeCrashSchemaException).schemaVersion)
    }
}
