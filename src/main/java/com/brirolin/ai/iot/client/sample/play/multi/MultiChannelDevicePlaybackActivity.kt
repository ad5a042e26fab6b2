/*
 * Plays back recordings stored on one device for two camera channels at once. onCreate sets up the
 * binding and list, then creates a DeviceFacade, one DeviceStorageMediaSource over it, and two
 * DeviceMediaRender instances that read that same source, filtered to camera index 0 and 1, with
 * one shared AvSyncController. On the first SUCCESS connection status it queries the record days
 * and today's records, and the results fill the RecyclerView. Tapping an item seeks the shared
 * source and resets both renders. Each configure step uses the lateinit set by the one before it,
 * so the call order in onCreate must be kept.
 */
package com.brirolin.ai.iot.client.sample.play.multi

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.valririo.myshopv3.R
import cn.valririo.myshopv3.databinding.ActivityDevicePlaybackMultiChannelBinding

import com.brirolin.ai.iot.client.sample.utils.Utils
import com.brirolin.base.toolkit.DateUtil
import com.brirolin.base.toolkit.gone
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.ui
import com.brirolin.base.toolkit.visible
import com.brirolin.base.toolkit.Tips
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Status
import com.brirolin.core.media.render.DeviceMediaRender
import com.brirolin.core.media.source.impl.local.DeviceStorageMediaSource
import com.brirolin.core.media.source.impl.local.DeviceStoragePlayback
import com.tg.appcommon.android.TGLog
import com.tg.data.media.AvSyncController

import java.io.File

/** 多通道设备回放 */
class MultiChannelDevicePlaybackActivity : AppCompatActivity() {

    private var speedPlayEnabled = false
    private var albumPath =
        Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DCIM

    private val TAG = "MultiChannelDevicePlaybackActivity_"

    private lateinit var deviceId: String
    /**
     * Set in onCreate through configureConnection, configureMediaSource and the two channel
     * setups, in that order; reading any of these earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var deviceFacade: DeviceFacade
    private lateinit var deviceStorageMediaSource: DeviceStorageMediaSource
    private lateinit var deviceMediaRender_1: DeviceMediaRender
    private lateinit var deviceMediaRender_2: DeviceMediaRender

    lateinit var binding: ActivityDevicePlaybackMultiChannelBinding

    /**
     * Keeps the day and record queries to the first SUCCESS status; later reconnects that report
     * SUCCESS do not query again.
     */
    var indexRequested = false
    /**
     * Set by the first-frame callback of either channel, so a later SUCCESS status can hide the
     * loading view at once.
     */
    var rendered = false

    private val playbackIndexList = ArrayList<DeviceStoragePlayback.Index>()
    /**
     * Created on first use by queryRecordDay or queryRecord and reused by both.
     */
    private var playbackQuery: DeviceStoragePlayback? = null

    /**
     * Full-screen state, flipped by switchFullScreen and read by onKeyDown to decide what the back
     * key does.
     */
    private var isLandscape = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflate = ActivityDevicePlaybackMultiChannelBinding.inflate(layoutInflater)
        setContentView(inflate.root)
        supportActionBar?.hide()

        Utils.setDarkStatusBar(this, 0)

        listAdapter = ListAdapter()
        inflate.list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        inflate.list.adapter = listAdapter

        inflate.name.text = "本地录像"

        // Must be assigned before configureVideoChannel_1 and _2, which attach renders to
        // binding.playerContainer1 and binding.playerContainer2.
        binding = inflate

        // Throws NullPointerException if the activity is started without this extra; launch always
        // supplies it.
        deviceId = intent.getStringExtra(PARAM_DEVICE_ID)!!
        configureConnection()
        configureMediaSource()

        configureVideoChannel_1()
        configureVideoChannel_2()

        visible(inflate.loading)

        inflate.audio.setImageDrawable(
            ContextCompat.getDrawable(
                this@MultiChannelDevicePlaybackActivity,
                R.drawable.ic_baseline_volume_on_24
            )
        )
        inflate.audio.onClicked {
            switchAudio()
        }
        inflate.back.onClicked { finish() }
        // After a FAILED status this button reads 重试; tapping it only calls
        // enableVideoProduce(true) on the source.
        inflate.connect.onClicked {
            deviceStorageMediaSource.enableVideoProduce(true)
        }

        // day3 is today, day2 is one day back and day1 is two days back; each tag holds the date
        // string that its click handler passes to queryRecord.
        visible(binding.days)
        binding.day3.setText(DateUtil.getTodayDate())
        binding.day3.setTag(DateUtil.getTodayDate())

        binding.day1.setText(DateUtil.getOldDate(-2))
        binding.day1.setTag(DateUtil.getOldDate(-2))
        binding.day2.setText(DateUtil.getOldDate(-1))
        binding.day2.setTag(DateUtil.getOldDate(-1))

        // Each day button queries its own date, then marks only itself as selected and the other
        // two as not selected.
        binding.day3.onClicked {
            queryRecord(it.tag.toString())

            binding.day1.setBackground(
                ContextCompat.getDrawable(
                    it.context,
                    R.drawable.day_rounded_bg_not_selected
                )
            )
            binding.day2.setBackground(
                ContextCompat.getDrawable(
                    it.context,
                    R.drawable.day_rounded_bg_not_selected
                )
            )
            binding.day3.setBackground(
                ContextCompat.getDrawable(it.context, R.drawable.day_rounded_bg_selected)
            )
        }

        binding.day2.onClicked {
            queryRecord(it.tag.toString())

            binding.day1.setBackground(
                ContextCompat.getDrawable(
                    it.context,
                    R.drawable.day_rounded_bg_not_selected
                )
            )
            binding.day2.setBackground(
                ContextCompat.getDrawable(it.context, R.drawable.day_rounded_bg_selected)
            )
            binding.day3.setBackground(
                ContextCompat.getDrawable(
                    it.context,
                    R.drawable.day_rounded_bg_not_selected
                )
            )
        }

        binding.day1.onClicked {
            queryRecord(it.tag.toString())

            binding.day1.setBackground(
                ContextCompat.getDrawable(
                    it.context,
                    R.drawable.day_rounded_bg_selected
                )
            )
            binding.day2.setBackground(
                ContextCompat.getDrawable(
                    it.context,
                    R.drawable.day_rounded_bg_not_selected
                )
            )
            binding.day3.setBackground(
                ContextCompat.getDrawable(
                    it.context,
                    R.drawable.day_rounded_bg_not_selected
                )
            )
        }
    }

    /**
     * The one instance is given to both renders, so they share a single AV sync controller; it is
     * built as the activity is constructed, before onCreate runs.
     */
    private var avSyncController = AvSyncController()
    private fun configureVideoChannel_2() {
        val render = DeviceMediaRender(
            this@MultiChannelDevicePlaybackActivity,
            deviceStorageMediaSource
        )

        // Camera index 1 makes this render the second channel; channel 1 takes index 0.
        render.setVideoFrameFilter(DeviceMediaRender.MediaFrameFilterByCameraIndex(1))

        render.attach(binding.playerContainer2, createCenterLayoutParams())
        render.observeFirstFrameRendered {
            TGLog.i(TAG, "[first-rendered] ")
            rendered = true
            gone(binding.connect)
            gone(binding.loading)
        }
        // Audio stays off for channel 2; switchAudio only turns channel 1's audio render on and
        // off.
        render.enableAudioRender(false)

        render.enableAudio(false)


        render.setAvSyncController(avSyncController)

        deviceMediaRender_2 = render
    }


    private fun configureVideoChannel_1() {
        val render = DeviceMediaRender(
            this@MultiChannelDevicePlaybackActivity,
            deviceStorageMediaSource
        )

        render.setVideoFrameFilter(DeviceMediaRender.MediaFrameFilterByCameraIndex(0))

        render.attach(binding.playerContainer1, createCenterLayoutParams())
        render.observeFirstFrameRendered {
            TGLog.i(TAG, "[first-rendered] ")
            rendered = true
            gone(binding.connect)
            gone(binding.loading)
        }

        render.setAvSyncController(avSyncController)

        deviceMediaRender_1 = render

        // Only channel 1 updates the time label. The update is posted to the view so the text is
        // set on the main thread, and timestamp!! throws if a null timestamp arrives.
        render.setOnTimestampUpdate { timestamp ->
            binding.playTimestamp.post {
                binding.playTimestamp.text = DateUtil.getStrToTime(timestamp!!)
            }
        }
    }


    private fun configureMediaSource() {
        val source = DeviceStorageMediaSource(deviceFacade)
        // The callback only logs the start time of each new part it receives.
        source.setOnReceiveNextPart { timestamp ->
            TGLog.i(TAG, "开始播放：" + DateUtil.getStrToTime(timestamp!!))
        }
        deviceStorageMediaSource = source
    }

    private fun configureConnection() {
        // This local shadows the field. The observer is registered on it first, and the field is
        // assigned at the end of the method.
        val deviceFacade = DeviceFacade(deviceId)
        deviceFacade.observeConnectStatus { status ->
            TGLog.i(TAG, "[connect-status] ${status.status}")
            ui {
                // SUCCESS may run the first queries and hides the retry button; FAILED shows the
                // retry button and a tip; any other status shows the loading view.
                if (status.status == Status.SUCCESS) {
                    if (indexRequested.not()) {
                        queryRecordDay()
                        queryRecord(DateUtil.getTodayDate())
                        indexRequested = true
                    }
                    gone(binding.connect)

                    // If no frame has rendered yet, the loading view stays up until a channel's
                    // first-frame callback hides it.
                    if (rendered) {
                        gone(binding.loading)
                    }
                } else if (status.status == Status.FAILED) {
                    gone(binding.loading)
                    visible(binding.connect)
                    binding.connect.text = "重试"
                    Tips.show("连接失败：${status}")
                } else {
                    visible(binding.loading)
                }
            }


        }
        this.deviceFacade = deviceFacade
    }

    /**
     * The record days are only logged; they are not used to set the day buttons.
     */
    fun queryRecordDay() {

        if (playbackQuery == null) {
            playbackQuery = DeviceStoragePlayback(deviceFacade)
        }

        // 查询有录像的日期
        playbackQuery!!.queryRecordDays {
            if (it.success) {
                if (it.data != null) {
                    TGLog.i(TAG, "查询录像日期：" + it.data)
                }
            } else {
                Tips.show("查询录像日期失败：" + it.message)
            }
        }
    }

    /**
     * Example: clicking day2 passes yesterday's date string from its tag. On success the empty
     * view is hidden, but if the data is null the list keeps its old entries. Code -100 clears the
     * list and shows 暂无录像, and any other failure clears it and shows the code and message.
     */
    fun queryRecord(date: String) {

        if (playbackQuery == null) {
            playbackQuery = DeviceStoragePlayback(deviceFacade)
        }

        // A zero delay still moves the query to a later pass of the main loop instead of running
        // it inside the caller.
        binding.root.postDelayed({
            // 查询指定日期轨迹
            playbackQuery!!.query(date) {
                ui {
                    gone(binding.loading)
                    if (it.success) {
                        gone(binding.emptyView)
                        if (it.data != null) {
                            listAdapter.refresh(it.data!!)
                        }

                        Tips.show("点击下方列表项")
                    } else if (-100 == it.code) {
                        listAdapter.refresh(emptyList())
                        visible(binding.emptyView)
                        binding.emptyView.text = "暂无录像"
                    } else {
                        listAdapter.refresh(emptyList())
                        visible(binding.emptyView)
                        binding.emptyView.text = "错误：${it.code}, ${it.message}"
                    }
                }
            }
        }, 0)
    }

    override fun onResume() {
        super.onResume()
        TGLog.i(TAG, "[onResume] ")
        // Resuming turns only video back on; audio stays off until switchAudio is tapped.
        deviceStorageMediaSource.enableVideoProduce(true)
    }

    override fun onPause() {
        super.onPause()
        TGLog.i(TAG, "[onPause] ")
        // Video and audio production both stop while paused, and the icon is set to muted so it
        // matches the source's audio state.
        deviceStorageMediaSource.enableVideoProduce(false)
        deviceStorageMediaSource.enableAudioProduce(false)
        binding.audio.setImageDrawable(
            ContextCompat.getDrawable(
                this@MultiChannelDevicePlaybackActivity,
                R.drawable.ic_baseline_volume_off_24
            )
        )
    }

    /**
     * Returns a new instance on each call, so each render gets its own centred params that fill
     * its container.
     */
    private fun createCenterLayoutParams(): FrameLayout.LayoutParams {
        val param = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        param.gravity = Gravity.CENTER
        return param
    }

    /**
     * Decides from the source's isAudioProduceEnabled, not from the icon, so a tap after onPause
     * muted audio turns it back on. Source production and channel 1's audio render are always
     * switched together.
     */
    private fun switchAudio() {
        // 按钮显示切换
        if (deviceStorageMediaSource.isAudioProduceEnabled()) {
            binding.audio.setImageDrawable(
                ContextCompat.getDrawable(
                    this@MultiChannelDevicePlaybackActivity,
                    R.drawable.ic_baseline_volume_off_24
                )
            )
            deviceStorageMediaSource.enableAudioProduce(false)
            deviceMediaRender_1.enableAudioRender(false)
        } else {
            binding.audio.setImageDrawable(
                ContextCompat.getDrawable(
                    this@MultiChannelDevicePlaybackActivity,
                    R.drawable.ic_baseline_volume_on_24
                )
            )
            deviceStorageMediaSource.enableAudioProduce(true)
            deviceMediaRender_1.enableAudioRender(true)
        }
    }


    private fun switchFullScreen() {
        // Leaving full screen shows the bars again and returns the orientation to unspecified.
        // Entering it hides them, forces landscape, and shows a tip after 1000 ms.
        if (isLandscape) {
            binding.bottomLayout.setVisibility(View.VISIBLE)
            binding.topBar.setVisibility(View.VISIBLE)
            binding.opButtons.setVisibility(View.VISIBLE)
            requestedOrientation = SCREEN_ORIENTATION_UNSPECIFIED
            isLandscape = false
        } else {
            binding.bottomLayout.setVisibility(View.GONE)
            binding.topBar.setVisibility(View.GONE)
            binding.opButtons.setVisibility(View.GONE)
            requestedOrientation = SCREEN_ORIENTATION_LANDSCAPE
            isLandscape = true

            binding.playerContainer1.postDelayed({
                Tips.show("使用物理返回键退出全屏")
            }, 1000)
        }

        // 重新绘制渲染区域
        binding.playerContainer1.post {
            deviceMediaRender_1.resize()
            deviceMediaRender_2.resize()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The device connection is closed here; pausing only stops production.
        deviceFacade.disconnect()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 返回键：全屏时先退出全屏，否则关闭页面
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

    companion object {
        private const val PARAM_DEVICE_ID = "PARAM_DEVICE_ID"

        /**
         * Starts the activity with the device id that onCreate reads through the non-null
         * assertion.
         */
        fun launch(context: Context, deviceId: String) {
            val intent = Intent(context, MultiChannelDevicePlaybackActivity::class.java)
            intent.putExtra(PARAM_DEVICE_ID, deviceId)
            context.startActivity(intent)
        }
    }

    inner class ListAdapter : RecyclerView.Adapter<ViewHolder>() {

        /**
         * The adapter keeps its own list; refresh copies the given entries into it, so later
         * changes to the caller's list do not affect it.
         */
        private val apList: ArrayList<DeviceStoragePlayback.Index> = ArrayList()

        fun refresh(ap: List<DeviceStoragePlayback.Index>) {
            apList.clear()
            apList.addAll(ap)
            // Rebinds every row, since the whole list is replaced on each query.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(viewGroup.context).inflate(
                    R.layout.item_cloud_record_list,
                    viewGroup, false
                )
            )
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            val index = apList[position]

            // Example: an index with event 2 shows its start time, then " --  ", then 发现人形; event
            // 0 or less shows the start time only.
            if (index.event > 0) {
                viewHolder.start.setText(
                    DateUtil.getStrToTime(index.start) + " --  " + trsformEventName(
                        index.event
                    )
                )
            } else {
                viewHolder.start.setText(DateUtil.getStrToTime(index.start).toString() + "")
            }

            viewHolder.itemView.setOnClickListener {
                Toast.makeText(
                    this@MultiChannelDevicePlaybackActivity,
                    "切换到：${DateUtil.getStrToTime(index.start)}，请稍候...",
                    Toast.LENGTH_LONG
                ).show()
                // Both renders read the one source, so a single seek moves both channels, and each
                // render is then reset.
                deviceStorageMediaSource.seek(index.start)

                deviceMediaRender_1.reset()
                deviceMediaRender_2.reset()
            }
        }

        override fun getItemCount() = apList.size

    }

    /**
     * Ids 1 to 3 have fixed labels; any other id maps to 未知事件.
     */
    public fun trsformEventName(id: Int): String {
        return when (id) {
            1 -> "有人移动"
            2 -> "发现人形"
            3 -> "发现声音"
            else -> "未知事件"
        }
    }

    /**
     * A nested class, not an inner one, so it holds no reference to the activity; it looks up the
     * start TextView once per inflated row.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val start = view.findViewById<TextView>(R.id.start)
    }

    /**
     * Assigned in onCreate before any query can call refresh on it.
     */
    lateinit var listAdapter: ListAdapter
}
