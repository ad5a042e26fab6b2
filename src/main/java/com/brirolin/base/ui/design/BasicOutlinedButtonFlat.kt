/*
 * Outlined brand-colour button. It overrides BasicButton's customize hook to set an outlined brand
 * background with brand text, a neutral outlined look when disabled, and no shadow.
 */
package com.brirolin.base.ui.design

import android.content.Context
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.brirolin.base.ui.design.featured.R

class BasicOutlinedButtonFlat @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BasicButton(context, attrs, defStyleAttr) {

    /**
     * Leaves buttonHeight unset, so the height is whatever BasicButton gives it.
     */
    override fun customize() {
        // Shadow is turned off explicitly so it does not depend on BasicButton's default.
        buttonShowShadow = false
        // 正常态背景色
        buttonBackgroundDrawable = context.getDrawable(R.drawable.basic_background_outlined_round_brand_0)
        // 正常态字体颜色
        buttonTextColor = ContextCompat.getColor(context, R.color.basic_color_brand_0)
        // 按钮禁用态背景色
        buttonDisabledBackgroundDrawable = context.getDrawable(R.drawable.basic_background_outlined_round_neutral_9)
        // 按钮禁用态字体颜色
        buttonDisabledTextColor = ContextCompat.getColor(context, R.color.basic_color_neutral_5)
    }
}
