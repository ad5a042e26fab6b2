package com.brirolin.core.data.structure

/**
 * The result of a request that carries data: success with data, or an error code and message.
 */
class Resp<out T>(val success: Boolean, val data: T?, val code: Int, val message: String) {

    companion object {
        @JvmStatic
        fun <T> success(data: T?): Resp<T> = Resp(true, data, 0, "")

        @JvmStatic
        fun <T> error(code: Int, message: String): Resp<T> = Resp(false, null, code, message)
    }

    override fun toString(): String = "Resp(success=$success, code=$code, message=$message, data=$data)"
}
