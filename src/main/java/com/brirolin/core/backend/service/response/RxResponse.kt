package com.brirolin.core.backend.service.response

/**
 * A cloud answer delivered through Rx: success, or an error code and message.
 */
data class RxResponse<T>(val success: Boolean, val data: T?, val code: Int, val message: String)
