/*
 * LocalFakeIoTDevice makes the app act as a camera by replaying files from the public DCIM
 * directory. The host registers listeners and then sends ON_CONNECT; once storage-read permission
 * is granted, SUCCESS goes to the connect listener. ON_LIVE_VIDEO_START starts a LocalFrameParser,
 * and ON_LIVE_VIDEO_END stops it. While the parser runs, its callbacks wrap each raw sample in
 * AVFrames and MediaFrame and pass it to the frame listeners. Those listener fields are plain vars
 * that the parser's worker thread reads.
 */
package com.brirolin.ai.iot.client.sample.customize

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import androidx.core.util.Consumer
import com.brirolin.base.toolkit.Tips
import com.brirolin.core.device.facade.ConnectStatus
import com.brirolin.core.device.facade.IoTControlEvent
import com.brirolin.core.device.facade.IoTDevice
import com.brirolin.core.device.facade.Status
import com.brirolin.core.media.source.MediaFrame
import com.tg.appcommon.android.TGLog
import com.tg.data.http.entity.AVFrames
import java.io.File

class LocalFakeIoTDevice(
    private val activity: Activity,
    private val deviceId: String,
) : IoTDevice {

    companion object {
        private const val TAG = "LocalFakeIoTDevice"
        private const val VIDEO_FILE_NAME = "local_video.jpg"
        private const val AUDIO_FILE_NAME = "local_audio.jpg"
    }

    private var connectStateListener: Consumer<ConnectStatus>? = null
    private var videoFrameListener: Consumer<MediaFrame>? = null
    private var audioFrameListener: Consumer<MediaFrame>? = null
    /**
     * Both paths are fixed at construction, but the files are read only when the parser starts.
     */
    private val videoFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), VIDEO_FILE_NAME)
    private val audioFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), AUDIO_FILE_NAME)
    /**
     * This runs on the parser's worker thread once per video sample. The key-frame flag becomes 1
     * or 0 in the first AVFrames argument, and the timestamp is the time of emission, not the
     * sample's own time.
     */
    private val videoCallback: (ByteArray, Boolean) -> Unit = { byteArray, isKeyFrame ->
        val frame =
            AVFrames(
                if (isKeyFrame) 1 else 0,
                byteArray,
                System.currentTimeMillis()
            )
        frame.mediaCodec = 78
        videoFrameListener?.accept(MediaFrame(frame))
    }
    /**
     * This is called twice per video sample, each time with a 320-byte chunk, and it uses 2 as the
     * first AVFrames argument.
     */
    private val audioCallback: (ByteArray) -> Unit = { byteArray ->
        val frame = AVFrames(2, byteArray, System.currentTimeMillis())
        frame.mediaCodec = 138
        audioFrameListener?.accept(MediaFrame(frame))
    }
    /**
     * The callbacks are declared above this line because properties are initialized in declaration
     * order.
     */
    private val frameParser = LocalFrameParser(videoFile, audioFile, videoCallback, audioCallback)
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onControlEvent(event: IoTControlEvent, extra: Any?) {
        when (event) {
            IoTControlEvent.ON_CONNECT -> {
                TGLog.i(TAG, "[$deviceId] ON_CONNECT, start connecting...")
                // This drops a recheck still pending from an earlier ON_CONNECT, so repeated
                // connects do not stack several delayed SUCCESS reports.
                mainHandler.removeCallbacksAndMessages(null)
                if (checkPermission()) {
                    TGLog.i(TAG, "[$deviceId] ON_CONNECT, connected")
                    connectStateListener?.accept(ConnectStatus(deviceId, Status.SUCCESS))
                } else {
                    // wait for permission
                    mainHandler.postDelayed({
                            // The check is repeated here, 3000 ms later, which asks for
                            // permission again if it is still missing; SUCCESS is sent once it
                            // is granted.
                            if (checkPermission()) {
                                // Only this one delayed check is posted. If permission is still
                                // missing then, no SUCCESS is sent until the next ON_CONNECT.
                                TGLog.i(TAG, "[$deviceId] ON_CONNECT, connected")
                                connectStateListener?.accept(ConnectStatus(deviceId, Status.SUCCESS))
                            }
                        },
                        3000
                    )
                }
            }
            // start throws IllegalStateException when the audio file is absent, and that exception
            // leaves onControlEvent. A second start while the parser is running is ignored.
            IoTControlEvent.ON_LIVE_VIDEO_START -> {
                TGLog.i(TAG, "[$deviceId] ON_LIVE_VIDEO_START")
                // client request view video stream
                frameParser.start()
            }
            // A later ON_LIVE_VIDEO_START reads the audio file again and replays the video from
            // its first sample.
            IoTControlEvent.ON_LIVE_VIDEO_END -> {
                TGLog.i(TAG, "[$deviceId] ON_LIVE_VIDEO_END")
                // client stop viewing video stream; you can stop sending streams
                frameParser.stop()
            }
            else -> {
                // .ON_... You can further filter out the events you need here if needed.
            }
        }
    }

    /**
     * This reports CONNECTING even after SUCCESS has been sent.
     */
    override fun connectState(): ConnectStatus {
        return ConnectStatus(deviceId, Status.CONNECTING) // response initial state
    }

    /**
     * With null, the parser still produces frames, but they are dropped.
     */
    override fun setOnAudioFrameListener(listener: Consumer<MediaFrame>?) {
        audioFrameListener = listener
    }

    override fun setOnConnectStateListener(listener: Consumer<ConnectStatus>?) {
        connectStateListener = listener
    }

    override fun setOnVideoFrameListener(listener: Consumer<MediaFrame>?) {
        videoFrameListener = listener
    }

    override fun onChatAudioCaptured(data: ByteArray) {
        // audio captured data stream
    }

    /**
     * It returns true only if the permission for this API level is already held. Otherwise it
     * starts a runtime request with code 100, shows a tip and returns false without waiting, so
     * the user's answer is seen only by a later call.
     */
    private fun checkPermission(): Boolean {
        // api >= 33
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (activity.checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES)
                != PackageManager.PERMISSION_GRANTED
            ) {
                activity.requestPermissions(
                    arrayOf(
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO
                    ),
                    100
                )
                Tips.show("需要存储权限")
                return false
            }
        } else {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
            ) {
                activity.requestPermissions(
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    100
                )
                Tips.show("需要存储权限")
                return false
            }
        }
        return true
    }
}
