/*
 * Shows live video from three camera channels of one device side by side. All three are fed by a
 * single shared live media source, and each of three renderers keeps only the frames for its own
 * camera index. onCreate must build the DeviceFacade first, because configureVideoChannel_0
 * creates the shared source that channels 1 and 2 then reuse. A connect-status observer and the
 * first-frame callback of renderer 0 together decide when the loading view shows. onResume and
 * onPause switch video production and rendering on and off, while audio, resolution switching and
 * per-renderer screen recording are toggled from buttons.
 */
package com.brirolin.ai.iot.client.sample.play.multi

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.Gravity
import android.widget.FrameLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer

import cn.valririo.myshopv3.R
import cn.valririo.myshopv3.databinding.ActivityDeviceLiveThreeChannelBinding

import com.brirolin.ai.iot.client.sample.settings.DeviceInstructActivity
import com.brirolin.ai.iot.client.sample.utils.Utils
import com.brirolin.base.toolkit.Tips
import com.brirolin.base.toolkit.gone
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.ui
import com.brirolin.base.toolkit.visible
import com.brirolin.core.device.facade.ConnectStatus
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Status
import com.brirolin.core.media.render.DeviceMediaRender
import com.brirolin.core.media.source.impl.live.SharedChannelDeviceLiveMediaSource
import com.brirolin.core.trouble.shooting.entry.DebuggingAssistant
import com.tg.appcommon.android.TGLog
import com.tg.data.media.AvSyncController

import java.io.File

class SharedChannelDeviceLiveActivity : AppCompatActivity() {
    lateinit var binding: ActivityDeviceLiveThreeChannelBinding

    private lateinit var deviceId: String
    private lateinit var deviceFacade: DeviceFacade
    /**
     * The one source shared by all three renderers; its cameraIndexSet holds 0, 1 and 2 and is
     * also walked when switching resolution.
     */
    lateinit var deviceLiveMediaSource: SharedChannelDeviceLiveMediaSource

    private lateinit var deviceMediaRender_0: DeviceMediaRender
    private lateinit var deviceMediaRender_1: DeviceMediaRender
    private lateinit var deviceMediaRender_2: DeviceMediaRender
    /**
     * Set once renderer 0 draws its first frame; a later SUCCESS status hides the loading view
     * only when this is already true.
     */
    var rendered = false
    /**
     * Recordings are saved under the DCIM directory of external storage, as TG-<millis>.mp4.
     */
    private val albumPath = Environment.getExternalStorageDirectory()
        .toString() + File.separator + Environment.DIRECTORY_DCIM
    /**
     * Renderers the user selected by tapping their containers, in the order they were added; the
     * record button acts on each one, and when this is empty it only shows a hint.
     */
    private val screenRecordMediaRenders = arrayListOf<DeviceMediaRender>()
    private lateinit var connectStatusObserver: Consumer<ConnectStatus>
    /**
     * One controller instance handed to all three renderers through setAvSyncController.
     */
    private val avSyncController = AvSyncController()

    companion object {
        private const val TAG = "SharedChannelDeviceLiveActivity_"
        private const val PARAM_DEVICE_ID: String = "PARAM_DEVICE_ID"
        // The device id extra is required, because onCreate reads it with !! and throws if it is
        // absent.
        fun launch(context: Context, deviceId: String) {
            val intent = Intent(context, SharedChannelDeviceLiveActivity::class.java)
            intent.putExtra(PARAM_DEVICE_ID, deviceId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeviceLiveThreeChannelBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        Utils.setDarkStatusBar(this, 0)

        deviceId = intent.getStringExtra(PARAM_DEVICE_ID)!!

        binding.setting.onClicked {
            DeviceInstructActivity.launch(this, deviceId)
        }

        val debuggingAssistant = DebuggingAssistant.attach(this, binding.name)
        debuggingAssistant.setDeviceId(deviceId)

        connectStatusObserver = Consumer {
            TGLog.i(TAG, "[connect-status] ${it.status}")
            ui {
                // Any status other than the three handled ones shows the loading view again.
                when (it.status) {
                    Status.SUCCESS -> {
                        // Connection success alone does not hide loading; the first frame must
                        // also have been rendered.
                        if (rendered) binding.loading.gone()
                    }

                    Status.DISCONNECTED_BY_DEVICE -> {
                        Tips.show("设备侧主动断开了连接，将在3秒后自动关闭页面")
                        // finish runs 3000 ms later through the loading view's handler.
                        binding.loading.postDelayed({ finish() }, 3000)
                    }

                    Status.FAILED -> {
                        binding.loading.gone()
                        // Shows the retry button; tapping it hides the button again and calls
                        // connect.
                        binding.connect.visible()
                        binding.connect.setText("重试")
                        Tips.show("连接失败：$it")
                    }

                    else -> binding.loading.visible()
                }
            }
        }
        // Must exist before configureVideoChannel_0, which passes it to the shared media source.
        deviceFacade = DeviceFacade(deviceId)
        deviceFacade.observeConnectStatus(connectStatusObserver)

        // Order matters: channel 0 creates deviceLiveMediaSource, which channels 1 and 2 read.
        configureVideoChannel_0()
        configureVideoChannel_1()
        configureVideoChannel_2()

        binding.loading.visible()

        // The icon starts in the muted state; switchAudio and onPause keep it in step with the
        // source's audio production.
        binding.audio.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.ic_baseline_volume_off_24
            )
        )
        binding.audio.onClicked {
            switchAudio()
        }

        binding.back.onClicked {
            finish()
        }

        binding.connect.onClicked {
            binding.connect.gone()
            deviceFacade.connect()
        }

        binding.resolutions.visible()
        binding.resolutions.onClicked {
            queryResolutions()
        }

        binding.card.onClicked {
            ThreeChannelDevicePlaybackActivity.launch(it.context, deviceId)
        }

        binding.cloud.onClicked {
            MultiChannelCloudPlaybackActivity.launch(it.context, deviceId)
        }

        binding.screenRecord.onClicked {
            if (screenRecordMediaRenders.size == 0) {
                Tips.show("请先点击需要录像的画面，再点击录像按钮,支持多路同时录像")
                return@onClicked
            }

            // Each selected renderer is toggled on its own, so a renderer that is already
            // recording stops while a newly selected one starts.
            for (item in screenRecordMediaRenders) {
                screenRecord(item)
            }
        }
    }

    /**
     * Creates the shared source and asks it for cameras 0, 1 and 2, then sets up renderer 0.
     * Renderer 0 is the only renderer whose first frame clears the loading view and the only one
     * that switchAudio controls.
     */
    private fun configureVideoChannel_0() {
        // 创建视频源
        deviceLiveMediaSource = SharedChannelDeviceLiveMediaSource(deviceFacade)
        // 设置多路要播放的通道号码
        deviceLiveMediaSource.cameraIndexSet.add(0)
        deviceLiveMediaSource.cameraIndexSet.add(1)
        deviceLiveMediaSource.cameraIndexSet.add(2)

        // 创建视频渲染器
        this.deviceMediaRender_0 = DeviceMediaRender(this, deviceLiveMediaSource)
        // 设置视频渲染器的过滤器，此处只消费第一个通道的视频帧
        this.deviceMediaRender_0.setVideoFrameFilter(
            DeviceMediaRender.MediaFrameFilterByCameraIndex(
                0
            )
        )
        // 绑定视频渲染器到视图容器
        deviceMediaRender_0.attach(binding.playerContainer0, createCenterLayoutParams())
        // 监听视频播放状态，第一帧渲染成功后，隐藏loading视图
        deviceMediaRender_0.observeFirstFrameRendered {
            TGLog.i(TAG, "[first-rendered] ")
            rendered = true
            binding.loading.gone()
        }
        // 设置音视频同步控制器
        deviceMediaRender_0.setAvSyncController(avSyncController)
        // 关闭音频输出
        deviceMediaRender_0.mute(true)

        // Tapping toggles membership: the first tap adds renderer 0 to the recording list and the
        // second removes it.
        binding.playerContainer0.onClicked {
            if (!screenRecordMediaRenders.contains(deviceMediaRender_0)) {
                screenRecordMediaRenders.add(deviceMediaRender_0)
                Tips.show("添加录像序号为 0")
            } else {
                screenRecordMediaRenders.remove(deviceMediaRender_0)
                Tips.show("移除录像序号为 0")
            }
        }
    }

    /**
     * Built like channel 0 but reuses the existing source, so it must run after
     * configureVideoChannel_0. Audio is turned off with enableAudio rather than mute, and no
     * first-frame observer is set here.
     */
    private fun configureVideoChannel_1() {
        // 创建视频渲染器
        this.deviceMediaRender_1 = DeviceMediaRender(this, deviceLiveMediaSource)
        // 设置视频渲染器的过滤器，此处只消费第二个通道的视频帧
        this.deviceMediaRender_1.setVideoFrameFilter(
            DeviceMediaRender.MediaFrameFilterByCameraIndex(
                1
            )
        )
        // 绑定视频渲染器到视图容器
        deviceMediaRender_1.attach(binding.playerContainer1, createCenterLayoutParams())
        // 设置音视频同步控制器
        deviceMediaRender_1.setAvSyncController(avSyncController)
        // 关闭音频输出
        deviceMediaRender_1.enableAudio(false)

        binding.playerContainer1.onClicked {
            if (!screenRecordMediaRenders.contains(deviceMediaRender_1)) {
                screenRecordMediaRenders.add(deviceMediaRender_1)
                Tips.show("添加录像序号为 1")
            } else {
                screenRecordMediaRenders.remove(deviceMediaRender_1)
                Tips.show("移除录像序号为 1")
            }
        }
    }

    /**
     * Third renderer, filtered to camera 2 and otherwise built the same way as channel 1.
     */
    private fun configureVideoChannel_2() {
        // 创建视频渲染器
        this.deviceMediaRender_2 = DeviceMediaRender(this, deviceLiveMediaSource)
        // 设置视频渲染器的过滤器，此处只消费第三个通道的视频帧
        this.deviceMediaRender_2.setVideoFrameFilter(
            DeviceMediaRender.MediaFrameFilterByCameraIndex(
                2
            )
        )
        // 绑定视频渲染器到视图容器
        deviceMediaRender_2.attach(binding.playerContainer2, createCenterLayoutParams())
        // 设置音视频同步控制器
        deviceMediaRender_2.setAvSyncController(avSyncController)
        // 关闭音频输出
        deviceMediaRender_2.enableAudio(false)

        binding.playerContainer2.onClicked {
            if (!screenRecordMediaRenders.contains(deviceMediaRender_2)) {
                screenRecordMediaRenders.add(deviceMediaRender_2)
                Tips.show("添加录像序号为 2")
            } else {
                screenRecordMediaRenders.remove(deviceMediaRender_2)
                Tips.show("移除录像序号为 2")
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun queryResolutions() {
        // Querying needs a live connection; otherwise only a hint is shown.
        if (!deviceFacade.connected()) {
            Tips.show("设备未连接！")
            return
        }

        deviceLiveMediaSource.querySupportedResolutions {
            Log.i(TAG, "[queryResolutions] ${it}")
            ui {
                if (it.success) {
                    val resolutionList = it.data!!
                    // Index of the entry whose value equals the current resolution. It stays 0
                    // when none match, and the last match wins if several do; for example, values
                    // [A, B, C] with current B give 1, so the second label gets the current
                    // marker.
                    var current = 0
                    val resolutionDes = deviceLiveMediaSource.currentVideoResolution()
                    for ((i, item) in resolutionList.withIndex()) {
                        if (item.value == resolutionDes) {
                            current = i
                        }
                    }

                    // The labels array is sized from the list so dialog indices line up one-to-one
                    // with resolutionList, letting which index it directly.
                    val items = Array<CharSequence>(resolutionList.size) { _ -> "" }
                    for (index in 0 until items.size) {
                        var label = resolutionList[index].label
                        if (index == current) {
                            label += " [当前]"
                        }
                        items[index] = label
                    }

                    AlertDialog.Builder(this)
                        .setTitle("选择视频码流")
                        .setItems(items) { _, which ->
                            Tips.show("切换至 ${resolutionList[which].label} ...")

                            // The chosen value is applied to every camera index in the set, so all
                            // three channels switch together.
                            for (cameraIndex in deviceLiveMediaSource.cameraIndexSet) {
                                deviceLiveMediaSource.switchVideoResolution(
                                    cameraIndex,
                                    resolutionList[which].value
                                )
                            }
                        }
                        .create()
                        .show()
                } else {
                    Tips.show("查询码流设置失败 ${it.message}")
                }
            }
        }
    }

    /**
     * Only video is resumed here; audio stays off after onPause until the user taps the audio
     * button again.
     */
    override fun onResume() {
        super.onResume()

        TGLog.i(TAG, "[onResume] ")
        deviceLiveMediaSource.enableVideoProduce(true)
        deviceMediaRender_0.enableVideoRender(true)
        deviceMediaRender_1.enableVideoRender(true)
        deviceMediaRender_2.enableVideoRender(true)
    }

    override fun onPause() {
        super.onPause()

        TGLog.i(TAG, "[onPause] ")
        // Stops production on the shared source as well as audio and video rendering on all three
        // renderers.
        deviceLiveMediaSource.enableVideoProduce(false)
        deviceLiveMediaSource.enableAudioProduce(false)
        deviceMediaRender_0.enableAudioRender(false)
        deviceMediaRender_0.enableVideoRender(false)

        deviceMediaRender_1.enableAudioRender(false)
        deviceMediaRender_1.enableVideoRender(false)

        deviceMediaRender_2.enableAudioRender(false)
        deviceMediaRender_2.enableVideoRender(false)

        // The icon is reset because audio production was just disabled, so the next tap in
        // switchAudio turns audio on.
        binding.audio.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.ic_baseline_volume_off_24
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disconnects the device first, then removes the status observer registered in onCreate.
        deviceFacade.disconnect()
        deviceFacade.unObserveConnectStatus(connectStatusObserver)
    }


    /**
     * Builds fresh params on each call, so each attach gets its own instance; the renderer fills
     * its container and is centred.
     */
    private fun createCenterLayoutParams(): FrameLayout.LayoutParams {
        val l = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        l.gravity = Gravity.CENTER
        return l
    }

    /**
     * Branches on the source's audio production state rather than on the icon. Only renderer 0 is
     * unmuted and has its audio rendering enabled, so sound comes from that single renderer while
     * the other two keep audio disabled.
     */
    private fun switchAudio() {
        if (deviceLiveMediaSource.isAudioProduceEnabled()) {
            binding.audio.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_baseline_volume_off_24
                )
            )
            deviceLiveMediaSource.enableAudioProduce(false)
            deviceMediaRender_0.enableAudioRender(false)
        } else {
            binding.audio.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_baseline_volume_on_24
                )
            )
            deviceLiveMediaSource.enableAudioProduce(true)
            deviceMediaRender_0.mute(false)
            deviceMediaRender_0.enableAudioRender(true)
        }
    }

    /**
     * Starts or stops recording on one renderer. It requires the renderer to be playing and
     * storage permission to be granted; when permission is missing it requests it with code 100
     * and returns, so the user must tap again after granting.
     */
    @Suppress("DEPRECATION")
    private fun screenRecord(deviceMediaRender: DeviceMediaRender) {
        if (!deviceMediaRender.playing) {
            Tips.show("当前未在播放！")
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and later only READ_MEDIA_IMAGES is checked, while both the image and
            // video permissions are requested.
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_MEDIA_IMAGES
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(
                    arrayOf(
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO
                    ),
                    100
                )
                Tips.show("需要存储权限")
                return
            }
        } else if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // requestPermissions is only called on API 23 and later; in every case the hint is
            // shown and recording does not start.
            if (Build.VERSION.SDK_INT >= 23)
                requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    100
                )
            Tips.show("需要存储权限")
            return
        }

        // isStarted decides the toggle: a running recording is finished into a new file, otherwise
        // a new recording is started.
        if (deviceMediaRender.screenRecord().isStarted) {
            // The name uses the current time in milliseconds, giving TG-<millis>.mp4 under
            // albumPath.
            val file =
                File(
                    albumPath,
                    "TG-" + System.currentTimeMillis() + ".mp4"
                )
            deviceMediaRender.screenRecord().finish(
                file.absolutePath
            ) {
                // The success message appears only when the finish callback reports true;
                // otherwise nothing is shown.
                if (it) {
                    Tips.show("录屏已保存到 ${file.absolutePath}")
                }
            }

            // The button icon is shared by all renderers, so with several selected it shows the
            // state of the last one processed.
            binding.screenRecord.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_video_record_normal
                )
            )
        } else {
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
}
