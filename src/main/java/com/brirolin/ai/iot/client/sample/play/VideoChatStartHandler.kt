/*
 * Handles the result of starting two-way talk. On success it tells the user how echo cancellation
 * is handled, choosing by device AEC support and the forced communication mode. On failure it
 * stops capture and resets the mic icon.
 */
package com.brirolin.ai.iot.client.sample.play

import androidx.core.content.ContextCompat

import cn.valririo.myshopv3.R

import com.brirolin.base.toolkit.Tips
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.media.captor.MediaCaptor
import com.tg.data.media.AudioRecorder

internal class VideoChatStartHandler(
    private val ret: Ret,
    private val activity: DeviceLiveActivity,
    private val previewCaptor: MediaCaptor
) : () -> Unit {
    override fun invoke() {
        if (ret.success) {
            // Audio playback is muted in just one case: the device lacks AEC and client AEC is not
            // forced.
            if (!activity.deviceSupportAec) {
                if (AudioRecorder.FORCE_MODE_IN_COMMUNICATION) {
                    Tips.show("对讲开启成功\n已强制启用客户端AEC")
                } else {
                    Tips.show("对讲开启成功\n设备不支持AEC，暂关闭音频播放")
                    activity.muteAudio()
                }
            } else {
                if (AudioRecorder.FORCE_MODE_IN_COMMUNICATION) {
                    Tips.show("双向对讲开启成功\n已强制启用客户端AEC")
                } else {
                    Tips.show("双向对讲开启成功\n已根据能力配置启用客户端AEC")
                }
            }
            // The mic-on icon is set only while audio capture is running; otherwise the icon stays
            // unchanged.
            if (activity.mediaCaptor?.audioCapturing == true) {
                activity.binding.talkBack.setImageDrawable(
                    ContextCompat.getDrawable(
                        activity,
                        R.drawable.ic_baseline_mic_on_24
                    )
                )
            }
        } else {
            Tips.show("对讲开启失败：${ret.message}")
            // Failure undoes both captures: video through the activity and audio on the preview
            // captor passed in.
            activity.stopVideoCapture()
            previewCaptor.stopCaptureAudio()
            activity.binding.talkBack.setImageDrawable(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.ic_baseline_mic_off_24
                )
            )
        }
    }
}
