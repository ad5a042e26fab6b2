/*
 * Holds the SDK settings. They are made only through Builder, whose setters return the builder for
 * chaining, and build() copies the current values.
 */
package com.brirolin.core.initialization

import android.app.Application
import com.brirolin.core.backend.service.ep.Env

/**
 * What [TGCore.initialize] sets the SDK up with.
 */
class Configurations private constructor(
    val appId: String,
    val packageName: String,
    val environment: Env,
    val debugMode: Boolean,
) {

    /**
     * The Builder starts with the application's own package name, Env.RELEASE and debug off.
     * build() checks nothing, so any field left unset keeps its default.
     */
    class Builder(application: Application) {
        private var appId = ""
        private var packageName = application.packageName
        private var environment = Env.RELEASE
        private var debugMode = false

        fun setAppId(appId: String) = apply { this.appId = appId }

        fun setPackageName(packageName: String) = apply { this.packageName = packageName }

        fun setEnvironment(environment: Env) = apply { this.environment = environment }

        fun enableDebugMode(enable: Boolean) = apply { this.debugMode = enable }

        fun build() = Configurations(appId, packageName, environment, debugMode)
    }
}
