/*
 * Holds a backend reply envelope as Gson maps it, keeping the payload as a raw JsonElement; parse
 * re-serializes that payload and deserializes it into a requested class or Type, and the asJson
 * accessors return it only when it has the matching shape.
 */
package com.brirolin.core.backend.service.request

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.brirolin.base.toolkit.NotProguard
import java.lang.reflect.Type

@NotProguard
data class HttpResponse(
    @SerializedName("ok") var ok: Int? = 1,
    @SerializedName("code") val code: Int? = 0,
    @SerializedName("msg") val message: String? = null,
    @SerializedName("requestid") val requestId: String? = null,
    @SerializedName("data") val data: JsonElement? = null,
    @SerializedName("status") val status: String? = null,
) {

    /**
     * Any failure, including malformed JSON or a mismatched target, yields null instead of
     * throwing.
     */
    fun <T> parse(clazz: Class<T>): T? {
        val json = data?.toString()
        return try {
            gson.fromJson(json, clazz)
        } catch (ignore: Throwable) {
            null
        }
    }

    fun <T> parse(type: Type): T? {
        val json = data?.toString()
        return try {
            gson.fromJson(json, type)
        } catch (ignore: Throwable) {
            null
        }
    }

    fun asJsonArray(): JsonArray? {
        return if (data?.isJsonArray == true) {
            data.asJsonArray
        } else {
            null
        }
    }

    fun asJsonObject(): JsonObject? {
        return if (data?.isJsonObject == true) {
            data.asJsonObject
        } else {
            null
        }
    }

    inline fun <reified T> genericType(): Type {
        // The anonymous subclass keeps the full generic type, so a call such as
        // genericType<List<String>>() can feed parse(type).
        return object : TypeToken<T>() {}.type
    }

    /**
     * Both fields must match; a default instance has code 0 and so is not a success.
     */
    val isSuccess get() = ok == 1 && code == 200
}
