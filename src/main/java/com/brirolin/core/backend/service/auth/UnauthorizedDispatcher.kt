package com.brirolin.core.backend.service.auth

/**
 * Tells the one listener when the cloud refuses a request as unauthorized.
 */
object UnauthorizedDispatcher {
    const val CODE_UNAUTHORIZED = 401

    private var listener: ((Int, String) -> Unit)? = null

    @JvmStatic
    fun setListener(listener: (code: Int, message: String) -> Unit) {
        this.listener = listener
    }

    @JvmStatic
    fun dispatch(code: Int, message: String) {
        listener?.invoke(code, message)
    }
}
