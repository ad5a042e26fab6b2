package com.brirolin.core.data.structure

import com.google.gson.annotations.SerializedName

/**
 * A device as the cloud's device list gives it: what a camera connection needs.
 */
data class Device(
    @SerializedName("uuid") val uuid: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("p2p_id") val p2pId: String? = null,
    @SerializedName("p2p_type") val p2pType: String? = null,
    @SerializedName("password") val password: String? = null,
    @SerializedName("type") val deviceType: String? = null,
    @SerializedName("attrs") val attrs: String? = null,
    @SerializedName("p2p_state_server") val p2pStateServer: String? = null,
)
