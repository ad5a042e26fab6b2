/*
 * Text-only brand button. Its customize hook uses the same transparent outlined background for
 * both the enabled and disabled states, turns the shadow off, and sets brand text that becomes
 * neutral_5 when disabled.
 */
package com.brirolin.base.ui.design

import android.content.Context
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.brirolin.base.ui.design.featured.R

class BasicTextButtonFlat @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BasicButton(context, attrs, defStyleAttr) {

    /**
     * Height is not set here, so it stays at BasicButton's value.
     */
    override fun customize() {
        buttonShowShadow = false
        // 正常态背景色
        buttonBackgroundDrawable = context.getDrawable(R.drawable.basic_background_outlined_round_transparent)
        // 正常态字体颜色
        buttonTextColor = ContextCompat.getColor(context, R.color.basic_color_brand_0)
        // 按钮禁用态背景色
        buttonDisabledBackgroundDrawable = context.getDrawable(R.drawable.basic_background_outlined_round_transparent)
        // 按钮禁用态字体颜色
        buttonDisabledTextColor = ContextCompat.getColor(context, R.color.basic_color_neutral_5)
    }
}
