/*
 * Small secondary button. Its customize hook sets the small default height, a filled neutral_10
 * background with brand text (the reverse of BasicSmallButtonFlat's colours), a filled neutral_9_5
 * look with neutral_5 text when disabled, and no shadow.
 */
package com.brirolin.base.ui.design

import android.content.Context
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.brirolin.base.ui.design.featured.R

class BasicSmallButtonSub @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BasicButton(context, attrs, defStyleAttr) {

    override fun customize() {
        // Shadow is forced off rather than left to BasicButton's default.
        buttonShowShadow = false
        // 按钮的高度
        buttonHeight = context.resources.getDimensionPixelSize(R.dimen.basic_small_button_default_height)
        // 正常态背景色
        buttonBackgroundDrawable = context.getDrawable(R.drawable.basic_background_filled_round_neutral_10)
        // 正常态字体颜色
        buttonTextColor = ContextCompat.getColor(context, R.color.basic_color_brand_0)
        // 按钮禁用态背景色
        buttonDisabledBackgroundDrawable = context.getDrawable(R.drawable.basic_background_filled_round_neutral_9_5)
        // 按钮禁用态字体颜色
        buttonDisabledTextColor = ContextCompat.getColor(context, R.color.basic_color_neutral_5)
    }
}
