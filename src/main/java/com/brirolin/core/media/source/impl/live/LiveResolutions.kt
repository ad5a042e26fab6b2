package com.brirolin.core.media.source.impl.live

/** One stream quality the device offers: its name and the value that selects it. */
data class LiveResolutions(val label: String, val value: Int)
