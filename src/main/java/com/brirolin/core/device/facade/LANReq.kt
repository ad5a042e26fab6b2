package com.brirolin.core.device.facade

/**
 * A device on the local network named by its P2P id and password, so no cloud lookup is needed.
 */
class LANReq(val p2pId: String = "", val password: String = "") {

    fun empty(): Boolean = p2pId.isEmpty()
}
