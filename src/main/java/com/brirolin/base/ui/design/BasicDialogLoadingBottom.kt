/*
 * Non-cancelable progress dialog with an optional message, anchored to the bottom of the screen
 * and stretched to the full display width.
 */
package com.brirolin.base.ui.design

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import com.brirolin.base.ui.design.featured.R

class BasicDialogLoadingBottom constructor(context: Context) :
    Dialog(context, R.style.basicDialogsStyle) {
    private val messageView: TextView
    private val progressBar: ProgressBar

    init {
        // Inflated with a null parent and passed to setContentView, which gives the view its
        // layout params. Reading the params before that call would find none.
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.basic_dialogs_bottom_loading, null)
        setContentView(contentView)
        messageView = findViewById(R.id.text)
        progressBar = findViewById(R.id.progress)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCancelable(false)

        // set width of the dialog to screen width
        val lp = contentView.layoutParams
        // Uses the display width in pixels, whatever width the dialog style sets. For example, a
        // 1080-pixel-wide screen gives a width of 1080.
        lp.width = contentView.resources.displayMetrics.widthPixels
        contentView.layoutParams = lp
        // Throws if the dialog has no window, unlike the null-safe call above.
        window!!.setGravity(Gravity.BOTTOM)
    }

    /**
     * Makes the message view visible and sets its text; the resource overload calls this method.
     */
    fun setMessage(msg: String) {
        messageView.visibility = View.VISIBLE
        messageView.text = msg
    }

    fun setMessage(@StringRes id: Int) {
        setMessage(context.getString(id))
    }
}
