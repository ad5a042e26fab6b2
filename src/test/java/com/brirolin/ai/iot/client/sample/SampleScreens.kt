package com.brirolin.ai.iot.client.sample

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Runs the main looper until [done] holds: the stand-ins answer on their own threads, and the
 * screens' timers run 20 times faster than the wall clock.
 */
fun waitUntil(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 60_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(5)
    }
}

private val controllers = java.util.WeakHashMap<Activity, org.robolectric.android.controller.ActivityController<out Activity>>()

/** Starts (create, start, resume) the screen [intent] names, as the system would. */
@Suppress("UNCHECKED_CAST")
fun <T : Activity> open(intent: Intent): T {
    val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
    return controller.get().also { controllers[it] = controller }
}

/** Leaves [screen] (pause, stop, destroy), as the system does after it finishes. */
fun close(screen: Activity) {
    controllers.remove(screen)?.pause()?.stop()?.destroy()
}

/** The screen [from] starts next (after [done] holds), started. */
fun <T : Activity> follow(from: Activity): T {
    var next: Intent? = null
    waitUntil("a screen started from ${from.javaClass.simpleName}") { next = shadowOf(from).nextStartedActivity; next != null }
    return open(next!!)
}

/** Clicks [id] in the dialog shown last. */
fun clickDialog(id: Int) {
    ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
}

fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

/** The rows [list] shows now, laid out at a phone's size. */
fun rows(list: RecyclerView): List<View> {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 4000)
    return (0 until list.childCount).map { list.getChildAt(it) }
}

/** Opens the screen [launch] starts from an activity, as its callers start it. */
fun <T : Activity> launched(launch: (Activity) -> Unit): T {
    val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    launch(host)
    return follow(host)
}

/** Gives the renders' TextureViews under [container] a surface, as the system does once shown. */
fun showSurfaces(container: View) {
    if (container is android.view.TextureView) {
        val surface = android.graphics.SurfaceTexture(0)
        container.setSurfaceTexture(surface)
        container.surfaceTextureListener?.onSurfaceTextureAvailable(surface, 640, 360)
    } else if (container is android.view.ViewGroup) {
        (0 until container.childCount).forEach { showSurfaces(container.getChildAt(it)) }
    }
}

/** Counts the frames given to the platform's H.264 decoder from now on (it passes them through). */
fun decodedFrames(): java.util.concurrent.atomic.AtomicInteger {
    val count = java.util.concurrent.atomic.AtomicInteger()
    org.robolectric.shadows.ShadowMediaCodec.addDecoder(android.media.MediaFormat.MIMETYPE_VIDEO_AVC,
        org.robolectric.shadows.ShadowMediaCodec.CodecConfig(512, 512) { input, output -> count.incrementAndGet(); output.put(input) })
    return count
}

/**
 * Points the stand-ins at a copy of their data in which [change] edits stubs/data/[family].json;
 * [restoreData] goes back to stubs/data.
 */
fun stubData(family: String, change: (org.json.JSONObject) -> Unit) {
    val dir = java.nio.file.Files.createTempDirectory("stub-data").toFile()
    java.io.File(System.getProperty("stub.data.dir", "stubs/data")).listFiles()!!.forEach { it.copyTo(java.io.File(dir, it.name)) }
    val file = java.io.File(dir, "$family.json")
    file.writeText(org.json.JSONObject(file.readText()).also(change).toString())
    System.setProperty("stub.data.dir", dir.path)
}

fun restoreData() {
    System.clearProperty("stub.data.dir")
}
