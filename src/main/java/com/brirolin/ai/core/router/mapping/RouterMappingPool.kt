/*
 * Rebuilds the url-to-class-name map on every call by loading each manifest activity class and
 * reading its Destination annotation.
 */
package com.brirolin.ai.core.router.mapping

import android.content.pm.PackageManager
import com.brirolin.ai.core.router.annotations.Destination
import com.brirolin.base.toolkit.GlobalApplicationContext

/**
 * The url -> activity table that Router.init() loads: every activity of the app's manifest that
 * carries a [Destination].
 */
object RouterMappingPool {

    @JvmStatic
    fun get(): Map<String, String> {
        val app = GlobalApplicationContext.application()
        val mappings = HashMap<String, String>()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities?.forEach {
            val destination = try {
                // Loading with initialize set to false runs no static initializers; a listed class
                // that cannot be found is skipped.
                Class.forName(it.name, false, app.classLoader).getAnnotation(Destination::class.java)
            } catch (e: ClassNotFoundException) {
                null
            }
            // When two activities share a url, the one later in the activities array wins.
            destination?.let { d -> mappings[d.url] = it.name }
        }
        return mappings
    }
}
