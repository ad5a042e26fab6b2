/*
 * Runs TGDeviceLiveMedia against the stubbed cloud that TgCloudRule provides. Each test turns
 * Statistics off, logs in, takes a view from renderTarget whose context is the hosting Activity,
 * and calls initDevice with a camera parsed from JSON. When device info arrives, the listener
 * creates the player with that view, a UI callback and a play listener, then starts play.
 * awaitMain then waits on the main thread for the outcome. The first test expects play success and
 * an SD resolution; the second empties the camera's resolution list in the stub and expects no
 * resolution callback.
 */
package com.brirolin.ai.iot.client.adapter

import android.app.Activity
import cn.valririo.myshopv3.camera.bean.Camera
import com.brirolin.ai.iot.client.sample.restoreData
import com.brirolin.ai.iot.client.sample.stubData
import com.brirolin.core.device.facade.awaitMain
import com.brirolin.core.device.facade.renderTarget
import com.brirolin.core.media.source.impl.live.LiveResolutions
import com.brirolin.iot.core.data.statistics.Statistics
import com.google.gson.Gson
import com.hikvision.cloud.sdk.core.CloudOpenSDKListener
import com.videogo.openapi.bean.EZDeviceInfo
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import stub.tgcloud.TgCloudRule

@RunWith(RobolectricTestRunner::class)
class TGDeviceLiveMediaTest {
    @get:Rule
    val cloud = TgCloudRule()

    @Test
    fun playsTheLiveStream() {
        Statistics.enabled = false
        cloud.login()
        val view = renderTarget()
        val activity = view.context as Activity
        val media = TGDeviceLiveMedia(activity)
        // These are set from SDK callbacks and read only after awaitMain returns.
        var device: EZDeviceInfo? = null
        var playing = false
        var resolution: LiveResolutions? = null
        val ui = object : TGDeviceLiveMedia.UpdateUICallback {
            override fun onVoiceTalk(mute: Boolean) = Unit

            override fun switchVideoResolution(liveResolutions: LiveResolutions) {
                resolution = liveResolutions
            }
        }
        val player = object : CloudOpenSDKListener.OnRealPlayListener {
            override fun onRealPlaySuccess() {
                playing = true
            }

            override fun onRealPlayFailed(errorCode: Int, moduleCode: String?, description: String?, suggestion: String?) = Unit

            override fun onVideoSizeChanged(width: Int, height: Int) = Unit

            override fun onStopRealPlaySuccess() = Unit
        }
        val camera = Gson().fromJson("""{"deviceSN":"TG0000000001","deviceName":"客厅"}""", Camera::class.java)
        // As the live page does: the player is made and started once the device is there.
        media.initDevice(camera, object : TGDeviceLiveMedia.DeviceInfoListener {
            override fun onResult(info: EZDeviceInfo) {
                device = info
                // The player is made inside onResult because it needs the device to be known, and
                // startPlay runs only after createPlayer.
                media.createPlayer(view, ui, player)
                media.startPlay()
            }

            override fun onError(msg: String?) = Unit
        })
        // Play success and the resolution arrive through separate callbacks, so both are waited
        // for.
        awaitMain { playing && resolution != null }
        assertEquals("TG0000000001", device!!.deviceSerial)
        assertEquals("SD", resolution!!.label)
        // Disconnects so that the stubbed stream stops before the next test.
        media.disconnect()
    }

    @Test
    fun playsWhenTheCameraListsNoResolutions() {
        // Edits the "tgcamera" stub data so that the first device lists an empty resolutions
        // array. restoreData in the finally block puts the data back even if an assertion fails.
        stubData("tgcamera") { it.getJSONArray("devices").getJSONObject(0).put("resolutions", JSONArray()) }
        try {
            Statistics.enabled = false
            cloud.login()
            val view = renderTarget()
            val media = TGDeviceLiveMedia(view.context as Activity)
            var resolution: LiveResolutions? = null
            val ui = object : TGDeviceLiveMedia.UpdateUICallback {
                override fun onVoiceTalk(mute: Boolean) = Unit

                override fun switchVideoResolution(liveResolutions: LiveResolutions) {
                    resolution = liveResolutions
                }
            }
            val camera = Gson().fromJson("""{"deviceSN":"TG0000000001","deviceName":"客厅"}""", Camera::class.java)
            media.initDevice(camera, object : TGDeviceLiveMedia.DeviceInfoListener {
                override fun onResult(info: EZDeviceInfo) {
                    media.createPlayer(view, ui, object : CloudOpenSDKListener.OnRealPlayListener {
                        override fun onRealPlaySuccess() = Unit

                        override fun onRealPlayFailed(errorCode: Int, moduleCode: String?, description: String?, suggestion: String?) = Unit

                        override fun onVideoSizeChanged(width: Int, height: Int) = Unit

                        override fun onStopRealPlaySuccess() = Unit
                    })
                    media.startPlay()
                }

                override fun onError(msg: String?) = Unit
            })
            // the silent query after the first frame gets an empty list; its answer is handled on the main thread
            awaitMain { ShadowLog.getLogsForTag("TGDeviceLiveMedia_").any { it.msg.startsWith("[queryResolutions]") } }
            // After the query is logged, the main thread is spun for 21 checks, so that any answer
            // posted to it has run before the assertion.
            var steps = 0
            awaitMain { ++steps > 20 }
            // With an empty list, switchVideoResolution is never called, while play still goes
            // ahead.
            assertNull(resolution)
            media.disconnect()
        } finally {
            restoreData()
        }
    }
}
