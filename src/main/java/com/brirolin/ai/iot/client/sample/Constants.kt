/*
 * Shared string keys naming a pre-connect switch and a custom app id, package and environment.
 */
package com.brirolin.ai.iot.client.sample

object Constants {
    const val KEY_ENABLE_PRE_CONNECT = "enable_home_page_pre_connect"
    const val KEY_CUSTOM_APP_ID = "custom_app_id"
    const val KEY_CUSTOM_APP_PKG = "custom_app_package"
    const val KEY_CUSTOM_APP_ENV = "custom_platform_env"

}
