/*
 * Sets the next-arrow icon on a BasicMenu row; this init runs after the parent's, overriding any
 * menu_rightIcon drawable without changing arrow visibility.
 */
package com.brirolin.base.ui.design

import android.content.Context
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.brirolin.base.ui.design.featured.R

class BasicMenuTextArrow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BasicMenu(context, attrs, defStyleAttr) {

    init {
        arrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.basic_icon_arrow_next_s))
    }
}
