/*
 * Plays back an SD-card recording end to end under Robolectric. After logging in through the cloud
 * rule, it builds a storage media object on the render target's activity and creates its player
 * with a listener that flags success. It then waits for the device facade to connect, queries one
 * day's recordings and starts playback at the latest one. Finally it waits for the success
 * callback and disconnects. The steps run in that order because startPlayback is given only a
 * start time and uses the player and connection set up before it.
 */
package com.brirolin.ai.iot.client.adapter

import android.app.Activity
import cn.valririo.myshopv3.MainApplication
import com.brirolin.core.device.facade.awaitMain
import com.brirolin.core.device.facade.renderTarget
import com.brirolin.core.media.source.impl.local.DeviceStoragePlayback
import com.brirolin.iot.core.data.statistics.Statistics
import com.hikvision.cloud.sdk.core.CloudOpenSDKListener
import com.videogo.openapi.bean.EZDeviceRecordFile
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.tgcloud.TgCloudRule
import java.text.SimpleDateFormat
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class TGDeviceStorageMediaTest {
    @get:Rule
    val cloud = TgCloudRule()

    @Test
    fun playsARecordingOfTheSdCard() {
        Statistics.enabled = false
        cloud.login()
        val view = renderTarget()
        val activity = view.context as Activity
        MainApplication.instance = MainApplication()
        // A fresh application instance, holding a live media object for the same activity, is
        // installed before TGDeviceStorageMedia is built.
        MainApplication.getInstance().setTgDeviceLiveMedia(TGDeviceLiveMedia(activity))
        val media = TGDeviceStorageMedia(activity)
        var played = false
        media.createPlayer("TG0000000001", view, object : CloudOpenSDKListener.OnBackPlayListener() {
            override fun onBackPlaySuccess() {
                played = true
            }
        }, null)
        // Records are queried only after the facade reports connected; the !! throws if
        // createPlayer left no facade.
        awaitMain { media.deviceFacade!!.connected() }

        var records: List<DeviceStoragePlayback.Index>? = null
        // The stand-in camera's latest recording began an hour ago.
        val day = SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() - 3600_000)
        // The day comes from an hour ago, so a run at 00:30 asks for the previous date, where that
        // recording lies.
        media.queryRecord("TG0000000001", day, object : TGDeviceStorageMedia.StoragePlayback {
            override fun onResult(list: List<DeviceStoragePlayback.Index>) {
                records = list
            }

            // A query error fails the test at once instead of running into the wait's timeout.
            override fun onError(msg: String) = fail(msg)
        })
        awaitMain { records != null }

        // maxOf picks the latest start, so of starts 1000 and 5000 it takes 5000; an empty list
        // makes maxOf throw NoSuchElementException.
        val start = Calendar.getInstance().apply { timeInMillis = records!!.maxOf { it.start } }
        media.startPlayback(EZDeviceRecordFile().apply { startTime = start })
        awaitMain { played }
        media.disconnect()
    }
}
