/*
 * Plays one device's SD-card recordings over a DeviceFacade connection: a DeviceStoragePlayback
 * query lists a day's recordings, and a DeviceStorageMediaSource, drawn by a DeviceMediaRender,
 * plays from the start of the tapped entry. Connection status drives the UI through
 * onConnectStatus, and the first successful connection queries today's list. indexRequested and
 * rendered carry state between the status callbacks and the first rendered frame. Production is
 * switched on in onResume and off in onPause, and onDestroy disconnects the facade.
 */
package com.brirolin.ai.iot.client.sample.play

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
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
import cn.valririo.myshopv3.databinding.ActivityDevicePlaybackBinding
import com.brirolin.ai.iot.client.sample.utils.Utils
import com.brirolin.base.toolkit.DateUtil
import com.brirolin.base.toolkit.Tips
import com.brirolin.base.toolkit.gone
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.ui
import com.brirolin.base.toolkit.visible
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Status
import com.brirolin.core.media.render.DeviceMediaRender
import com.brirolin.core.media.source.impl.local.DeviceStorageMediaSource
import com.brirolin.core.media.source.impl.local.DeviceStoragePlayback
import com.tg.appcommon.android.TGLog

/** 单通道设备（SD卡）录像回放 */
class DevicePlaybackActivity : AppCompatActivity() {
    companion object {
        private const val TAG = "DevicePlaybackActivity_"
        private const val PARAM_DEVICE_ID = "PARAM_DEVICE_ID"

        fun launch(context: Context, deviceId: String) {
            val intent = Intent(context, DevicePlaybackActivity::class.java)
            intent.putExtra(PARAM_DEVICE_ID, deviceId)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityDevicePlaybackBinding
    private lateinit var deviceFacade: DeviceFacade
    private lateinit var deviceStorageMediaSource: DeviceStorageMediaSource
    private lateinit var deviceMediaRender: DeviceMediaRender
    private lateinit var playbackQuery: DeviceStoragePlayback
    private val listAdapter = ListAdapter()
    /**
     * Set by the first SUCCESS, so later reconnects do not query today's list again.
     */
    private var indexRequested = false
    /**
     * Set by the first rendered frame; until then a successful connection leaves the loading view
     * up.
     */
    private var rendered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDevicePlaybackBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        Utils.setDarkStatusBar(this, 0)

        binding.name.text = "本地录像"
        binding.list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.list.adapter = listAdapter

        // The source is built on the facade and the render on the source.
        deviceFacade = DeviceFacade(intent.getStringExtra(PARAM_DEVICE_ID)!!)
        deviceFacade.observeConnectStatus { status ->
            TGLog.i(TAG, "[connect-status] ${status.status}")
            // The handler changes views, so it is run through ui rather than directly on the
            // reporting thread.
            ui { onConnectStatus(status.status, status.toString()) }
        }
        playbackQuery = DeviceStoragePlayback(deviceFacade)
        deviceStorageMediaSource = DeviceStorageMediaSource(deviceFacade)
        deviceStorageMediaSource.setProductionMode(DeviceStorageMediaSource.ProductionMode.SINGLE)
        // Logs the start time of each next part the source receives.
        deviceStorageMediaSource.setOnReceiveNextPart { TGLog.i(TAG, "开始播放：" + DateUtil.getStrToTime(it)) }

        deviceMediaRender = DeviceMediaRender(this, deviceStorageMediaSource)
        deviceMediaRender.attach(binding.playerContainer, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER))
        deviceMediaRender.observeFirstFrameRendered {
            rendered = true
            binding.connect.gone()
            binding.loading.gone()
        }
        deviceMediaRender.setOnTimestampUpdate { timestamp ->
            binding.playTimestamp.post { binding.playTimestamp.text = DateUtil.getStrToTime(timestamp) }
        }

        // The loading view stays up until the connection fails, a first frame renders or a record
        // query returns.
        binding.loading.visible()
        binding.audio.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_baseline_volume_on_24))
        binding.audio.onClicked { switchAudio() }
        binding.back.onClicked { finish() }
        // The connect button, shown as retry after a failure, turns production back on.
        binding.connect.onClicked { deviceStorageMediaSource.enableProduce(true) }
        configureDate()
    }

    private fun onConnectStatus(status: Status, text: String) {
        // Example: a SUCCESS on a reconnect after playback started hides both connect and loading
        // without querying again; before any frame, loading stays until a query result or the
        // first frame hides it.
        if (status == Status.SUCCESS) {
            // Only the first success queries today's records; a reconnect keeps the list.
            if (!indexRequested) {
                indexRequested = true
                queryRecord(DateUtil.getTodayDate())
            }
            binding.connect.gone()
            if (rendered) binding.loading.gone()
        } else if (status == Status.FAILED) {
            // A failure hides loading and offers retry, with the status text shown in a tip.
            binding.loading.gone()
            binding.connect.visible()
            binding.connect.text = "重试"
            Tips.show("连接失败：$text")
        } else {
            // Any status other than SUCCESS or FAILED shows loading.
            binding.loading.visible()
        }
    }

    /** The day buttons: day1 two days ago, day2 yesterday, day3 today; a tap queries that day. */
    private fun configureDate() {
        binding.days.visible()
        val days = listOf(binding.day1 to DateUtil.getOldDate(-2), binding.day2 to DateUtil.getOldDate(-1), binding.day3 to DateUtil.getTodayDate())
        days.forEach { (view, date) ->
            view.text = date
            view.onClicked {
                queryRecord(date)
                // The tapped button gets the selected background and the other two the unselected
                // one.
                days.forEach { (other, _) ->
                    other.background = ContextCompat.getDrawable(this,
                        if (other == view) R.drawable.day_rounded_bg_selected else R.drawable.day_rounded_bg_not_selected)
                }
            }
        }
    }

    private fun queryRecord(date: String) {
        playbackQuery.query(date) {
            ui {
                // Loading is hidden whichever way the query ends.
                binding.loading.gone()
                if (it.success) {
                    // A null data list shows as an empty list, with the empty view still hidden.
                    listAdapter.refresh(it.data.orEmpty())
                    binding.emptyView.gone()
                    Tips.show("点击下方列表项")
                } else {
                    // A failed query clears the list; a code other than -100 shows as "错误："
                    // followed by the code and the message, for example "错误：5, timeout".
                    listAdapter.refresh(emptyList())
                    binding.emptyView.visible()
                    // Code -100 means no recordings that day.
                    binding.emptyView.text = if (it.code == -100) "当日无录像" else "错误：${it.code}, ${it.message}"
                }
            }
        }
    }

    private fun switchAudio() {
        // The source's audio flag decides the new state; the icon, the source and the render are
        // switched together.
        val enable = !deviceStorageMediaSource.isAudioProduceEnabled()
        binding.audio.setImageDrawable(ContextCompat.getDrawable(this,
            if (enable) R.drawable.ic_baseline_volume_on_24 else R.drawable.ic_baseline_volume_off_24))
        deviceStorageMediaSource.enableAudioProduce(enable)
        deviceMediaRender.enableAudioRender(enable)
    }

    override fun onResume() {
        super.onResume()
        // Production resumes, but audio stays off from onPause until the button is tapped.
        deviceStorageMediaSource.enableProduce(true)
    }

    override fun onPause() {
        super.onPause()
        deviceStorageMediaSource.enableProduce(false)
        // Audio production and its icon are turned off; the render's audio flag is left as it is.
        deviceStorageMediaSource.enableAudioProduce(false)
        binding.audio.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_baseline_volume_off_24))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disconnecting the facade ends the connection that the source and the query share.
        deviceFacade.disconnect()
    }

    inner class ListAdapter : RecyclerView.Adapter<ViewHolder>() {
        private val indexes = ArrayList<DeviceStoragePlayback.Index>()

        fun refresh(list: List<DeviceStoragePlayback.Index>) {
            indexes.clear()
            indexes.addAll(list)
            // notifyDataSetChanged rebinds every row, since the list is replaced whole.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int) = ViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_cloud_record_list, viewGroup, false)
        )

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            val index = indexes[position]
            // Each row shows only the recording's start time.
            viewHolder.start.text = DateUtil.getStrToTime(index.start)
            // A tap seeks the source to the entry's start and resets the render, showing a long
            // toast in the meantime.
            viewHolder.itemView.setOnClickListener {
                Toast.makeText(it.context, "切换到：${DateUtil.getStrToTime(index.start)}，请稍候...", Toast.LENGTH_LONG).show()
                deviceStorageMediaSource.seek(index.start)
                deviceMediaRender.reset()
            }
        }

        override fun getItemCount() = indexes.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val start: TextView = view.findViewById(R.id.start)
    }
}
