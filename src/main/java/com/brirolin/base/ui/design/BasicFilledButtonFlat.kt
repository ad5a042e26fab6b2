/*
 * Defines a flat button without a shadow by filling BasicButton's styling properties in its
 * customize override: a rounded brand_0 background with neutral_10 text when enabled, and a
 * rounded neutral_9_5 background with neutral_5 text when disabled.
 */
package com.brirolin.base.ui.design

import android.content.Context
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.brirolin.base.ui.design.featured.R

class BasicFilledButtonFlat @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BasicButton(context, attrs, defStyleAttr) {
    override fun customize() {
        buttonShowShadow = false
        buttonBackgroundDrawable = context.getDrawable(R.drawable.basic_background_filled_round_brand_0)
        buttonTextColor = ContextCompat.getColor(context, R.color.basic_color_neutral_10)
        buttonDisabledBackgroundDrawable = context.getDrawable(R.drawable.basic_background_filled_round_neutral_9_5)
        buttonDisabledTextColor = ContextCompat.getColor(context, R.color.basic_color_neutral_5)
    }
}
