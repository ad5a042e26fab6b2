package com.brirolin.core.device.facade

import android.app.Activity
import android.graphics.SurfaceTexture
import android.os.Looper
import android.view.TextureView
import android.widget.FrameLayout
import com.brirolin.iot.core.data.statistics.Statistics
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.tgcloud.TgCloudRule
import java.time.Duration

/** Runs the main looper, its clock moving [stepMs] a round, until [done]. */
fun awaitMain(stepMs: Long = 10, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 60_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
        Thread.sleep(10)
    }
}

/** Signs in and connects to the stand-in camera of device TG0000000001. */
fun connectedFacade(cloud: TgCloudRule): DeviceFacade {
    Statistics.enabled = false
    cloud.login()
    val facade = DeviceFacade("TG0000000001")
    var connected = false
    facade.observeConnectStatus { if (it.status == Status.SUCCESS) connected = true }
    facade.connect()
    awaitMain { connected }
    return facade
}

/** A TextureView with a surface, shown by a started activity (its context), for a render. */
fun renderTarget(): TextureView {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val view = TextureView(activity).apply { setSurfaceTexture(SurfaceTexture(0)) }
    FrameLayout(activity).also { activity.setContentView(it) }.addView(view)
    return view
}
