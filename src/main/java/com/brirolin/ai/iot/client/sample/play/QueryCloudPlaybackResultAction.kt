/*
 * Applies one date's cloud-recording query result to CloudPlaybackActivity's list, empty view and
 * loading indicator. A success with records shows the list in reversed order and switches playback
 * to the first item of that reversed list. A success with no records, or a failure with code -100,
 * shows the same no-recordings text. Any other failure shows the code and message instead.
 */
package com.brirolin.ai.iot.client.sample.play

import android.util.Log
import com.brirolin.base.toolkit.gone
import com.brirolin.base.toolkit.visible
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.media.source.impl.cloud.CloudVideoIndex

internal class QueryCloudPlaybackResultAction(
    private val resp: Resp<List<CloudVideoIndex.Record>>,
    private val activity: CloudPlaybackActivity,
    private val date: String
) : () -> Unit {
    override fun invoke() {
        if (resp.success) {
            // Null data counts as zero records, so it falls to the empty branch.
            if (resp.data?.size ?: 0 > 0) {
                resp.data?.let { dat ->
                    Log.i("CloudPlaybackActivity_", "[queryCloudPlayback][$date] size = ${resp.data?.size ?: 0}")
                    // asReversed returns a reversed view of the list, not a copy. For records [a,
                    // b, c], the list shows c, b, a and playback starts at c.
                    val data = dat.asReversed()
                    activity.binding.list.visible()
                    activity.binding.list.scrollToPosition(0)
                    activity.listAdapter.refresh(data)
                    activity.switchDataSource(data[0].toDataSource())

                    activity.binding.emptyView.gone()
                }
            } else {
                activity.binding.list.gone()
                activity.binding.emptyView.visible()
                activity.binding.emptyView.text = "当日无云录像"
                activity.binding.loading.gone()
            }
        } else {
            if (resp.code != -100) {
                val code = resp.code
                val message = resp.message
                activity.binding.list.gone()
                activity.binding.emptyView.visible()
                activity.binding.emptyView.text = "获取云录像失败 $code, $message"
            } else {
                //云录像种没有当天的文件
                activity.binding.list.gone()
                activity.binding.emptyView.visible()
                activity.binding.emptyView.text = "当日无云录像"
            }

            activity.binding.loading.gone()
        }
    }
}
