/*
 * Shows a live view of one device's two camera channels, each fed by its own live media source and
 * drawn by its own render, with both renders sharing one A/V sync controller. onCreate builds the
 * device facade, the connection-status observer and the two channel pipelines in that order,
 * because each source takes the facade. onResume and onPause start and stop production and
 * playback of both pairs. The display can toggle between a dual layout, with one container per
 * channel, and a single layout, where container 1 shows either channel on demand.
 */
package com.brirolin.ai.iot.client.sample.play.multi

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import cn.valririo.myshopv3.R
import cn.valririo.myshopv3.databinding.ActivityDeviceLiveMultiChannelBinding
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
import com.brirolin.core.media.source.impl.live.ChannelDeviceLiveMediaSource
import com.brirolin.core.media.source.impl.live.DeviceLiveMediaSource
import com.brirolin.core.trouble.shooting.entry.DebuggingAssistant
import com.brirolin.core.universal.instructions.BatteryStrategyInstruction
import com.tg.appcommon.android.TGLog
import com.tg.data.media.AvSyncController

class MultiChannelDeviceLiveActivity : AppCompatActivity() {

    lateinit var binding: ActivityDeviceLiveMultiChannelBinding

    private lateinit var deviceId: String
    private lateinit var deviceFacade: DeviceFacade
    private lateinit var connectStatusObserver: Consumer<ConnectStatus>

    private lateinit var deviceMediaRender_1: DeviceMediaRender
    private lateinit var deviceMediaRender_2: DeviceMediaRender

    lateinit var deviceLiveMediaSource_1: DeviceLiveMediaSource
    lateinit var deviceLiveMediaSource_2: DeviceLiveMediaSource

    /**
     * Set by whichever channel draws its first frame, so a later SUCCESS status hides the loading
     * view only once video is actually showing.
     */
    var rendered = false

    // Shared by both renders so the two channels stay in sync
    private val avSyncController = AvSyncController()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeviceLiveMultiChannelBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        Utils.setDarkStatusBar(this, 0)

        // The non-null assertion means the activity must be started with the device-id extra, as
        // launch does; otherwise onCreate throws.
        deviceId = intent.getStringExtra(PARAM_DEVICE_ID)!!
        binding.instruction.onClicked {
            DeviceInstructActivity.launch(this, deviceId)
        }

        DebuggingAssistant.attach(this, binding.name)
            .setDeviceId(deviceId)

        // Runs off the main thread as far as this code assumes, so all view changes are wrapped in
        // ui; every status is logged before handling.
        connectStatusObserver = Consumer { status ->
            val tag = "MultiChannelDeviceLiveActivity_"
            TGLog.i(tag, "[connect-status] ${status.status}")
            ui {
                if (status.status != Status.SUCCESS) {
                    if (status.status == Status.DISCONNECTED_BY_DEVICE) {
                        // 关闭页面
                        Tips.show("设备侧主动断开了连接，将在3秒后自动关闭页面")
                        // Finishing is delayed by 3000 ms so the toast can be read; the loading
                        // view is only used as the handler for the posted task.
                        binding.loading.postDelayed({ finish() }, 3000)
                    } else if (status.status == Status.FAILED) {
                        binding.loading.gone()
                        // On FAILED the connect button doubles as a retry button; its click hides
                        // it and calls connect on the facade.
                        binding.connect.visible()
                        binding.connect.text = "重试"
                        Tips.show("连接失败：$status")
                    } else {
                        // Any other non-success status keeps or returns the loading view on
                        // screen.
                        binding.loading.visible()
                    }
                } else {
                    if (rendered) {
                        binding.loading.gone()
                    }
                }
            }
        }
        // The facade must exist before the two configure calls below, since both sources are built
        // on it.
        deviceFacade = DeviceFacade(deviceId).apply {
            observeConnectStatus(connectStatusObserver)
        }
        configureVideoChannel_1()
        configureVideoChannel_2()

        binding.loading.visible()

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
        // 设备存储
        binding.card.onClicked {
            MultiChannelDevicePlaybackActivity.launch(it.context, deviceId)
        }
        // 云存储
        binding.cloud.onClicked {
            MultiChannelCloudPlaybackActivity.launch(it.context, deviceId)
        }
        // 切换单双画面
        binding.switchDisplayMode.onClicked {
            onDisplayModeSwitch()
        }
        // 切换双镜头的某个镜头
        binding.switchCameraIndex.onClicked {
            onSwitchCameraIndex()
        }
    }

    private fun getBatteryStrategyInstruction() {
        val batteryPowerStrategyInstruction = BatteryStrategyInstruction(deviceFacade)
        batteryPowerStrategyInstruction.current { resp ->
            val bps = resp.data
            bps?.plans?.get(0)?.to?.apply {
                hour = (this.hour + 2).toByte()
            }
            bps?.let {
                batteryPowerStrategyInstruction.update(it) { ret ->
                    TGLog.i(
                        "MultiChannelDeviceLiveActivity_", "BatteryPowerStrategyInstruction_ $ret"
                    )
                }
            }
        }
    }

    /**
     * Which channel occupies container 1 in single-display mode: 0 for the first render, 1 for the
     * second.
     */
    private var currentDisplayCameraIndex = 0

    /**
     * Both renders are detached first so neither stays attached to a container before the chosen
     * one is attached; with index 0 this shows the second channel, otherwise the first, and the
     * index is updated inside the switch methods.
     */
    private fun onSwitchCameraIndex() {
        deviceMediaRender_1.detach()
        deviceMediaRender_2.detach()

        if (currentDisplayCameraIndex == 0) {
            // 切换为第1路流
            switchToCamera1()
        } else {
            // 切换为第0路流
            switchToCamera0()
        }
    }

    private fun switchToCamera0() {
        currentDisplayCameraIndex = 0
        deviceMediaRender_1.attach(binding.playerContainer1, createCenterLayoutParams())
        deviceMediaRender_1.observeFirstFrameRendered {
            Tips.show("切换成功，当前为画面1")
        }
    }

    private fun switchToCamera1() {
        currentDisplayCameraIndex = 1
        // The second channel is placed in container 1, not container 2, because in single mode
        // container 1 is the only visible slot.
        deviceMediaRender_2.attach(binding.playerContainer1, createCenterLayoutParams())
        deviceMediaRender_2.observeFirstFrameRendered {
            Tips.show("切换成功，当前为画面2")
        }
    }

    /**
     * False at start, matching the dual layout that onCreate attaches; the toggle at the end of
     * onDisplayModeSwitch flips it after the new layout is applied.
     */
    private var singeDisplayMode = false

    private fun onDisplayModeSwitch() {
        deviceMediaRender_1.detach()
        deviceMediaRender_2.detach()

        // True means the screen is currently single and is being switched back to dual: both
        // renders return to their own containers and the camera-index button is hidden.
        if (singeDisplayMode) {
            Tips.show("已切换为双画面模式")
            binding.switchDisplayMode.text = "切换为单画面模式"
            binding.switchCameraIndex.gone()

            deviceMediaRender_1.attach(binding.playerContainer1, createCenterLayoutParams())
            deviceMediaRender_2.attach(binding.playerContainer2, createCenterLayoutParams())
            deviceMediaRender_2.observeFirstFrameRendered { }
            deviceMediaRender_1.observeFirstFrameRendered { }
        } else {
            Tips.show("已切换为单画面模式")
            binding.switchDisplayMode.text = "切换为双画面模式"
            binding.switchCameraIndex.visible()
            // Leaving dual mode always starts on the first channel, and the camera-index button
            // becomes available for switching.
            currentDisplayCameraIndex = 0
            switchToCamera0()
        }
        singeDisplayMode = !singeDisplayMode
    }

    // 画面 1
    private fun configureVideoChannel_1() {
        // The first channel uses the source's defaults; its audio frames are only logged here.
        deviceLiveMediaSource_1 = ChannelDeviceLiveMediaSource(deviceFacade).apply {
            observeAudioFrame {
                TGLog.i("MultiChannelDeviceLiveActivity_", "[configureVideoChannel_1_aa] ")
            }
        }
        // This render starts muted and is the one the audio button toggles, so its muted flag
        // drives the button icon.
        deviceMediaRender_1 = DeviceMediaRender(this, deviceLiveMediaSource_1).apply {
            attach(binding.playerContainer1, createCenterLayoutParams())
            observeFirstFrameRendered {
                TGLog.i("MultiChannelDeviceLiveActivity_", "[first-rendered] ")
                rendered = true
                binding.loading.gone()
            }
            setAvSyncController(avSyncController)
            mute(true)
        }
    }

    // 画面 2
    private fun configureVideoChannel_2() {
        // The second channel differs from the first only by the transport channel and camera index
        // set here.
        deviceLiveMediaSource_2 = ChannelDeviceLiveMediaSource(deviceFacade).apply {
            setVideoTransportChannel(6)
            setCameraIndex(1)
        }
        deviceMediaRender_2 = DeviceMediaRender(this, deviceLiveMediaSource_2).apply {
            attach(binding.playerContainer2, createCenterLayoutParams())
            observeFirstFrameRendered {
                TGLog.i("MultiChannelDeviceLiveActivity_", "[first-rendered] ")
                rendered = true
                binding.loading.gone()
            }
            // Audio is turned off on this render, so sound can only come from the first channel.
            enableAudio(false)
            setAvSyncController(avSyncController)
        }
    }

    private fun queryResolutions() {
        // Resolutions are queried on the first source only and the chosen value is applied to
        // both, assuming both channels accept the same set.
        deviceLiveMediaSource_1.querySupportedResolutions {
            ui {
                if (it.success) {
                    val data = it.data!!
                    val values = data.toTypedArray()

                    // Stays 0 when no entry matches the current resolution, so the first item is
                    // then marked current; if several match, the last one wins. Example: three
                    // entries with the current value at index 2 give the third label the suffix.
                    var current = 0
                    val currentVideoResolution = deviceLiveMediaSource_1.currentVideoResolution()
                    values.forEachIndexed { index, videoStreamRequirement ->
                        if (videoStreamRequirement.value == currentVideoResolution) {
                            current = index
                        }
                    }

                    val items = Array(values.size) { index ->
                        val item = values[index].label
                        return@Array if (index == current) "$item [当前]" else item
                    }
                    AlertDialog.Builder(this)
                        .setTitle("选择视频码流")
                        .setItems(items) { _: DialogInterface?, i: Int ->
                            Tips.show("切换至 ${values[i].label} ...")
                            deviceLiveMediaSource_1.switchVideoResolution(values[i].value)
                            deviceLiveMediaSource_2.switchVideoResolution(values[i].value)
                        }.create().show()
                } else {
                    Tips.show("查询码流设置失败 ${it.message}")
                }
            }
        }
    }

    /**
     * Both sources produce and both renders play while the activity is in the foreground, even
     * when only one channel is attached in single mode.
     */
    override fun onResume() {
        super.onResume()
        TGLog.i("MultiChannelDeviceLiveActivity_", "[onResume] ")
        deviceLiveMediaSource_1.enableProduce(true)
        deviceMediaRender_1.play(true)

        deviceLiveMediaSource_2.enableProduce(true)
        deviceMediaRender_2.play(true)
    }

    /**
     * Mirrors onResume so no frames are produced or played while the activity is not visible.
     */
    override fun onPause() {
        super.onPause()
        TGLog.i("MultiChannelDeviceLiveActivity_", "[onPause] ")
        deviceLiveMediaSource_1.enableProduce(false)
        deviceMediaRender_1.play(false)

        deviceLiveMediaSource_2.enableProduce(false)
        deviceMediaRender_2.play(false)
    }

    /**
     * Disconnects before removing the observer, so a status emitted by the disconnect can still
     * reach it.
     */
    override fun onDestroy() {
        super.onDestroy()
        deviceFacade.disconnect()
        deviceFacade.unObserveConnectStatus(connectStatusObserver)
    }

    /**
     * Returns new params on every call, filling the container with the video centered inside it.
     */
    private fun createCenterLayoutParams(): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ).apply {
            gravity = Gravity.CENTER
        }
    }

    /**
     * Only the first render's mute state is switched, and the icon is set to the state being
     * entered: unmuted shows volume-on, muted shows volume-off.
     */
    private fun switchAudio() {
        if (deviceMediaRender_1.muted) {
            binding.audio.setImageDrawable(
                ContextCompat.getDrawable(
                    this, R.drawable.ic_baseline_volume_on_24
                )
            )
            deviceMediaRender_1.mute(false)
        } else {
            binding.audio.setImageDrawable(
                ContextCompat.getDrawable(
                    this, R.drawable.ic_baseline_volume_off_24
                )
            )
            deviceMediaRender_1.mute(true)
        }
    }

    companion object {
        /**
         * Extra key written by launch and read back in onCreate.
         */
        private const val PARAM_DEVICE_ID = "PARAM_DEVICE_ID"

        private const val TAG = "MultiChannelDeviceLiveActivity_"

        fun launch(
            context: Context, deviceId: String
        ) {
            val intent = Intent(context, MultiChannelDeviceLiveActivity::class.java)
            intent.putExtra(PARAM_DEVICE_ID, deviceId)
            context.startActivity(intent)
        }
    }
}
