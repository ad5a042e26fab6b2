/*
 * Defines a flat secondary button whose customize override swaps the flat button's enabled
 * colours, using a rounded neutral_10 background with brand_0 text, while keeping the shared
 * neutral_9_5 background and neutral_5 text for the disabled state.
 */
package com.brirolin.base.ui.design

import android.content.Context
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.brirolin.base.ui.design.featured.R

class BasicFilledButtonSub @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BasicButton(context, attrs, defStyleAttr) {
    override fun customize() {
        buttonShowShadow = false
        buttonBackgroundDrawable = context.getDrawable(R.drawable.basic_background_filled_round_neutral_10)
        buttonTextColor = ContextCompat.getColor(context, R.color.basic_color_brand_0)
        buttonDisabledBackgroundDrawable = context.getDrawable(R.drawable.basic_background_filled_round_neutral_9_5)
        buttonDisabledTextColor = ContextCompat.getColor(context, R.color.basic_color_neutral_5)
    }
}
