/*
 * Shows a tip with the video capture error code and message when invoked.
 */
package com.brirolin.ai.iot.client.sample.play

import com.brirolin.base.toolkit.Tips

internal class VideoCaptureErrorHandler(
    private val code: Int,
    private val message: String
) : () -> Unit {
    override fun invoke() {
        Tips.show("视频采集异常：$code, $message")
    }
}
