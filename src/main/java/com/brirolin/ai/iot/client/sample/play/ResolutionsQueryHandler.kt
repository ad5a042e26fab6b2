/*
 * Turns the result of a live resolution query into a picker dialog. The dialog marks the entry in
 * use and switches the media source to whichever entry the user taps. A failed query only shows a
 * tip with the response message.
 */
package com.brirolin.ai.iot.client.sample.play

import androidx.appcompat.app.AlertDialog

import com.brirolin.base.toolkit.Tips
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.media.source.impl.live.LiveResolutions

internal class ResolutionsQueryHandler(
    private val resp: Resp<List<LiveResolutions>>,
    private val activity: DeviceLiveActivity
) : () -> Unit {
    override fun invoke() {
        if (resp.success) {
            // A successful response is expected to carry data; the non-null assertion throws if it
            // does not.
            val data = resp.data!!
            val current = activity.deviceLiveMediaSource.currentVideoResolution()
            // Position of the last entry matching the current resolution, first entry if none
            var index = 0
            data.forEachIndexed { i, resolution ->
                if (resolution.value == current) {
                    index = i
                }
            }
            val items = arrayOfNulls<CharSequence>(data.size)
            for (i in items.indices) {
                var label = data[i].label
                // For example, with three entries where only the second matches the current value,
                // index is 1 and only that label gets the current marker.
                if (i == index) {
                    label = "$label [当前]"
                }
                items[i] = label
            }
            AlertDialog.Builder(activity)
                .setTitle("选择视频码流").setItems(items) { _, which ->
                    Tips.show("切换至 ${data[which].label} ...")
                    // The switch uses the tapped entry's value, while its label appears only in
                    // the tip.
                    activity.deviceLiveMediaSource.switchVideoResolution(
                        data[which].value
                    )
                }.create().show()
        } else {
            Tips.show("查询码流设置失败 ${resp.message}")
        }
    }
}
