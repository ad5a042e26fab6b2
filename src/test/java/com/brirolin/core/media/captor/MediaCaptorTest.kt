package com.brirolin.core.media.captor

import org.robolectric.RuntimeEnvironment
import com.brirolin.ai.iot.core.media.capture.video.CodecType
import com.brirolin.core.camera.base.tookit.MediaCaptureAssistant
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.awaitMain
import com.brirolin.core.device.facade.connectedFacade
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.tgcloud.TgCloudRule

@RunWith(RobolectricTestRunner::class)
class MediaCaptorTest {
    @get:Rule
    val cloud = TgCloudRule()

    @Test
    fun talkbackSendsTheMicrophone() {
        val facade = connectedFacade(cloud)
        MediaCaptureAssistant.enabled = true
        val captor = MediaCaptor(facade, RuntimeEnvironment.getApplication(), CodecType.AVC)
        var state: Ret? = null
        captor.setOnTalkbackState { state = it }

        captor.startCaptureAudio()
        awaitMain { state != null && MediaCaptureAssistant.sentAudio.size() > 0 }
        assertTrue(state!!.success)
        assertTrue(captor.audioCapturing)

        captor.stopCaptureAudio()
        MediaCaptureAssistant.enabled = false
        facade.disconnect()
    }
}
