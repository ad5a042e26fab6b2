package com.brirolin.core.trouble.shooting.entry

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A FrameLayout that tells its listener when it is attached to a window (true) or detached (false).
 */
class AttachObservableFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var attachmentListener: ((Boolean) -> Unit)? = null

    fun setAttachmentListener(listener: (attached: Boolean) -> Unit) {
        attachmentListener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachmentListener?.invoke(true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attachmentListener?.invoke(false)
    }
}
