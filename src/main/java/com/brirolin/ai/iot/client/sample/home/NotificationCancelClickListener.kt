/*
 * Click handler for a notification dialog's cancel button; it only dismisses the dialog request.
 */
package com.brirolin.ai.iot.client.sample.home

import android.view.View
import com.brirolin.base.ui.design.BasicDialogRequest

internal class NotificationCancelClickListener(private val request: BasicDialogRequest) : (View) -> Unit {
    override fun invoke(view: View) {
        request.dismiss()
    }
}
