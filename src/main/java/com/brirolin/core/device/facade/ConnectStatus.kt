/*
 * One device's connection state; errorCode defaults to 0 and the message to null.
 */
package com.brirolin.core.device.facade

data class ConnectStatus(
    val deviceId: String,
    val status: Status,
    val errorCode: Int = 0,
    val errorMessage: String? = null
)
