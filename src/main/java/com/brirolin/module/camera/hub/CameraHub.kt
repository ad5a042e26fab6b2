package com.brirolin.module.camera.hub

import com.brirolin.core.data.structure.Device
import com.tg.app.camera.Camera
import com.tg.app.camera.Cs2Camera
import com.tg.appcommon.android.TGLog

/**
 * Builds the P2P camera of each device once and hands out the same instance after that. Only
 * PPCS devices ("ppcs", or "ppcs:<server>" for a dedicated server) get a camera.
 */
class CameraHub private constructor() {

    private val cameras = HashMap<String, Camera>()
    private var enableLocalApConnect = false
    private var userId = 0

    fun setUserId(userId: Int) {
        this.userId = userId
    }

    /**
     * LAN (local AP) connections search the LAN and use the default device password, or the
     * password the device was named with (a LANReq's connect token).
     */
    fun setEnableLocalApConnect(enable: Boolean) {
        enableLocalApConnect = enable
    }

    @Synchronized
    fun getCamera(device: Device?): Camera? {
        val uuid = device?.uuid ?: return null
        val camera = cameras[uuid] ?: build(device)?.also { cameras[uuid] = it } ?: return null
        if (enableLocalApConnect) camera.enableLanSearch() else camera.disableLanSearch(device.password ?: "")
        if (enableLocalApConnect) device.password?.let { camera.checkPwd = it }
        return camera
    }

    /**
     * A device reached through a dedicated server can fall back to the default P2P network.
     */
    fun supportDowngrade(device: Device): Boolean = device.p2pType?.startsWith("ppcs:") == true

    @Synchronized
    fun downgrade(device: Device): Camera? {
        if (!supportDowngrade(device)) return null
        val uuid = device.uuid ?: return null
        TGLog.i(TAG, "[downgrade] $uuid")
        cameras.remove(uuid)?.disconnectInternal()
        val camera = build(device.copy(p2pType = "ppcs")) ?: return null
        cameras[uuid] = camera
        return getCamera(device)
    }

    private fun build(device: Device): Camera? {
        val p2pType = device.p2pType ?: ""
        if (device.p2pId.isNullOrEmpty() || (p2pType.isNotEmpty() && p2pType != "ppcs" && !p2pType.startsWith("ppcs:"))) {
            TGLog.i(TAG, "[build] unsupported device ${device.uuid} ($p2pType)")
            return null
        }
        return Cs2Camera(device.uuid, device.p2pId, device.name ?: "", device.password ?: "").apply {
            p2pPlatform = if (p2pType.startsWith("ppcs:")) p2pType else ""
            deviceAttrs = device.attrs ?: ""
            device_type = device.deviceType
            setP2pStateServer(device.p2pStateServer)
            avChannel = Camera.ChannelModeVideo
            avChannelMini = Camera.ChannelModeVideoMini
            chIndexForRecvAudio = Camera.ChannelModeAudio
            chIndexForSendAudio = Camera.ChannelModeSpeak
            avIndex_P = Camera.ChannelModePlayBackVideo
            TGLog.i(TAG, "[build] $uid user $userId")
        }
    }

    companion object {
        private const val TAG = "CameraHub"
        private val instance = CameraHub()

        @JvmStatic
        fun getInstance(): CameraHub = instance
    }
}
