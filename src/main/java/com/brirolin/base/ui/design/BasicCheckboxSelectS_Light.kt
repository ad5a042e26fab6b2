/*
 * Checkbox variant with its own select drawable and a different text color from the base.
 */
package com.brirolin.base.ui.design

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.brirolin.base.ui.design.featured.R

class BasicCheckboxSelectS_Light @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BasicCheckbox(context, attrs, defStyleAttr) {

    /**
     * Runs after the base init, so this color replaces the one the base constructor set.
     */
    init {
        setTextColor(ContextCompat.getColor(
            context,
            R.color.basic_color_neutral_10
        ))
    }

    override fun buttonDrawable(): Int {
        return R.drawable.basic_checked_button_style_s_select_light
    }
}
