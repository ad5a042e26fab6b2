/*
 * Base class for device instruction entries. It holds the activity and device facade that
 * subclasses use to send one command. It also gives them two helpers that report the outcome in a
 * dialog with a single close button.
 */
package com.brirolin.ai.iot.client.sample.settings.impl

import android.app.Activity
import com.brirolin.ai.iot.client.sample.settings.InstructStandard
import com.brirolin.base.ui.design.BasicDialogRequest
import com.brirolin.core.device.facade.DeviceFacade

abstract class AbsInstructStandard(
    protected val activity: Activity,
    protected val deviceFacade: DeviceFacade
) : InstructStandard {

    protected fun showSuccess(detail: String) {
        val dialog = BasicDialogRequest(activity)
        dialog.setTitle("成功")
        dialog.setMessage(detail)
        dialog.setPositiveText("关闭")
        dialog.setPositiveOnClicked { dialog.dismiss() }
        dialog.show()
    }

    protected fun showError(code: Int?, message: String?) {
        val dialog = BasicDialogRequest(activity)
        dialog.setTitle("失败")
        // String interpolation prints a null code or message as the text null, for example
        // 错误码：null.
        dialog.setMessage("错误码：$code\n错误信息：$message")
        dialog.setPositiveText("关闭")
        dialog.setPositiveOnClicked { dialog.dismiss() }
        dialog.show()
    }
}
