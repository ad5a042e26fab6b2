/*
 * Gson holder for the cloud's list of recordings under "events".
 */
package com.brirolin.core.media.source.impl.cloud

import com.google.gson.annotations.SerializedName

class CloudRecordCollection(@SerializedName("events") val events: List<CloudRecord>? = null)
