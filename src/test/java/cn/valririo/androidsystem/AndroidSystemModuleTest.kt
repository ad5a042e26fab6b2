/*
 * Robolectric tests that call AndroidSystemModule through the bridge by name and check what it
 * sends back to JS. Each bridge answer is recorded in js as its kind and arguments, and each test
 * compares the whole list. Tests change the shadowed system state between calls, so the order of
 * answers shows how the module reads that state.
 */
package cn.valririo.androidsystem

import android.content.ContentUris
import android.os.Bundle
import android.os.PowerManager
import android.provider.MediaStore
import com.facebook.react.ReactInstanceManager.callModule
import com.facebook.react.bridge.JsListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AndroidSystemModuleTest {
    private val app = RuntimeEnvironment.getApplication()
    private val js = mutableListOf<Pair<String, List<Any?>>>()

    @Before
    fun listen() {
        // Synchronized because the awaited publish call may answer from another thread.
        JsListener.set { what, args -> synchronized(js) { js += what to args.toList() } }
    }

    @Test
    fun theChannelComesFromTheManifestMetaDataElseOfficial() {
        // Called before any meta-data is set, so the first answer is the fallback.
        callModule(app, "AndroidSystemModule.getAppChannelSync", "[]")
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData =
            Bundle().apply { putString("UMENG_CHANNEL", "huawei") }
        callModule(app, "AndroidSystemModule.getAppChannelSync", "[]")
        assertEquals(listOf("return" to listOf("official"), "return" to listOf("huawei")), js)
    }

    @Test
    fun batteryOptimisationAnswersWhetherTheAppIsExempt() {
        callModule(app, "AndroidSystemModule.isIgnoringBatteryOptimizations", "[]")
        // Grants the exemption to this package between the two calls, giving false then true.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        callModule(app, "AndroidSystemModule.isIgnoringBatteryOptimizations", "[]")
        assertEquals(listOf("Promise.resolve" to listOf(false), "Promise.resolve" to listOf(true)), js)
    }

    @Test
    fun anAppFileIsPublishedToDownloadsAndAForeignOneRefused() {
        val report = File(app.cacheDir, "report.csv").apply { writeText("a,b\n") }
        // Here the new Downloads item is a byte stream.
        val published = ByteArrayOutputStream()
        // With the insert counter at 0, the module's new Downloads row is expected to get id 1, so
        // its uri is known beforehand.
        shadowOf(app.contentResolver).setNextDatabaseIdForInserts(0)
        val item = ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, 1)
        // Output written to that uri lands in published, so the copied bytes can be compared.
        shadowOf(app.contentResolver).registerOutputStream(item, published)
        assertTrue(callModule(app, "AndroidSystemModule.publishFileToDownloads", """["${report.path}", "report.csv", "text/csv"]""")
            .await(10, TimeUnit.SECONDS))
        assertEquals("Promise.resolve" to listOf(item.toString()), js.single())
        assertEquals("a,b\n", published.toString())

        js.clear()
        // A temp file outside the app's cache dir, with an empty mime type, must be rejected with
        // the error code and its message.
        val foreign = File.createTempFile("foreign", ".csv")
        callModule(app, "AndroidSystemModule.publishFileToDownloads", """["${foreign.path}", "x.csv", ""]""").await(10, TimeUnit.SECONDS)
        assertEquals("Promise.reject" to listOf("PUBLISH_DOWNLOAD_FAILED", "发布文件到系统下载目录失败"), js.single())
    }
}
