/*
 * Playback speeds, each mapped by toValue to its integer multiplier.
 */
package com.brirolin.core.media.source.impl

enum class Speed {
    x1,
    x2,
    x4;

    fun toValue(): Int = when (this) {
        x1 -> 1
        x2 -> 2
        x4 -> 4
    }
}
