/*
 * A single Robolectric test answers a ringing door-station call and hangs it up. setUp loads one
 * device that can talk and is ringing, and points ConfigCst.DEVICE_SERIAL at it. It also sets an
 * access token and grants audio recording. The test waits for the answer button, clicks it, and
 * checks the buttons swap and the success toast appears. Then it hangs up and checks the same way.
 */
package com.hikvision.cloud.ui.activity.voicetalk

import android.Manifest
import android.view.View
import cn.valririo.myshopv3.R
import com.hikvision.cloud.cst.ConfigCst
import com.videogo.openapi.EZOpenSDK
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stub.hikvision.waitFor
import stub.hikvision.hikvisionData

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VoiceTalkActivityTest {

    @Before
    fun setUp() {
        // "talk" and "callStatus": "ring" put D1 in an incoming-call state, which the answer
        // button depends on.
        hikvisionData(
            """{"devices": [{"serial": "D1", "name": "Door", "talk": 1, "callStatus": "ring",
               "channels": [{"no": 1, "videoLevel": 0, "qualities": []}]}]}"""
        )
        // The screen reads the serial from this static field, so it must match the serial in the
        // data.
        ConfigCst.DEVICE_SERIAL = "D1"
        EZOpenSDK.getInstance().setAccessToken("token")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun tearDown() {
        System.clearProperty("stub.data.dir")
    }


    /** A ringing door station is answered (video and talk), then hung up. */
    @Test
    fun answersAndHangsUp() {
        val controller = Robolectric.buildActivity(VoiceTalkActivity::class.java).setup()
        val activity = controller.get()
        val answer = activity.requireViewById<View>(R.id.answer_btn)
        val hangUp = activity.requireViewById<View>(R.id.hangup_btn)
        // The buttons update asynchronously, so visibility is polled rather than checked once.
        waitFor { answer.visibility == View.VISIBLE }

        answer.performClick()
        waitFor { hangUp.visibility == View.VISIBLE && answer.visibility == View.GONE }
        assertTrue(ShadowToast.showedToast("接听成功"))

        hangUp.performClick()
        waitFor { hangUp.visibility == View.GONE && ShadowToast.showedToast("挂断成功") }
        controller.pause().stop().destroy()
    }
}
