/*
 * Base for the styled checkboxes. The constructor applies shared padding, a transparent
 * background, vertical centering and a text color, and takes the check drawable from the subclass
 * through buttonDrawable().
 */
package com.brirolin.base.ui.design

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import com.brirolin.base.ui.design.featured.R

abstract class BasicCheckbox @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatCheckBox(context, attrs, defStyleAttr) {

    init {
        // Both hooks are called from the base constructor, so overrides must return values that
        // don't depend on subclass properties.
        setPadding(checkTextPaddingLeft(), 0, 0, 0)
        setBackgroundColor(Color.TRANSPARENT)
        gravity = Gravity.CENTER_VERTICAL
        isClickable = true
        setTextColor(ContextCompat.getColor(
            context,
            R.color.basic_color_neutral_variant_negative_9
        ))
        setButtonDrawable(ContextCompat.getDrawable(context, buttonDrawable()))
    }

    protected open fun checkTextPaddingLeft(): Int {
        return context.resources.getDimensionPixelSize(R.dimen.basic_switch_drawable_text_padding)
    }

    /**
     * Must return a drawable resource id, which is resolved once at construction.
     */
    abstract fun buttonDrawable(): Int
}
