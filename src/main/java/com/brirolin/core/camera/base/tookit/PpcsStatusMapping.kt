/*
 * Turns a P2P status code into a label for logs. Codes of zero or more count as success, and
 * negative codes are looked up by name.
 */
package com.brirolin.core.camera.base.tookit

/**
 * Names of the P2P library's session ids and error codes.
 */
object PpcsStatusMapping {

    /**
     * -3 and -24 both give TIME_OUT; -18 and -21 to -23 have no entry and fall back to UNKNOWN.
     */
    private val names = mapOf(
        -1 to "NOT_INITIALIZED", -2 to "ALREADY_INITIALIZED", -3 to "TIME_OUT", -4 to "INVALID_ID",
        -5 to "INVALID_PARAMETER", -6 to "DEVICE_NOT_ONLINE", -7 to "FAIL_TO_RESOLVE_NAME",
        -8 to "INVALID_PREFIX", -9 to "ID_OUT_OF_DATE", -10 to "NO_RELAY_SERVER_AVAILABLE",
        -11 to "INVALID_SESSION_HANDLE", -12 to "SESSION_CLOSED_REMOTE", -13 to "SESSION_CLOSED_TIMEOUT",
        -14 to "SESSION_CLOSED_CALLED", -15 to "REMOTE_SITE_BUFFER_FULL", -16 to "USER_LISTEN_BREAK",
        -17 to "MAX_SESSION", -19 to "USER_CONNECT_BREAK", -20 to "SESSION_CLOSED_INSUFFICIENT_MEMORY",
        -24 to "TIME_OUT"
    )

    /**
     * Example: -6 gives "ERROR_PPCS_DEVICE_NOT_ONLINE[-6]", 5 gives "SUCCESS[5]" and -18 gives
     * "ERROR_PPCS_UNKNOWN[-18]".
     */
    @JvmStatic
    fun readable(code: Int): String = if (code >= 0) "SUCCESS[$code]" else "ERROR_PPCS_${names[code] ?: "UNKNOWN"}[$code]"
}
