/*
 * Gson models of the cloud's value-added service replies: a Services list of Service periods with
 * their abilities, and Orders and Plans lists under "items". Every parameter has a default, so
 * each class has a no-argument constructor and a key missing from the JSON leaves its field null.
 */
package com.brirolin.core.value.added.service

import com.google.gson.annotations.SerializedName

/**
 * Wraps the list under the key "services".
 */
data class Services(@SerializedName("services") val services: List<Service>? = null)

/** A service a device has, from [start] to [end] (seconds). */
data class Service(
    @SerializedName("start") val start: Long? = null,
    @SerializedName("end") val end: Long? = null,
    @SerializedName("abilities") val abilities: Abilities? = null,
) {
    /**
     * Each ability is null when the service does not include it.
     */
    data class Abilities(
        @SerializedName("storage") val storage: Storage? = null,
        @SerializedName("traffic") val traffic: Traffic? = null,
        @SerializedName("ai") val ai: Ai? = null,
        @SerializedName("smart_box") val smartBox: SmartBox? = null,
    )

    /** recordingMode "INCIDENT" records events only. */
    data class Storage(
        @SerializedName("keep_days") val keepDays: Int? = null,
        @SerializedName("recording_mode") val recordingMode: String? = null,
    )

    /**
     * Both values stay strings as the reply gives them.
     */
    data class Traffic(
        @SerializedName("limit_mode") val limitMode: String? = null,
        @SerializedName("traffic_limit") val trafficLimit: String? = null,
    )

    /**
     * The names of the algorithms the service includes.
     */
    data class Ai(@SerializedName("algorithm") val algorithm: List<String>? = null)

    /**
     * The supported entries, as strings.
     */
    data class SmartBox(@SerializedName("supported") val supported: List<String>? = null)
}

/**
 * status 0: unpaid, 1: paying, 2: paid, 3: payment failed, 4: refunding, 5: refund failed,
 * 6: refunded. createAt in seconds.
 */
data class Order(
    @SerializedName("amount") val amount: Double? = null,
    @SerializedName("currency_code") val currencyCode: String? = null,
    @SerializedName("create_at") val createAt: Long? = null,
    @SerializedName("status") val status: Int? = null,
)

/**
 * The orders, under the key "items".
 */
data class Orders(@SerializedName("items") val items: List<Order>? = null)

/** A service plan on sale for a device. */
data class Plan(
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("amount") val amount: Double? = null,
    @SerializedName("currency_code") val currencyCode: String? = null,
)

/**
 * The plans on sale, under the key "items".
 */
data class Plans(@SerializedName("items") val items: List<Plan>? = null)
