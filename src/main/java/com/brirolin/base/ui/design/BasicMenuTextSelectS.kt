/*
 * Specialises BasicMenu into a selectable row, using its arrow image as a check indicator. The
 * root gets a neutral background, and the arrow swaps between the select-on and select-off
 * drawables whenever the selected state changes.
 */
package com.brirolin.base.ui.design

import android.content.Context
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.brirolin.base.ui.design.featured.R

class BasicMenuTextSelectS @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BasicMenu(context, attrs, defStyleAttr) {

    /**
     * Superclass construction finishes before this block, so these assignments replace any
     * background or arrow image BasicMenu set.
     */
    init {
        root.background =
            ContextCompat.getDrawable(context, R.drawable.basic_background_filled_round_neutral_10)
        // The indicator starts as "on" regardless of the actual selected state, until setSelected
        // is called.
        arrow.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.basic_checked_button_style_s_select_on
            )
        )
    }

    /**
     * Calling super first keeps View's own selected state in step with the image; for example,
     * setSelected(false) stores false and then shows the select_off drawable.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            arrow.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.basic_checked_button_style_s_select_on
                )
            )
        } else {
            arrow.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.basic_checked_button_style_s_select_off
                )
            )
        }
    }
}
