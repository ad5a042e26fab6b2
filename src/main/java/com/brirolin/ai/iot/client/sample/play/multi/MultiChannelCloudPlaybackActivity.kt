/*
 * Plays a device's cloud recordings on two panes at once, both fed by one shared cloud media
 * source. onCreate builds the source first, then two renders that each keep the frames of one
 * camera index and share one AvSyncController. Only the first render handles audio, the time
 * readout and completion. A date query, run for today at start and again from the three day
 * buttons, fills the list in reverse of the returned order and points the source at that list's
 * first record. Tapping a row repoints the source at that record, and lifecycle callbacks switch
 * production on and off.
 */
package com.brirolin.ai.iot.client.sample.play.multi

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
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.myshopv3.R
import cn.valririo.myshopv3.databinding.ActivityDevicePlaybackMultiChannelBinding
import com.brirolin.ai.iot.client.sample.utils.Utils
import com.brirolin.base.toolkit.DateUtil
import com.brirolin.base.toolkit.asTime
import com.brirolin.base.toolkit.gone
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.ui
import com.brirolin.base.toolkit.visible
import com.brirolin.core.media.render.DeviceMediaRender
import com.brirolin.core.media.source.impl.cloud.CloudStorageMediaSource
import com.brirolin.core.media.source.impl.cloud.CloudVideoIndex
import com.tg.appcommon.android.TGLog
import com.tg.data.media.AvSyncController

class MultiChannelCloudPlaybackActivity : AppCompatActivity() {
    /**
     * Shows camera index 0 and is the only render that plays audio, reports timestamps and
     * observes completion.
     */
    private lateinit var deviceMediaRender_1: DeviceMediaRender
    private lateinit var deviceMediaRender_2: DeviceMediaRender
    private lateinit var cloudStorageMediaSource: CloudStorageMediaSource
    private lateinit var deviceId: String
    private var paused: Boolean = false
    /**
     * Set to true by the first-frame callback of either render.
     */
    private var rendered: Boolean = false
    private var isLandscape: Boolean = false
    private var speedPlayEnabled: Boolean = false
    private lateinit var binding: ActivityDevicePlaybackMultiChannelBinding
    private lateinit var listAdapter: ListAdapter

    /**
     * The same instance is handed to both renders, so the two panes are synced against one
     * controller.
     */
    private val avSyncController = AvSyncController()

    companion object {
        private const val TAG = "MultiChannelCloudPlaybackActivity_"
        private const val PARAM_DEVICE_ID = "PARAM_DEVICE_ID"

        // The device id extra is required: onCreate force-unwraps it, so starting this activity
        // without the extra throws a NullPointerException.
        fun launch(context: Context, deviceId: String) {
            val intent = Intent(context, MultiChannelCloudPlaybackActivity::class.java)
            intent.putExtra(PARAM_DEVICE_ID, deviceId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding =
            ActivityDevicePlaybackMultiChannelBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        Utils.setDarkStatusBar(this, Color.TRANSPARENT)

        listAdapter = ListAdapter()
        binding.list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.list.adapter = listAdapter

        binding.name.text = "云端录像"
        // Must happen before the configure calls below, because they read the lateinit field and
        // would otherwise throw UninitializedPropertyAccessException.
        this.binding = binding

        // Must be set before configureMediaSource, which passes it to the source.
        deviceId = intent.getStringExtra(PARAM_DEVICE_ID)!!

        // The source is created first because each render's constructor takes it.
        configureMediaSource()
        configureRender_1()
        configureRender_2()

        // Hidden again by whichever happens first: a render's first frame, the source's onSuccess,
        // or a query result that is empty or failed.
        binding.loading.visible()

        binding.audio.setImageDrawable(
            ContextCompat.getDrawable(this, R.drawable.ic_baseline_volume_on_24),
        )

        binding.audio.onClicked { switchAudio() }
        binding.back.onClicked { finish() }
        binding.connect.onClicked { }
        configureDateFilter()
        queryCloudPlayback(DateUtil.getTodayDate())
    }

    /**
     * Three buttons cover today (day3), yesterday (day2) and two days ago (day1). Each tag holds
     * the date string passed to the query, so a tap re-queries that day. The tapped button turns
     * brand-colored and the other two turn green.
     */
    private fun configureDateFilter() {
        binding.days.visible()
        binding.day3.text = DateUtil.getTodayDate()
        binding.day3.tag = DateUtil.getTodayDate()
        binding.day1.text = DateUtil.getOldDate(-2)
        binding.day1.tag = DateUtil.getOldDate(-2)
        binding.day2.text = DateUtil.getOldDate(-1)
        binding.day2.tag = DateUtil.getOldDate(-1)
        binding.day3.onClicked {
            queryCloudPlayback(it.tag.toString())
            binding.day1.setBackgroundColor(
                ContextCompat.getColor(it.context, R.color.green),
            )
            binding.day2.setBackgroundColor(
                ContextCompat.getColor(it.context, R.color.green),
            )
            binding.day3.setBackgroundColor(
                ContextCompat.getColor(
                    it.context,
                    R.color.basic_color_brand_0,
                ),
            )
        }
        binding.day2.onClicked {
            queryCloudPlayback(it.tag.toString())
            binding.day1.setBackgroundColor(
                ContextCompat.getColor(it.context, R.color.green),
            )
            binding.day2.setBackgroundColor(
                ContextCompat.getColor(
                    it.context,
                    R.color.basic_color_brand_0,
                ),
            )
            binding.day3.setBackgroundColor(
                ContextCompat.getColor(it.context, R.color.green),
            )
        }
        binding.day1.onClicked {
            queryCloudPlayback(it.tag.toString())
            binding.day1.setBackgroundColor(
                ContextCompat.getColor(
                    it.context,
                    R.color.basic_color_brand_0,
                ),
            )
            binding.day2.setBackgroundColor(
                ContextCompat.getColor(it.context, R.color.green),
            )
            binding.day3.setBackgroundColor(
                ContextCompat.getColor(it.context, R.color.green),
            )
        }
    }

    private fun configureRender_2() {
        val deviceMediaRender = DeviceMediaRender(this, cloudStorageMediaSource)
        // Camera index 1 means this pane keeps only the second channel's frames.
        deviceMediaRender.setVideoFrameFilter(DeviceMediaRender.MediaFrameFilterByCameraIndex(1)) //获取第二路画面
        deviceMediaRender.attach(binding.playerContainer2, createCenterLayoutParams())
        // Uses the same handler as render 1, so the loading view hides on whichever pane draws
        // first.
        deviceMediaRender.observeFirstFrameRendered {
            TGLog.i(TAG, "[first-rendered] ")
            rendered = true
            binding.loading.gone()
        }
        // Audio is disabled here so that sound comes only from render 1.
        deviceMediaRender.enableAudioRender(false)
        deviceMediaRender.enableAudio(false)
        deviceMediaRender.setAvSyncController(avSyncController)
        deviceMediaRender_2 = deviceMediaRender
    }

    private fun configureRender_1() {
        val deviceMediaRender = DeviceMediaRender(this, cloudStorageMediaSource)
        deviceMediaRender.setVideoFrameFilter(DeviceMediaRender.MediaFrameFilterByCameraIndex(0)) //获取第一路画面
        deviceMediaRender.attach(binding.playerContainer1, createCenterLayoutParams())
        deviceMediaRender.observeFirstFrameRendered {
            TGLog.i(TAG, "[first-rendered] ")
            rendered = true
            binding.loading.gone()
        }
        deviceMediaRender.setAvSyncController(avSyncController)
        deviceMediaRender_1 = deviceMediaRender

        // post hands the text update to the view's UI thread queue, so the callback can arrive on
        // any thread.
        deviceMediaRender.setOnTimestampUpdate { timeStamp: Long ->
            binding.playTimestamp.post { binding.playTimestamp.text = DateUtil.getStrToTime(timeStamp) }
        }
        // Only render 1 observes completion, so "播放完成" reflects the first channel finishing.
        deviceMediaRender_1.setRenderStatusObserver(object : DeviceMediaRender.RenderStatusObserver {
            override fun onComplete() {
                binding.playTimestamp.post {
                    binding.playTimestamp.text = "播放完成"
                    paused = false
                }
            }

            override fun onStart() {
            }
        })
    }

    private fun configureMediaSource() {
        val cloudStorageMediaSource = CloudStorageMediaSource(
            this,
            deviceId,
        )
        cloudStorageMediaSource.observeFirstFrameReceived {
            TGLog.i(TAG, "[first-received] ")
        }
        // Both streams are produced from the start, which matches the volume-on icon that onCreate
        // sets.
        cloudStorageMediaSource.enableVideoProduce(true)
        cloudStorageMediaSource.enableAudioProduce(true)

        this.cloudStorageMediaSource = cloudStorageMediaSource
        // onSuccess hides the loading view. onError replaces the time readout with a "recording
        // missing" message for that time.
        cloudStorageMediaSource.setObtainStatusObserver(object : CloudStorageMediaSource.ObtainStatusObserver {
            override fun onSuccess(time: Long) {
                TGLog.i(TAG, "[ObtainStatus-Observer][onSuccess] time = ${time.asTime()}")
                binding.loading.gone()
            }

            override fun onError(time: Long, code: Int, message: String) {
                TGLog.i(TAG, "[ObtainStatus-Observer][onError] time = ${time.asTime()}, code = $code, message = $message ")
                binding.playTimestamp.text = "${time.asTime()} 的云录像丢失"
            }

            override fun onStart(time: Long) {
                TGLog.i(TAG, "[ObtainStatus-Observer][onStart] time = ${time.asTime()}")
            }

            override fun onComplete() {
                TGLog.i(TAG, "[ObtainStatus-Observer][onComplete] ")
            }

            override fun onDataSourceChanged(dataSource: CloudStorageMediaSource.DataSource) {
                TGLog.i(TAG, "[ObtainStatus-Observer][onDataSourceChanged] ${dataSource.startTime?.asTime()} ----> ${dataSource.endTime?.asTime()}")
            }
        })
    }

    private fun queryCloudPlayback(day: String) {
        TGLog.i(TAG, "[queryCloudPlayback] $day ...")
        // The query is asynchronous. Any result for an earlier date that arrives late still
        // replaces the list and the playback position.
        CloudVideoIndex(deviceId).query(date = day) { resp ->
            ui {
                if (resp.success) {
                    // Elvis binds tighter than '>', so this reads (size ?: 0) > 0. Null data is
                    // treated as zero and falls through to the empty branch.
                    if (resp.data?.size ?: 0 > 0) {
                        resp.data?.let { data ->

                            TGLog.i(TAG, "[queryCloudPlayback][$day] size = ${resp.data?.size ?: 0}")
                            // asReversed is a view over data, and refresh copies it into the
                            // adapter. Example: records [A, B, C] show as C, B, A, and playback
                            // starts at C.
                            val reversed = data.asReversed()
                            binding.list.visible()
                            binding.list.scrollToPosition(0)
                            listAdapter.refresh(reversed)
                            // Same sequence as a row tap: set the data source, seek to its start
                            // (0 if missing), then reset both renders. The loading view stays up
                            // here until a frame arrives or onSuccess fires.
                            cloudStorageMediaSource.setDataSource(reversed[0].toDataSource())
                            cloudStorageMediaSource.seek(reversed[0].startTime ?: 0)
                            TGLog.i(TAG, "[queryCloudPlayback][$day] seek ${(reversed[0].startTime ?: 0).asTime()}")
                            TGLog.i(
                                "MultiChannelCloudPlaybackActivity_",
                                "[OnSelected] seek to ${(reversed[0].startTime ?: 0).asTime()}",
                            )
                            deviceMediaRender_1.reset()
                            deviceMediaRender_2.reset()
                            binding.emptyView.gone()
                        }
                    } else {
                        binding.list.gone()
                        binding.emptyView.visible()
                        binding.emptyView.text = "当日无云录像"
                        binding.loading.gone()
                    }
                } else {
                    // Code -100 is shown like an empty day; any other failure shows its code and
                    // message. Loading is hidden in both cases.
                    if (resp.code == -100) {
                        binding.list.gone()
                        binding.emptyView.visible()
                        binding.emptyView.text = "当日无云录像"
                    } else {
                        binding.list.gone()
                        binding.emptyView.visible()
                        binding.emptyView.text = "获取云录像失败 ${resp.code}, ${resp.message}"
                    }
                    binding.loading.gone()
                }
            }
        }
    }

    /**
     * Audio production is not re-enabled here. After a pause, sound stays off, matching the off
     * icon set in onPause, until switchAudio is tapped.
     */
    override fun onResume() {
        super.onResume()
        TGLog.i("MultiChannelCloudPlaybackActivity_", "[onResume] ")
        deviceMediaRender_1.enableVideoRender(true)
        deviceMediaRender_2.enableVideoRender(true)
        deviceMediaRender_2.enableAudioRender(false)
        cloudStorageMediaSource.enableVideoProduce(true)
    }

    /**
     * Stops both streams at the source and render 1's audio, and sets the icon to off so it agrees
     * with the source's audio flag.
     */
    override fun onPause() {
        super.onPause()
        TGLog.i("MultiChannelCloudPlaybackActivity_", "[onPause] ")
        deviceMediaRender_1.enableAudioRender(false)
        cloudStorageMediaSource.enableVideoProduce(false)
        cloudStorageMediaSource.enableAudioProduce(false)
        binding.audio.setImageDrawable(
            ContextCompat.getDrawable(this, R.drawable.ic_baseline_volume_off_24),
        )
    }

    /**
     * Each call returns a new params object that fills the container and centers the render, so
     * each render gets its own instance.
     */
    private fun createCenterLayoutParams(): FrameLayout.LayoutParams {
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        )
        params.gravity = Gravity.CENTER
        return params
    }

    /**
     * The source's audio-produce flag is the toggle state. The source and render 1 are flipped
     * together, and render 2 stays silent either way.
     */
    private fun switchAudio() {
        if (cloudStorageMediaSource.isAudioProduceEnabled()) {
            binding.audio.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_baseline_volume_off_24,
                ),
            )
            cloudStorageMediaSource.enableAudioProduce(false)
            deviceMediaRender_1.enableAudioRender(false)
        } else {
            binding.audio.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_baseline_volume_on_24,
                ),
            )
            cloudStorageMediaSource.enableAudioProduce(true)
            deviceMediaRender_1.enableAudioRender(true)
        }
    }

    /**
     * Declared as an inner class so row taps can reach the activity's source, renders and paused
     * flag.
     */
    inner class ListAdapter : RecyclerView.Adapter<ViewHolder>() {
        private val apList = ArrayList<CloudVideoIndex.Record>()

        /**
         * Copies the list and then rebinds every row.
         */
        fun refresh(list: List<CloudVideoIndex.Record>) {
            apList.clear()
            apList.addAll(list)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_cloud_record_list, viewGroup, false),
            )
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            val record: CloudVideoIndex.Record = apList[position]
            // Gives the duration in whole seconds by integer division. For example, start 1000000
            // and end 1065500 give 65. A missing time counts as 0.
            val length = ((record.endTime ?: 0) - (record.startTime ?: 0)) / 1000
            viewHolder.start.text = "${DateUtil.getStrToTime(record.startTime ?: 0)}  -  ${
                DateUtil.getStrToTime(
                    record.endTime ?: 0,
                )
            }   ${length}s"
            // The listener is set again on every bind and captures this row's record, so a
            // recycled view always seeks to the record it currently shows.
            viewHolder.itemView.setOnClickListener {
                Toast.makeText(
                    this@MultiChannelCloudPlaybackActivity,
                    "切换到：${DateUtil.getStrToTime(record.startTime ?: 0)} ...",
                    Toast.LENGTH_LONG,
                ).show()
                this@MultiChannelCloudPlaybackActivity.paused = false
                cloudStorageMediaSource.setDataSource(record.toDataSource())
                cloudStorageMediaSource.seek(record.startTime ?: 0)
                TGLog.i(
                    "MultiChannelCloudPlaybackActivity_",
                    "[OnSelected] seek to ${(record.startTime ?: 0).asTime()}",
                )
                deviceMediaRender_1.reset()
                deviceMediaRender_2.reset()
            }
        }

        override fun getItemCount(): Int {
            return apList.size
        }
    }

    /**
     * The single TextView holds the row's whole text: start time, end time and length.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val start: TextView = view.findViewById(R.id.start)
    }

}
