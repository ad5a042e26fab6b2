/*
 * Manages the connection of one device, identified by deviceId, and reports connection status to
 * observers. connect() either hands control to a customized IoTDevice, or fetches connection info
 * through a DeviceConfigure chosen by mode and lanReq. It then creates or updates a Camera from
 * CameraHub and tells it to connect. Camera callbacks come in through cameraListener: IO commands
 * go to InternalDeviceInstruct, and state codes are mapped to Status values or trigger a
 * downgrade, a password re-query or a delayed retry limited by reconnectStrategy. Every status
 * goes through notifyStatus, which records it in status and posts delivery to the main looper,
 * where the observer set is also changed.
 */
package com.brirolin.core.device.facade

import android.os.Handler
import android.os.Looper
import androidx.core.util.Consumer
import com.brirolin.base.toolkit.address
import com.brirolin.core.data.structure.Device
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.connect.DeviceConfigure
import com.brirolin.core.device.facade.connect.InternetDeviceConfigure
import com.brirolin.core.device.facade.connect.LANAutoSearchDeviceConfigure
import com.brirolin.core.device.facade.connect.LANSpecifyDeviceConfigure
import com.brirolin.iot.core.data.statistics.Statistics
import com.brirolin.module.camera.hub.CameraHub
import com.tg.app.camera.Camera
import com.tg.appcommon.android.TGLog
import com.tg.data.media.OnICameraListener
import java.util.HashSet

class DeviceFacade(val deviceId: String) {

    /**
     * When non-null, connect, disconnect and connected route entirely to this device, and the
     * camera, configure and retry machinery below is bypassed.
     */
    var customizedIoTDevice: IoTDevice? = null

    /**
     * Read by connect (to enable local AP connect in CameraHub) and by queryDeviceInfo to pick the
     * configure type; changing it only matters before deviceConfigure is first created, because an
     * existing one is reused.
     */
    var mode: ConnectionMode = ConnectionMode.INTERNET
    /**
     * With mode LAN, a non-empty lanReq selects LANSpecifyDeviceConfigure; a null or empty one
     * falls back to LAN auto-search.
     */
    var lanReq: LANReq? = null


    /**
     * Applied to the camera only when configureCamera first obtains it from CameraHub; later
     * changes do not reach an existing camera.
     */
    var preConnect: Int = 0


    @Deprecated("对接新通信底层后，不再使用旧数据结构")
    private var device: Device? = null

    @Deprecated("对接新通信底层后，不再对外暴露！")
    var cameraDoNotUseMe: Camera? = null


    /**
     * Created lazily on the first query and then reused for every later query, including retries
     * and password re-queries; disconnect cancels it but keeps the instance.
     */
    private var deviceConfigure: DeviceConfigure? = null

    private val internalInstruct = InternalDeviceInstruct(this)

    /**
     * All three handlers run on the main looper; reconnectHandler holds at most the pending retry
     * and notifyHandler the pending delayed FAILED notice, so each can be cleared without touching
     * the other.
     */
    private val reconnectHandler = Handler(Looper.getMainLooper())
    private val notifyHandler = Handler(Looper.getMainLooper())
    private val connectStateListener = Consumer<ConnectStatus> { notifyStatus(it) }
    private val observers = HashSet<Consumer<ConnectStatus>>()
    /**
     * Observer delivery and observer set changes are all posted here, so the HashSet is only
     * touched on the main thread.
     */
    private val callbackHandler = Handler(Looper.getMainLooper())
    /**
     * True from connect() until disconnect(); the failure branch of
     * handleCameraConnectStatusUpdate checks it so no retry is scheduled after a requested
     * disconnect.
     */
    private var connectRequested = false
    /**
     * Set when the camera reports a wrong password and consumed by configureCamera after the next
     * successful query, so the password is resent once per report.
     */
    private var requirePasswordResend = false

    val instruct: DeviceInstruct = internalInstruct

    /**
     * Receives the result of deviceConfigure.require() for every configure type.
     */
    private val deviceConfigureCallback: Consumer<Resp<Device>> = Consumer { onDeviceConfigured(it) }

    /**
     * The same instance is registered and unregistered, so the camera can match it on removal.
     */
    private val cameraListener: OnICameraListener = object : OnICameraListener {
        override fun receiveIOCtrlData(type: Int, data: ByteArray?) {
            handleCameraIoCommand(type, data)
        }

        override fun receiveUpdateConnectStates(state: Int) {
            handleCameraConnectStatusUpdate(state)
        }
    }


    /**
     * Decides which of the two connection paths every public connect, disconnect and connected
     * call takes.
     */
    fun customized(): Boolean {
        return customizedIoTDevice != null
    }


    /**
     * Consulted on each unrecognized failure state; reset when the camera connects or the device
     * itself ends the session.
     */
    var reconnectStrategy: ReconnectStrategy = LimitReconnectStrategy()
    /**
     * Last status passed to notifyStatus; connect() resets it to NONE, which lifts the no-retry
     * block set by DISCONNECTED_BY_DEVICE.
     */
    var status: Status = Status.NONE

    private val address = address(this)

    init {
        TGLog.i(TAG, "[$address][$deviceId][init]")
    }

    /**
     * On success, stores the device, prepares the camera and connects; on failure reports FAILED
     * with FAILED_CODE and the text "message(code)", e.g. message "timeout" and code 500 give
     * "timeout(500)".
     */
    private fun onDeviceConfigured(resp: Resp<Device>) {
        TGLog.i(TAG, "[onDeviceConfigured] $resp")
        if (resp.success) {
            Statistics.create("client_device_connect", "查询连接信息").deviceId(deviceId)
                .ext("P2P类型：${resp.data?.p2pType ?: "未知"}")
                .enqueue()
            device = resp.data
            configureCamera()
            connectInternal()
        } else {
            Statistics.create(
                "client_device_connect",
                "查询连接信息"
            ).deviceId(deviceId).ext("查询失败 ${resp.code ?: -1}, ${resp.message ?: ""}")
                .enqueue()
            notifyStatus(
                ConnectStatus(
                    deviceId,
                    Status.FAILED,
                    FAILED_CODE,
                    "" + resp.message + "(" + resp.code + ")"
                )
            )
        }
    }

    /**
     * For an existing camera, checkPwd is refreshed from the newly fetched device before the null
     * check; for a new one, the camera comes from CameraHub and the listener is attached. A null
     * camera from the hub throws IllegalArgumentException out of onDeviceConfigured.
     */
    private fun configureCamera() {
        TGLog.i(TAG, "[$address][$deviceId][cameraConfigure] ...")
        cameraDoNotUseMe?.checkPwd = device?.password ?: ""
        if (cameraDoNotUseMe == null) {
            cameraDoNotUseMe = CameraHub.getInstance().getCamera(device)
            cameraDoNotUseMe?.setPreConnect(preConnect)

            if (cameraDoNotUseMe == null) {
                throw IllegalArgumentException("Failed to create camera, please check device info !")
            } else {
                TGLog.i(TAG, "[$address][$deviceId][cameraConfigure] camera = $cameraDoNotUseMe")
                registerCameraListener()
            }
        } else {
            TGLog.i(TAG, "[$address][$deviceId][cameraConfigure] camera exist. ")
            TGLog.i(
                TAG,
                "[$address][$deviceId][cameraConfigure] requirePasswordResent = $requirePasswordResend"
            )
            // Only true after the wrong-password path; clearing it keeps a later ordinary retry
            // from resending again.
            if (requirePasswordResend) {
                cameraDoNotUseMe?.reSendPwd()
                requirePasswordResend = false
            }
            TGLog.i(
                TAG,
                "[$address][$deviceId][cameraConfigure] update password"
            )
        }
    }

    /**
     * When already connected, SUCCESS is emitted here, because no new connected state is expected
     * from the camera to do it.
     */
    private fun connectInternal() {
        if (connected()) {
            TGLog.i(TAG, "[$address][$deviceId][connectInternal] connected, notify")
            notifyStatus(ConnectStatus(deviceId, Status.SUCCESS))
        } else {
            TGLog.i(TAG, "[$address][$deviceId][connectInternal] invoke camera.connect() ...")
            cameraDoNotUseMe?.connect()
        }
    }

    fun connected(): Boolean {
        return if (customized()) {
            customizedIoTDevice!!.connectState().status == Status.SUCCESS
        } else {
            cameraDoNotUseMe?.isConnected == true
        }
    }

    /**
     * With cached device info the camera connects at once; otherwise the info is queried first and
     * the connect happens in onDeviceConfigured. Registering the listener here restores it after a
     * disconnect, which removes it but keeps the camera.
     */
    fun connect() {
        if (customized()) {
            customizedIoTDevice?.setOnConnectStateListener(connectStateListener)
            customizedIoTDevice?.onControlEvent(IoTControlEvent.ON_CONNECT)
            return
        }
        TGLog.i(TAG, "[$address][$deviceId][connect] mode = $mode")
        CameraHub.getInstance().setEnableLocalApConnect(mode == ConnectionMode.LAN)
        Statistics.create("client_device_connect", "开始连接设备").deviceId(deviceId)
            .enqueue()
        connectRequested = true
        status = Status.NONE
        registerCameraListener()
        device?.let {
            connectInternal()
        } ?: let {
            queryDeviceInfo()
        }
    }

    /**
     * The customized path only detaches its listener and sends ON_DISCONNECT. The camera path
     * clears connectRequested, drops any scheduled retry, cancels the pending query and removes
     * the listener before camera.disconnect() is called.
     */
    fun disconnect() {
        if (customized()) {
            customizedIoTDevice?.setOnConnectStateListener(null)
            customizedIoTDevice?.onControlEvent(IoTControlEvent.ON_DISCONNECT)
            return
        }

        TGLog.i(TAG, "[$address][$deviceId][disconnect]")
        Statistics.create("client_device_connect", "触发断开连接").deviceId(deviceId)
            .enqueue()
        connectRequested = false
        reconnectHandler.removeCallbacksAndMessages(null)
        deviceConfigure?.cancel()
        unregisterCameraListener()
        cameraDoNotUseMe?.disconnect()
    }

    /**
     * Choice of configure: LAN with non-empty lanReq gives specific-address lookup, LAN otherwise
     * gives auto-search, and INTERNET gives the online query.
     */
    fun queryDeviceInfo() {
        TGLog.i(TAG, "[$address][$deviceId][queryDeviceInfo] ...")
        if (deviceConfigure == null) {
            if (mode == ConnectionMode.LAN && lanReq?.empty() == false) {
                deviceConfigure =
                    LANSpecifyDeviceConfigure(deviceId, lanReq, deviceConfigureCallback)
            } else if (mode == ConnectionMode.LAN) {
                deviceConfigure = LANAutoSearchDeviceConfigure(deviceId, deviceConfigureCallback)
            } else {
                deviceConfigure = InternetDeviceConfigure(deviceId, deviceConfigureCallback)
            }
            TGLog.i(
                TAG,
                "[$address][$deviceId][queryDeviceInfo]     |__ create-deviceConfigure = $deviceConfigure"
            )
        } else {
            TGLog.i(
                TAG,
                "[$address][$deviceId][queryDeviceInfo]     |__ exist-deviceConfigure = $deviceConfigure"
            )
        }
        // The result arrives asynchronously through deviceConfigureCallback into
        // onDeviceConfigured.
        deviceConfigure?.require()
    }

    /**
     * 局域网连接
     */
    @Deprecated("Specify \"mode\" and \"lanReq\" instead.")
    fun enableLanMode(enable: Boolean) {
        TGLog.i(TAG, "[enableLanMode] $enable")
        // Passing false changes nothing; it does not switch mode back to INTERNET.
        if (enable) {
            mode = ConnectionMode.LAN
        }
    }


    /**
     * Every IO command is wrapped in an Instruction and forwarded to internalInstruct; the type is
     * logged in hex.
     */
    private fun handleCameraIoCommand(type: Int, data: ByteArray?) {
        TGLog.i(TAG, "[$address][$deviceId][handleCameraIoCommand] 0x${type.toString(16)}")
        internalInstruct.onReceiveDeviceInstruction(Instruction(type, data))
    }

    /**
     * Maps camera state codes: downgrade request, wrong password (re-query), device or remote
     * close (DISCONNECTED_BY_DEVICE), connected, connecting, and two ignored timeouts. Any other
     * code counts as a failure. If connect was requested and the device did not end the session,
     * the strategy either allows RETRYING with a query after 5000 ms, or FAILED is reported after
     * 1000 ms with the state as its code.
     */
    private fun handleCameraConnectStatusUpdate(state: Int) {
        if (Camera.CONNECTION_STATE_REQUIRE_DOWNGRADE == state) {
            TGLog.i(
                TAG,
                "[$address][$deviceId][handleCameraConnectStatusUpdate] CONNECTION_STATE_REQUIRE_DOWNGRADE"
            )
            downgrade()
        } else if (Camera.CONNECTION_STATE_WRONG_PASSWORD == state) {
            TGLog.i(
                TAG,
                "[$address][$deviceId][handleCameraConnectStatusUpdate] CONNECTION_STATE_WRONG_PASSWORD"
            )
            TGLog.i(
                TAG,
                "[$address][$deviceId][handleCameraConnectStatusUpdate] query latest device info ..."
            )
            // Set before the query so that configureCamera resends the password once fresh device
            // info arrives.
            requirePasswordResend = true
            queryDeviceInfo()
        } else if (Camera.CONNECTION_STATE_DEVICE_REQUEST_DISCONNECT == state) {
            TGLog.i(
                TAG,
                "[$address][$deviceId][handleCameraConnectStatusUpdate] CONNECTION_STATE_DEVICE_REQUEST_DISCONNECT"
            )
            // 设备主动断开了
            reconnectStrategy.reset()
            // Recording DISCONNECTED_BY_DEVICE in status makes later failure states return without
            // retrying.
            notifyStatus(
                ConnectStatus(deviceId, Status.DISCONNECTED_BY_DEVICE)
            )
        } else if (Camera.CONNECTION_STATE_SESSION_CLOSED_REMOTE == state) {
            TGLog.i(
                TAG,
                "[$address][$deviceId][handleCameraConnectStatusUpdate] CONNECTION_STATE_SESSION_CLOSED_REMOTE"
            )
            // 设备主动断开了
            reconnectStrategy.reset()
            notifyStatus(
                ConnectStatus(deviceId, Status.DISCONNECTED_BY_DEVICE)
            )
        } else if (Camera.CONNECTION_STATE_CONNECTED == state) {
            TGLog.i(
                TAG,
                "[$address][$deviceId][handleCameraConnectStatusUpdate] CONNECTION_STATE_CONNECTED (using camera: $cameraDoNotUseMe)"
            )
            reconnectStrategy.reset()
            notifyStatus(ConnectStatus(deviceId, Status.SUCCESS))
        } else if (Camera.CONNECTION_STATE_CONNECTING == state) {
            TGLog.i(
                TAG,
                "[$address][$deviceId][handleCameraConnectStatusUpdate] CONNECTION_STATE_CONNECTING"
            )
            notifyStatus(ConnectStatus(deviceId, Status.CONNECTING))
        } else if (Camera.SESSION_TIME_OUT == state || Camera.SESSION_TIME_OUT_FIXED == state) {
            // 这两种状态不做处理
        } else {
            TGLog.i(
                TAG,
                "[$address][$deviceId][handleCameraConnectStatusUpdate] FAILED, state = $state"
            )

            // 已经触发了断开，不需要重连
            if (!connectRequested) {
                return
            }

            // status is the last value set by notifyStatus, so this only holds while no newer
            // status has replaced it.
            if (Status.DISCONNECTED_BY_DEVICE == status) {
                TGLog.i(
                    TAG,
                    "[$address][$deviceId][handleCameraConnectStatusUpdate] no more retry because last status is DISCONNECTED_BY_DEVICE"
                )
                return
            }

            if (reconnectStrategy.shouldReconnect()) {
                TGLog.i(
                    TAG,
                    "[$address][$deviceId][handleCameraConnectStatusUpdate] try to reconnect in $RECONNECT_DELAY_MS ms"
                )
                notifyStatus(
                    ConnectStatus(
                        deviceId,
                        Status.RETRYING,
                        -1,
                        "failed, retrying [$state, [${cameraDoNotUseMe?.sessionID ?: 0}]]"
                    )
                )
                // Clearing first keeps a single scheduled retry, so a burst of failures leads to
                // one query 5000 ms after the last of them.
                reconnectHandler.removeCallbacksAndMessages(null)
                reconnectHandler.postDelayed({
                    TGLog.i(
                        TAG,
                        "[$address][$deviceId][handleCameraConnectStatusUpdate] invoke queryDeviceInfo() ..."
                    )
                    queryDeviceInfo()
                }, RECONNECT_DELAY_MS)
            } else {
                TGLog.i(
                    TAG,
                    "[$address][$deviceId][handleCameraConnectStatusUpdate] no more try, notify failed"
                )
                // Likewise, failures within 1000 ms of each other produce one FAILED notice,
                // carrying the latest state.
                notifyHandler.removeCallbacksAndMessages(null)
                notifyHandler.postDelayed({
                    notifyStatus(
                        ConnectStatus(
                            deviceId,
                            Status.FAILED,
                            state,
                            "connect failed after retry [${cameraDoNotUseMe?.sessionID ?: 0}]"
                        )
                    )
                }, NOTIFY_DELAY_MS)
            }
        }
    }

    /**
     * status is updated at once on the calling thread, while observers are reached later on the
     * main looper, in posting order.
     */
    private fun notifyStatus(connectStatus: ConnectStatus) {
        synchronized(lock) {
            status = connectStatus.status
            callbackHandler.post { notifyObservers(connectStatus) }
        }
    }

    /**
     * An observer that throws is logged and its error rethrown in a separate main-looper post, so
     * the remaining observers still get this status.
     */
    private fun notifyObservers(connectStatus: ConnectStatus) {
        observers.forEach {
            try {
                TGLog.i(
                    TAG,
                    "[$address][$deviceId][notify] ready to observer = $it"
                )
                it.accept(connectStatus)
                TGLog.i(
                    TAG,
                    "[$address][$deviceId][notify]      done with observer = $it"
                )
            } catch (t: Throwable) {
                TGLog.i(
                    TAG,
                    "[$address][$deviceId][notify]      FAILED to observer = $it, error = $t"
                )
                Handler(Looper.getMainLooper()).post {
                    throw IllegalStateException("Failed notify connect status: ", t)
                }
            }
        }
    }

    /**
     * Since the add is posted, a status already queued on callbackHandler is delivered before it
     * takes effect and this observer misses it; adding the same observer twice is ignored.
     */
    fun observeConnectStatus(l: Consumer<ConnectStatus>) {
        synchronized(lock) {
            callbackHandler.post { observeConnectStatusInternal(l) }
        }
    }

    fun unObserveConnectStatus(l: Consumer<ConnectStatus>) {
        synchronized(lock) {
            callbackHandler.post { unObserveConnectStatusInternal(l) }
        }
    }

    /**
     * Only serializes posting; the observer set itself stays confined to the main thread.
     */
    private val lock = Any()

    private fun observeConnectStatusInternal(l: Consumer<ConnectStatus>) {
        if (!observers.contains(l)) {
            TGLog.i(TAG, "[$address][$deviceId][observeConnectStatus] $l")
            observers.add(l)
        }
    }

    private fun unObserveConnectStatusInternal(l: Consumer<ConnectStatus>) {
        if (observers.contains(l)) {
            TGLog.i(TAG, "[$address][$deviceId][un-ObserveConnectStatus] $l")
            observers.remove(l)
        }
    }

    /**
     * Also hands the camera to internalInstruct, so outgoing instructions follow whichever camera
     * is current.
     */
    private fun registerCameraListener() {
        TGLog.i(
            TAG,
            "[$address][$deviceId][registerCameraListener] camera = $cameraDoNotUseMe"
        )
        cameraDoNotUseMe?.let {
            it.registerICameraListener(cameraListener)
            internalInstruct.setCamera(it)
        }
    }

    private fun unregisterCameraListener() {
        TGLog.i(
            TAG,
            "[$address][$deviceId][unregisterCameraListener] camera = $cameraDoNotUseMe"
        )
        cameraDoNotUseMe?.let {
            it.unregisterICameraListener(cameraListener)
            internalInstruct.setCamera(null)
        }
    }


    companion object {
        private const val TAG = "DeviceFacade_"
        /**
         * Status code used only when the connection info query fails.
         */
        private const val FAILED_CODE = -3

        private const val RECONNECT_DELAY_MS = 5000L
        private const val NOTIFY_DELAY_MS = 1000L
    }


    /**
     * Needs cached device info and hub support. It detaches from the current camera and asks
     * CameraHub for a replacement. On success it cancels pending retry and FAILED notices, swaps
     * the camera, re-attaches and connects; if the hub returns null, the listener is re-attached
     * to the old camera.
     */
    fun downgrade() {
        TGLog.i(TAG, "[$address][$deviceId][downgrade] ")
        device?.let {
            if (CameraHub.getInstance().supportDowngrade(it)) {
                unregisterCameraListener()
                CameraHub.getInstance().downgrade(it)?.let { newCamera ->
                    TGLog.i(
                        TAG,
                        "[$address][$deviceId][downgrade] success, forward to new camera instance : $newCamera"
                    )
                    notifyHandler.removeCallbacksAndMessages(null)
                    reconnectHandler.removeCallbacksAndMessages(null)
                    cameraDoNotUseMe = newCamera
                    registerCameraListener()
                    connectInternal()
                } ?: registerCameraListener()
            } else {
                TGLog.i(TAG, "[$address][$deviceId][downgrade] failed, not support.")
            }
        } ?: let {
            TGLog.i(TAG, "[$address][$deviceId][downgrade] failed, empty device info !")
        }
    }

    /**
     * Identifies the instance by address rather than deviceId, matching the address prefix in log
     * lines.
     */
    override fun toString(): String {
        return "DeviceFacade@$address"
    }

}
