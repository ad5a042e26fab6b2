/*
 * Whether a device is reached over the internet or the local network.
 */
package com.brirolin.core.device.facade

enum class ConnectionMode {
    INTERNET,
    LAN
}
