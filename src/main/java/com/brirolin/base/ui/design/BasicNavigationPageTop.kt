/*
 * Builds a page top bar by inflating a layout that holds a left icon, a right icon and a title,
 * and keeps references to all three. When XML attributes are given, each icon is made visible and
 * filled only if its drawable attribute is set, and the title is always overwritten. Without
 * attrs, the inflated layout is left exactly as defined.
 */
package com.brirolin.base.ui.design

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.brirolin.base.ui.design.featured.R

class BasicNavigationPageTop @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val leftIcon: ImageView
    val rightIcon: ImageView
    val title: TextView

    init {
        // Inflating with this as root attaches the layout and returns this, so the lookups below
        // search its new children.
        inflate(context, R.layout.basic_navigation_page_top, this).also {
            leftIcon = it.findViewById(R.id.navigation_left)
            rightIcon = it.findViewById(R.id.navigation_right)
            title = it.findViewById(R.id.navigation_title)
            // Code-created instances pass null attrs and skip all attribute handling.
            attrs?.also {
                context.obtainStyledAttributes(attrs, R.styleable.tgBasicNavigationPageTop)?.also {
                    val lDraw =
                        if (it.hasValue(R.styleable.tgBasicNavigationPageTop_navigation_leftIcon))
                            it.getDrawable(R.styleable.tgBasicNavigationPageTop_navigation_leftIcon)
                        else null
                    // Inside this let, it is the Drawable, which shadows the TypedArray for the
                    // rest of the block.
                    lDraw?.let {
                        leftIcon.visibility = View.VISIBLE
                        leftIcon.setImageDrawable(it)
                    }
                    val rDraw =
                        if (it.hasValue(R.styleable.tgBasicNavigationPageTop_navigation_rightIcon))
                            it.getDrawable(R.styleable.tgBasicNavigationPageTop_navigation_rightIcon)
                        else null
                    // An absent rightIcon attribute gives null here, so the right icon keeps its
                    // layout visibility.
                    rDraw?.let {
                        rightIcon.visibility = View.VISIBLE
                        rightIcon.setImageDrawable(it)
                    }
                    // A missing title attribute sets "", which clears any title text from the
                    // layout.
                    title.text =
                        if (it.hasValue(R.styleable.tgBasicNavigationPageTop_navigation_title))
                            it.getString(R.styleable.tgBasicNavigationPageTop_navigation_title) as String
                        else ""
                    // Called after the last read; the TypedArray must not be used afterwards.
                    it.recycle()
                }
            }
        }
    }
}
