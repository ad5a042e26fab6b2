/*
 * Chooses normal or in-communication audio for capture and playback.
 */
package com.brirolin.core.media.render

enum class AudioMode {
    MODE_NORMAL,
    MODE_IN_COMMUNICATION
}
