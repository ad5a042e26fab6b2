/*
 * Plays recordings stored on a device: it binds a shared or newly created DeviceFacade to a
 * DeviceStorageMediaSource and a DeviceMediaRender drawn on a TextureView, and runs both record
 * lookups and seek tracking on the main looper. Public playback commands go through
 * runOnWorkHandler, so only the latest queued command runs. Each seek bumps generation, which
 * makes late timestamps, timers and part callbacks from an earlier seek drop themselves. A seek
 * first fixes an anchor time and succeeds only after two consecutive rendered timestamps land near
 * it; the video stays hidden until then, and a 10 s timeout reports failure instead. Record
 * queries are serialized per device, with one active and one pending request, a 10 s timeout and a
 * reconnect through a fresh facade.
 */
package com.brirolin.ai.iot.client.adapter

import android.app.Activity
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.TextureView
import android.widget.FrameLayout
import androidx.core.util.Consumer
import cn.valririo.myshopv3.MainApplication
import cn.valririo.myshopv3.R
import com.hikvision.cloud.sdk.core.CloudOpenSDKListener
import com.brirolin.base.toolkit.Tips
import com.brirolin.base.toolkit.ui
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.ConnectStatus
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Status
import com.brirolin.core.media.render.DeviceMediaRender
import com.brirolin.core.media.render.DeviceScreenRecord
import com.brirolin.core.media.source.impl.Speed
import com.brirolin.core.media.source.impl.local.DeviceStorageMediaSource
import com.brirolin.core.media.source.impl.local.DeviceStoragePlayback
import com.brirolin.module.media.play.util.BitmapUtil
import com.tg.appcommon.android.TGLog
import com.videogo.openapi.EZConstants
import com.videogo.openapi.bean.EZDeviceRecordFile
import java.io.File
import java.util.Calendar
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong

class TGDeviceStorageMedia(var activity: Activity) {

    /**
     * A seek queued while another is in flight. sourceMs is the position shown before the seek
     * (OSD time, else the previous target) and narrows the window in isWithinSeekTolerance.
     */
    private data class PendingSeekRequest(
        val targetMs: Long,
        val sourceMs: Long?
    )

    /**
     * A next-part timestamp that matched the target while paused. resumeInternal commits it only
     * if generation still equals the current seek generation.
     */
    private data class DeferredSeekConfirmation(
        val generation: Long,
        val timestampMs: Long
    )

    /**
     * One record-list lookup. Its generation is compared with queryGeneration, so only the most
     * recently issued request ever reaches its callback.
     */
    private data class RecordQueryRequest(
        val generation: Long,
        val date: String,
        val callback: StoragePlayback
    )

    /**
     * Per-device query bookkeeping: at most one active and one pending request, with a newer
     * arrival replacing the pending one. One timeout task is shared by query waits and reconnect
     * waits. ownsFacade marks facades this class created and may disconnect.
     */
    private data class RecordQueryState(
        var facade: DeviceFacade,
        var query: DeviceStoragePlayback,
        var ownsFacade: Boolean = false,
        var active: RecordQueryRequest? = null,
        var pending: RecordQueryRequest? = null,
        var timeoutTask: Runnable? = null,
        var reconnectObserver: Consumer<ConnectStatus>? = null,
        var reconnecting: Boolean = false
    )

    private var seekPending = false
    private var firstFrameRendered = false   // 标记第一帧是否渲染过

    private val playbackIndexes = ArrayList<DeviceStoragePlayback.Index>()
    private var seekCompleted = false
    private var paused = false
    private var seekFlag = false
    /**
     * Keyed by device id; entries live until releaseQueryStates clears them.
     */
    private val queryStates = mutableMapOf<String, RecordQueryState>()
    /**
     * Bumped by every queryRecord and by releasePlayer, which makes every earlier request stale at
     * once.
     */
    private val queryGeneration = AtomicLong()
    /**
     * Runs the record-query work; releaseQueryStates drops every callback queued on it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Taken from the application's live-media object. connectDevice appends to it and disconnect
     * clears it.
     */
    var deviceFacadeList = MainApplication.instance.tgDeviceLiveMedia!!.deviceFacadeList
    private var firstConnectPending = true
    private var lastSeekMs = 0L
    /**
     * Holds the seek generation last reported as successful, so onBackPlaySuccess fires at most
     * once per generation.
     */
    private var lastReportedMs = Long.MIN_VALUE
    private var recordingLocked = false

    var updateUICallback: UpdateUICallback? = null
    var onBackPlayListener: CloudOpenSDKListener.OnBackPlayListener? = null
    /**
     * Forwards connection changes of the player's facade. It is registered in createPlayer or
     * connectDevice and removed in releasePlayer.
     */
    private val statusObserver: Consumer<ConnectStatus> = Consumer { st: ConnectStatus ->
        onConnectStatus(this, st)
    }

    /**
     * Main-looper handler for playback commands and seek timers. runOnWorkHandler and
     * dispatchTimestamp run inline when the caller is already on its looper.
     */
    var handler: Handler = Handler(Looper.getMainLooper())
    private var disconnected = false
    /**
     * Seek generation, incremented by applySeekRequest, stopInternal and releasePlayer. Timestamp
     * consumers, poll, confirm and timeout tasks, and next-part tracking compare against it and do
     * nothing once stale.
     */
    private var generation = 0L
    /**
     * Incremented for each created media source and on release, so next-part callbacks from a
     * replaced source are ignored.
     */
    private var sourceGeneration = 0L
    /**
     * Each playback command takes the next number. A posted command runs only if no newer one was
     * issued in the meantime.
     */
    private val commandSequence = AtomicLong()
    private var pendingSeekRequest: PendingSeekRequest? = null
    /**
     * When non-null, equals the generation of the seek still waiting for confirmation through the
     * source's next-part callback.
     */
    private var pendingTimestamp: Long? = null
    private var deferredSeek: DeferredSeekConfirmation? = null
    private var pollTask: Runnable? = null
    private var confirmTask: Runnable? = null
    private var seekTimeoutTask: Runnable? = null
    /**
     * Set true by createPlayer. It becomes false when clearPendingSeek runs while next-part
     * tracking is active (5 s fallback, stop, or a replaced seek), and stays false, so later seeks
     * skip next-part tracking and anchor on the target.
     */
    private var sourceActive = true
    /**
     * True once the status poll has started playback for the current seek; resumeInternal then
     * re-arms the confirm timers rather than the poll.
     */
    private var autoPlay = false
    /**
     * Anchor not fixed yet: waiting for a matching next-part timestamp or the 5 s fallback.
     * Rendered timestamps only build counters meanwhile.
     */
    private var awaitingSeek = false
    /**
     * Anchor fixed: waiting for two consecutive rendered timestamps near it before reporting
     * success.
     */
    private var pendingSeek = false
    /**
     * Number of consecutive rendered timestamps accepted by acceptTimestamp; success needs at
     * least 2.
     */
    private var confirmCount = 0
    private var targetMs: Long? = null
    /**
     * Position shown before the current seek; only used to size the tolerance window.
     */
    private var sourceMs: Long? = null
    /**
     * Reference time for tolerance checks once fixed; isWithinSeekTolerance falls back to targetMs
     * while it is null.
     */
    private var anchorMs: Long? = null
    /**
     * Latest rendered timestamp accepted for the current seek.
     */
    private var lastConfirmedMs: Long? = null
    var deviceFacade: DeviceFacade? = null
    private var mediaSource: DeviceStorageMediaSource? = null
    private var mediaRender: DeviceMediaRender? = null
    private var textureView: TextureView? = null
    /**
     * Rendered position, cleared at each seek start. It is set again on seek success and by every
     * timestamp during normal play, and requestSeek reads it as the pre-seek position.
     */
    var OSDTime: Calendar? = null

    companion object {
        private const val TAG = "TGDeviceStorageMedia_"
        /**
         * Both waits are 10 s; a reconnect wait restarts in full whenever a new query arrives
         * during it.
         */
        private const val RECONNECT_TIMEOUT_MS = 10000L
        private const val QUERY_TIMEOUT_MS = 10000L
    }

    interface StoragePlayback {
        fun onResult(list: List<DeviceStoragePlayback.Index>)
        fun onError(msg: String)
    }

    interface UpdateUICallback {
        fun onVideoRecord(result: Boolean)
    }

    /**
     * Binds the player to deviceId. It reuses a facade from the shared list (connecting it if
     * needed) or creates one, then builds the source and the render for textureView. It must run
     * before the playback calls, which otherwise do nothing through their null-safe calls. The
     * video is made visible here; seeks hide it until confirmed.
     */
    fun createPlayer(
        deviceId: String,
        textureView: TextureView,
        onBackPlayListener: CloudOpenSDKListener.OnBackPlayListener,
        updateUICallback: UpdateUICallback?
    ) {
        disconnected = false

        this.textureView = textureView
        setVideoAlpha(true)
        this.updateUICallback = updateUICallback
        this.onBackPlayListener = onBackPlayListener
        val existingFacade = deviceFacadeList.firstOrNull { it?.deviceId == deviceId }
        if (existingFacade != null) {
            deviceFacade = existingFacade
            existingFacade.observeConnectStatus(statusObserver)
            if (!existingFacade.connected()) {
                deviceFacade?.connect()
            }
        } else {
            connectDevice(deviceId, null)
        }
        // A new source generation, so next-part callbacks from a source built by an earlier call
        // are ignored.
        sourceGeneration += 1L
        val currentSourceGeneration = sourceGeneration
        deferredSeek = null
        sourceActive = true
        mediaSource = DeviceStorageMediaSource(deviceFacade!!).also { mediaSource ->
            mediaSource.setProductionMode(DeviceStorageMediaSource.ProductionMode.SINGLE)
            // The listener captures this call's source generation rather than reading the field,
            // so it can tell when its source has been replaced.
            mediaSource.setOnReceiveNextPart { timestampMs ->
                onReceiveNextPart(currentSourceGeneration, this, timestampMs)
            }
        }
        mediaRender = DeviceMediaRender(activity, mediaSource!!, textureView)
            .also { mediaRender ->
                mediaRender.observeFirstFrameRendered {
                    onFirstFrameRendered(this)
                }
                mediaRender.setRenderStatusObserver(
                    object : DeviceMediaRender.RenderStatusObserver {
                        override fun onStart() {

                        }

                        override fun onComplete() {
                            Log.i(TAG, "[RenderStatusObserver] complete.")
                        }

                    }
                )
            }.also { mediaRender ->
                mediaRender.setScaleMode(DeviceMediaRender.ScaleMode.FILL)
                // Bound to the current seek generation. applySeekRequest detaches it, and the
                // status poll attaches a fresh one for the new generation.
                mediaRender.setOnTimestampUpdate(createTimestampConsumer(generation))

                mediaRender.screenRecord().setRecordStatusObserver(
                    object : DeviceScreenRecord.RecordStatusObserver {
                        override fun onDurationUpdate(durationMs: Long) {
                            Log.i(TAG, "[RecordStatusObserver][onDurationUpdate] $durationMs")
                        }

                        override fun onStart() {
                            Log.i(TAG, "[RecordStatusObserver][onStart] ")
                        }

                        override fun onComplete(result: Boolean, savePath: String) {
                            Log.i(TAG, "[RecordStatusObserver][onComplete] $result")
                            updateUICallback?.onVideoRecord(result)
                        }
                    }
                )
            }
    }

    private fun createTimestampConsumer(generation: Long): Consumer<Long> {
        return Consumer { timestampMs ->
            dispatchTimestamp(generation, timestampMs)
        }
    }

    /**
     * -1 is MATCH_PARENT for both width and height.
     */
    private fun createCenteredLayoutParams(): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(-1, -1).also { layoutParams ->
            layoutParams.gravity = Gravity.CENTER
        }
    }

    /**
     * Lists days that have recordings through the per-device query state. Success is only logged
     * and failure shows a tip. It returns at once when no facade exists yet.
     */
    fun queryRecordDay() {
        val facade = deviceFacade ?: return
        getOrCreateQueryState(facade.deviceId, facade).query.queryRecordDays { resp ->
            if (resp.success) {
                val newRecordDayList = resp.data as List<Calendar>?
                if (newRecordDayList != null) {
                    TGLog.i(TAG, "查询录像日期：$newRecordDayList")
                }
            } else {
                Tips.show("查询录像日期失败：${resp.message}")
            }
        }
    }

    /**
     * Taking a new generation here marks every earlier request stale even before it runs. The work
     * is posted, so query state only changes on the main looper.
     */
    fun queryRecord(deviceId: String, date: String, storagePlayback: StoragePlayback) {
        val request = RecordQueryRequest(queryGeneration.incrementAndGet(), date, storagePlayback)
        mainHandler.post {
            runRecordQuery(request, this, deviceId)
        }
    }

    /**
     * Order: drop stale requests; while the device reconnects, park the request and restart the
     * reconnect timeout; otherwise resolve a facade, wait behind an active request, reconnect a
     * disconnected facade, or send. Creating a new state also replaces the player's deviceFacade.
     */
    private fun runRecordQuery(request: RecordQueryRequest, owner: TGDeviceStorageMedia, deviceId: String) {
        if (request.generation != owner.queryGeneration.get()) {
            return
        }
        val existingState = owner.queryStates[deviceId]
        if (existingState?.reconnecting == true) {
            existingState.pending = request
            owner.rescheduleQueryTimeout(existingState)
            return
        }
        val state = existingState ?: run {
            val fallbackFacade = MainApplication.instance.tgDeviceLiveMedia!!.deviceFacade
            val anyFacade = owner.deviceFacadeList.firstOrNull { it?.deviceId == deviceId }
            // The shared list is searched first; the application's current facade is used only if
            // its id matches.
            val usableFacade = anyFacade ?: fallbackFacade?.takeIf { it.deviceId == deviceId }
            if (usableFacade == null) {
                request.callback.onError("设备未连接")
                return
            }
            owner.deviceFacade = usableFacade
            owner.getOrCreateQueryState(deviceId, usableFacade)
        }
        if (state.active != null) {
            state.pending = request
            return
        }
        if (!state.facade.connected()) {
            owner.reconnectQueryDevice(deviceId, state, request)
            return
        }
        owner.sendRecordQuery(deviceId, state, request)
    }

    /**
     * One state per device id; facade is used only when no state exists yet.
     */
    private fun getOrCreateQueryState(
        deviceId: String,
        facade: DeviceFacade
    ): RecordQueryState {
        return queryStates[deviceId]
            ?: RecordQueryState(
                facade = facade,
                query = DeviceStoragePlayback(facade)
            ).also { queryStates[deviceId] = it }
    }

    /**
     * Marks request active and arms a 10 s timeout before sending. The response callback is
     * re-posted to the main looper by onQueryResponse.
     */
    private fun sendRecordQuery(
        deviceId: String,
        state: RecordQueryState,
        request: RecordQueryRequest
    ) {
        state.active = request
        val timeoutTask = Runnable {
            onQueryTimeout(this, deviceId, state, request)
        }
        mainHandler.postDelayed(timeoutTask, QUERY_TIMEOUT_MS)
        state.timeoutTask = timeoutTask
        state.query.query(request.date) { resp ->
            onQueryResponse(this, deviceId, state, request, resp)
        }
    }

    private fun onQueryResponse(
        owner: TGDeviceStorageMedia,
        deviceId: String,
        state: RecordQueryState,
        request: RecordQueryRequest,
        resp: Resp<*>
    ) {
        owner.mainHandler.post {
            handleQueryResponse(owner, deviceId, state, request, resp)
        }
    }

    /**
     * Ignores responses for a replaced state or for a request no longer active, for example after
     * a timeout. active is cleared even for a stale generation so the pending request can go out.
     * Example: generation 3 is active and 4 pending; when 3 answers, queryGeneration is 4, so 3's
     * callback is skipped and 4 is sent.
     */
    private fun handleQueryResponse(
        owner: TGDeviceStorageMedia,
        deviceId: String,
        state: RecordQueryState,
        request: RecordQueryRequest,
        resp: Resp<*>
    ) {
        if (owner.queryStates[deviceId] !== state || state.active !== request) {
            return
        }
        owner.cancelQueryTimeout(state)
        state.active = null

        if (request.generation == owner.queryGeneration.get()) {
            val recordList = resp.data as List<DeviceStoragePlayback.Index>?
            if (resp.success && recordList != null) {
                request.callback.onResult(recordList)
            } else {
                request.callback.onError(resp.message ?: "查询不到录像文件")
            }
        }

        val pending = state.pending
        state.pending = null
        if (pending != null && pending.generation == owner.queryGeneration.get()) {
            owner.sendRecordQuery(deviceId, state, pending)
        }
    }

    /**
     * The error callback fires only when nothing newer is waiting; a pending request is carried
     * into the reconnect instead. A reconnect starts even with no pending request.
     */
    private fun onQueryTimeout(
        owner: TGDeviceStorageMedia,
        deviceId: String,
        state: RecordQueryState,
        request: RecordQueryRequest
    ) {
        if (owner.queryStates[deviceId] !== state || state.active !== request) {
            return
        }
        state.timeoutTask = null
        state.active = null
        val pending = state.pending
        state.pending = null
        if (pending == null && request.generation == owner.queryGeneration.get()) {
            request.callback.onError("查询录像超时")
        }
        owner.reconnectQueryDevice(deviceId, state, pending)
    }

    /**
     * Replaces the state's facade with a new one that the state owns. An earlier owned facade is
     * disconnected, while a shared one is left alone. Only a pending request of the current
     * generation survives. reconnecting makes runRecordQuery park requests until SUCCESS, FAILED
     * or the 10 s timeout.
     */
    private fun reconnectQueryDevice(
        deviceId: String,
        state: RecordQueryState,
        pending: RecordQueryRequest?
    ) {
        state.reconnecting = true
        state.pending = pending?.takeIf { it.generation == queryGeneration.get() }

        val oldFacade = state.facade
        if (state.ownsFacade) {
            oldFacade.disconnect()
        }

        val freshFacade = DeviceFacade(deviceId)
        state.facade = freshFacade
        state.ownsFacade = true

        // lateinit lets the observer refer to itself so its handlers can unregister it.
        lateinit var recoveryObserver: Consumer<ConnectStatus>
        recoveryObserver = Consumer { st ->
            onReconnectStatus(this, deviceId, state, freshFacade, recoveryObserver, st)
        }
        state.reconnectObserver = recoveryObserver
        freshFacade.observeConnectStatus(recoveryObserver)

        val timeoutTask = Runnable {
            onReconnectTimeout(this, deviceId, state, freshFacade, recoveryObserver)
        }
        mainHandler.postDelayed(timeoutTask, RECONNECT_TIMEOUT_MS)
        state.timeoutTask = timeoutTask

        freshFacade.connect()
    }

    private fun onReconnectStatus(
        owner: TGDeviceStorageMedia,
        deviceId: String,
        state: RecordQueryState,
        freshFacade: DeviceFacade,
        recoveryObserver: Consumer<ConnectStatus>,
        status: ConnectStatus
    ) {
        owner.mainHandler.post {
            handleReconnectStatus(owner, deviceId, state, freshFacade, recoveryObserver, status)
        }
    }

    /**
     * When the state was released or its facade replaced, the observer only unregisters itself.
     * SUCCESS rebuilds the query object on the new facade and sends the pending request. FAILED
     * fails the pending request. Any other status keeps waiting.
     */
    private fun handleReconnectStatus(
        owner: TGDeviceStorageMedia,
        deviceId: String,
        state: RecordQueryState,
        freshFacade: DeviceFacade,
        recoveryObserver: Consumer<ConnectStatus>,
        status: ConnectStatus
    ) {
        if (owner.queryStates[deviceId] !== state || state.facade !== freshFacade) {
            freshFacade.unObserveConnectStatus(recoveryObserver)
            if (state.reconnectObserver === recoveryObserver) {
                state.reconnectObserver = null
            }
            return
        }

        when (status.status) {
            Status.SUCCESS -> {
                freshFacade.unObserveConnectStatus(recoveryObserver)
                state.reconnectObserver = null
                owner.cancelQueryTimeout(state)
                state.query = DeviceStoragePlayback(freshFacade)
                state.reconnecting = false
                val pending = state.pending
                state.pending = null
                if (pending != null && pending.generation == owner.queryGeneration.get()) {
                    owner.sendRecordQuery(deviceId, state, pending)
                }
            }

            Status.FAILED -> {
                freshFacade.unObserveConnectStatus(recoveryObserver)
                state.reconnectObserver = null
                owner.failQueryState(state, "设备重连失败")
            }

            else -> Unit
        }
    }

    private fun onReconnectTimeout(
        owner: TGDeviceStorageMedia,
        deviceId: String,
        state: RecordQueryState,
        freshFacade: DeviceFacade,
        recoveryObserver: Consumer<ConnectStatus>
    ) {
        // The reconnecting check makes a timeout that fires after SUCCESS or FAILED do nothing.
        if (owner.queryStates[deviceId] !== state || !state.reconnecting) {
            return
        }
        freshFacade.unObserveConnectStatus(recoveryObserver)
        state.reconnectObserver = null
        owner.failQueryState(state, "设备重连超时")
    }

    /**
     * Restarts the full wait with the same task. Example: a reconnect begins at t=0 and a query
     * arrives at t=8 s, so the timeout moves from t=10 s to t=18 s.
     */
    private fun rescheduleQueryTimeout(state: RecordQueryState) {
        if (!state.reconnecting) {
            return
        }
        val timeoutTask = state.timeoutTask ?: return
        mainHandler.removeCallbacks(timeoutTask)
        mainHandler.postDelayed(timeoutTask, RECONNECT_TIMEOUT_MS)
    }

    /**
     * Only the pending request is told; on its callers active is already null. reconnecting is
     * cleared so later queries may start another attempt.
     */
    private fun failQueryState(state: RecordQueryState, message: String) {
        cancelQueryTimeout(state)
        val pending = state.pending
        state.pending = null
        state.reconnecting = false
        state.facade.disconnect()
        if (pending != null && pending.generation == queryGeneration.get()) {
            pending.callback.onError(message)
        }
    }

    private fun cancelQueryTimeout(state: RecordQueryState) {
        state.timeoutTask?.let(mainHandler::removeCallbacks)
        state.timeoutTask = null
    }

    /**
     * removeCallbacksAndMessages(null) drops every runnable queued on mainHandler, including
     * posted queries and responses, before the states are cleared. Only owned facades are
     * disconnected.
     */
    private fun releaseQueryStates() {
        mainHandler.removeCallbacksAndMessages(null)
        queryStates.values.forEach { state ->
            cancelQueryTimeout(state)
            state.reconnectObserver?.let(state.facade::unObserveConnectStatus)
            state.reconnectObserver = null
            state.active = null
            state.pending = null
            state.reconnecting = false
            if (state.ownsFacade) {
                state.facade.disconnect()
            }
        }
        queryStates.clear()
    }

    /**
     * Sound stays muted while a seek is pending (requestSeek mutes); the result is true either
     * way.
     */
    fun openSound(): Boolean {
        if (!hasPendingSeek()) {
            mediaRender?.mute(false)
        }
        return true
    }

    fun resize() {
        mediaRender?.resize()
    }

    fun closeSound(): Boolean {
        mediaRender?.mute(true)
        return true
    }

    /**
     * Recording starts only while the render is playing, and a call during an active recording
     * does not restart it.
     */
    fun startVideoRecord() {
        if (mediaRender?.playing != true) {
            Tips.show("当前未在播放！")
            return
        }
        mediaRender?.screenRecord()?.apply {
            if (!isStarted) {
                start()
            }
        }
    }

    fun finishVideoRecordIfStarted() {
        val screenRecord = mediaRender?.screenRecord() ?: return
        if (!screenRecord.isStarted) {
            return
        }

        // Each recording is written to the cache directory under a random name. runOnUiThread
        // keeps the Tips call on the UI thread whatever thread the callback uses.
        val outputDir = activity.cacheDir
        val outputFile = File(outputDir, "tg_${UUID.randomUUID()}.mp4")
        screenRecord.finish(outputFile.toString()) { recordingResult ->
            activity.runOnUiThread {
                Tips.show(
                    activity.getString(
                        if (recordingResult) {
                            R.string.monitor_recording_saved_to_album
                        } else {
                            R.string.monitor_recording_save_failed
                        }
                    )
                )
            }
        }
    }


    /** Saves the playback render's picture to [file] as a JPEG; false until a frame has been rendered. */
    fun screenshot(file: File): Boolean =
        mediaRender?.screenshot()?.let { BitmapUtil.saveBitmapToFile(file, it, Bitmap.CompressFormat.JPEG) } ?: false

    fun stopVideoRecord() {
        finishVideoRecordIfStarted()
    }

    /**
     * Source production and render playback are always switched together.
     */
    fun play(play: Boolean) {
        mediaSource?.enableProduce(play)
        mediaRender?.play(play)
    }

    /**
     * Only rates 1, 2 and 4 are mapped; any other rate leaves the speed unchanged.
     */
    fun setPlaybackRate(rate: EZConstants.EZPlaybackRate) {
        when (rate) {
            EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_1 -> {
                mediaSource?.setSpeed(Speed.x1)
            }

            EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_2 -> {
                mediaSource?.setSpeed(Speed.x2)
            }

            EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_4 -> {
                mediaSource?.setSpeed(Speed.x4)
            }

            else -> {

            }
        }
    }

    fun startPlayback(ezDeviceRecordFile: EZDeviceRecordFile) {
        // Start time as epoch milliseconds, which the source seek and the timestamp checks compare
        // against.
        val targetMs = ezDeviceRecordFile.startTime.time.time
        runOnWorkHandler {
            requestSeek(targetMs)
        }
    }

    fun pausePlayback() {
        runOnWorkHandler {
            pauseInternal()
        }
    }

    fun resumePlayback() {
        runOnWorkHandler {
            resumeInternal()
        }
    }

    fun stopPlayback() {
        runOnWorkHandler {
            stopInternal()
        }
    }

    /**
     * Bumping commandSequence drops queued commands, and queryGeneration silences query callbacks.
     * generation and sourceGeneration invalidate in-flight timestamp and next-part callbacks.
     * Recording is finished before the render is muted and stopped. The facade stays connected;
     * disconnect() is what disconnects it.
     */
    fun releasePlayer() {
        commandSequence.incrementAndGet()
        queryGeneration.incrementAndGet()
        releaseQueryStates()
        deviceFacade?.unObserveConnectStatus(statusObserver)
        textureView = null
        finishVideoRecordIfStarted()
        mediaRender?.mute(true)
        generation += 1L
        sourceGeneration += 1L
        pendingSeekRequest = null
        pendingTimestamp = null
        deferredSeek = null
        sourceActive = false
        paused = true
        autoPlay = false
        cancelPendingTasks()
        mediaRender?.setOnTimestampUpdate(null)
        targetMs = null
        sourceMs = null
        anchorMs = null
        lastConfirmedMs = null
        confirmCount = 0
        awaitingSeek = false
        pendingSeek = false
        play(false)
        handler.removeCallbacksAndMessages(null)
        mediaSource = null
        onBackPlayListener = null
        updateUICallback = null
    }

    /**
     * Runs once per disconnected flag. It releases the player, then disconnects the player's
     * facade and every facade in the shared list. linkedSetOf holds a facade present in both only
     * once, so each is disconnected once.
     */
    fun disconnect() {
        if (disconnected) {
            return
        }
        disconnected = true

        releasePlayer()

        val devices = linkedSetOf<DeviceFacade>()
        deviceFacade?.let(devices::add)
        deviceFacadeList.filterNotNull().forEach(devices::add)

        deviceFacadeList.clear()
        deviceFacade = null

        devices.forEach(DeviceFacade::disconnect)
    }

    /**
     * Example: pause and resume posted from another thread take numbers 5 and 6; when 5 runs, the
     * sequence is 6, so only resume runs. On the handler's own looper the command runs at once,
     * and its bump still cancels earlier posted commands.
     */
    private fun runOnWorkHandler(command: () -> Unit) {
        val commandGeneration = commandSequence.incrementAndGet()
        fun run() {
            if (commandGeneration != commandSequence.get()) {
                return
            }
            command()
        }

        if (Looper.myLooper() == handler.looper) {
            ::run.invoke()
        } else {
            handler.post(::run)
        }
    }

    /**
     * The new facade is added to the shared list so disconnect() can reach it. The observer is
     * attached before connect() so statuses from this attempt can reach it.
     */
    private fun connectDevice(
        deviceId: String,
        listener: CloudOpenSDKListener.OnBackPlayListener?
    ) {
        val deviceFacade = DeviceFacade(deviceId)

        deviceFacade.observeConnectStatus(statusObserver)

        this.deviceFacade = deviceFacade
        deviceFacade.connect()

        deviceFacadeList.add(deviceFacade)
    }

    /**
     * Every status other than SUCCESS, not only FAILED, is forwarded as onBackPlayFailed; the tip
     * appears only on FAILED.
     */
    private fun onConnectStatus(owner: TGDeviceStorageMedia, status: ConnectStatus) {
        TGLog.i(TAG, "[connect-status] ${status.status}")
        ui {
            if (status.status != Status.SUCCESS) {
                if (status.status == Status.FAILED) {
                    Tips.show("连接失败：$status")
                }
                owner.onBackPlayListener?.onBackPlayFailed(
                    status.errorCode,
                    status.errorMessage,
                    "",
                    ""
                )
            } else if (owner.firstConnectPending) {
                owner.firstConnectPending = false
            }
        }
    }

    private fun onFirstFrameRendered(owner: TGDeviceStorageMedia) {
        Log.i(TAG, "[first-rendered] ")
        owner.firstFrameRendered = true
    }

    /**
     * Every seek mutes. With no seek in flight, the new one applies now. When paused, any queued
     * request is dropped and the new one applies. Otherwise it replaces any queued request and
     * waits, with the video hidden, until the current seek settles or playback resumes.
     */
    private fun requestSeek(targetMs: Long) {
        val request = PendingSeekRequest(targetMs, OSDTime?.timeInMillis ?: this.targetMs)
        mediaRender?.mute(true)
        if (!awaitingSeek && !pendingSeek) {
            applySeekRequest(request)
            return
        }
        if (paused) {
            pendingSeekRequest = null
            clearPendingSeek()
            applySeekRequest(request)
            return
        }
        pendingSeekRequest = request
        setVideoAlpha(false)
    }

    /**
     * Cancels timers and bumps generation. With sourceActive, it tracks the next-part callback
     * (pendingTimestamp = generation, awaitingSeek); otherwise the target becomes the anchor at
     * once (pendingSeek). Output is hidden and stopped, the source seeks, and the poll starts
     * playback 1 s later.
     */
    private fun applySeekRequest(request: PendingSeekRequest) {
        cancelPendingTasks()
        deferredSeek = null
        generation += 1L
        val currentGeneration = generation
        val completedImmediately = isSourceActive()
        pendingTimestamp = if (completedImmediately) {
            currentGeneration
        } else {
            null
        }
        paused = false
        autoPlay = false
        targetMs = request.targetMs
        sourceMs = request.sourceMs
        anchorMs = if (completedImmediately) null else request.targetMs
        awaitingSeek = completedImmediately
        pendingSeek = !completedImmediately
        lastConfirmedMs = null
        confirmCount = 0
        mediaRender?.setOnTimestampUpdate(null)
        setVideoAlpha(false)
        play(false)
        OSDTime = null
        seekSource(request.targetMs)
        scheduleStatusPoll(currentGeneration)
    }

    /**
     * Abandoning next-part tracking disables it for later seeks through sourceActive.
     */
    private fun clearPendingSeek() {
        deferredSeek = null
        if (pendingTimestamp != null) {
            sourceActive = false
        }
        pendingTimestamp = null
    }

    /**
     * Anchor is the later of the part timestamp and the last accepted rendered timestamp. Example:
     * part 10:00:01 and last rendered 10:00:03 give anchor 10:00:03.
     */
    private fun commitSeek(timestampMs: Long) {
        deferredSeek = null
        pendingTimestamp = null
        confirmSeekAnchor(clampToLastConfirmed(timestampMs))
    }

    private fun setVideoAlpha(visible: Boolean) {
        textureView?.alpha = if (visible) {
            1f
        } else {
            0f
        }
    }

    /**
     * Timers are cancelled so no timeout fires while paused; resumeInternal re-arms them.
     */
    private fun pauseInternal() {
        paused = true
        cancelPendingTasks()
        mediaRender?.pause()
    }

    /**
     * A queued seek wins over resuming the old one. Otherwise playback resumes and a deferred part
     * confirmation is committed if it belongs to the current seek. Timers are re-armed: confirm
     * tasks if playback already began, else the poll.
     */
    private fun resumeInternal() {
        val request = pendingSeekRequest
        if (request != null) {
            pendingSeekRequest = null
            clearPendingSeek()
            applySeekRequest(request)
            return
        }

        paused = false
        mediaRender?.resume()

        val deferredSeek = deferredSeek
        if (awaitingSeek && deferredSeek != null && deferredSeek.generation == generation) {
            commitSeek(deferredSeek.timestampMs)
        } else if (deferredSeek != null) {
            this.deferredSeek = null
        }

        if (awaitingSeek || pendingSeek) {
            if (autoPlay) {
                scheduleConfirmTasks(generation)
            } else {
                scheduleStatusPoll(generation)
            }
        }
    }

    /**
     * The generation bump invalidates timers and callbacks of the abandoned seek; facade and
     * source are kept.
     */
    private fun stopInternal() {
        generation += 1L
        pendingSeekRequest = null
        clearPendingSeek()
        paused = true
        autoPlay = false
        cancelPendingTasks()
        mediaRender?.setOnTimestampUpdate(null)
        targetMs = null
        sourceMs = null
        anchorMs = null
        lastConfirmedMs = null
        confirmCount = 0
        awaitingSeek = false
        pendingSeek = false
        play(false)
    }

    /**
     * After 1 s, if this seek is current and not paused, it attaches a timestamp consumer for this
     * generation, starts playback and arms the confirm timers.
     */
    private fun scheduleStatusPoll(generation: Long) {
        pollTask?.let(handler::removeCallbacks)
        val task = Runnable {
            pollTask = null
            if (generation != this.generation || paused) {
                return@Runnable
            }
            if (awaitingSeek || pendingSeek) {
                mediaRender?.setOnTimestampUpdate(createTimestampConsumer(generation))
                play(true)
                autoPlay = true
                scheduleConfirmTasks(generation)
            }
        }
        handler.postDelayed(task, 1000L)
        pollTask = task
    }

    /**
     * Arms a 5 s fallback that fixes the anchor while awaitingSeek, and a 10 s timeout for any
     * unfinished seek. The timeout first tries a queued seek; failing that, it resets all seek
     * state, marks paused and reports TG_SEEK_TIMEOUT.
     */
    private fun scheduleConfirmTasks(generation: Long) {
        confirmTask?.let(handler::removeCallbacks)
        seekTimeoutTask?.let(handler::removeCallbacks)
        if (awaitingSeek) {
            val task = Runnable {
                confirmTask = null
                if (generation != this.generation || paused || !awaitingSeek) {
                    return@Runnable
                }
                val familyTarget = targetMs ?: return@Runnable
                clearPendingSeek()
                // Without a matching next-part in 5 s, the target itself, or a later accepted
                // rendered timestamp, becomes the anchor.
                confirmSeekAnchor(clampToLastConfirmed(familyTarget))
            }
            handler.postDelayed(task, 5_000L)
            confirmTask = task
        }
        if (awaitingSeek || pendingSeek) {
            val task = Runnable {
                seekTimeoutTask = null
                if (generation != this.generation || paused || !awaitingSeek && !pendingSeek) {
                    return@Runnable
                }
                if (pendingSeekRequest != null && consumePendingSeek()) {
                    return@Runnable
                }
                cancelPendingTasks()
                mediaRender?.setOnTimestampUpdate(null)
                play(false)
                autoPlay = false
                pendingTimestamp = null
                targetMs = null
                sourceMs = null
                anchorMs = null
                lastConfirmedMs = null
                confirmCount = 0
                awaitingSeek = false
                pendingSeek = false
                // paused makes further timestamps ignored until a new seek or resume.
                paused = true
                onBackPlayListener?.onBackPlayFailed(-1, "TG_SEEK_TIMEOUT", "回放定位超时", "请重试")
            }
            handler.postDelayed(task, 10_000L)
            seekTimeoutTask = task
        }
    }

    /**
     * Success needs the last accepted timestamp within tolerance of the new anchor and at least 2
     * accepted timestamps. Otherwise the seek moves to pendingSeek, keeping counters only if that
     * timestamp still fits. Example: anchor 10:00:00, tolerance 5 s, last 10:00:03 with count 2,
     * so OSDTime becomes 10:00:03.
     */
    private fun confirmSeekAnchor(anchorMs: Long) {
        confirmTask?.let(handler::removeCallbacks)
        confirmTask = null
        awaitingSeek = false
        this.anchorMs = anchorMs
        val candidate = lastConfirmedMs?.takeIf { isWithinSeekTolerance(it) }
        if (candidate != null && confirmCount >= 2) {
            if (consumePendingSeek()) {
                return
            }
            OSDTime = (OSDTime ?: Calendar.getInstance()).also {
                it.timeInMillis = candidate
            }
            notifySeekSuccess()
        } else {
            pendingSeek = true
            if (candidate == null) {
                lastConfirmedMs = null
                confirmCount = 0
            }
        }
    }

    /**
     * The first check avoids posting for a stale source or when nothing is tracked. The posted
     * block rechecks, since a new seek or stop may run in between. Out-of-window parts are ignored
     * and the seek keeps waiting.
     */
    private fun onReceiveNextPart(sourceGeneration: Long, owner: TGDeviceStorageMedia, timestampMs: Long) {
        if (sourceGeneration != owner.sourceGeneration) {
            return
        }
        val tracked = owner.pendingTimestamp ?: return
        owner.handler.post {
            if (sourceGeneration != owner.sourceGeneration) {
                return@post
            }
            val expectedTargetMs = owner.targetMs
            if (tracked != owner.pendingTimestamp || tracked != owner.generation || !owner.awaitingSeek || expectedTargetMs == null) {
                return@post
            }
            if (owner.isWithinSeekTolerance(timestampMs)) {
                if (owner.paused) {
                    owner.deferredSeek = DeferredSeekConfirmation(tracked, timestampMs)
                    owner.pendingTimestamp = null
                } else {
                    owner.commitSeek(timestampMs)
                }
            }
        }
    }

    /**
     * Stale generations are dropped both inline and after posting, since a seek may start before
     * the post runs.
     */
    private fun dispatchTimestamp(generation: Long, timestampMs: Long) {
        if (Looper.myLooper() == handler.looper) {
            if (generation != this.generation) {
                return
            }
            onTimestampUpdate(timestampMs)
        } else {
            handler.post {
                if (generation != this.generation) {
                    return@post
                }
                onTimestampUpdate(timestampMs)
            }
        }
    }

    /**
     * While awaitingSeek, timestamps only build counters and OSDTime is untouched. During
     * pendingSeek, the second consecutive match reports success after updating OSDTime. In normal
     * play each timestamp just updates OSDTime.
     */
    private fun onTimestampUpdate(timestampMs: Long) {
        if (paused) {
            return
        }
        if (awaitingSeek) {
            acceptTimestamp(timestampMs)
            return
        }

        var shouldNotifySeek = false
        if (pendingSeek) {
            if (!acceptTimestamp(timestampMs)) {
                return
            }
            if (confirmCount < 2) {
                return
            }
            if (consumePendingSeek()) {
                return
            }
            shouldNotifySeek = true
        }

        val calendar = OSDTime ?: Calendar.getInstance().also {
            OSDTime = it
        }
        calendar.timeInMillis = timestampMs
        OSDTime = calendar
        if (shouldNotifySeek) {
            notifySeekSuccess()
        }
    }

    /**
     * Clears every piece of seek state. When not paused, a queued request is applied and true is
     * returned so the caller skips its success report. When paused, the request stays queued for
     * resumeInternal.
     */
    private fun consumePendingSeek(): Boolean {
        cancelPendingTasks()
        pendingTimestamp = null
        awaitingSeek = false
        pendingSeek = false
        deferredSeek = null
        targetMs = null
        sourceMs = null
        anchorMs = null
        lastConfirmedMs = null
        confirmCount = 0
        val request = pendingSeekRequest
        if (request != null && !paused) {
            pendingSeekRequest = null
            applySeekRequest(request)
            return true
        }
        return false
    }

    private fun cancelPendingTasks() {
        pollTask?.let(handler::removeCallbacks)
        confirmTask?.let(handler::removeCallbacks)
        seekTimeoutTask?.let(handler::removeCallbacks)
        pollTask = null
        confirmTask = null
        seekTimeoutTask = null
    }

    private fun isSourceActive(): Boolean {
        return sourceActive
    }

    /**
     * Example: last accepted 10:00:02 with count 1; 10:00:03 gives count 2. A 7 s jump or an equal
     * timestamp is not a successor, so it restarts the count at 1 if within tolerance and is
     * rejected otherwise.
     */
    private fun acceptTimestamp(timestampMs: Long): Boolean {
        val latestMs = lastConfirmedMs
        if (latestMs != null && timestampMs > latestMs && timestampMs - latestMs <= 5_000L) {
            lastConfirmedMs = timestampMs
            confirmCount += 1
            return true
        }

        if (isWithinSeekTolerance(timestampMs)) {
            lastConfirmedMs = timestampMs
            confirmCount = 1
            return true
        }

        return false
    }

    /**
     * Reference is anchorMs, else targetMs; with neither, every timestamp passes. The window is ±5
     * s, or half the distance from sourceMs clamped to 2–5 s. Example: target 10:00:00 and source
     * 10:00:06 give ±3 s; source 10:00:02 gives ±2 s.
     */
    private fun isWithinSeekTolerance(timestampMs: Long): Boolean {
        val familyMs = anchorMs ?: targetMs ?: return true
        val sourceFamilyMs = sourceMs
        val toleranceMs = if (sourceFamilyMs == null || sourceFamilyMs == familyMs) {
            5_000L
        } else {
            kotlin.math.abs(familyMs - sourceFamilyMs).div(2).coerceIn(2_000L, 5_000L)
        }
        return timestampMs <= familyMs + toleranceMs && familyMs - toleranceMs <= timestampMs
    }

    /**
     * Keeps the anchor from moving earlier than a timestamp already rendered for this seek.
     */
    private fun clampToLastConfirmed(targetMs: Long): Long {
        val latestMs = lastConfirmedMs ?: return targetMs
        return maxOf(targetMs, latestMs)
    }

    private fun seekSource(targetMs: Long) {
        mediaSource?.seek(targetMs)
        mediaRender?.reset()
    }

    /**
     * Reports only a settled, unpaused seek with nothing queued, and at most once per generation.
     * It then shows the video.
     */
    private fun notifySeekSuccess() {
        if (paused || pendingSeekRequest != null || awaitingSeek || pendingSeek || lastReportedMs == generation) {
            return
        }
        lastReportedMs = generation
        setVideoAlpha(true)
        onBackPlayListener?.onBackPlaySuccess()
    }

    fun hasPendingPlaybackRequest(): Boolean {
        return hasPendingSeek()
    }

    fun hasPendingPlayback(): Boolean {
        // Unlike hasPendingPlaybackRequest, this is false while paused.
        return !paused && hasPendingSeek()
    }

    private fun hasPendingSeek(): Boolean {
        // A scheduled poll counts as pending, covering the second before playback restarts.
        return pendingSeekRequest != null || pollTask != null || awaitingSeek || pendingSeek
    }
}
