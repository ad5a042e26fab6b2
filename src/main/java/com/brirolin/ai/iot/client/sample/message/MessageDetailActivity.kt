/*
 * Shows one cloud message for a device and, when the message carries video, plays its cloud
 * recording. onCreate reads the device and message IDs from the intent, builds the player, then
 * queries the device time zone and only after that the message, so every timestamp is formatted in
 * the device's zone. refresh() fills the views and caches the message, which play() needs before
 * it can start a CloudStorageMediaSource that feeds a DeviceMediaRender. Button handlers and
 * player callbacks share the flags paused, fastForwardEnabled, lastAudioIcon and
 * cloudStorageFileExits. onPause stops producing and rendering, and onResume restarts through
 * play().
 */
package com.brirolin.ai.iot.client.sample.message

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import cn.valririo.myshopv3.R
import cn.valririo.myshopv3.databinding.ActivityMessageDetailBinding

import com.bumptech.glide.Glide
import com.brirolin.base.toolkit.DateUtil
import com.brirolin.base.toolkit.asTime
import com.brirolin.base.toolkit.gone
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.paddingStatusBar
import com.brirolin.base.toolkit.ui
import com.brirolin.base.toolkit.visible
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.base.toolkit.Tips
import com.brirolin.base.ui.design.BasicDialogRequest
import com.brirolin.core.cloud.message.CloudMessage
import com.brirolin.core.cloud.message.Message
import com.brirolin.core.device.manage.DeviceInfoQuery
import com.brirolin.core.media.render.DeviceMediaRender
import com.brirolin.core.media.source.impl.Speed
import com.brirolin.core.media.source.impl.cloud.CloudStorageMediaSource
import com.brirolin.core.trouble.shooting.entry.DebuggingAssistant
import com.tg.appcommon.android.TGLog

import java.util.TimeZone

class MessageDetailActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "MessageDetailActivity_"

        private const val PARAM_MESSAGE_ID = "PARAM_MESSAGE_ID"
        private const val PARAM_DEVICE_ID = "PARAM_DEVICE_ID"

        /**
         * Both extras are read with !! in onCreate, so starting this activity without them throws
         * a NullPointerException there.
         */
        fun launch(context: Context, deviceId: String, messageId: String) {
            context.startActivity(Intent(context, MessageDetailActivity::class.java).apply {
                putExtra(PARAM_DEVICE_ID, deviceId)
                putExtra(PARAM_MESSAGE_ID, messageId)
            })
        }

        /**
         * Being true, refresh() starts playback as soon as a message with video arrives, without
         * waiting for a tap on the play button.
         */
        private const val AUTO_PLAY_AUDIO = true
    }

    /**
     *  时区
     */
    var timeZone: TimeZone = TimeZone.getDefault()

    /**
     * 该消息 ID
     */
    private lateinit var messageId: String


    /**
     * 该消息所在的设备 ID
     */
    private lateinit var deviceId: String


    /**
     * server 端记录的消息，用于在 `MediaRenderer` 的生命周期内缓存下来，在其他操作中使用
     * 如从后台回来后恢复播放
     */
    private var message: Message? = null

    /**
     * 该消息中是否包含了视频
     */
    private var containsVideo = false

    // user interaction

    private var paused = false
    /**
     * Toggled by fastForward() and forced back to false by the renderer's onComplete, so the speed
     * button and the actual speed stay in step.
     */
    private var fastForwardEnabled = false  // 是否已启用 4 倍速快进
    private lateinit var binding: ActivityMessageDetailBinding

    // video player

    private lateinit var cloudStorageMediaSource: CloudStorageMediaSource
    private lateinit var deviceMediaRender: DeviceMediaRender

    /**
     * Reset to false on each new data source and set true on the first successful fetch;
     * onComplete reads it to tell whether any recording was found at all.
     */
    private var cloudStorageFileExits = false

    // last audio 图标
    private var lastAudioIcon = R.drawable.ic_baseline_volume_on_24

    // 避免重复同一时间

    var lastTimeStamp = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.setLightStatusBar(this, true)
        StatusNavUtils.setStatusBarColor(
            this,
            ContextCompat.getColor(this, R.color.app_background)
        )
        // Android only accepts window feature requests before content is added, so this must stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        messageId = intent.getStringExtra(PARAM_MESSAGE_ID)!!
        deviceId = intent.getStringExtra(PARAM_DEVICE_ID)!!
        binding = ActivityMessageDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        // top
        binding.root.paddingStatusBar()
        binding.top.leftIcon.onClicked { finish() }


        binding.audio.onClicked { controlAudio() }
        binding.speed.onClicked { fastForward() }
        // The player must exist before the async message query can reach refresh() and play(),
        // which use these lateinit fields.
        initMediaRender()

        // 设备调试助手
        DebuggingAssistant.attach(this, binding.devTools, true).setDeviceId(deviceId)

        // 获取设备时区，请求消息
        DeviceInfoQuery.requireTimezone(deviceId = deviceId) {
            // If the query returns no data, the zone keeps its previous value, which is the system
            // default at this point.
            timeZone = it.data?.format() ?: timeZone
            // request message
            CloudMessage.queryMessageById(messageId = messageId) { response ->
                if (response.success) {
                    // A successful response with null data leaves the screen unfilled without any
                    // tip.
                    response.data?.let { refresh(message = it) }
                } else {
                    Tips.show("请求消息失败： ${response.code}, ${response.message}")
                }
            }
        }
    }

    /**
     * At 4x the audio button is disabled and shows a greyed-off icon, but lastAudioIcon is left
     * untouched so resetSpeed() can restore the user's mute choice. The flag is flipped only at
     * the end, so both branches test the value from before the tap.
     */
    private fun fastForward() {
        if (fastForwardEnabled) {
            resetSpeed()
            Tips.show("已恢复正常速度")
        } else {
            cloudStorageMediaSource.setSpeed(Speed.x4)
            binding.speed.setImageDrawable(
                ContextCompat.getDrawable(
                    this, R.drawable.baseline_fast_forward_detail_enabled
                )
            )
            binding.audio.isEnabled = false
            binding.audio.setImageDrawable(
                ContextCompat.getDrawable(
                    this, R.drawable.ic_baseline_volume_off_disable_24
                )
            )
            Tips.show("已启用4倍速")
        }
        fastForwardEnabled = !fastForwardEnabled
    }

    /**
     * Does not change fastForwardEnabled; each caller sets the flag itself.
     */
    private fun resetSpeed() {
        cloudStorageMediaSource.setSpeed(Speed.x1)
        binding.speed.setImageDrawable(
            ContextCompat.getDrawable(
                this, R.drawable.baseline_fast_forward_detail_disable
            )
        )
        binding.audio.isEnabled = true
        binding.audio.setImageDrawable(
            ContextCompat.getDrawable(
                this, lastAudioIcon
            )
        )
    }

    /**
     * Branches on the renderer's own muted state rather than the icon, and records the chosen icon
     * in lastAudioIcon for resetSpeed() to reuse.
     */
    private fun controlAudio() {
        if (deviceMediaRender.muted.not()) {
            deviceMediaRender.mute(true)
            binding.audio.setImageDrawable(
                ContextCompat.getDrawable(
                    this, R.drawable.ic_baseline_volume_off_24
                )
            )
            lastAudioIcon = R.drawable.ic_baseline_volume_off_24
        } else {
            deviceMediaRender.mute(false)
            binding.audio.setImageDrawable(
                ContextCompat.getDrawable(
                    this, R.drawable.ic_baseline_volume_on_24
                )
            )
            lastAudioIcon = R.drawable.ic_baseline_volume_on_24
        }

    }

    /**
     * Each text view is overwritten only when its field is non-null, so missing fields keep
     * whatever the layout already shows. The cover is made visible even when the message has no
     * image.
     */
    private fun refresh(message: Message) {

        this.message = message

        binding.cover.visible()
        message.image?.let {
            Glide
                .with(this)
                .load(it)
                .error(R.drawable.light_gray_rounded_bg)
                .into(binding.cover)
        }

        // text info

        message.event?.categoryName?.let { binding.msgCategoryName.text = it }

        message.event?.categoryLabel?.let { binding.msgCategoryLabel.text = it }

        message.event?.msg?.let { binding.msgDetail.text = it }

        message.startTime?.let { binding.msgTime.text = "${it.asTime(timeZone)}（设备所处时区）" }

        message.deviceId?.let { binding.msgDeviceId.text = it }

        // video
        if (message.containsVideo == true) {
            containsVideo = true
            binding.play.visible()
            // The listener is replaced on every refresh; each tap restarts playback from the
            // message start through play().
            binding.play.onClicked { play() }
            binding.playStatus.visible()
            if (AUTO_PLAY_AUDIO) play()
        } else {
            // containsVideo stays false here, so onResume and onPause skip all player work for
            // image-only messages.
            binding.play.gone()
        }
    }

    private fun play() {
        // Does nothing until refresh() has cached a message. Playing always unmutes, so the audio
        // icon and lastAudioIcon are reset to "on" to match.
        message?.let { message ->
            deviceMediaRender.play(true)
            deviceMediaRender.mute(false)
            binding.audio.setImageDrawable(
                ContextCompat.getDrawable(
                    this, R.drawable.ic_baseline_volume_on_24
                )
            )
            lastAudioIcon = R.drawable.ic_baseline_volume_on_24
            // Production must be re-enabled first because onPause turns it off; then the data
            // source is set before seeking into it.
            cloudStorageMediaSource.enableProduce(true)
            binding.loading.visible()
            binding.play.gone()
            paused = false
            cloudStorageMediaSource.setDataSource(message.toDataSource())
            // Playback starts at the message's start time; a null start time seeks to 0.
            cloudStorageMediaSource.seek(message.startTime ?: 0L)
        }
    }

    private fun initMediaRender() {

        // Bound to deviceId, which onCreate assigns before calling initMediaRender().
        cloudStorageMediaSource = CloudStorageMediaSource(this, deviceId)
        cloudStorageMediaSource.setObtainStatusObserver(object :
            CloudStorageMediaSource.ObtainStatusObserver {

            override fun onDataSourceChanged(dataSource: CloudStorageMediaSource.DataSource) {
                cloudStorageFileExits = false
                Log.i(TAG, "[ObtainStatus-Observer][onDataSourceChanged] " +
                        "${dataSource.startTime?.asTime(timeZone)} ----> ${dataSource.endTime?.asTime(timeZone)}")
            }

            override fun onStart(time: Long) {
                Log.i(TAG, "[ObtainStatus-Observer][onStart] time = ${time.asTime(timeZone)}")
            }

            override fun onError(time: Long, code: Int, message: String) {
                Log.i(TAG, "[ObtainStatus-Observer][onError] time = ${time.asTime(timeZone)}, code = $code, message = $message ")
                // Shows the missing-recording time in red; the next timestamp update with a new
                // string turns the text back to white.
                binding.playTimestamp.text = "云录像丢失（${time.asTime(timeZone)}）"
                binding.playTimestamp.setTextColor(Color.RED)
            }

            override fun onSuccess(time: Long) {
                cloudStorageFileExits = true
                Log.i(TAG, "[ObtainStatus-Observer][onSuccess] time = ${time.asTime(timeZone)}")
                binding.loading.gone()
            }

            override fun onComplete() {
                Log.i(TAG, "[ObtainStatus-Observer][onComplete] ")
                // Runs only if no onSuccess arrived since the last data source change; confirming
                // the dialog closes the activity.
                if (cloudStorageFileExits.not()) {
                    val request = BasicDialogRequest(this@MessageDetailActivity)
                    request.setMessage("对应的云录像全部丢失了，或者设备没有完成上传")
                    request.setPositiveText("知道了")
                    request.setPositiveOnClicked {
                        finish()
                        request.dismiss()
                    }
                    request.show()
                }
            }

        })

        // The renderer is unmuted and attached to playerContainer, filling it, before the frame
        // and status observers are registered.
        deviceMediaRender = DeviceMediaRender(this, cloudStorageMediaSource).apply {
            mute(false)
            attach(binding.playerContainer, createCenterLayoutParams())
        }.apply {
            // The cover image stays up until real video is on screen, then it and the spinner are
            // hidden.
            observeFirstFrameRendered {
                binding.loading.gone()
                binding.cover.gone()
                binding.playStatus.visible()
            }

            setRenderStatusObserver(object: DeviceMediaRender.RenderStatusObserver {
                override fun onStart() {
                    // 什么都不用做
                }

                // At the end of playback the play button returns, and the speed goes back to 1x
                // with the flag cleared so the next play() starts at normal speed.
                override fun onComplete() {
                    Tips.show("播放完成")
                    paused = false
                    binding.play.visible()
                    resetSpeed()
                    fastForwardEnabled = false
                }

            })
        }

        // media render initialize
        binding.pauseResume.setImageDrawable(
            ContextCompat.getDrawable(
                this, R.drawable.baseline_pause_circle_filled_24
            )
        )
        binding.pauseResume.onClicked { pauseOrResume() }
        // View updates run inside ui {}. If the formatted string equals lastTimeStamp, nothing is
        // logged or redrawn; a new one also resets the colour to white after an onError.
        deviceMediaRender.setOnTimestampUpdate {
            ui {
                val strToTime = DateUtil.getStrToTime(it, timeZone)
                if (lastTimeStamp != strToTime) {
                    lastTimeStamp = strToTime
                    TGLog.i(TAG, "[onTimestampUpdate] $strToTime")
                    binding.playTimestamp.text = strToTime
                    binding.playTimestamp.setTextColor(Color.WHITE)
                }
            }
        }
    }

    /**
     * The icon shows the action now available: the pause icon while playing, the play icon while
     * paused. Source and renderer are paused or resumed together, and the flag flips last.
     */
    private fun pauseOrResume() {
        if (paused) {
            binding.pauseResume.setImageDrawable(
                ContextCompat.getDrawable(
                    this, R.drawable.baseline_pause_circle_filled_24
                )
            )
            cloudStorageMediaSource.resume()
            deviceMediaRender.resume()
        } else {
            binding.pauseResume.setImageDrawable(
                ContextCompat.getDrawable(
                    this, R.drawable.baseline_play_circle_filled_24
                )
            )
            cloudStorageMediaSource.pause()
            deviceMediaRender.pause()
        }
        paused = paused.not()
    }

    override fun onResume() {
        super.onResume()
        // play() starts again from the message start time, not from where playback stopped.
        if (containsVideo) {
            play()
        }
    }

    override fun onPause() {
        super.onPause()
        if (containsVideo) {
            // Stopping the renderer and disabling production halts the download while in the
            // background. The icon is set back to "pause" because onResume restarts playback, and
            // play() clears paused.
            deviceMediaRender.reset()
            deviceMediaRender.play(false)
            cloudStorageMediaSource.enableProduce(false)
            binding.pauseResume.setImageDrawable(
                ContextCompat.getDrawable(
                    this, R.drawable.baseline_pause_circle_filled_24
                )
            )
        }
    }

    /**
     * Fills the player container in both directions, with the video centred in it.
     */
    private fun createCenterLayoutParams(): FrameLayout.LayoutParams = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    ).apply {
        gravity = Gravity.CENTER
    }
}
