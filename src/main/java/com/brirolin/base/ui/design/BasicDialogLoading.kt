/*
 * Non-cancelable progress dialog with an optional message. The window background is made
 * transparent so that only the inflated layout is drawn.
 */
package com.brirolin.base.ui.design

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import com.brirolin.base.ui.design.featured.R

class BasicDialogLoading constructor(
    context: Context
) : Dialog(context, R.style.basicDialogsStyle) {
    private val messageView: TextView
    private val progressBar: ProgressBar

    init {
        setContentView(R.layout.basic_dialogs_loading)
        messageView = findViewById(R.id.text)
        progressBar = findViewById(R.id.progress)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCancelable(false)
    }

    /**
     * Makes the message view visible before filling it in.
     */
    fun setMessage(msg: String) {
        messageView.visibility = View.VISIBLE
        messageView.text = msg
    }

    /**
     * Resolves the string resource and hands it to the String overload.
     */
    fun setMessage(@StringRes id: Int) {
        setMessage(context.getString(id))
    }
}
