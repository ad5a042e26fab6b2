/*
 * Plays back recordings stored on one device through a single storage media source, which feeds
 * three renders. Each render keeps only the frames of one camera index and draws them into its own
 * container. onCreate builds the pieces in a fixed order: the device facade from the intent's id,
 * then the source over that facade, then the three renders over that source. A successful
 * connection triggers a one-time query of today's recording index, which fills the list. Tapping a
 * list entry seeks the shared source and resets all three renders, while the activity's lifecycle
 * callbacks start and stop the source's video and audio production.
 */
package com.brirolin.ai.iot.client.sample.play.multi

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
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
import cn.valririo.myshopv3.databinding.ActivityDevicePlaybackThreeChannelBinding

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

import java.io.File

class ThreeChannelDevicePlaybackActivity : AppCompatActivity() {

    /**
     * Holds today's index entries; it is filled only by queryRecord's successful result.
     */
    lateinit var listAdapter: ListAdapter
    lateinit var binding: ActivityDevicePlaybackThreeChannelBinding
    private var speedPlayEnabled = false
    private lateinit var deviceMediaRender_1:DeviceMediaRender
    private lateinit var deviceMediaRender_2:DeviceMediaRender
    private lateinit var deviceMediaRender_3:DeviceMediaRender
    private lateinit var deviceFacade: DeviceFacade
    private lateinit var deviceStorageMediaSource: DeviceStorageMediaSource
    /**
     * Set once the index query is posted, so later SUCCESS statuses from the connection observer
     * do not query again.
     */
    private var indexRequested = false
    private var albumPath = Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DCIM
    private var isLandscape = false
    private val playbackIndexList = arrayListOf<DeviceStoragePlayback.Index>()
    private lateinit var deviceId: String
    /**
     * Becomes true when any of the three renders draws its first frame; a connection SUCCESS hides
     * the loading view only if this is already set.
     */
    var rendered = false

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = ActivityDevicePlaybackThreeChannelBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        Utils.setDarkStatusBar(this, 0)
        listAdapter = ListAdapter()
        binding.list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.list.adapter = listAdapter
        binding.name.text = "本地录像"
        // The device id extra is required, and launch() supplies it; if it is absent, the non-null
        // assertion throws before anything is set up.
        deviceId = intent.getStringExtra(PARAM_DEVICE_ID)!!;
        // The order matters: the source is built from deviceFacade and every render from the
        // source, so calling these in another order would read an uninitialized lateinit property.
        configureConnection()
        configureMediaSource()
        configureVideoChannel_1()
        configureVideoChannel_2()
        configureVideoChannel_3()
        binding.loading.visible()
        // The icon starts in the muted state; switchAudio decides what to do from the source's
        // audio state, not from this icon.
        binding.audio.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_baseline_volume_off_24))
        binding.audio.onClicked {
            switchAudio()
        }
        binding.back.onClicked {
            finish()
        }
        // This button is shown with retry text after a failed connection; tapping it turns video
        // production back on for the shared source.
        binding.connect.onClicked {
            deviceStorageMediaSource.enableVideoProduce(true)
        }
    }

    private fun configureVideoChannel_2() {
        deviceMediaRender_2 = DeviceMediaRender(this, deviceStorageMediaSource)
        // Camera index 1, so this container shows the second camera's stream.
        deviceMediaRender_2.setVideoFrameFilter(DeviceMediaRender.MediaFrameFilterByCameraIndex(1))
        deviceMediaRender_2.attach(binding.playerContainer2,createCenterLayoutParams())
        deviceMediaRender_2.observeFirstFrameRendered {
            TGLog.i(TAG, "[first-rendered] ")
            rendered = true
            binding.connect.gone()
            binding.loading.gone()
        }
        // Channels 2 and 3 stay silent; switchAudio only toggles audio rendering on render 1.
        deviceMediaRender_2.enableAudio(false)
    }

    private fun configureVideoChannel_3() {
        deviceMediaRender_3 = DeviceMediaRender(this, deviceStorageMediaSource)
        deviceMediaRender_3.setVideoFrameFilter(DeviceMediaRender.MediaFrameFilterByCameraIndex(2))
        deviceMediaRender_3.attach(binding.playerContainer3,createCenterLayoutParams())
        deviceMediaRender_3.observeFirstFrameRendered {
            TGLog.i(TAG, "[first-rendered] ")
            rendered = true
            binding.connect.gone()
            binding.loading.gone()
        }
        deviceMediaRender_3.enableAudio(false)
    }

    private fun configureVideoChannel_1() {
        // Each render shows only the frames of one camera of the shared source
        deviceMediaRender_1 = DeviceMediaRender(this, deviceStorageMediaSource)
        deviceMediaRender_1.setVideoFrameFilter(DeviceMediaRender.MediaFrameFilterByCameraIndex(0))
        deviceMediaRender_1.attach(binding.playerContainer1,createCenterLayoutParams())
        // Whichever first-frame callback fires first hides the connect button and the loading
        // view; the later callbacks set the same state again.
        deviceMediaRender_1.observeFirstFrameRendered {
            TGLog.i(TAG, "[first-rendered] ")
            rendered = true
            binding.connect.gone()
            binding.loading.gone()
        }

        // Only channel 1 reports timestamps, so the play time shown follows camera 0. post runs
        // the text update on the view's UI thread.
        deviceMediaRender_1.setOnTimestampUpdate {
            binding.playTimestamp.post {
                binding.playTimestamp.text = DateUtil.getStrToTime(it!!)
            }
        }
    }

    private fun configureMediaSource() {
        deviceStorageMediaSource = DeviceStorageMediaSource(deviceFacade)
        // Logs the start time of each next part the source receives.
        deviceStorageMediaSource.setOnReceiveNextPart {
            TGLog.i(TAG, "开始播放：${DateUtil.getStrToTime(it!!)}")
        }
        deviceStorageMediaSource.observeVideoFrame {
            TGLog.i(TAG, "[configureMediaSourcessss] ------ ${it.data.subType}")
        }
    }

    private fun configureConnection() {
        deviceFacade = DeviceFacade(deviceId)
        // SUCCESS starts the index query, FAILED swaps loading for a retry button and a tip, and
        // any other status shows loading again.
        deviceFacade.observeConnectStatus {
            TGLog.i(TAG, "[connect-status] ${it.status}")
            ui {
                if (it.status == Status.SUCCESS) {
                    queryRecord()
                    binding.connect.gone()
                    // After connecting, loading stays visible until a frame has actually been
                    // drawn.
                    if (rendered)binding.loading.gone()
                } else if (it.status == Status.FAILED) {
                    binding.loading.gone()
                    binding.connect.visible()
                    binding.connect.text = "重试"
                    Tips.show("连接失败：$it")

                } else binding.loading.visible()
            }
        }
    }
    internal fun queryRecord() {
        // Returns early so that repeated SUCCESS statuses produce at most one query.
        if (indexRequested) return
        val run = Runnable {
            val  storagePlayback = DeviceStoragePlayback(deviceFacade)
            // Queries only today's date; the callback hides loading and either fills the list or
            // shows the empty view.
            storagePlayback.query(DateUtil.getTodayDate()) {
                ui {
                    binding.loading.gone()
                    if (it.success) {
                        val data = it.data
                        if (data != null)
                            listAdapter.refresh(data)
                        Tips.show("点击下方列表项")
                    } else {
                        // Code -100 shows the empty view with its default text; any other failure,
                        // including a null code, replaces that text with the code and message.
                        if (it.code != null && -100 == it.code) {
                            binding.emptyView.visible()
                        } else {
                            binding.emptyView.visible()
                            binding.emptyView.text = "错误：${it.code}, ${it.message}"
                        }
                    }
                }
            }
        }
        // Posting with zero delay defers the query to a later pass of the main looper; the flag is
        // set right after posting, so a second call made before the runnable runs is still
        // blocked.
        binding.root.postDelayed(run, 0)
        indexRequested = true
    }

    override fun onResume() {
        super.onResume()
        TGLog.i(TAG, "[onResume] ")
        // onResume also runs right after onCreate, so video production starts when the screen is
        // first shown as well as on every return.
        deviceStorageMediaSource.enableVideoProduce(true)
    }

    override fun onPause() {
        super.onPause()
        TGLog.i(TAG, "[onPause] ")
        // Pausing stops both video and audio and resets the icon to muted, so the icon matches the
        // source's audio state when switchAudio next reads it.
        deviceStorageMediaSource.enableVideoProduce(false)
        deviceStorageMediaSource.enableAudioProduce(false)
        binding.audio.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_baseline_volume_off_24))
    }

    /**
     * Each attach gets its own params instance; they fill the container and center the render
     * view.
     */
    private fun createCenterLayoutParams(): FrameLayout.LayoutParams {
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        params.gravity = Gravity.CENTER
        return params
    }

    private fun switchAudio() {
        // Audio toggles both the source's audio production and render 1's audio output, keeping
        // the two in step.
        if (deviceStorageMediaSource.isAudioProduceEnabled()) {
            binding.audio.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_baseline_volume_off_24
                )
            )
            deviceStorageMediaSource.enableAudioProduce(false)
            deviceMediaRender_1.enableAudioRender(false)
        } else {
            binding.audio.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_baseline_volume_on_24
                )
            )
            deviceStorageMediaSource.enableAudioProduce(true)
            deviceMediaRender_1.enableAudioRender(true)
        }
    }

    /**
     * Landscape hides the bottom layout, top bar and operation buttons and locks the orientation;
     * toggling back restores them and unlocks it.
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
            binding.playerContainer1.postDelayed({ Tips.show( "使用物理返回键退出全屏") }, 1000)
        }
        // Resizing is posted so that all three renders measure their containers after the
        // visibility and orientation changes have been queued.
        binding.playerContainer1.post {
            deviceMediaRender_1.resize()
            deviceMediaRender_2.resize()
            deviceMediaRender_3.resize()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disconnects the device when the activity is destroyed; nothing reconnects it afterwards.
        deviceFacade.disconnect()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        var handle = false
        // Key code 4 is the back key: in landscape it leaves full screen, otherwise it finishes
        // the activity. Other keys fall through to the default handling.
        if (4 == keyCode) {
            handle = true
            if (isLandscape) {
                switchFullScreen()
            } else {
                finish()
            }
        }
        if (!handle) {
            handle = super.onKeyDown(keyCode, event)
        }
        return handle
    }

    /**
     * Maps event codes 1, 2 and 3 to labels; any other value gets the fallback label.
     */
    fun trsformEventName(type: Int): String  = when(type) {
        1->{ "有人移动"}
        2->{ "发现人形"}
        3->{ "发现声音"}
        else->{ "未知事件"}
    }

    inner class ListAdapter: RecyclerView.Adapter<ViewHolder>() {

        private val apList: MutableList<DeviceStoragePlayback.Index> = mutableListOf()

        @SuppressLint("NotifyDataSetChanged")
        fun refresh(list: List<DeviceStoragePlayback.Index>) {
            apList.clear()
            apList.addAll(list)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int):
                ViewHolder  = ViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_cloud_record_list,viewGroup,false)
        )

        override fun getItemCount(): Int  = apList.size

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            val index = apList[position]
            // An entry with event 2 shows its start time followed by its event label, while an
            // entry with event 0 or below shows only the start time.
            if (index.event > 0) {
                viewHolder.start.text = "${DateUtil.getStrToTime(index.start)} --  ${trsformEventName(index.event)}"
            }else {
                viewHolder.start.text = DateUtil.getStrToTime(index.start).toString()
            }

            // Seeks the one shared source to the entry's start time and resets all three renders
            // together, since they all read from that same source.
            viewHolder.itemView.setOnClickListener {
                Toast.makeText(this@ThreeChannelDevicePlaybackActivity, "切换到：${DateUtil.getStrToTime(index.start)}，请稍候...", Toast.LENGTH_LONG).show()
                deviceStorageMediaSource.seek(index.start)
                deviceMediaRender_1.reset()
                deviceMediaRender_2.reset()
                deviceMediaRender_3.reset()
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Looked up once per holder from the item layout's start view.
         */
        val start: TextView = view.findViewById(R.id.start)
    }

    companion object {
        private const val TAG = "ThreeChannelDevicePlaybackActivity_"
        private const val PARAM_DEVICE_ID = "PARAM_DEVICE_ID"

        /**
         * Builds the intent with the device id extra that onCreate requires.
         */
        fun launch(context: Context, deviceId: String) {
            val starter = Intent(context, ThreeChannelDevicePlaybackActivity::class.java)
            starter.putExtra(PARAM_DEVICE_ID, deviceId)
            context.startActivity(starter)
        }
    }
}
