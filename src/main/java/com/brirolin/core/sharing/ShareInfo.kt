package com.brirolin.core.sharing

import com.google.gson.annotations.SerializedName

/**
 * One user a device is shared with. shareType 0: shared to the account, 1: through a share code,
 * 2: the user asks for it and waits for the owner. shareTime in seconds.
 */
data class ShareInfo(
    @SerializedName("share_type") val shareType: Int? = null,
    @SerializedName("share_id") val shareId: Long? = null,
    @SerializedName("nickname") val nickName: String? = null,
    @SerializedName("user_id") val userId: Int? = null,
    @SerializedName("share_time") val shareTime: Long? = null,
)
