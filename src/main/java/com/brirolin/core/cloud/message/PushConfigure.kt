package com.brirolin.core.cloud.message

import com.google.gson.annotations.SerializedName

/** Pushing of one message category. */
data class PushSwitch(
    @SerializedName("enable") var enable: Boolean? = null,
    @SerializedName("category_label") val categoryLabel: String? = null,
    @SerializedName("category_name") val categoryName: String? = null,
)

/** A device's message pushing as the cloud holds it. */
data class RemotePushConfigure(
    @SerializedName("enable") val enable: Boolean? = null,
    @SerializedName("interval") val interval: Int? = null,
    @SerializedName("undisturbed") val undisturbed: String? = null,
    @SerializedName("switcher") val switcher: MutableList<PushSwitch>? = null,
)

/** Message pushing to set: [categories] are the labels of the categories pushed. */
data class LocalPushConfigure(
    @SerializedName("enable") var enable: Boolean?,
    @SerializedName("interval") val interval: Int?,
    @SerializedName("undisturbed") val undisturbed: String?,
    @SerializedName("categories") val categories: MutableList<String>,
)
