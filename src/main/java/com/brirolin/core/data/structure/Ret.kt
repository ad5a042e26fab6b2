package com.brirolin.core.data.structure

/**
 * The result of a request that carries no data.
 */
class Ret(val success: Boolean, val code: Int, val message: String) {

    companion object {
        @JvmStatic
        fun success(): Ret = Ret(true, 0, "")

        @JvmStatic
        fun error(code: Int, message: String): Ret = Ret(false, code, message)
    }

    override fun toString(): String = "Ret(success=$success, code=$code, message=$message)"
}
