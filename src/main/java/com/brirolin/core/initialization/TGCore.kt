package com.brirolin.core.initialization

import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.core.trouble.shooting.logging.RuntimeLogging

/**
 * Sets the SDK up: the cloud it talks to, who the app is, and debug logging.
 */
object TGCore {

    @JvmStatic
    fun initialize(configurations: Configurations) {
        HttpConfigurations.getInstance().apply {
            baseUrl = configurations.environment.baseUrl
            appId = configurations.appId
            packageName = configurations.packageName
        }
        RuntimeLogging.enableDebugMode(configurations.debugMode)
    }
}
