/*
 * Behaves like BasicTextFieldInput but always shows a fixed arrow drawable in the right icon. This
 * init runs after the parent's, so it replaces any drawable from input_rightIcon.
 */
package com.brirolin.base.ui.design

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.brirolin.base.ui.design.featured.R

class BasicTextFieldInputArrow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    BasicTextFieldInput(context, attrs, defStyleAttr) {
    init {
        this.rightIcon.visibility = View.VISIBLE
        this.rightIcon.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.basic_icon_arrow_next_s
            )
        )
    }
}
