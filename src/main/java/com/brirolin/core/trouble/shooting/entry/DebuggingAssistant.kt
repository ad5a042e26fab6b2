/*
 * Builds a floating troubleshooting panel over an Activity and wires its controls to process-wide
 * media, buffering and logging settings. attach() creates the panel and hooks the host view; a tap
 * or long press then calls show(), which adds the inflated root to the window's decor view once
 * and refreshes every control from the current global values. Most actions end in hideConsole(),
 * which hides the panel and, while a media capture runs, shows a blinking stop button instead. A
 * separate console lists Statistics records, newest first and filtered by deviceId; it is fed by
 * statisticsListener, which is registered on Statistics.onUpdated only while the console is shown.
 */
package com.brirolin.core.trouble.shooting.entry

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.brirolin.base.toolkit.Tips as T
import com.brirolin.base.toolkit.asTimeWithoutDate
import com.brirolin.core.buffering.BufferMode
import com.brirolin.core.buffering.VideoBufferingConfigure
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.trouble.shooting.R
import com.brirolin.core.trouble.shooting.http.DebuggingHttpListActivity
import com.brirolin.core.trouble.shooting.logging.DeviceLogs
import com.brirolin.core.trouble.shooting.logging.RuntimeLogging
import com.brirolin.core.trouble.shooting.qrcode.DebuggingQrcode
import com.brirolin.iot.core.data.statistics.Statistics
import com.tg.appcommon.android.TGLog
import com.tg.data.media.AudioDecoder
import com.tg.data.media.AudioRecorder
import com.tg.data.media.MediaDecoderConfig

/**
 * The constructor is private, so instances come only from attach(); all wiring happens in init, so
 * nothing is shown until the entry view is clicked or long-pressed.
 */
class DebuggingAssistant private constructor(private val activity: Activity, clickEntry: View, singleClickMode: Boolean) {
    companion object {
        const val TAG = "DebuggingAssistant_"

        /**
         * Java callers get a static method, but Kotlin's default for singleClickMode is not
         * exported as an overload, so Java must pass all three arguments.
         */
        @JvmStatic
        fun attach(
            activity: Activity,
            clickEntry: View,
            singleClickMode: Boolean = false
        ): DebuggingAssistant {
            return DebuggingAssistant(activity, clickEntry, singleClickMode)
        }
    }
    /**
     * Inflated with a null parent, so it has no layout params of its own; show() supplies
     * MATCH_PARENT params when it adds the view to the decor view.
     */
    private val rootView: AttachObservableFrameLayout =
        LayoutInflater.from(activity).inflate(R.layout.view_debugging_assistant, null) as AttachObservableFrameLayout
    private val loggingUploadButton: View = rootView.findViewById(R.id.logging_upload)
    private val titleView: View = rootView.findViewById(R.id.title)
    private val debuggingQrcodeButton: View = rootView.findViewById(R.id.debugging_qrcode)
    private val mediaCaptureButton: TextView = rootView.findViewById(R.id.media_capture)
    private val stopCaptureMediaButton: View = rootView.findViewById(R.id.stop_capture_media)
    private val stopCaptureMediaBg: View = rootView.findViewById(R.id.stop_capture_media_bg)
    private val stopCaptureMediaTips: View = rootView.findViewById(R.id.stop_capture_media_tips)
    private val force_software_decoding_check_box: CheckBox = rootView.findViewById(R.id.force_software_decoding_check_box)
    private val audio_noise_reduction_check_box:CheckBox = rootView.findViewById(R.id.audio_noise_reduction_check_box)
    private val force_aec_check_box: CheckBox = rootView.findViewById(R.id.force_aec_check_box)
    private val console_event: ImageView = rootView.findViewById(R.id.console_event)
    private val video_buffering_check_box: CheckBox = rootView.findViewById(R.id.video_buffering_check_box)
    private val video_buffering_adaptive_check_box: CheckBox =
        rootView.findViewById(R.id.video_buffering_adaptive_check_box)
    private val console_list_view: ListView = rootView.findViewById(R.id.console_list_view)
    private val console_scroll_to_end: ImageView = rootView.findViewById(R.id.console_scroll_to_end)
    private val console_scroll_to_end_view: View = rootView.findViewById(R.id.console_scroll_to_end_view)
    private val window_position_view: View = rootView.findViewById(R.id.window_position_view)
    private val console_close_view: View = rootView.findViewById(R.id.console_close_view)
    private val window_position: ImageView = rootView.findViewById(R.id.window_position)
    private val console_debug_mode: ImageView = rootView.findViewById(R.id.console_debug_mode)
    private val console_close: ImageView = rootView.findViewById(R.id.console_close)
    private val video_buffering_threshold: TextView = rootView.findViewById(R.id.video_buffering_threshold)
    private val increase_buffering_threshold: ImageView = rootView.findViewById(R.id.increase_buffering_threshold)
    private val decrease_buffering_threshold: ImageView = rootView.findViewById(R.id.decrease_buffering_threshold)
    private val buffering_threshold_view: View = rootView.findViewById(R.id.buffering_threshold_view)
    private val fixed_threshold_adjust_view: View = rootView.findViewById(R.id.fixed_threshold_adjust_view)
    private val container: View = rootView.findViewById(R.id.container)
    private val console_view: View = rootView.findViewById(R.id.console_view)
    /**
     * The adapter is built over this same list, so refreshConsoleItems() clears and refills it in
     * place and then only has to notify the adapter.
     */
    private val consoleItems: MutableList<String> = ArrayList()
    /**
     * Holds at most one live dialog: showProgressDialog() dismisses the previous one before
     * creating another, and the upload or export callbacks dismiss it.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * 摄像头的id，用于过滤console中的日志
     */
    private var deviceId: String = ""

    /**
     * Only stores the id; the console list is filtered with it on the next refresh, so calling
     * this does not redraw lines that are already shown.
     */
    fun setDeviceId(deviceId: String) {
        this.deviceId = deviceId
    }
    /**
     * Created in the field initializers, which run before init, so it already exists when init
     * assigns it to the list view.
     */
    private val consoleAdapter: ColorAlternatingArrayAdapter =
        ColorAlternatingArrayAdapter(
            activity,
            R.layout.view_assistant_console_item,
            R.id.text_view_item,
            consoleItems
        )
    /**
     * When true, each console refresh jumps to position 0, which holds the newest record because
     * the list is built in reverse.
     */
    private var onScrollToEnd: Boolean = false
    /**
     * Flipped by the debug-mode button, and reset to false when the console is closed through its
     * close view.
     */
    private var debugMode: Boolean = false
    private val mediaCaptureExporter: MediaCaptureExporter
    /**
     * Red with zero alpha, so the stop button's blink fades between invisible and full red instead
     * of flashing from black.
     */
    private val blinkStartColor = Color.argb(0, 255, 0, 0)
    /**
     * Kept so that the infinite blink can be cancelled; every branch that stops blinking also
     * resets the button background to transparent.
     */
    private var colorAnimator: ObjectAnimator? = null
    /**
     * When true, the console is pinned to the top below the status bar. When false, it sits at the
     * bottom.
     */
    private var windowPositionMode: Boolean = false
    /**
     * Tracks whether the console is open; both the console-event toggle and the console's close
     * view update it.
     */
    private var showConsoleStatus = false

    /**
     * Kept as fields so that show() can detach them while it sets the check boxes from code, then
     * reattach these same instances later.
     */
    private val videoBufferingSwitchListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        onBufferingSwitchChanged(isChecked)
    }
    private val videoBufferingAdaptiveListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        onAdaptiveBufferingChanged(isChecked)
    }

    init {
        TGLog.i(TAG, "[init] ")
        // A long-press handler must return true to consume the event; onAttachLongClickShow() does
        // that.
        if (singleClickMode) {
            clickEntry.setOnClickListener { onAttachClickShow(it) }
        } else {
            clickEntry.setOnLongClickListener { onAttachLongClickShow(it) }
        }

        rootView.findViewById<View>(R.id.http_logging).setOnClickListener { onHttpLogClick(it) }
        rootView.findViewById<View>(R.id.device_logging).setOnClickListener { onDeviceLogClick(it) }
        // Called when the root view is attached to or detached from the window; see
        // onAttachChanged().
        rootView.setAttachmentListener { onAttachChanged(it) }
        container.setOnClickListener { onCloseClick(it) }
        stopCaptureMediaButton.setOnClickListener { onStopCaptureClick(it) }

        debuggingQrcodeButton.setOnClickListener { onQrCodeClick(it) }
        loggingUploadButton.setOnClickListener { onLoggingUploadClick(it) }

        mediaCaptureButton.setOnClickListener { onMediaCaptureClick(it) }

        // Each check box is set from its global flag before its listener is attached, so this
        // first sync writes nothing back.
        force_software_decoding_check_box.isChecked = MediaDecoderConfig.getInstance().isUseSoftDecoder
        force_software_decoding_check_box.setOnCheckedChangeListener { buttonView, isChecked ->
            onSoftDecodingChanged(buttonView, isChecked)
        }

        audio_noise_reduction_check_box.isChecked = AudioDecoder.ENABLE_MEDIA_SYNC_BY_ASSISTANT
        audio_noise_reduction_check_box.setOnCheckedChangeListener { buttonView, isChecked ->
            onAudioNoiseReductionChanged(buttonView, isChecked)
        }

        force_aec_check_box.isChecked = AudioRecorder.FORCE_MODE_IN_COMMUNICATION
        force_aec_check_box.setOnCheckedChangeListener { buttonView, isChecked -> onForceAecChanged(buttonView, isChecked) }

        window_position_view.setOnClickListener { onFullscreenClick(it) }
        console_event.setOnClickListener { onConsoleEventClick(it) }
        console_scroll_to_end_view.setOnClickListener { onScrollToEndClick(it) }
        console_close_view.setOnClickListener { onHideConsoleClick(it) }
        console_debug_mode.setOnClickListener { onDebugModeClick(it) }
        increase_buffering_threshold.setOnClickListener { onIncreaseThresholdClick(it) }
        decrease_buffering_threshold.setOnClickListener { onDecreaseThresholdClick(it) }

        console_list_view.adapter = consoleAdapter

        // Export progress is shown through the shared progressDialog: onStart opens it, onUpdate
        // rewrites its text, and onFinish closes it and shows the result.
        mediaCaptureExporter = MediaCaptureExporter(activity)
        mediaCaptureExporter.setProgressListener(object : MediaCaptureExporter.ProgressListener {
            override fun onStart() {
                showProgressDialog("正在导出...")
            }

            // Uses the safe call, so updates that arrive after the dialog is gone do nothing; the
            // message argument is ignored here.
            override fun onUpdate(progress: Int, message: String) {
                progressDialog?.setMessage("正在导出：$progress%")
            }

            // On success the message is placed in a non-cancelable dialog, so it stays on screen
            // until the user confirms.
            override fun onFinish(success: Boolean, message: String) {
                progressDialog?.dismiss()
                if (success) {
                    showMessageDialog("采集结束", "\n成功\n\n" + message + " \n\n截图此页面，发给开发人员")
                } else {
                    showMessageDialog("采集结束", "\n失败 \n\n " + message)
                }
            }
        })
    }

    /**
     * Clearing the global listener on detach stops statisticsListener from posting refreshes to a
     * list that is no longer on screen.
     */
    private fun onAttachChanged(attached: Boolean) {
        TGLog.i(TAG, "[attach-event] $attached")
        if (!attached) {
            Statistics.onUpdated = null
        }
    }

    /**
     * Only the shared decoder config is changed; the toast tells the user that it applies from the
     * next playback session.
     */
    private fun onSoftDecodingChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        MediaDecoderConfig.getInstance().isUseSoftDecoder=isChecked
        T.show("下一次进入视频播放时才会生效")
    }

    private fun onAudioNoiseReductionChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        AudioDecoder.ENABLE_MEDIA_SYNC_BY_ASSISTANT=isChecked
        T.show("已实时生效")
    }

    /**
     * Writes the global recorder flag and closes the panel without any toast.
     */
    private fun onForceAecChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        AudioRecorder.FORCE_MODE_IN_COMMUNICATION=isChecked
        hideConsole()
    }

    /**
     * A null response falls into the failure branch, and the safe calls then print "null" for the
     * code and the message.
     */
    private fun onLogUploadResult(resp: Resp<String?>?) {
        var message = ""
        progressDialog?.dismiss()
        if (resp?.success == true) {
            message = "成功！\n\n日志编号：" + resp.data + "\n\n截图此页面，发给开发人员"
        } else {
            message = "失败！\n\n" + resp?.code + ", " + resp?.message
        }
        showMessageDialog("上传日志", message)
    }

    private fun onCloseClick(view: View?) {
        hideConsole()
    }

    private fun onStopCaptureClick(view: View?) {
        toggleMediaCapture()
    }

    private fun onQrCodeClick(view: View?) {
        TGLog.i(TAG, "[onDebuggingQrCode] ")
        DebuggingQrcode.create(activity)
        hideConsole()
    }

    private fun onLoggingUploadClick(view: View?) {
        onLoggingUpload()
    }

    private fun onMediaCaptureClick(view: View?) {
        toggleMediaCapture()
    }

    private fun onFullscreenClick(view: View?) {
        windowPositionMode = !windowPositionMode
        applyConsoleLayout()
    }

    /**
     * Opening registers statisticsListener and posts a first fill, so records already stored
     * appear without waiting for the next update. Closing unregisters it.
     */
    private fun onConsoleEventClick(view: View?) {
        showConsoleStatus = !showConsoleStatus
        if (showConsoleStatus) {
            TGLog.i(TAG, "[showConsole] ")
            console_view.visibility = View.VISIBLE
            scheduleConsoleRefresh()
            Statistics.onUpdated = statisticsListener
            applyConsoleLayout()
            console_event.setImageDrawable(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.baseline_event_note_24_activated
                )
            )
            // Only container is hidden here and console_view is left visible, so the console stays
            // on screen while the panel closes.
            hideConsole()
        } else {
            TGLog.i(TAG, "[hideConsole] ")
            console_view.visibility = View.GONE
            Statistics.onUpdated = null
            hideConsole()
            console_event.setImageDrawable(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.baseline_event_note_24
                )
            )
        }
    }

    /**
     * Switching this on while the list has items jumps at once to the newest line. Switching it
     * off leaves the current position alone.
     */
    private fun onScrollToEndClick(view: View?) {
        onScrollToEnd = !onScrollToEnd
        if (onScrollToEnd) {
            console_scroll_to_end.setImageDrawable(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.assistent_scroll_to_end_activated
                )
            )
        } else {
            console_scroll_to_end.setImageDrawable(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.assistent_scroll_to_end_disabled
                )
            )
        }
        // The jump is posted so that it runs after any pending layout of the list.
        if (onScrollToEnd && consoleItems.size > 0) {
            console_list_view.post { scrollConsoleToTop() }
        }
    }

    /**
     * Resets both console flags and the event icon, so the next console-event click opens the
     * console again.
     */
    private fun onHideConsoleClick(view: View?) {
        debugMode = false
        showConsoleStatus = false
        console_event.setImageDrawable(
            ContextCompat.getDrawable(
                activity,
                R.drawable.baseline_event_note_24
            )
        )
        TGLog.i(TAG, "[hideConsole] ")
        console_view.visibility = View.GONE
        Statistics.onUpdated = null
    }

    /**
     * Only swaps the icon and forces the adapter to rebind the visible rows; then it re-applies
     * the scroll-to-newest setting.
     */
    private fun onDebugModeClick(view: View?) {
        debugMode = !debugMode
        if (debugMode) {
            console_debug_mode.setImageDrawable(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.assistant_baseline_adb_24_actived
                )
            )
        } else {
            console_debug_mode.setImageDrawable(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.assistant_baseline_adb_24
                )
            )
        }
        consoleAdapter.notifyDataSetChanged()
        scrollToTopIfEnabled()
    }

    /**
     * Steps of 100 up, with no upper limit. The label and the toast both read the value back after
     * it is stored.
     */
    private fun onIncreaseThresholdClick(view: View?) {
        VideoBufferingConfigure.threshold = VideoBufferingConfigure.threshold + 100
        video_buffering_threshold.text = VideoBufferingConfigure.threshold.toString()
        T.show("调整为 " + VideoBufferingConfigure.threshold + " 毫秒\n下一次进入视频播放时才会生效")
    }

    /**
     * Steps of 50 down with a floor of 50, so 120 becomes 70, and 80 becomes 30, which is then
     * raised to 50.
     */
    private fun onDecreaseThresholdClick(view: View?) {
        VideoBufferingConfigure.threshold = VideoBufferingConfigure.threshold - 50
        // Because of the <=, a result of exactly 50 is assigned 50 again, which leaves it
        // unchanged.
        if (VideoBufferingConfigure.threshold <= 50) {
            VideoBufferingConfigure.threshold = 50
        }
        video_buffering_threshold.text = VideoBufferingConfigure.threshold.toString()
        T.show("调整为 " + VideoBufferingConfigure.threshold + " 毫秒\n下一次进入视频播放时才会生效")
    }

    private fun onAttachClickShow(view: View?) {
        show()
    }

    /**
     * Returning true consumes the long press, so no click is delivered after it.
     */
    private fun onAttachLongClickShow(view: View?): Boolean {
        show()
        return true
    }

    private fun onHttpLogClick(view: View?) {
        val intent = Intent(activity, DebuggingHttpListActivity::class.java)
        activity.startActivity(intent)
        hideConsole()
    }

    private fun onDeviceLogClick(view: View?) {
        // The result arrives through onDeviceLogsResult, which only shows a toast; no dialog is
        // opened while the request runs.
        DeviceLogs.getLogs(::onDeviceLogsResult)
    }

    private fun onDeviceLogsResult(ret: Ret?) {
        if (ret?.success == true) {
            T.show("拉取日志成功，请及时上报")
        } else {
            TGLog.i(TAG, "[DeviceLogs] 代码：" + ret?.code + " 错误：" + ret?.message)
            T.show("拉取日志失败，代码：" + ret?.code + " 错误：" + ret?.message)
        }
    }

    /**
     * The main switch chooses between AUTO and OFF, so turning it back on always restores AUTO,
     * even if FIXED was chosen before.
     */
    private fun onBufferingSwitchChanged(isChecked: Boolean) {
        VideoBufferingConfigure.mode = if (isChecked) BufferMode.AUTO else BufferMode.OFF
        updateBufferingThreshold()
    }

    /**
     * Unchecking the adaptive box selects FIXED even when the main switch is off.
     */
    private fun onAdaptiveBufferingChanged(isChecked: Boolean) {
        VideoBufferingConfigure.mode = if (isChecked) BufferMode.AUTO else BufferMode.FIXED
        updateBufferingThreshold()
    }

    /**
     * 显示调试面板
     */
    fun show() {
        TGLog.i(TAG, "[show] ")
        // The parent check makes repeated calls reuse the same view; without it a second addView
        // would throw, because the view already has a parent.
        if (rootView.parent == null) {
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val frameLayout = activity.window.decorView as FrameLayout
            frameLayout.addView(rootView, params)
        }
        container.visibility = View.VISIBLE
        stopCaptureMediaButton.visibility = View.GONE
        stopCaptureMediaBg.visibility = View.GONE
        stopCaptureMediaTips.visibility = View.GONE
        force_aec_check_box.isChecked = AudioRecorder.FORCE_MODE_IN_COMMUNICATION
        force_software_decoding_check_box.isChecked = MediaDecoderConfig.getInstance().isUseSoftDecoder
        audio_noise_reduction_check_box.isChecked = AudioDecoder.ENABLE_MEDIA_SYNC_BY_ASSISTANT

        // The listeners are removed so that setting isChecked below does not call
        // onBufferingSwitchChanged or onAdaptiveBufferingChanged and rewrite the mode. For
        // example, in FIXED mode, checking the main box would otherwise switch the mode to AUTO.
        video_buffering_check_box.setOnCheckedChangeListener(null)
        video_buffering_adaptive_check_box.setOnCheckedChangeListener(null)

        // Maps the mode onto the two boxes: OFF leaves both unchecked, FIXED checks only the main
        // box, and AUTO checks both.
        video_buffering_check_box.isChecked = !(VideoBufferingConfigure.mode === BufferMode.OFF)
        video_buffering_adaptive_check_box.isChecked = VideoBufferingConfigure.mode === BufferMode.AUTO
        updateBufferingThreshold()
        colorAnimator?.cancel()
        stopCaptureMediaButton.setBackgroundColor(Color.TRANSPARENT)
        colorAnimator = null
        // The listeners come back after 500 ms rather than at once, so any checked-change events
        // still queued from the programmatic updates run while no listener is attached.
        video_buffering_check_box.postDelayed({ restoreListeners() }, 500)
    }

    /**
     * Spinner style and not cancelable, so it can be removed only by code that calls dismiss() on
     * progressDialog.
     */
    private fun showProgressDialog(message: String) {
        progressDialog?.dismiss()
        progressDialog = ProgressDialog(activity)
        progressDialog?.apply {
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            setMessage(message)
            isIndeterminate = true
            setCancelable(false)
        }?.show()
    }

    /**
     * The upload is started before the dialog is shown; onLogUploadResult dismisses whichever
     * dialog progressDialog then holds.
     */
    private fun onLoggingUpload() {
        TGLog.i(TAG, "[onLoggingUpload] ")
        RuntimeLogging.upload(::onLogUploadResult)
        showProgressDialog("上传中，请稍候...")
        hideConsole()
    }

    /**
     * Position 0 is the newest record, because refreshConsoleItems() adds records from last to
     * first.
     */
    private fun scrollConsoleToTop() {
        console_list_view.setSelection(0)
    }

    /**
     * Rebuilds the whole list on each call instead of appending, so the filter and the ordering
     * always reflect the current deviceId and records.
     */
    private fun refreshConsoleItems() {
        consoleItems.clear()
        // Walks the indices from last to first, so the newest record comes first: records [a, b,
        // c] become [c, b, a].
        for (i in Statistics.records.indices.reversed()) {
            val line = Statistics.records[i]
            // With no deviceId every record is shown. Otherwise a record is kept if its deviceId
            // matches or is empty, so records not tied to a device show for every camera. Each
            // line is formatted as "[time] content", which the adapter relies on.
            if (TextUtils.isEmpty(deviceId)) {
                consoleItems.add(
                    String.format(
                        "[%s] %s",
                        line.time.asTimeWithoutDate(),
                        line.content
                    )
                )
            } else if (line.deviceId == deviceId || TextUtils.isEmpty(line.deviceId)) {
                consoleItems.add(
                    String.format(
                        "[%s] %s",
                        line.time.asTimeWithoutDate(),
                        line.content
                    )
                )
            }
        }
        consoleAdapter.notifyDataSetChanged()
    }

    /**
     * Reattaches the same listener fields that show() removed.
     */
    private fun restoreListeners() {
        video_buffering_check_box.setOnCheckedChangeListener(videoBufferingSwitchListener)
        video_buffering_adaptive_check_box.setOnCheckedChangeListener(videoBufferingAdaptiveListener)
    }

    /**
     * The label is set at once, but the visibility change is posted, so it runs on the UI thread
     * after the current pass.
     */
    private fun updateBufferingThreshold() {
        video_buffering_threshold.text = VideoBufferingConfigure.threshold.toString()
        buffering_threshold_view.post { updateBufferingViews() }
    }

    private fun scheduleConsoleRefresh() {
        console_list_view.post { refreshConsoleItems() }
    }

    private fun scrollToTopIfEnabled() {
        if (onScrollToEnd) {
            console_list_view.post { scrollConsoleToTop() }
        }
    }

    /**
     * Each update posts a full rebuild onto the list view's queue, so the list and the adapter are
     * changed on the UI thread.
     */
    private val statisticsListener = object : Statistics.OnUpdatedListener {
        override fun onUpdate() {
            console_list_view.post {
                refreshConsoleItems()
                if (onScrollToEnd) {
                    scrollConsoleToTop()
                }
            }
        }
    }

    /**
     * Uses the same toggle for starting and stopping a capture, whether it comes from the panel
     * button or the floating stop button.
     */
    private fun toggleMediaCapture() {
        TGLog.i(TAG, "[onMediaCapture] ")
        // hideConsole() runs before the toggle and so sees the old capture state; the branch below
        // then sets the stop button for the new state.
        hideConsole()
        mediaCaptureExporter.startOrFinish()
        // Read after startOrFinish(), so it reflects whether a capture is now running.
        if (mediaCaptureExporter.mediaCapturing) {
            stopCaptureMediaButton.visibility = View.VISIBLE
            stopCaptureMediaBg.visibility = View.VISIBLE
            stopCaptureMediaTips.visibility = View.VISIBLE
            // Animates the view's backgroundColor property from transparent red to red every 500
            // ms; the infinite reverse repeat turns this into a steady blink.
            val animator = ObjectAnimator.ofInt(stopCaptureMediaButton, "backgroundColor", blinkStartColor, Color.RED)
            animator.duration = 500
            // Without ArgbEvaluator the two colors would be interpolated as plain integers, which
            // produces wrong colors between the two ends.
            animator.setEvaluator(ArgbEvaluator())
            animator.repeatCount = ValueAnimator.INFINITE
            animator.repeatMode = ValueAnimator.REVERSE
            animator.start()
            colorAnimator = animator
        } else {
            stopCaptureMediaButton.visibility = View.GONE
            stopCaptureMediaBg.visibility = View.GONE
            stopCaptureMediaTips.visibility = View.GONE
            colorAnimator?.cancel()
            stopCaptureMediaButton.setBackgroundColor(Color.TRANSPARENT)
            colorAnimator = null
        }
    }

    /**
     * Top mode pins the console to the top with a margin of one status-bar height. Bottom mode
     * pins it to the bottom with no margin.
     */
    private fun applyConsoleLayout() {
        val layoutParams = console_view.layoutParams as FrameLayout.LayoutParams
        layoutParams.gravity = if (windowPositionMode) Gravity.TOP else Gravity.BOTTOM
        var statusBarHeight = 0
        // Looks up the platform's status bar height by resource name; if the id is not found, the
        // margin stays 0.
        val statusBarHeightResId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (statusBarHeightResId > 0) {
            statusBarHeight = activity.resources.getDimensionPixelSize(statusBarHeightResId)
        }
        layoutParams.topMargin = if (windowPositionMode) statusBarHeight else 0
        console_view.layoutParams = layoutParams
    }

    /**
     * AUTO shows only the threshold row, FIXED adds the adjust buttons, and any other mode hides
     * both.
     */
    private fun updateBufferingViews() {
        when (VideoBufferingConfigure.mode) {
            BufferMode.AUTO -> {
                fixed_threshold_adjust_view.visibility = View.GONE
                buffering_threshold_view.visibility = View.VISIBLE
            }
            BufferMode.FIXED -> {
                fixed_threshold_adjust_view.visibility = View.VISIBLE
                buffering_threshold_view.visibility = View.VISIBLE
            }
            else -> {
                fixed_threshold_adjust_view.visibility = View.GONE
                buffering_threshold_view.visibility = View.GONE
            }
        }
    }

    /**
     * Hides the panel container and updates the floating stop button for the current capture
     * state.
     */
    private fun hideConsole() {
        TGLog.i(TAG, "[hide] ")
        container.visibility = View.GONE
        // Any running animator is cancelled before a new one is created, so repeated calls do not
        // leave extra blinking animations running.
        if (mediaCaptureExporter.mediaCapturing) {
            colorAnimator?.cancel()
            stopCaptureMediaButton.visibility = View.VISIBLE
            stopCaptureMediaBg.visibility = View.VISIBLE
            stopCaptureMediaTips.visibility = View.VISIBLE
            val animator = ObjectAnimator.ofInt(stopCaptureMediaButton, "backgroundColor", blinkStartColor, Color.RED)
            animator.duration = 500
            animator.setEvaluator(ArgbEvaluator())
            animator.repeatCount = ValueAnimator.INFINITE
            animator.repeatMode = ValueAnimator.REVERSE
            animator.start()
            colorAnimator = animator
        } else {
            stopCaptureMediaButton.visibility = View.GONE
            stopCaptureMediaBg.visibility = View.GONE
            stopCaptureMediaTips.visibility = View.GONE
            colorAnimator?.cancel()
            stopCaptureMediaButton.setBackgroundColor(Color.TRANSPARENT)
            colorAnimator = null
        }
    }

    /**
     * Builds a non-cancelable dialog whose only button closes it and does nothing else.
     */
    private fun showMessageDialog(title: String, message: String) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setCancelable(false)
        builder.setPositiveButton("确定") { _, _ -> }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Colors each console line by the tag that follows its bracketed time, and removes that tag
     * from the displayed text.
     */
    class ColorAlternatingArrayAdapter(
        context: Context,
        resource: Int,
        private val textViewResourceId: Int,
        private val items: List<String>
    ) : ArrayAdapter<String>(context, resource, textViewResourceId, items) {
        private val color_green = Color.parseColor("#02EA0D")
        private val color_yellow = Color.parseColor("#F9A825")
        private val color_white = Color.parseColor("#DAD5CE")
        private val color_blue = Color.parseColor("#00DDF1")
        /**
         * The text color of the first row inflated is stored and reapplied to every row, so a
         * recycled view never keeps the color of the line it showed before.
         */
        private var color_default: Int? = null

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getView(position, convertView, parent)
            val textView = view.findViewById<View>(textViewResourceId) as TextView
            // On the first call the cache is empty, so the row's current color is stored and used;
            // later calls reuse that stored value.
            val defaultColor = color_default ?: textView.currentTextColor.also { color_default = it }
            textView.setTextColor(defaultColor)
            // Takes the text after the first "] ", so "[t] [INFO] connected" yields "[INFO]
            // connected" and is shown as "[t] connected" in green. If there is no "] ", the whole
            // line is used.
            val body = items[position].substringAfter("] ")
            // The tag is matched right after the bracketed time. replace() then drops every
            // occurrence of the tag text, not only the leading one.
            if (body.startsWith("[NOTICE] ")) {
                textView.text = items[position].replace("[NOTICE] ", "")
                textView.setTextColor(color_yellow)
            } else if (body.startsWith("[DEBUG] ")) {
                textView.text = items[position].replace("[DEBUG] ", "")
                textView.setTextColor(color_white)
            } else if (body.startsWith("[INFO] ")) {
                textView.text = items[position].replace("[INFO] ", "")
                textView.setTextColor(color_green)
            }
            // Checked after the tag colors, so such lines are blue even when they also carry a
            // tag.
            if (items[position].contains("服务端日志")) {
                textView.setTextColor(color_blue)
            }
            return view
        }
    }
}
