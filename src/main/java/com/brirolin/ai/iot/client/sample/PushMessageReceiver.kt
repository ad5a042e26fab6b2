package com.brirolin.ai.iot.client.sample

import android.content.Context
import android.content.Intent
import android.util.Log
import com.alibaba.sdk.android.push.MessageReceiver
import com.alibaba.sdk.android.push.notification.CPushMessage
import com.brirolin.ai.iot.client.sample.home.HomeActivity

/**
 * Receives push SDK callbacks. Only opening a notification has an effect, and it launches the home
 * screen. Every other callback only logs.
 */
class PushMessageReceiver : MessageReceiver() {
    companion object {
        const val TAG = "_PushMessageReceiver_"
    }

    /**
     * 推送通知的回调方法
     * @param title
     * @param summary
     * @param extraMap
     */
    override fun onNotification(context: Context?, title: String?, summary: String?, extraMap: MutableMap<String, String>?) {
        Log.i(TAG, "[onNotification] $title , $summary , $extraMap")
    }

    /**
     * 分发推送消息的回调方法
     * @param context
     * @param cPushMessage
     */
    override fun onMessage(context: Context?, cPushMessage: CPushMessage?) {
        Log.i(TAG, "[onMessage] ")
    }

    /**
     * 从系统通知栏打开通知的扩展处理
     * @param context
     * @param title
     * @param summary
     * @param extraMap
     */
    override fun onNotificationOpened(context: Context?, title: String?, summary: String?, extraMap: String?) {
        Log.i(TAG, "[onNotificationOpened] $title , $summary , $extraMap")
        // Context is nullable here. Without one, opening the notification does nothing beyond
        // logging.
        if (context != null) {
            val intent = Intent(context, HomeActivity::class.java)
            // A receiver context is not an activity, so starting an activity from it requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

    }

    /**
     * 无动作通知点击回调
     * @param context
     * @param title
     * @param summary
     * @param extraMap
     */
    override fun onNotificationClickedWithNoAction(context: Context?, title: String?, summary: String?, extraMap: String?) {
        Log.i(TAG, "[onNotificationClickedWithNoAction] ")
    }

    /**
     * 应用处于前台时通知到达回调
     * @param context
     * @param title
     * @param summary
     * @param extraMap
     * @param openType
     * @param openActivity
     * @param openUrl
     */
    override fun onNotificationReceivedInApp(context: Context?, title: String?, summary: String?, extraMap: MutableMap<String, String>?, openType: Int, openActivity: String?, openUrl: String?) {
        Log.i(TAG, "[onNotificationReceivedInApp] ")
    }

    /**
     * 通知删除回调
     * @param context
     * @param messageId
     */
    override fun onNotificationRemoved(context: Context?, messageId: String?) {
        Log.i(TAG, "[onNotificationRemoved] ")
    }
}
