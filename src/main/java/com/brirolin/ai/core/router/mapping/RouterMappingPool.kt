package com.brirolin.ai.core.router.mapping

import android.content.pm.PackageManager
import com.brirolin.ai.core.router.annotations.Destination
import com.brirolin.base.toolkit.GlobalApplicationContext

/**
 * The url -> activity table that Router.init() loads: every activity of the app's manifest that
 * carries a [Destination], plus the routes whose activity carries none.
 */
object RouterMappingPool {

    private val UNANNOTATED = mapOf(
        "router://brirolin-ai/device/home" to "com.brirolin.ai.iot.client.sample.home.HomeActivity"
    )

    @JvmStatic
    fun get(): Map<String, String> {
        val app = GlobalApplicationContext.application()
        val mappings = HashMap(UNANNOTATED)
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities?.forEach {
            val destination = try {
                Class.forName(it.name, false, app.classLoader).getAnnotation(Destination::class.java)
            } catch (e: ClassNotFoundException) {
                null
            }
            destination?.let { d -> mappings[d.url] = it.name }
        }
        return mappings
    }
}
