/*
 * Confirms logout from a dialog. In debugging mode it blanks the stored debugging code and access
 * token, clears authentication and finishes the activity with no online call; otherwise it logs
 * the built-in account out online and then clears local state.
 */
package com.brirolin.ai.iot.client.sample.home

import android.view.View
import com.brirolin.base.toolkit.PreferenceUtil
import com.brirolin.base.toolkit.Tips
import com.brirolin.base.ui.design.BasicDialogRequest
import com.brirolin.core.access.token.Authentication
import com.brirolin.core.builtin.account.BuiltinAccount

internal class LogoutConfirmClickListener(
    private val request: BasicDialogRequest,
    private val activity: HomeActivity,
) : (View) -> Unit {
    override fun invoke(view: View) {
        request.dismiss()

        // 配置信息本地退出后清除存储的配置信息
        if (activity.debuggingMode) {
            PreferenceUtil.setStringCommit(activity, "PRE_DEBUGGING_CODE", "")
            PreferenceUtil.setStringCommit(activity, "pre_access_token", "")
            Authentication.clear()
            Tips.show("本地存储的调试信息已清理")
            activity.finish()
            return
        }

        // The cleanup after the if/else runs on success and failure alike, so a failed online
        // logout still wipes the saved credentials and finishes the activity.
        BuiltinAccount.login().logout { ret ->
            if (!ret.success) {
                // 失败逻辑，此处简单的点击后弹框提示
                Tips.show("注销失败：${ret.code}, ${ret.message}")
            } else {
                Tips.show("用户令牌已成功在线注销")
            }

            // 清除 shared preferences
            PreferenceUtil.setStringCommit(activity, "PRE_AREA_CODE", "")
            PreferenceUtil.setStringCommit(activity, "PRE_USER_NAME", "")
            PreferenceUtil.setStringCommit(activity, "PRE_USER_PWD", "")

            Authentication.clear()

            activity.finish()
        }
    }
}
