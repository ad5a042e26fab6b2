/*
 * Provides a menu row that inflates an icon, text and arrow layout into itself and configures it
 * once, in init, from the tgBasicMenu XML attributes. The child views are public, so callers and
 * subclasses such as BasicMenuTextArrow can change them after construction. When the row is built
 * in code without attributes, only the default rounded background is applied.
 */
package com.brirolin.base.ui.design

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.brirolin.base.ui.design.featured.R

open class BasicMenu @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    val icon: ImageView
    val name: TextView
    val desc: TextView
    val arrow: ImageView
    val root: View

    init {

        // Passing this as the root attaches the layout to the FrameLayout and returns this, so the
        // lookups below search the inflated children.
        val view = View.inflate(context, R.layout.basic_menu_icon_text_arrow, this)

        icon = view.findViewById(R.id.menu_icon)
        name = view.findViewById(R.id.menu_name)
        desc = view.findViewById(R.id.menu_desc)
        arrow = view.findViewById(R.id.menu_arrow)
        root = view.findViewById(R.id.menu_root)

        // Default background, kept when attrs is null or when menu_background is present but
        // resolves to no drawable.
        root.background = ContextCompat.getDrawable(context, R.drawable.basic_background_filled_round_neutral_10)


        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.tgBasicMenu)
            typedArray?.let {
                if (typedArray.hasValue(R.styleable.tgBasicMenu_menu_background)) {
                    val bottom = typedArray.getDrawable(R.styleable.tgBasicMenu_menu_background)
                    bottom?.let {
                        root.background = it
                    }
                } else {
                    root.background = ContextCompat.getDrawable(context, R.drawable.basic_background_filled_round_neutral_10)
                }


                val leftIcon: Drawable? = if (typedArray.hasValue(R.styleable.tgBasicMenu_menu_leftIcon)) {
                    typedArray.getDrawable(R.styleable.tgBasicMenu_menu_leftIcon)
                } else {
                    null
                }

                // Each icon is made visible only when its attribute is given; otherwise it keeps
                // the visibility set in the layout.
                leftIcon?.let {
                    icon.visibility = View.VISIBLE
                    icon.setImageDrawable(it)
                }

                val rightIcon: Drawable? = if (typedArray.hasValue(R.styleable.tgBasicMenu_menu_rightIcon)) {
                    typedArray.getDrawable(R.styleable.tgBasicMenu_menu_rightIcon)
                } else {
                    null
                }
                rightIcon?.let {
                    arrow.visibility = View.VISIBLE
                    arrow.setImageDrawable(it)
                }

                val nameText: String = if (typedArray.hasValue(R.styleable.tgBasicMenu_menu_title)) {
                    typedArray.getString(R.styleable.tgBasicMenu_menu_title) as String
                } else {
                    ""
                }
                // The title is always assigned, so a missing menu_title replaces any layout text
                // with an empty string.
                name.text = nameText

                val descText: String = if (typedArray.hasValue(R.styleable.tgBasicMenu_menu_desc)) {
                    typedArray.getString(R.styleable.tgBasicMenu_menu_desc) as String
                } else {
                    ""
                }
                // An empty or missing description leaves desc untouched, keeping its layout
                // visibility.
                if (!TextUtils.isEmpty(descText)) {
                    desc.text = descText
                    desc.visibility = View.VISIBLE
                }

                // Returns the array to the system for reuse; it must not be read after this.
                typedArray.recycle()
            }
        }
    }
}
