/*
 * Builds a menu row by inflating a fixed layout into this FrameLayout and exposing its icon,
 * title, description, right-hand text and root views as fields. A default neutral background is
 * put on the root first. When XML attributes are present, they then override that background and
 * fill the other views. The icon and description are touched only when their attributes supply a
 * value, while the title and right text are always overwritten.
 */
package com.brirolin.base.ui.design

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.brirolin.base.ui.design.featured.R

open class BasicMenuTextButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    val icon: ImageView
    val name: TextView
    val desc: TextView
    val rightText: TextView
    val root: View

    init {
        // View.inflate with this as root attaches the layout as a child and returns this, so each
        // findViewById below searches the freshly added children.
        View.inflate(context, R.layout.basic_menu_icon_text_s_button, this).also {
            icon = it.findViewById(R.id.menu_icon)
            name = it.findViewById(R.id.menu_name)
            desc = it.findViewById(R.id.menu_desc)
            rightText = it.findViewById(R.id.menu_right_text)
            root = it.findViewById(R.id.menu_root)
            // Set before reading attributes so that a menu_background attribute can replace it.
            root.background =
                ContextCompat.getDrawable(context, R.drawable.basic_background_filled_round_neutral_10)
            // attrs is null when the view is created from code; then only the default background
            // is applied and every text keeps its layout value.
            attrs?.also {
                // The two-argument call passes no defStyleAttr, so values are read only from attrs
                // and the theme, not from any default style.
                context.obtainStyledAttributes(attrs, R.styleable.tgBasicMenu)?.also {
                    if (it.hasValue(R.styleable.tgBasicMenu_menu_background)) {
                        it.getDrawable(R.styleable.tgBasicMenu_menu_background)?.let { d ->
                            root.background = d
                        }
                    }
                    (if (it.hasValue(R.styleable.tgBasicMenu_menu_leftIcon))
                        it.getDrawable(R.styleable.tgBasicMenu_menu_leftIcon)
                    else null)?.let { d ->
                        icon.visibility = View.VISIBLE
                        // The icon is made visible only when a drawable resolves; otherwise its
                        // layout visibility is left alone.
                        icon.setImageDrawable(d)
                    }
                    // An absent attribute yields "", which clears any text the layout gave this
                    // view.
                    rightText.text =
                        if (it.hasValue(R.styleable.tgBasicMenu_menu_rightText))
                            it.getString(R.styleable.tgBasicMenu_menu_rightText) as String
                        else ""
                    name.text =
                        if (it.hasValue(R.styleable.tgBasicMenu_menu_title))
                            it.getString(R.styleable.tgBasicMenu_menu_title) as String
                        else ""
                    val descText = if (it.hasValue(R.styleable.tgBasicMenu_menu_desc))
                        it.getString(R.styleable.tgBasicMenu_menu_desc) as String
                    else ""
                    // An empty or absent description leaves the view with its layout text and
                    // visibility, so the row is not given an empty visible line.
                    if (!TextUtils.isEmpty(descText)) {
                        desc.text = descText
                        desc.visibility = View.VISIBLE
                    }
                    // Recycled only after every read; the TypedArray must not be touched after
                    // this.
                    it.recycle()
                }
            }
        }
    }
}
