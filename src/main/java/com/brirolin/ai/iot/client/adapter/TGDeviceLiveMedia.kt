/*
 * Connects to one camera and drives its live view, talkback, pan-tilt, recording and screenshots
 * through the device facade classes. initDevice reuses a connected DeviceFacade with the camera's
 * serial or creates and connects a new one. Status callbacks, wrapped in small task objects and
 * handed to ui, report an EZDeviceInfo on success and then query properties (which builds the
 * MediaCaptor) and device info. createPlayer needs that facade and builds the live source, the
 * TextureView render and the PTZ instruction; the first rendered frame runs a silent resolution
 * query and then reports success. disconnect sets released, which makes pending callbacks return
 * early, and then disconnects every facade it holds.
 */
package com.brirolin.ai.iot.client.adapter

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import cn.valririo.myshopv3.R
import cn.valririo.myshopv3.camera.bean.Camera
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.hikvision.cloud.sdk.core.CloudOpenSDKListener
import com.hikvision.cloud.sdk.core.ptz.PTZAction
import com.hikvision.cloud.sdk.core.ptz.PTZCommand
import com.brirolin.ai.iot.core.media.capture.video.CameraId
import com.brirolin.ai.iot.core.media.capture.video.CaptureObserver
import com.brirolin.ai.iot.core.media.capture.video.CodecType
import com.brirolin.ai.iot.core.media.capture.video.VideoCaptureConfigure
import com.brirolin.ai.iot.core.media.capture.video.VideoFrame
import com.brirolin.base.toolkit.Tips
import com.brirolin.base.toolkit.ui
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.ConnectStatus
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Status
import com.brirolin.core.device.manage.DeviceInfoQuery
import com.brirolin.core.device.manage.DeviceThumbnail
import com.brirolin.core.device.manage.DeviceTimezone
import com.brirolin.core.media.captor.MediaCaptor
import com.brirolin.core.media.render.AudioMode
import com.brirolin.core.media.render.DeviceMediaRender
import com.brirolin.core.media.render.DeviceScreenRecord
import com.brirolin.core.media.source.impl.live.DeviceLiveMediaSource
import com.brirolin.core.media.source.impl.live.LiveResolutions
import com.brirolin.core.universal.instructions.BasicInstruction
import com.brirolin.core.universal.instructions.PtzInstruction
import com.brirolin.module.media.play.util.BitmapUtil
import com.tg.appcommon.android.Packet
import com.tg.appcommon.android.TGLog
import com.tg.data.media.AudioRecorder
import com.videogo.openapi.bean.EZDeviceInfo
import java.io.File
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * The activity is used for permission checks, Glide loads, dialogs, string resources and the cache
 * directory, and its application context is given to the MediaCaptor.
 */
class TGDeviceLiveMedia(var activity:Activity) {
    /**
     * 监听设备属性(设备信息)
     */
    interface DeviceInfoListener {
        /**
         * Receives an EZDeviceInfo in which only deviceSerial and deviceName are filled in.
         */
        fun onResult(info: EZDeviceInfo)
        /**
         * Receives the errorMessage of a FAILED or DISCONNECTED_BY_DEVICE connect status.
         */
        fun onError(msg: String?)
    }
    interface UpdateUICallback{
        /**
         * Called with true only when talkback opens on a device without AEC while client AEC is
         * not forced, after playback audio has been muted.
         */
        fun onVoiceTalk(mute: Boolean)

        /**
         * 码流切换回调
         */
        fun switchVideoResolution(liveResolutions: LiveResolutions)

    }

    /**
     * Both listeners are set by createPlayer and cleared by disconnect.
     */
    var updateUICallback: UpdateUICallback?=null
    var realPlayListener: CloudOpenSDKListener.OnRealPlayListener?=null
    /**
     * releasePlayer removes every callback and message queued on this handler.
     */
    var handler= Handler(Looper.getMainLooper())
    /**
     * Facades created by initDevice stay here, so a later initDevice with the same serial can
     * reuse one that is still connected; disconnect disconnects them all and clears the list.
     */
    var deviceFacadeList = mutableListOf<DeviceFacade>()
    /**
     * Current facade; createPlayer, createMediaCaptor and queryDeviceInfo dereference it with !!,
     * so initDevice must run first.
     */
    var deviceFacade: DeviceFacade? = null
    var deviceLiveMediaSource: DeviceLiveMediaSource? = null
    var deviceMediaRender: DeviceMediaRender? = null
    /**
     * Both are set by initDevice, and reading them earlier throws
     * UninitializedPropertyAccessException (requireThumbnail reads deviceId).
     */
    lateinit var camera: Camera
    lateinit var deviceId: String
    var ptzInstruction: PtzInstruction? = null
    /**
     * 音视频采集器
     */
    private var mediaCaptor: MediaCaptor? = null
    /**
     * 视频采集配置
     */
    private var videoCaptureConfigure: VideoCaptureConfigure? = null
    /**
     * Set from the device info reply in onDeviceInfoResult.
     */
    private var talkbackSupported = false
    /**
     * 检测到设备是否支持 AEC
     */
    private var aecEnabled = false
    /**
     * Keeps the phone's default unless the device timezone query returns one that formats.
     */
    private var timeZone: TimeZone = TimeZone.getDefault()
    private var lastDelayUpdateTime: Long = 0

    /**
     * disposed stops disconnect from running twice, and released makes async callbacks return
     * early; initDevice resets both.
     */
    private var disposed = false
    private var released = false
    /**
     * Set on the first FAILED status, so later FAILED statuses show no tip and do not call
     * onError.
     */
    private var connectFailed = false
    /**
     * Passed to enableLanMode, and while false it lets createPlayer request the device timezone.
     */
    private var lanModeEnabled = false
    private var handleUpdate = false


    companion object {
        private const val LOG_TAG = "TGDeviceLiveMedia_"


        private const val KEY_DEVICE_ID = "PARAM_DEVICE_ID"
        private const val KEY_VIDEO_COVER = "PARAM_VIDEO_COVER"
        private const val KEY_LAN_MODE = "PARAM_LAN_MODE"


        /**
         * Command id sent by queryDeviceInfo.
         */
        private const val CMD_QUERY_DEVICE_INFO = 0x330

        private const val TRACE_ENABLED = false
        private const val DEBUG_ENABLED = false

    }

    /**
     * Runs after the connection succeeds; the reply feeds onDevicePropertiesResult, which is where
     * the MediaCaptor is created.
     */
    private fun queryDeviceProperties() {
        if (released) {
            return
        }
        deviceFacade?.run {
            BasicInstruction(deviceFacade = this).queryProperties { resp ->
                onDevicePropertiesResult(resp)
            }
        }
    }


    private fun onDevicePropertiesResult(resp: Resp<*>) {
        if (released) {
            return
        }
        (resp.data as BasicInstruction.DeviceProperties?)?.run {
            // With null data or null abilities nothing is parsed and no captor is created.
            abilities?.run {
                // AEC is a case-insensitive substring check, so a value such as "PCM,AEC" gives
                // true and a missing Microphone ability leaves the earlier value.
                if (containsKey("Microphone") && (get("Microphone") ?: "").isNotEmpty()) {
                    val microphoneConfigure = get("Microphone") ?: ""
                    aecEnabled = microphoneConfigure.lowercase(Locale.getDefault()).contains("aec")
                    TGLog.i(LOG_TAG, "[queryScreenConfigure] Microphone.configure = $microphoneConfigure")
                }
                if (containsKey("Screen") && (get("Screen") ?: "").isNotEmpty()) {
                    val screenConfigure = get("Screen") ?: ""
                    TGLog.i(LOG_TAG, "[queryScreenConfigure] configure = $screenConfigure")
                    // Expected form is "codec:WxH". For example "mjpeg:640x480" gives width 640
                    // and height 480, while "h264:abc" falls back to 320 and 240 because neither
                    // part parses.
                    val parts = screenConfigure.split(":")
                    val imageZip: String = if (parts.size > 0) parts[0] else "h264"
                    val screenWH =// 分辨率
                        (if (parts.size > 1) parts[1] else "320x240").split("x")
                    val width = screenWH.getOrNull(0)?.toIntOrNull() ?: 320
                    val height = screenWH.getOrNull(1)?.toIntOrNull() ?: 240
                    // The match is exact and case-sensitive, so "H264" or any other codec string
                    // selects MJPEG.
                    val codecType =
                        if (imageZip == "h264") {
                            CodecType.AVC
                        } else {
                            CodecType.MJPEG
                        }
                    TGLog.i(LOG_TAG, "[queryScreenConfigure] width = $width")
                    TGLog.i(LOG_TAG, "[queryScreenConfigure] height = $height")
                    TGLog.i(LOG_TAG, "[queryScreenConfigure] codecType = $codecType")
                    // An existing captor is kept even if the reported size differs.
                    if (mediaCaptor == null) {
                        TGLog.i(LOG_TAG, "[queryScreenConfigure] create mediaCaptor")
                        createMediaCaptor(codecType = codecType, specifyWidth = width, specifyHeight = height)
                    }
                    // Returning here skips the fallback captor below.
                    return
                }
                TGLog.i(LOG_TAG, "[queryScreenConfigure] not configured.")
                // Reached when there is no Screen ability. This gives AVC at 320x240, and like
                // the branch above it keeps a captor that already exists.
                if (mediaCaptor == null) {
                    createMediaCaptor(codecType = null)
                }
            }
        }
    }



    /**
     * 查询当前支持的分辨率
     */
    fun queryResolutions(needShowDialog:Boolean) {
        if (deviceMediaRender?.playing==true){
            if (deviceFacade?.connected() == true) {
                val source = deviceLiveMediaSource
                if (source == null) {
                    Tips.show("播放源未就绪，请稍后再试")
                    return
                }
                source.querySupportedResolutions { resp ->
                    onResolutionsResult(source,needShowDialog, resp)
                }
            } else {
                Tips.show("设备未连接！")
            }
        } else {
            Tips.show(if (deviceMediaRender == null) "播放未就绪，请稍后再试" else "当前未在播放！")
        }
    }

    private fun onResolutionsResult(source: DeviceLiveMediaSource,needShowDialog:Boolean,resp: Resp<List<LiveResolutions>>) {
        Log.i(LOG_TAG, "[queryResolutions] $resp")
        ui(ResolutionQueryTask(resp, source,needShowDialog))
    }

    /**
     * The released guard matters because disconnect sets released before it nulls deviceFacade, so
     * a late call returns before the !! dereference.
     */
    private fun queryDeviceInfo() {
        if (released) {
            return
        }
        deviceFacade!!.instruct.create(CMD_QUERY_DEVICE_INFO).send { resp ->
            onDeviceInfoResult(resp)
        }
    }

    private fun onDeviceInfoResult(resp: Resp<*>) {
        if (released){
            return
        }
        if (resp.success) {
            (resp.data as ByteArray?)?.let { data ->
                talkbackSupported = Packet.byteArrayToInt_Little(data, 40) > 0
            }
        } else {
            Tips.show("查询设备信息失败")
        }
    }

    /**
     * Needs deviceId, so initDevice must have run.
     */
    fun requireThumbnail(iv: ImageView) {
        // query device thumbnail image via Core.
        DeviceInfoQuery.requireThumbnail(deviceId) { resp -> onThumbnailResult(iv, resp) }
    }

    private fun onThumbnailResult(iv: ImageView, resp: Resp<*>) {
        if (resp.success) {
            val deviceThumbnail = resp.data as DeviceThumbnail?
            val url = deviceThumbnail?.url
            if (url != null) {
                // Both listener methods return true, so Glide does not update the target itself:
                // on success the drawable becomes the view's background and the view is made
                // visible, and on failure the view is left untouched.
                Glide.with(activity).load(url)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            return true
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            iv.visibility = View.VISIBLE
                            iv.background = resource
                            return true
                        }
                    })
                    .into(iv)
            }
        }
    }

    /**
     * Returns right after requesting the permission with request code 100, so the caller has to
     * retry once it is granted.
     */
    private fun ensureCameraPermission() {
        if (activity.checkSelfPermission(Manifest.permission.CAMERA)
            !=
            PackageManager.PERMISSION_GRANTED
        ) {
            activity.requestPermissions(arrayOf(Manifest.permission.CAMERA), 100)
            Tips.show("赋予摄像头权限后重试")
            return
        }
        mediaCaptor?.run {
            videoCapturing
        }
    }



    /**
     * 打开对讲
     */
    fun startVoiceTalk() {
        if (activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
            !=
            PackageManager.PERMISSION_GRANTED
        ) {
            activity.requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), 100)
            Tips.show("需要录音权限")
            return
        }
        if (mediaCaptor?.audioCapturing == true){
            mediaCaptor?.stopCaptureAudio()
        } else {
            mediaCaptor?.startCaptureAudio()
        }
    }

    /**
     * Requires `deviceFacade`. When `aecEnabled` is true, the render `createPlayer` made is switched
     * to communication mode; on the playback-only page no render has been made yet.
     */
    private fun createMediaCaptor(codecType: CodecType?, specifyWidth:Int=320,specifyHeight:Int=240) {
        if (released) {
            return
        }
        // Always the back camera, sized from the Screen ability or 320x240.
        videoCaptureConfigure = VideoCaptureConfigure(id = CameraId.FACING_BACK)
        videoCaptureConfigure?.width=specifyWidth
        videoCaptureConfigure?.height=specifyHeight
        val mediaCaptor =
            MediaCaptor(deviceFacade = deviceFacade!!
                , context = activity.applicationContext, codecType = codecType ?: CodecType.AVC)
        // The lambda captures this captor, so a failed talkback stops the captor that reported it.
        mediaCaptor.setOnTalkbackState { ret ->
            onTalkbackStateChanged(mediaCaptor,
                ret)
        }
        mediaCaptor.videoCaptor.setVideoCaptureListener(object : CaptureObserver {
            override fun onError(code: Int, message: String) {
                ui(CaptureErrorTask(code, message))
            }

            override fun onInitialFramePrepared(size: Pair<Int, Int>) {
                TGLog.d(LOG_TAG, "[videoChatPreviewConfigure] VideoFrame onInitialFramePrepared ")
            }

            override fun onPrepared(frame: VideoFrame) {
                TGLog.d(LOG_TAG,
                    "[videoChatPreviewConfigure] VideoFrame codecType:" + frame.codecType
                            + " keyFrame: " + frame.keyFrame + " timestampMs: " + frame.timestampMs + " ")
            }
        })
        val audioMode = if (aecEnabled) AudioMode.MODE_IN_COMMUNICATION else AudioMode.MODE_NORMAL
        TGLog.i(LOG_TAG, "[videoChatPreviewConfigure] audioMode = $audioMode")
        if (aecEnabled) {
            deviceMediaRender?.setAudioOutputChannel(AudioMode.MODE_IN_COMMUNICATION)
            TGLog.i(LOG_TAG, "[videoChatPreviewConfigure] SET RENDER AEC")
        }
        val audioCaptor = mediaCaptor.audioCaptor
        // The audio mode is set before the captor is published, so startVoiceTalk never sees an
        // unconfigured captor.
        audioCaptor.setMode(audioMode)
        audioCaptor.observeStatus { ret -> onTalkStatusResult(ret) }
        this.mediaCaptor = mediaCaptor
    }
    private fun onTalkbackStateChanged(talkCaptor: MediaCaptor, ret: Ret) {
        ui(TalkbackStateTask(ret, talkCaptor))
    }

    /**
     * Full-size params centred in a FrameLayout.
     */
    private fun createFullScreenLayoutParams(): FrameLayout.LayoutParams {
        val lp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        lp.gravity = Gravity.CENTER
        return lp
    }

    /**
     * Keeps the current zone when the data is null or format() returns null.
     */
    private fun onTimezoneResult(resp: Resp<*>) {
        val deviceTimezone = resp.data as DeviceTimezone?
        if (deviceTimezone != null) {
            val timeZone = deviceTimezone.format()
            if (timeZone != null) {
                this.timeZone = timeZone
            }
        }
    }

    private fun onTalkStatusResult(ret: Ret) {

    }

    /**
     * Commands that are null or not mapped become STOP, and a STOP action overrides any command.
     * For example (LEFT, START) moves LEFT and (LEFT, STOP) sends STOP. Before createPlayer,
     * ptzInstruction is null and nothing is sent.
     */
    fun ptzControl(ptzCommand: PTZCommand?, ptzAction : PTZAction) {
        val commandDirection = when (ptzCommand) {
            PTZCommand.UP -> PtzInstruction.Direction.UP
            PTZCommand.DOWN -> PtzInstruction.Direction.DOWN
            PTZCommand.LEFT -> PtzInstruction.Direction.LEFT
            PTZCommand.RIGHT -> PtzInstruction.Direction.RIGHT
            PTZCommand.LEFT_UP -> PtzInstruction.Direction.LEFT_UP
            PTZCommand.LEFT_DOWN -> PtzInstruction.Direction.LEFT_DOWN
            PTZCommand.RIGHT_UP -> PtzInstruction.Direction.RIGHT_UP
            PTZCommand.RIGHT_DOWN -> PtzInstruction.Direction.RIGHT_DOWN
            else -> PtzInstruction.Direction.STOP
        }
        var direction = PtzInstruction.Direction.STOP
        if (ptzAction != PTZAction.STOP) {
            direction = commandDirection
        }

        ptzInstruction?.run {
            move(direction = direction, duration = 0) { ret -> onPtzResult(ret) }
        }
    }

    private fun onPtzResult(ret: Ret) {
    }

    private fun onFrameRateUpdate(d: Double) {
    }

    private fun onBitrateUpdate(d: Double) {
    }

    private fun onTimestampUpdate(l: Long) {
    }

    /**
     * The silent query (needShowDialog false) lets the UI mark the current resolution; the render
     * is already playing at this point, so queryResolutions passes its first check.
     */
    private fun onFirstFrameRendered(listener: CloudOpenSDKListener.OnRealPlayListener) {
        TGLog.i(LOG_TAG, "[first-rendered] ")
        queryResolutions(false)
        listener.onRealPlaySuccess()
    }

    private fun onVideoDelayUpdate(delaySeconds: Double) {
        if (System.currentTimeMillis() - lastDelayUpdateTime > 1000) {
            lastDelayUpdateTime = System.currentTimeMillis()
        }
    }

    private fun onRecordFinished(saved: Boolean) {
        // Posts the tip to the UI thread, because the finish callback's thread is not fixed here.
        activity.runOnUiThread { showRecordSavedTip(saved) }
    }
    private fun  showRecordSavedTip(saved:Boolean){
        Tips.show(activity.getString(if (saved) R.string.monitor_recording_saved_to_album else R.string.monitor_recording_save_failed))
    }

    /**
     * The facade and camera captured at creation travel with the task, so the reported serial is
     * the one for that connection.
     */
    private fun onConnectStatusChanged(listener: DeviceInfoListener, thisApply: DeviceFacade, camera: Camera, status: ConnectStatus) {
        TGLog.i(LOG_TAG, "[connect-status] " + status.status)

        ui(ConnectStatusTask(status, listener,thisApply, camera))


    }

    /**
     * 停止对讲
     */
    fun stopVoiceTalkIfStarted(){
        // Unlike startVoiceTalk, this never starts capture.
        mediaCaptor?.run {
            if (audioCapturing){
                stopCaptureAudio()
            }
        }
    }


    /**
     * Runs the resolution reply on the UI side. It shows a picker when the user asked for one, and
     * otherwise silently reports the current resolution.
     */
    private inner class ResolutionQueryTask(
        private val resp: Resp<List<LiveResolutions>>,
        private val source: DeviceLiveMediaSource,
        private val needShowDialog: Boolean
    ) : () -> Unit {
        override fun invoke() {
            showResolutionDialog()
        }

        private fun showResolutionDialog() {
            if (resp.success) {
                // A successful reply must carry a list, and null data throws here.
                val videoResolutionList = resp.data!!
                val currentVideoResolution = source.currentVideoResolution()
                var currentIndex = 0

                // The last entry whose value equals the source's current one wins, and index 0 is
                // used when none match. For example, with SD, HD and FHD and HD current, index 1
                // gets the " [当前]" suffix.
                for ((i, value) in videoResolutionList.withIndex()) {
                    if (value.value == currentVideoResolution) {
                        currentIndex = i
                    }
                }

                val videoResolutionTitles = videoResolutionList.indices.map { i ->
                    val title = convert(videoResolutionList[i].label)
                    if (i == currentIndex) "$title [当前]" else title
                }.toTypedArray()

                if (needShowDialog) {
                    AlertDialog.Builder(activity)
                        .setTitle("选择视频码流")
                        .setItems(videoResolutionTitles) { dialog, which ->
                            Tips.show("切换至 " + convert(videoResolutionList[which].label) + " ...")
                            // The source switches first, and then the callback receives the chosen
                            // entry.
                            source.switchVideoResolution(videoResolutionList[which].value)
                            updateUICallback?.switchVideoResolution(videoResolutionList[which])
                        }
                        .create()
                        .show()
                } else {
                    // 非手动点击，静默更新选项
                    videoResolutionList.getOrNull(currentIndex)?.let { updateUICallback?.switchVideoResolution(it) }
                }
            } else {
                Tips.show("查询码流设置失败 " + resp.message)
            }
        }


    }
    /**
     * Handles a connect status on the UI side. Statuses other than SUCCESS, DISCONNECTED_BY_DEVICE
     * and FAILED are ignored, and all of them are ignored after release.
     */
    private inner class ConnectStatusTask(
        private val status: ConnectStatus,
        private val listener: DeviceInfoListener,
        private val thisApply: DeviceFacade,
        private val camera: Camera
    ) : () -> Unit {
        override fun invoke() {
            handleConnectStatus()
        }

        private fun handleConnectStatus() {
            if (released) {
                return
            }
            if (status.status !== Status.SUCCESS) {
                if (status.status === Status.DISCONNECTED_BY_DEVICE) {
                    Tips.show("设备侧主动断开了连接，将在3秒后自动关闭页面")
                    listener.onError(status.errorMessage)
                } else if (status.status === Status.FAILED) {
                    if (!connectFailed) {
                        Tips.show("连接失败：$status")
                        listener.onError(status.errorMessage)
                    }
                    connectFailed = true

                }
            } else {

                // The result is built from the facade's id and the camera's name, not from a
                // device query.
                val ezDeviceInfo = EZDeviceInfo().apply {
                    deviceSerial = thisApply.deviceId
                    deviceName = camera.deviceName
                }
                listener.onResult(ezDeviceInfo)

                // Properties come first because they create the captor; both queries return early
                // if release happens in between.
                queryDeviceProperties()
                queryDeviceInfo()
            }
        }
    }
    /**
     * The four combinations of device AEC and the forced-AEC flag differ only in the tip, except
     * for one case: no device AEC and no forced AEC also mutes playback and calls
     * onVoiceTalk(true) to avoid echo.
     */
    private inner class TalkbackStateTask(
        private val ret: Ret,
        private val talkCaptor: MediaCaptor
    ) : () -> Unit {
        override fun invoke() {
            handleTalkbackResult()
        }

        private fun handleTalkbackResult() {
            if (ret.success) {
                if (!aecEnabled) {
                    if (AudioRecorder.FORCE_MODE_IN_COMMUNICATION) {
                        Tips.show("对讲开启成功\n已强制启用客户端AEC")
                    } else {
                        Tips.show("对讲开启成功\n设备不支持AEC，暂关闭音频播放")
                        mute(true)
                        updateUICallback?.onVoiceTalk(true)
                    }
                } else {
                    if (AudioRecorder.FORCE_MODE_IN_COMMUNICATION) {
                        Tips.show("双向对讲开启成功\n已强制启用客户端AEC")
                    } else {
                        Tips.show("双向对讲开启成功\n已根据能力配置启用客户端AEC")
                    }
                }

                mediaCaptor?.audioCapturing
            } else {
                Tips.show("对讲开启失败：" + ret.message)
                // On failure the reporting captor stops capturing audio.
                talkCaptor.stopCaptureAudio()

            }
        }
    }
    /**
     * Not inner, because it only shows a tip and reads no outer state.
     */
    private class CaptureErrorTask(
        private val code: Int,
        private val message: String
    ) : () -> Unit {
        override fun invoke() {
            showCaptureError()
        }

        private fun showCaptureError() {
            Tips.show("视频采集异常：" + code + ", " + message)
        }
    }


    /**
     * Unknown labels pass through unchanged, so "4K" stays "4K".
     */
    fun convert(label: String): String {
        return when (label) {
            "SD" -> "流畅"
            "HD" -> "均衡"
            "FHD" -> "高清"
            "UHD" -> "超清"
            "WQHD" -> "极清"
            else -> label
        }
    }


    /**
     * Requires deviceFacade from initDevice. It builds the source, then the render on that source,
     * then the PTZ instruction, and stores both listeners for disconnect to clear.
     */
    fun createPlayer(textureView: TextureView,updateUICallback:UpdateUICallback,
                     realPlayListener:CloudOpenSDKListener.OnRealPlayListener){
        this.updateUICallback=updateUICallback
        this.realPlayListener=realPlayListener
        val liveMediaSource = DeviceLiveMediaSource(deviceFacade = deviceFacade!!)
        liveMediaSource.setOnFrameRate { d: Double -> onFrameRateUpdate(d) }
        liveMediaSource.setOnBitrate { d: Double -> onBitrateUpdate(d) }
        this.deviceLiveMediaSource = liveMediaSource
        // Media Render
        val mediaRender: DeviceMediaRender =
            DeviceMediaRender(activity = activity, source = deviceLiveMediaSource!!, view = textureView)
        // Forced AEC puts the render into communication mode up front; without it,
        // createMediaCaptor switches the mode later only when the device reports AEC.
        if (AudioRecorder.FORCE_MODE_IN_COMMUNICATION) {
            TGLog.i(LOG_TAG, "[onCreate] FORCE_MODE_IN_COMMUNICATION")
            mediaRender.setAudioOutputChannel(AudioMode.MODE_IN_COMMUNICATION)
        }
        // Playback starts unmuted.
        mediaRender.mute(false)
        // The first rendered frame triggers the silent resolution query and onRealPlaySuccess.
        mediaRender.observeFirstFrameRendered { onFirstFrameRendered(realPlayListener) }
        mediaRender.setRenderStatusObserver(object : DeviceMediaRender.RenderStatusObserver {
            override fun onStart() {}
            override fun onComplete() {}
        })
        this.deviceMediaRender = mediaRender

        mediaRender.setScaleMode(DeviceMediaRender.ScaleMode.FILL)
        mediaRender.setOnTimestampUpdate { l: Long -> onTimestampUpdate(l) }
        mediaRender.setOnVideoDelayUpdate { d: Double -> onVideoDelayUpdate(d) }

        // This observer only logs; the save result the user sees comes from the callback given to
        // finish.
        mediaRender.screenRecord()
            .setRecordStatusObserver(object : DeviceScreenRecord.RecordStatusObserver {
                override fun onStart() {
                    Log.i(LOG_TAG, "[RecordStatusObserver][onStart] ")
                }

                override fun onComplete(success: Boolean, filePath: String) {
                    Log.i(LOG_TAG, "[RecordStatusObserver][onComplete] $success")
                }

                override fun onDurationUpdate(duration: Long) {
                    Log.i(LOG_TAG, "[RecordStatusObserver][onDurationUpdate] $duration")
                }
            })

        val ptzInstruction = PtzInstruction(deviceFacade = deviceFacade!!)
        this.ptzInstruction = ptzInstruction

        if (!lanModeEnabled) {
            DeviceInfoQuery.requireTimezone(deviceId) { resp -> onTimezoneResult(resp) }
        }

    }

    /**
     * Setting the flags first makes in-flight callbacks return early. releasePlayer runs while the
     * render and captor are still referenced, and the facades are collected into a linked set so
     * the current one, which is also in the list, is disconnected only once, after all references
     * are dropped.
     */
    fun disconnect(){
        if (disposed) {
            return
        }
        disposed = true
        released = true

        releasePlayer()
        // disconnect device.
        mediaCaptor?.stopCaptureVideo()
        mediaCaptor?.stopCaptureAudio()

        val connectedFacadeList = linkedSetOf<DeviceFacade>()
        deviceFacade?.let(connectedFacadeList::add)
        for (thisDeviceFacade in deviceFacadeList.filterNotNull()) {
            connectedFacadeList.add(thisDeviceFacade)
        }

        deviceFacadeList.clear()
        deviceFacade = null
        deviceLiveMediaSource = null
        deviceMediaRender = null
        ptzInstruction = null
        realPlayListener=null
        updateUICallback=null
        mediaCaptor = null
        videoCaptureConfigure = null

        for (thisDeviceFacade in connectedFacadeList) {
            thisDeviceFacade.disconnect()
        }
    }

    /**
     * Resets the release flags so callbacks work again after a previous disconnect. When several
     * facades in the list share the serial and are connected, the last one wins; disconnected ones
     * stay in the list.
     */
    fun initDevice(camera: Camera, listener: DeviceInfoListener) {
        released = false
        disposed = false
        this.camera = camera
        deviceId = camera.deviceSN

       var  hasApply=false
        for(thisDeviceFacade in deviceFacadeList){
            if (  thisDeviceFacade?.deviceId.equals(deviceId))
                if (thisDeviceFacade!=null && thisDeviceFacade.connected()){
                    deviceFacade=thisDeviceFacade
                    hasApply=true
                }
        }
        // A reused facade keeps its first observer, so the result is reported here directly
        // instead of through a status callback.
        if (hasApply) {
            // already connected.
            val ezDeviceInfo = EZDeviceInfo().apply {
                deviceSerial = deviceId
                deviceName = camera.deviceName
            }
            listener.onResult(ezDeviceInfo)
            queryDeviceProperties()
            queryDeviceInfo()
        } else {
            // not find, then new device facade and connect it.
            if (!hasApply){
                // The observer is registered before connect() is called, and the facade is kept as
                // the current one and added to the list.
                val deviceFacade = DeviceFacade(deviceId = deviceId)
                deviceFacade.enableLanMode(lanModeEnabled)
                deviceFacade.observeConnectStatus { status ->
                    onConnectStatusChanged( listener,deviceFacade,camera , status)
                }
                this.deviceFacade = deviceFacade
                deviceFacade.connect()
                deviceFacadeList.add(deviceFacade)
            }
        }
    }






    /**
     * 释放画面
     */
    fun releasePlayer() {
        // stop video recording.
        finishVideoRecordIfStarted()
        // stop voice talk.
        mediaCaptor?.stopCaptureAudio()
        // Recording is finished and talkback stopped before audio is muted and both the source and
        // the render stop. Unlike disconnect, this keeps every object referenced.
        deviceMediaRender?.mute(true)
        play(false)

        this.handler.removeCallbacksAndMessages(null)
    }



    fun play(enable:Boolean){
        // Both are toggled, so the source stops producing frames as well as the render stopping
        // display.
        deviceLiveMediaSource?.enableProduce(enable)
        deviceMediaRender?.play(enable)
    }

    fun startPlay() {
        play(true)
    }

    fun stopPlay() {
        play(false)
    }

    fun finishVideoRecordIfStarted(){
        // Without a render, or when no recording is running, this does nothing. Otherwise the file
        // goes to the cache dir as tg_<random UUID>.mp4 and the saved flag becomes a tip.
        val screenRecord = deviceMediaRender?.screenRecord() ?: return
        if (!screenRecord.isStarted) {
            return
        }
        screenRecord.finish(activity.cacheDir.toString() + "/tg_" + UUID.randomUUID() + ".mp4") { saved ->
            onRecordFinished(
                saved
            )
        }
    }

    fun stopVideoRecord() {
        finishVideoRecordIfStarted()
    }

    /** Saves the live render's picture to [file] as a JPEG; false until a frame has been rendered. */
    fun screenshot(file: File): Boolean =
        deviceMediaRender?.screenshot()?.let { BitmapUtil.saveBitmapToFile(file, it, Bitmap.CompressFormat.JPEG) } ?: false

    fun stopVoiceTalk() {
        stopVoiceTalkIfStarted()
    }

    /**
     * 画面是否静音
     */
    fun mute(audioMute:Boolean):Boolean {
            deviceMediaRender?.run {
                mute(audioMute)
                enableAudio(!audioMute)
            }

        return true

    }
    fun startVideoRecord() {
        // Recording needs a playing render, and a recording that is already started is left
        // running.
        if (deviceMediaRender?.playing != true) {
            Tips.show("当前未在播放！")
            return
        }
        deviceMediaRender?.run {
            screenRecord()?.takeIf {
                !it.isStarted
            }?.run {
                start()
            }
        }
    }
     fun isTalkOpenStatus():Boolean {
        // False while no captor exists.
        return  mediaCaptor?.audioCapturing==true
    }

    fun resize(){
        // Forwards to the render, and does nothing before createPlayer or after disconnect.
        deviceMediaRender?.resize()
    }


}
