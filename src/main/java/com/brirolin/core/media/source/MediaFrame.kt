/*
 * Wraps an AVFrames; End() and Speed() build marker frames from a fresh AVFrames flagged isEnd or
 * isSpeed.
 */
package com.brirolin.core.media.source

import com.tg.data.http.entity.AVFrames

/**
 * @desc   媒体帧
 */
data class MediaFrame(
    val data: AVFrames,
) {
    companion object {
        fun End(): MediaFrame {
            return MediaFrame(AVFrames().apply { isEnd = true })
        }

        fun Speed(): MediaFrame {
            return MediaFrame(AVFrames().apply { isSpeed = true })

        }
    }
}
