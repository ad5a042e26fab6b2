/*
 * Shows a device's live stream with controls around it: mute, screenshot, screen recording,
 * two-way audio, video chat from the phone camera, resolution switching, full screen and links to
 * local and cloud playback. onCreate builds a DeviceFacade for the device id, a
 * DeviceLiveMediaSource on top of it, and a DeviceMediaRender that plays that source into
 * playerContainer; each takes the one before it, so they must be built in that order. onResume and
 * onPause turn the source and render on and off together. Device replies come back through
 * callbacks that fill shared fields such as hasSdCard, deviceSupportAec and mediaCaptor, and later
 * button handlers read those fields to decide what they may do.
 */
package com.brirolin.ai.iot.client.sample.play

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer

import cn.valririo.myshopv3.R
import cn.valririo.myshopv3.databinding.ActivityDeviceLiveBinding

import com.bumptech.glide.Glide
import com.brirolin.ai.iot.client.sample.settings.DeviceInstructActivity
import com.brirolin.ai.iot.client.sample.utils.Utils
import com.brirolin.ai.iot.core.media.capture.video.CameraId
import com.brirolin.ai.iot.core.media.capture.video.CaptureObserver
import com.brirolin.ai.iot.core.media.capture.video.CodecType
import com.brirolin.ai.iot.core.media.capture.video.VideoCaptureConfigure
import com.brirolin.ai.iot.core.media.capture.video.VideoFrame
import com.brirolin.base.toolkit.DateUtil
import com.brirolin.base.toolkit.Tips
import com.brirolin.base.toolkit.gone
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.ui
import com.brirolin.base.toolkit.visible
import com.brirolin.core.device.facade.ConnectStatus
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.LANReq
import com.brirolin.core.device.manage.DeviceInfoQuery
import com.brirolin.core.media.captor.MediaCaptor
import com.brirolin.core.media.render.AudioMode
import com.brirolin.core.media.render.DeviceMediaRender
import com.brirolin.core.media.render.DeviceScreenRecord
import com.brirolin.core.media.source.impl.live.DeviceLiveMediaSource
import com.brirolin.core.trouble.shooting.entry.DebuggingAssistant
import com.brirolin.core.universal.instructions.BasicInstruction
import com.brirolin.core.universal.instructions.FeederInstruction
import com.brirolin.module.media.play.util.BitmapUtil
import com.tg.appcommon.android.Packet
import com.tg.appcommon.android.TGLog
import com.tg.data.media.AudioRecorder

import java.io.File
import java.text.DecimalFormat
import java.util.Locale
import java.util.TimeZone

/**
 * 1.使用 [DeviceFacade] 实例化设备实例
 * 2.实现 [connectStatusObserver] 实时监听设备连接状态
 * 3.实现 [DeviceLiveMediaSource] 将 [DeviceFacade] 作为数据源依赖并先 .enableProduce()
 * 4.实现 [DeviceMediaRender] 接收 [DeviceLiveMediaSource] 作为数据源依赖并先 .play()
 * 5.使用[DeviceMediaRender].[DeviceScreenRecord] 实现屏幕录制功能
 * 6.如有门铃对讲需要，请使用 [MediaCaptor] 依赖 [DeviceFacade] 实例
 *
 * 截图 .screenshot()
 * 录屏 .screenRecord()
 * 回放 参考[DevicePlaybackActivity]
 * 云回放 参考[CloudPlaybackActivity]
 * 对讲-看这里 [talkback]
 * 切换主子码流 参考[queryResolutions]
 * 屏幕翻转 [switchFullScreen]
 */
class DeviceLiveActivity : AppCompatActivity() {
    companion object {
        private const val TAG = "DeviceLiveActivity_"

        private const val CUSTOMIZE_DEVICE = false

        private const val ROTATE_90_ON_CAPTURE = false

        private const val INSTRUCTION_DEV_INFO_REQ = 0x330

        /**
         * Intent extra keys written by launch and launchLanMode and read back in onCreate.
         */
        private const val PARAM_DEVICE_ID = "PARAM_DEVICE_ID"
        private const val PARAM_LAN_MODE = "PARAM_LAN_MODE"
        private const val PARAM_CONNECT_TOKEN = "PARAM_CONNECT_TOKEN"
        private const val PARAM_VIDEO_COVER = "PARAM_VIDEO_COVER"

        /**
         * Starts the activity in the normal, non-LAN mode. With the default empty cover URL,
         * onCreate leaves the cover view hidden.
         */
        fun launch(context: Context, deviceId: String, videoCoverUrl: String = "") {
            val intent = Intent(context, DeviceLiveActivity::class.java)
            intent.putExtra(PARAM_DEVICE_ID, deviceId)
            intent.putExtra(PARAM_VIDEO_COVER, videoCoverUrl)
            context.startActivity(intent)
        }

        /** Without a connect token the device is searched for on the LAN with its default password. */
        fun launchLanMode(context: Context, deviceId: String, connectToken: String? = null) {
            // PARAM_VIDEO_COVER is not set here, so onCreate falls back to an empty cover and
            // shows none.
            val intent = Intent(context, DeviceLiveActivity::class.java)
            intent.putExtra(PARAM_DEVICE_ID, deviceId)
            intent.putExtra(PARAM_LAN_MODE, true)
            // A null token is stored as a null extra, and onCreate then leaves deviceFacade.lanReq
            // null.
            intent.putExtra(PARAM_CONNECT_TOKEN, connectToken)
            context.startActivity(intent)
        }
    }

    lateinit var binding: ActivityDeviceLiveBinding

    private lateinit var deviceId: String

    /**
     * Read once in onCreate. In LAN mode the timezone query is skipped and cloud playback is
     * refused.
     */
    private var lanMode = false

    private lateinit var deviceFacade: DeviceFacade

    lateinit var deviceLiveMediaSource: DeviceLiveMediaSource

    private lateinit var deviceMediaRender: DeviceMediaRender

    /**
     * Kept as a field so onDestroy can unregister the same instance that onCreate registered.
     */
    private lateinit var connectStatusObserver: Consumer<ConnectStatus>

    /**
     * Stays null until the abilities query calls videoChatPreviewConfigure. Talkback and
     * video-chat calls use safe calls, so until then they do nothing.
     */
    var mediaCaptor: MediaCaptor? = null

    /**
     * Set only by queryStorageConfigure and read by launchLocalPlayback. It stays false until a
     * successful reply says otherwise.
     */
    private var hasSdCard = false

    /**
     * Set by quueryDeviceAbilities before it calls videoChatPreviewConfigure in the same callback,
     * so the captor's audio mode sees the updated value.
     */
    var deviceSupportAec = false

    private var videoCaptureConfigure: VideoCaptureConfigure? = null

    /**
     * Full-screen flag flipped by switchFullScreen. onKeyDown reads it to decide whether back
     * leaves full screen or closes the activity.
     */
    private var isLandscape = false

    private var albumPath =
        Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DCIM

    /**
     * Time of the last shown video-delay value, used to show at most one update per second.
     */
    private var lastDelayUpdate: Long = 0

    /**
     * Becomes true once the render reports its first drawn frame. It is never reset in this
     * activity.
     */
    var rendered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps the display awake while the live stream is on screen.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        binding = ActivityDeviceLiveBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.hide()

        Utils.setDarkStatusBar(this, Color.TRANSPARENT)

        // A missing device id extra makes this throw, so callers must go through launch or
        // launchLanMode.
        deviceId = intent.getStringExtra(PARAM_DEVICE_ID)!!
        lanMode = intent.getBooleanExtra(PARAM_LAN_MODE, false)

        binding.debuggingAssistantBtn.onClicked {
            DeviceInstructActivity.launch(this, deviceId)
        }

        // getStringExtra can still return null here. TextUtils.isEmpty treats null and "" the
        // same, so the cover is shown only for a non-empty URL.
        val videoCover = if (intent.hasExtra(PARAM_VIDEO_COVER)) {
            intent.getStringExtra(PARAM_VIDEO_COVER)
        } else {
            ""
        }
        if (!TextUtils.isEmpty(videoCover)) {
            binding.cover.visible()
            Glide.with(this)
                .load(videoCover)
                .into(binding.cover)
        }

        DebuggingAssistant.attach(this, binding.name).apply {
            setDeviceId(deviceId)
        }

        // Status updates are logged and wrapped in a ConnectStatusHandler, which is passed to ui
        // together with this activity.
        connectStatusObserver = Consumer<ConnectStatus> { connectStatus ->
            TGLog.i(TAG, "[connect-status] " + connectStatus.status)

            ui(ConnectStatusHandler(connectStatus, this))
        }

        // LAN mode and lanReq are set before the observer is registered, so the first status the
        // observer sees belongs to a fully configured facade.
        deviceFacade = DeviceFacade(deviceId).apply {
            enableLanMode(lanMode)
            lanReq = intent.getStringExtra(PARAM_CONNECT_TOKEN)?.let { LANReq(deviceId, it) }
            observeConnectStatus(connectStatusObserver)
        }

        deviceLiveMediaSource = DeviceLiveMediaSource(deviceFacade).apply {
            setOnFrameRate {
                // "#.00" always prints two decimals but an integer digit only when needed, so 25.0
                // shows as "25.00 FPS" and 0.5 as ".50 FPS".
                binding.frameRateLabel.text = DecimalFormat("#.00").format(it) + " FPS"
            }
            setOnBitrate {
                binding.bitrateLabel.text = DecimalFormat("#.00").format(it) + " kB/s"
            }
        }

        deviceMediaRender = DeviceMediaRender(this, deviceLiveMediaSource)
        // When this global flag is set, playback uses communication mode from the start. Otherwise
        // videoChatPreviewConfigure switches it only if the device reports AEC.
        if (AudioRecorder.FORCE_MODE_IN_COMMUNICATION) {
            TGLog.i(TAG, "[onCreate] FORCE_MODE_IN_COMMUNICATION")
            deviceMediaRender.setAudioOutputChannel(AudioMode.MODE_IN_COMMUNICATION)
        }

        // Starts unmuted to match the volume-on icon set further down. switchAudio relies on the
        // two staying in step.
        deviceMediaRender.mute(false)

        deviceMediaRender.attach(binding.playerContainer, createCenterLayoutParams())
        // Hides the loading indicator that is shown at the end of onCreate, once real video is on
        // screen.
        deviceMediaRender.observeFirstFrameRendered {
            TGLog.i(TAG, "[first-rendered] ")

            rendered = true

            binding.loading.gone()
        }
        deviceMediaRender.setRenderStatusObserver(object : DeviceMediaRender.RenderStatusObserver {
            override fun onStart() {
                // View.post runs these visibility changes on the main thread, whatever thread the
                // render calls back on.
                binding.videoChatControl.post {
                    binding.videoChatControl.visible()
                }
            }

            override fun onComplete() {
                binding.videoChatControl.post {
                    binding.videoChatControl.gone()
                }
            }
        })
        deviceMediaRender.setOnTimestampUpdate {
            binding.playTimestamp.post {
                // The timestamp row appears on the first update and stays visible after that.
                if (binding.playTimestampLayout.visibility != View.VISIBLE) {
                    binding.playTimestampLayout.visible()
                }
                val str = DateUtil.getStrToTime(it)
                binding.playTimestamp.text = "Device UTC Time: $str"
            }
        }
        deviceMediaRender.setOnVideoDelayUpdate {
            // Throttles the delay label to one change per second. Updates 0 ms, 400 ms and 1100 ms
            // after the last shown one lead to 0 and 1100 being shown and 400 being dropped. The
            // first update always shows, because lastDelayUpdate starts at 0.
            if (System.currentTimeMillis() - lastDelayUpdate > 1000L) {
                lastDelayUpdate = System.currentTimeMillis()

                binding.videoDelayLabel.post {
                    binding.videoDelayLabel.text = "${it}s Delay"
                }
            }
        }
        // Recording status is reported to a DeviceLiveRecordStatusObserver. screenRecord below
        // only starts and finishes the recording.
        deviceMediaRender.screenRecord().setRecordStatusObserver(DeviceLiveRecordStatusObserver())

        binding.loading.visible()

        binding.audio.setImageDrawable(
            ContextCompat.getDrawable(
                this, R.drawable.ic_baseline_volume_on_24
            )
        )
        binding.audio.onClicked {
            switchAudio()
        }

        binding.screenShot.onClicked {
            screenshot()
        }

        binding.screenRecord.onClicked {
            screenRecord()
        }

        binding.talkBack.onClicked {
            talkback()
        }

        binding.fullScreen.onClicked {
            switchFullScreen()
        }

        binding.back.onClicked {
            finish()
        }
        // The connect button hides itself before connecting, so it cannot be tapped twice while
        // the attempt runs.
        binding.connect.onClicked {
            binding.connect.gone()

            deviceFacade.connect()
        }

        binding.localPlayback.onClicked {
            launchLocalPlayback()
        }
        binding.cloudPlayback.onClicked {
            launchCloudPlayback()
        }
        // Always visible. queryResolutions checks playback and connection state itself on each
        // tap.
        binding.resolutions.visible()
        binding.resolutions.onClicked {
            queryResolutions()
        }

        if (!lanMode) {
            // Cloud timezone lookup, done only outside LAN mode. timeZone keeps the phone's
            // default unless the reply contains data that formats to a non-null value.
            DeviceInfoQuery.requireTimezone(deviceId) {
                it.data?.format().also {
                    if (it != null) {
                        timeZone = it
                    }
                }
            }
        }
    }

    /**
     * Sends three feeder requests one after another without waiting for their replies, so the
     * callbacks can arrive in any order. Results are only logged.
     */
    private fun queryFeeder() {
        val feederInstruction = FeederInstruction(deviceFacade)
        feederInstruction.current { resp ->
            if (resp.success) {
                TGLog.i(
                    TAG,
                    "[queryFeeder] [current] maxTimers = ${resp.data?.maxTimers ?: 0}, maxServings = ${resp.data?.maxServings ?: 0}"
                )
            } else {
                TGLog.i(TAG, "[queryFeeder] [current] error = ${resp.message}")
            }
        }

        feederInstruction.currentPlans { resp ->
            if (resp.success) {
                TGLog.i(TAG, "[queryFeeder] [currentPlans] plans = ${resp.data}")

                val plans = resp.data
                if (plans != null) {
                    // Changes the first plan's hour to 12 in place, then writes the whole list
                    // back, so the other plans are sent unchanged.
                    val plan = plans[0]
                    if (plan != null) {
                        TGLog.i(TAG, "[queryFeeder] plan = $plan")

                        plan.time.hour = 12

                        feederInstruction.updatePlans(plans) {
                            if (it.success) {
                                TGLog.i(TAG, "[queryFeeder] [updatePlans] success")
                            } else {
                                TGLog.i(TAG, "[queryFeeder] [updatePlans] error = ${it.message}")
                            }
                        }
                    }
                }
            } else {
                TGLog.i(TAG, "[queryFeeder] [currentPlans] error = ${resp.message}")
            }
        }

        // Asks the device to feed with an argument of 1; only the outcome is logged.
        feederInstruction.feed(1) {
            if (it.success) {
                TGLog.i(TAG, "[queryFeeder][feed]  success")
            } else {
                TGLog.i(TAG, "[queryFeeder][feed] error = ${it.message}")
            }
        }
    }

    /**
     * Sends raw instruction INSTRUCTION_DEV_INFO_REQ and reads a little-endian int at byte offset
     * 40 of the reply; any positive value sets hasSdCard and reveals the local playback button. A
     * failed request shows a toast and leaves hasSdCard unchanged.
     */
    fun queryStorageConfigure() {
        deviceFacade.instruct.create(INSTRUCTION_DEV_INFO_REQ).send { resp ->
            if (resp.success) {
                resp.data?.let {
                    hasSdCard = Packet.byteArrayToInt_Little(it, 40) > 0
                    if (hasSdCard) {
                        // Posted through the view because the reply callback may not run on the
                        // main thread.
                        binding.localPlayback.post {
                            binding.localPlayback.visible()
                        }
                    }
                }
            } else {
                Tips.show("查询设备信息失败")
            }
        }
    }

    /**
     * Reads the device's ability map and derives two things from it: whether the microphone
     * supports AEC, and the codec and size for phone-to-device video. It then creates the
     * MediaCaptor once.
     */
    fun quueryDeviceAbilities() {
        BasicInstruction(deviceFacade).queryProperties { resp ->
            resp.data?.let { properties ->
                properties.abilities?.let { abilities ->
                    var specifyCodecType: CodecType? = null
                    var specifyConfigure: String? = null
                    var specifyWidth = 320
                    var specifyHeight = 240

                    if (abilities.containsKey("Microphone") &&
                        abilities["Microphone"]?.isNotEmpty() == true
                    ) {
                        val microphoneConfigure = abilities["Microphone"] ?: ""
                        // The check ignores case, so "AEC" and "aec_mic" both set deviceSupportAec
                        // to true.
                        deviceSupportAec = microphoneConfigure.lowercase(Locale.getDefault()).contains("aec")
                        TGLog.i(TAG, "[queryScreenConfigure] Microphone.configure = $microphoneConfigure")
                    }
                    if (abilities.containsKey("Screen") &&
                        abilities["Screen"]?.isNotEmpty() == true
                    ) {
                        val configure = abilities["Screen"] ?: ""
                        TGLog.i(TAG, "[queryScreenConfigure] configure = $configure")

                        // Screen is parsed as "codec:WxH". Example: "h264:640x480" gives AVC at
                        // 640×480. "mjpeg" with no colon gives MJPEG at the default 320×240.
                        // "h264:abc" keeps AVC but falls back to 320×240, because neither part
                        // parses as an integer.
                        val split = configure.split(":")
                        val codec = if (split.size > 0) split[0] else "h264"
                        specifyConfigure = if (split.size > 1) split[1] else "320x240"

                        val wh = specifyConfigure.split("x")
                        specifyWidth = wh.getOrNull(0)?.toIntOrNull() ?: 320
                        specifyHeight = wh.getOrNull(1)?.toIntOrNull() ?: 240

                        // Any codec name other than "h264" is treated as MJPEG.
                        specifyCodecType = if (codec == "h264") CodecType.AVC else CodecType.MJPEG

                        TGLog.i(TAG, "[queryScreenConfigure] width = $specifyWidth")
                        TGLog.i(TAG, "[queryScreenConfigure] height = $specifyHeight")
                        TGLog.i(TAG, "[queryScreenConfigure] codecType = $specifyCodecType")

                        ui(
                            DeviceAbilityTextUpdater(
                                this@DeviceLiveActivity,
                                specifyCodecType,
                                specifyConfigure
                            )
                        )

                        // The null check makes sure the captor is built only once, even if the
                        // properties query is answered more than once.
                        if (mediaCaptor == null) {
                            TGLog.i(TAG, "[queryScreenConfigure] create mediaCaptor")
                            videoChatPreviewConfigure(specifyCodecType, specifyWidth, specifyHeight)
                        }
                    } else {
                        TGLog.i(TAG, "[queryScreenConfigure] not configured.")
                        if (mediaCaptor == null) {
                            // A null codec means the video-chat buttons are never wired up. The
                            // captor is still created for audio talkback and uses AVC.
                            videoChatPreviewConfigure(null, 320, 240)
                        }
                    }
                }
            }
        }
    }

    private var timeZone: TimeZone = TimeZone.getDefault()
    private var fileName: String = ""
    /**
     * Builds the single MediaCaptor used for both talkback and video chat. It sets its preview,
     * listeners and audio mode, and stores it in mediaCaptor last, so other code sees the captor
     * only once it is fully set up.
     */
    private fun videoChatPreviewConfigure(
        specifyCodecType: CodecType?,
        specifyWidth: Int,
        specifyHeight: Int
    ) {
        // Capture starts with the back camera at the size the device asked for. The camera switch
        // below keeps that size and only flips the camera.
        videoCaptureConfigure = VideoCaptureConfigure(CameraId.FACING_BACK).apply {
            width = specifyWidth
            height = specifyHeight
        }

        if (specifyCodecType != null) {
            binding.videoChatBtn.visible()
            // switches between front and back camera while capturing
            binding.videoChatCamera.onClicked {
                // Switching only works while capturing: it stops the capture and hides the
                // preview. If the device has disconnected by then, it returns with capture
                // stopped; otherwise it restarts with the other camera.
                if (mediaCaptor?.videoCapturing == true) {
                    binding.videoChatPreviewContainer.gone()
                    binding.videoChatCover.gone()
                    mediaCaptor!!.stopCaptureVideo()
                    videoCaptureConfigure = if (videoCaptureConfigure!!.cameraId == CameraId.FACING_FRONT) {
                        VideoCaptureConfigure(CameraId.FACING_BACK).apply {
                            width = specifyWidth
                            height = specifyHeight
                        }
                    } else {
                        VideoCaptureConfigure(CameraId.FACING_FRONT).apply {
                            width = specifyWidth
                            height = specifyHeight
                        }
                    }
                    if (!deviceFacade.connected()) {
                        Tips.show("设备未连接！")
                        return@onClicked
                    }
                    videoCaptureConfigure?.also {
                        binding.videoChatPreviewContainer.visible()
                        binding.videoChatCover.visible()
                        mediaCaptor!!.startCaptureVideo(it)
                    }
                }
            }

            binding.videoChat.onClicked {
                if (!deviceFacade.connected()) {
                    Tips.show("设备未连接！")
                    return@onClicked
                }

                videoCaptureInternal()
            }
        }

        // Falls back to AVC when the device named no codec, so talkback still has an encoder
        // setting.
        val captor = MediaCaptor(
            deviceFacade,
            applicationContext,
            specifyCodecType ?: CodecType.AVC
        )

        captor.videoCaptor.attachPreview(
            binding.videoChatPreviewContainer,
            createCenterLayoutParams()
        )
        // Talkback state changes are wrapped in a VideoChatStartHandler, which is passed to ui
        // together with this activity and the captor.
        captor.setOnTalkbackState {
            ui(VideoChatStartHandler(it, this, captor))
        }
        captor.videoCaptor.setVideoCaptureListener(object : CaptureObserver {
            override fun onError(code: Int, message: String) {
                ui(VideoCaptureErrorHandler(code, message))
            }

            override fun onInitialFramePrepared(size: Pair<Int, Int>) {
                // The name is built from the current time when the first frame is ready; nothing
                // else in this activity reads it.
                fileName = DateUtil.getCurrentTime() + ".h254"

                TGLog.d(TAG, "[videoChatPreviewConfigure] VideoFrame onInitialFramePrepared ")
            }

            override fun onPrepared(frame: VideoFrame) {
                val codecType = frame.codecType
                val key = frame.keyFrame
                val time = frame.timestampMs

                TGLog.d(TAG, "[videoChatPreviewConfigure] VideoFrame codecType:" + codecType + " keyFrame: " + key + " timestampMs: " + time + " ")
            }
        })

        // Devices with AEC get communication mode on both the captor and the render, so capture
        // and playback use the same audio path. Without AEC, the render's mode is left as onCreate
        // set it.
        val audioMode = if (deviceSupportAec) {
            AudioMode.MODE_IN_COMMUNICATION
        } else {
            AudioMode.MODE_NORMAL
        }
        TGLog.i(TAG, "[videoChatPreviewConfigure] audioMode = $audioMode")

        if (deviceSupportAec) {
            deviceMediaRender.setAudioOutputChannel(AudioMode.MODE_IN_COMMUNICATION)
            TGLog.i(TAG, "[videoChatPreviewConfigure] SET RENDER AEC")
        }

        captor.audioCaptor.setMode(audioMode)
        captor.audioCaptor.observeStatus {
        }

        mediaCaptor = captor
    }

    /**
     * Camera permission is asked for and the method returns at once, so capture starts only on a
     * later tap after permission is granted. Request code 100 is shared with every other
     * permission request here.
     */
    private fun videoCaptureInternal() {
        val permission = arrayOf(Manifest.permission.CAMERA)
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permission, 100)
            }
            Tips.show("赋予摄像头权限后重试")
            return
        }

        // Toggles on the captor's own capturing flag, not on the button state. The camera-switch
        // button is shown only while capturing.
        if (mediaCaptor?.videoCapturing == true) {
            stopVideoCapture()

            binding.videoChatCameraBtn.gone()
        } else {
            startVideoCapture()

            binding.videoChatCameraBtn.visible()
        }
    }

    private fun startVideoCapture() {
        binding.videoChat.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_video_chat_on))
        binding.videoChatPreviewContainer.visible()
        binding.screenAbility.visible()
        binding.videoChatCover.visible()
        // Does nothing if the captor or its configuration has not been created yet, even though
        // the UI already shows capture as on.
        videoCaptureConfigure?.let {
            mediaCaptor?.startCaptureVideo(it)
        }
    }

    /**
     * Public because code outside this method may need to end video chat. It resets the icon and
     * hides the preview before stopping capture.
     */
    fun stopVideoCapture() {
        binding.videoChat.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.ic_video_chat_off
            )
        )
        binding.videoChatPreviewContainer.gone()
        binding.screenAbility.gone()
        binding.videoChatCover.gone()
        mediaCaptor?.stopCaptureVideo()
    }

    private fun queryResolutions() {
        // Both checks must pass before the source is asked for its resolutions. The result is
        // wrapped in a ResolutionsQueryHandler and passed to ui.
        if (!deviceMediaRender.playing) {
            Tips.show("当前未在播放！")
            return
        }
        if (!deviceFacade.connected()) {
            Tips.show("设备未连接！")
            return
        }
        deviceLiveMediaSource.querySupportedResolutions {
            Log.i(TAG, "[queryResolutions] $it")
            ui(ResolutionsQueryHandler(it, this))
        }
    }

    private fun launchLocalPlayback() {
        // hasSdCard is false until queryStorageConfigure gets a positive reply, so before that
        // this always shows the no-SD-card toast.
        if (!hasSdCard) {
            Tips.show("设备没有插入SD卡")
            return
        }
        DevicePlaybackActivity.launch(this, deviceId)
    }

    private fun launchCloudPlayback() {
        if (lanMode) {
            Tips.show("本地直连模式下不可用")
            return
        }
        CloudPlaybackActivity.launch(this, deviceId)
    }

    override fun onResume() {
        super.onResume()

        TGLog.i(TAG, "[onResume] ")

        // Turns on the source before the render, so the render starts with data flowing. onPause
        // turns both off again.
        deviceLiveMediaSource.enableProduce(true)
        deviceMediaRender.play(true)
    }

    override fun onPause() {
        super.onPause()

        TGLog.i(TAG, "[onPause] ")

        deviceLiveMediaSource.enableProduce(false)
        deviceMediaRender.play(false)

        // Stops both capture streams and resets the talkback and video-chat icons to off, so the
        // screen is consistent with the stopped captors when the user returns.
        mediaCaptor?.stopCaptureVideo()
        mediaCaptor?.stopCaptureAudio()
        binding.videoChatPreviewContainer.gone()
        binding.talkBack.setImageDrawable(
            ContextCompat.getDrawable(
                this, R.drawable.ic_baseline_mic_off_24
            )
        )
        binding.videoChat.setImageDrawable(
            ContextCompat.getDrawable(
                this, R.drawable.ic_video_chat_off
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()

        // Clears callbacks that write into binding views, so late reports after destroy do not
        // touch this activity's views.
        deviceLiveMediaSource.setOnBitrate(null)
        deviceLiveMediaSource.setOnFrameRate(null)
        deviceFacade.disconnect()
        // Disconnects first and then unregisters, so the observer may still see the disconnect
        // status.
        deviceFacade.unObserveConnectStatus(connectStatusObserver)
    }

    /**
     * A new object is built on each call, because a LayoutParams instance is tied to one view; the
     * render and the camera preview each get their own.
     */
    private fun createCenterLayoutParams(): FrameLayout.LayoutParams {
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        layoutParams.gravity = Gravity.CENTER
        return layoutParams
    }

    /**
     * Talkback needs a connected device, active playback and microphone permission, checked in
     * that order. Each failure shows a toast and returns without changing state.
     */
    private fun talkback() {
        if (!deviceFacade.connected()) {
            Tips.show("等设备连接成功后，再使用对讲")
            return
        }

        if(!deviceMediaRender.playing){
            Tips.show("当前未在播放！")
            return
        }

        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            val permissions = arrayOf(
                Manifest.permission.RECORD_AUDIO
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions, 100)
            }
            Tips.show("需要录音权限")
            return
        }
        // Toggles on the captor's audioCapturing flag and then sets the mic icon to match.
        if (mediaCaptor?.audioCapturing == true) {
            mediaCaptor?.stopCaptureAudio()
            binding.talkBack.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_baseline_mic_off_24
                )
            )
        } else {
            mediaCaptor?.startCaptureAudio()

            binding.talkBack.setImageDrawable(
                ContextCompat.getDrawable(
                    this, R.drawable.ic_baseline_mic_on_24
                )
            )
        }
    }

    private fun screenRecord() {
        if(!deviceMediaRender.playing){
            Tips.show("当前未在播放！")
            return
        }
        // From Android 13 on, storage access uses the media-read permissions; on older versions
        // WRITE_EXTERNAL_STORAGE is needed instead. Both branches return after asking, so the user
        // has to tap again once permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_MEDIA_IMAGES
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(
                    arrayOf(
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO
                    ), 100
                )
                Tips.show("需要存储权限")
                return
            }
        } else {
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        100
                    )
                }
                Tips.show("需要存储权限")
                return
            }
        }
        // 录制中 则 停止录制并保存
        if (deviceMediaRender.screenRecord().isStarted) {
            // Named from the current millisecond, for example TG-1700000000000.mp4 in the DCIM
            // folder. The save toast appears only when finish reports success, while the icon
            // switches back at once.
            val file = File(albumPath, "TG-" + System.currentTimeMillis() + ".mp4")
            deviceMediaRender.screenRecord().finish(file.absolutePath) {
                if (it) {
                    Tips.show("录屏已保存到 " + file.absolutePath)
                }
            }
            binding.screenRecord.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_video_record_normal
                )
            )
        } else {
            // 开始录制
            deviceMediaRender.screenRecord().start()
            binding.screenRecord.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_video_record_on
                )
            )
            Tips.show("开始录屏，再次点击结束录屏")
        }
        Log.i(TAG, "[RecordStatusObserver][onClicked] ")
    }

    private fun switchAudio() {
        // Uses the render's own muted flag as the state, so the icon always follows the real
        // playback state.
        if (!deviceMediaRender.muted) {
            muteAudio()
        } else {
            binding.audio.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_baseline_volume_on_24
                )
            )
            deviceMediaRender.mute(false)
        }
    }

    /**
     * Public, so other code can mute playback and keep the icon in step.
     */
    fun muteAudio() {
        binding.audio.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.ic_baseline_volume_off_24
            )
        )
        deviceMediaRender.mute(true)
    }

    private fun screenshot() {
        if(!deviceMediaRender.playing){
            Tips.show("当前未在播放！")
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_MEDIA_IMAGES
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(
                    arrayOf(
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO
                    ), 100
                )
                Tips.show("需要存储权限")
                return
            }
        } else {
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        100
                    )
                }
                Tips.show("需要存储权限")
                return
            }
        }
        // A null screenshot does nothing. The file is checked for existence after saving, and only
        // then is the media scanner told about it so the image shows up in galleries.
        deviceMediaRender.screenshot()?.also {
            val file = File(albumPath, "TG-" + System.currentTimeMillis() + ".jpg")
            BitmapUtil.saveBitmapToFile(file, it, Bitmap.CompressFormat.JPEG).apply {
                if (file.exists()) {
                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    intent.data = Uri.fromFile(file)
                    sendBroadcast(intent)
                    Tips.show("截图已保存到 " + file.absolutePath)
                }
            }
        }
    }

    /**
     * Toggles between full-screen landscape with the controls hidden and the normal layout with
     * free orientation. The render is resized either way, so the video fits the new container
     * size.
     */
    private fun switchFullScreen() {
        if (isLandscape) {
            binding.bottomLayout.visibility = View.VISIBLE
            binding.topBar.visibility = View.VISIBLE
            binding.opButtons.visibility = View.VISIBLE
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            isLandscape = false
        } else {
            binding.bottomLayout.visibility = View.GONE
            binding.topBar.visibility = View.GONE
            binding.opButtons.visibility = View.GONE
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            isLandscape = true

            // The hint appears one second after entering full screen. It points to the back key
            // because the controls are hidden.
            binding.playerContainer.postDelayed({
                Tips.show("使用物理返回键退出全屏")
            }, 1000)
        }
        // resize is posted rather than called directly, so it runs on a later pass of the main
        // thread, after the layout changes above.
        binding.playerContainer.post {
            deviceMediaRender.resize()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consumes back: in landscape it only leaves full screen, otherwise it closes the
        // activity. Other keys go through to the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (isLandscape) {
                switchFullScreen()
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
