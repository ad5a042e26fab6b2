/*
 * A BasicCheckbox whose button is the basic_checked_button_style_switch drawable.
 */
package com.brirolin.base.ui.design

import android.content.Context
import android.util.AttributeSet
import com.brirolin.base.ui.design.featured.R

class BasicCheckboxSwitch @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BasicCheckbox(context, attrs, defStyleAttr) {

    /**
     * Hands the parent class this drawable resource id.
     */
    override fun buttonDrawable(): Int {
        return R.drawable.basic_checked_button_style_switch
    }
}
