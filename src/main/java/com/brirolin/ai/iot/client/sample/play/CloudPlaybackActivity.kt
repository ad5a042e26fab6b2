/*
 * Plays one device's cloud-stored recordings. onCreate builds a CloudStorageMediaSource for the
 * device id passed by launch, attaches a DeviceMediaRender to it and queries today's
 * CloudVideoIndex. Query results are handed, together with their day, to an action run through ui,
 * and tapping a listed record switches the source to that record's data source. The source's
 * status observer runs HideLoadingAction on success and shows a dialog on an error or when
 * playback completes. onPause switches video and audio production off, onResume switches video
 * back on, and onDestroy stops the source.
 */
package com.brirolin.ai.iot.client.sample.play

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.myshopv3.R
import cn.valririo.myshopv3.databinding.ActivityDevicePlaybackBinding
import com.brirolin.ai.iot.client.sample.utils.Utils
import com.brirolin.base.toolkit.DateUtil
import com.brirolin.base.toolkit.asTime
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.ui
import com.brirolin.base.toolkit.visible
import com.brirolin.base.ui.design.BasicDialogRequest
import com.brirolin.core.media.render.DeviceMediaRender
import com.brirolin.core.media.source.impl.cloud.CloudStorageMediaSource
import com.brirolin.core.media.source.impl.cloud.CloudVideoIndex
import com.tg.appcommon.android.TGLog

/** 单通道云端录像回放 */
class CloudPlaybackActivity : AppCompatActivity() {
    companion object {
        private const val TAG = "CloudPlaybackActivity_"
        private const val PARAM_DEVICE_ID = "PARAM_DEVICE_ID"

        /**
         * The device id extra is required: onCreate reads it with !! and throws if it is absent.
         */
        fun launch(context: Context, deviceId: String) {
            val intent = Intent(context, CloudPlaybackActivity::class.java)
            intent.putExtra(PARAM_DEVICE_ID, deviceId)
            context.startActivity(intent)
        }
    }

    /**
     * binding and listAdapter are internal rather than private, so other code in this module can
     * reach them.
     */
    internal lateinit var binding: ActivityDevicePlaybackBinding
    internal val listAdapter = ListAdapter()
    private lateinit var deviceId: String
    private lateinit var cloudStorageMediaSource: CloudStorageMediaSource
    private lateinit var deviceMediaRender: DeviceMediaRender

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDevicePlaybackBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        Utils.setDarkStatusBar(this, Color.TRANSPARENT)

        deviceId = intent.getStringExtra(PARAM_DEVICE_ID)!!
        binding.name.text = "云端录像"
        binding.list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.list.adapter = listAdapter

        // The render is built on the source, so the source comes first.
        configureMediaSource()
        deviceMediaRender = DeviceMediaRender(this, cloudStorageMediaSource)
        deviceMediaRender.attach(binding.playerContainer, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER))
        deviceMediaRender.observeFirstFrameRendered { ui(HideLoadingAction(this)) }
        // post moves the text update onto the view's thread, whatever thread reports the
        // timestamp.
        deviceMediaRender.setOnTimestampUpdate { timeStamp: Long ->
            binding.playTimestamp.post { binding.playTimestamp.text = DateUtil.getStrToTime(timeStamp) }
        }

        // Starts with the volume-on icon, matching the audio production that configureMediaSource
        // enables.
        binding.audio.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_baseline_volume_on_24))
        binding.audio.onClicked { switchAudio() }
        binding.back.onClicked { finish() }
        binding.connect.onClicked(NoOpViewAction)
        ui(ConfigureDateAction(this))
        // Today's records are loaded at start, before any day button is tapped.
        queryCloudPlayback(DateUtil.getTodayDate())
    }

    private fun configureMediaSource() {
        cloudStorageMediaSource = CloudStorageMediaSource(this, deviceId)
        // Video and audio production both start enabled; onPause and switchAudio change them
        // later.
        cloudStorageMediaSource.enableVideoProduce(true)
        cloudStorageMediaSource.enableAudioProduce(true)
        cloudStorageMediaSource.setObtainStatusObserver(object : CloudStorageMediaSource.ObtainStatusObserver {
            override fun onStart(time: Long) {
                TGLog.i(TAG, "[ObtainStatus-Observer][onStart] time = ${time.asTime()}")
            }

            override fun onSuccess(time: Long) {
                ui(HideLoadingAction(this@CloudPlaybackActivity))
            }

            override fun onError(time: Long, code: Int, message: String) {
                // Errors name the lost time and take the non-completion dismiss action.
                showDialog("${time.asTime()} 的云录像丢失：$code, $message", false)
            }

            override fun onComplete() {
                showDialog("播放完成", true)
            }

            override fun onDataSourceChanged(dataSource: CloudStorageMediaSource.DataSource) {
                TGLog.i(TAG, "[ObtainStatus-Observer][onDataSourceChanged] ${dataSource.startTime?.asTime()}")
            }
        })
    }

    /**
     * Wrapped in ui because the status observer calls it; a finishing activity gets no dialog.
     */
    private fun showDialog(message: String, complete: Boolean) = ui {
        if (isFinishing) return@ui
        val request = BasicDialogRequest(this)
        request.setMessage(message)
        request.setPositiveText("好")
        request.setPositiveOnClicked(
            if (complete) HideLoadingAndDismissOnCompleteAction(this, request) else HideLoadingAndDismissAction(this, request)
        )
        request.show()
    }

    /** The day buttons: day1 two days ago, day2 yesterday, day3 today; a tap queries that day. */
    internal fun configureDate() {
        binding.days.visible()
        val days = listOf(binding.day1 to DateUtil.getOldDate(-2), binding.day2 to DateUtil.getOldDate(-1), binding.day3 to DateUtil.getTodayDate())
        days.forEach { (view, date) ->
            view.text = date
            view.onClicked {
                queryCloudPlayback(date)
                // The tapped button gets the brand color and the other two get green.
                days.forEach { (other, _) ->
                    other.setBackgroundColor(ContextCompat.getColor(this, if (other == view) R.color.basic_color_brand_0 else R.color.green))
                }
            }
        }
    }

    private fun queryCloudPlayback(day: String) {
        // Loading is shown before the query, and the callback is routed through ui together with
        // the day it asked for.
        binding.loading.visible()
        CloudVideoIndex(deviceId).query(date = day) { resp ->
            ui(QueryCloudPlaybackResultAction(resp, this, day))
        }
    }

    /** Plays [dataSource] from its start. */
    internal fun switchDataSource(dataSource: CloudStorageMediaSource.DataSource) {
        cloudStorageMediaSource.setDataSource(dataSource)
        // A data source with no start time plays from 0; the render is reset after the seek so it
        // starts over with the new stream.
        cloudStorageMediaSource.seek(dataSource.startTime ?: 0)
        deviceMediaRender.reset()
    }

    private fun switchAudio() {
        // The source's audio flag decides the new state; the icon, the source and the render are
        // switched together so they stay in step.
        val enable = !cloudStorageMediaSource.isAudioProduceEnabled()
        binding.audio.setImageDrawable(ContextCompat.getDrawable(this,
            if (enable) R.drawable.ic_baseline_volume_on_24 else R.drawable.ic_baseline_volume_off_24))
        cloudStorageMediaSource.enableAudioProduce(enable)
        deviceMediaRender.enableAudioRender(enable)
    }

    override fun onResume() {
        super.onResume()
        // Only video comes back on resume; audio, turned off in onPause, stays off along with its
        // icon until tapped.
        deviceMediaRender.enableVideoRender(true)
        cloudStorageMediaSource.enableVideoProduce(true)
    }

    override fun onPause() {
        super.onPause()
        cloudStorageMediaSource.enableVideoProduce(false)
        cloudStorageMediaSource.enableAudioProduce(false)
        deviceMediaRender.enableAudioRender(false)
        binding.audio.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_baseline_volume_off_24))
    }

    override fun onDestroy() {
        super.onDestroy()
        cloudStorageMediaSource.stop()
    }

    /**
     * Inner, so each row's click can call switchDataSource on this activity.
     */
    inner class ListAdapter : RecyclerView.Adapter<ViewHolder>() {
        private val records = ArrayList<CloudVideoIndex.Record>()

        fun refresh(list: List<CloudVideoIndex.Record>) {
            records.clear()
            records.addAll(list)
            // Every row is rebound, since the whole list is replaced.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int) = ViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_cloud_record_list, viewGroup, false)
        )

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            val record = records[position]
            // Times are in milliseconds and a missing one counts as 0; integer division truncates,
            // so 1,000,000 to 1,059,999 shows 59s.
            val length = ((record.endTime ?: 0) - (record.startTime ?: 0)) / 1000
            viewHolder.start.text = "${DateUtil.getStrToTime(record.startTime ?: 0)}  -  ${DateUtil.getStrToTime(record.endTime ?: 0)}   ${length}s"
            // A tap plays the record from its start through switchDataSource.
            viewHolder.itemView.setOnClickListener { switchDataSource(record.toDataSource()) }
        }

        override fun getItemCount() = records.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val start: TextView = view.findViewById(R.id.start)
    }
}
