package com.brirolin.feature.binding.search

import com.brirolin.module.core.wifi.scan.ApScanConfiguration

/**
 * A camera names itself on Bluetooth as on its access point.
 */
class DefaultIotDeviceMatchingRule : MatchingRule {
    override fun match(name: String?): Boolean = name?.startsWith(ApScanConfiguration.apNamePrefix()) == true
}
