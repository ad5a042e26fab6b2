/*
 * Builds a filled button from an inflated layout that holds a shadow container and a text view,
 * with its look driven by XML attributes. The constructor reads the attributes into the protected
 * fields and then lets subclasses change them through customize(). After that it pushes the size
 * and text onto the child views. From then on updateViewState() is the one place that maps the
 * enabled flag to text color, background and shadow, and setEnabled re-runs it so that a state
 * change restyles the button at once.
 */
package com.brirolin.base.ui.design

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brirolin.base.ui.design.featured.R
import com.brirolin.base.ui.widget.ShadowFrameLayout

open class BasicButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val shadowLayout: ShadowFrameLayout
    private val textView: TextView

    /**
     * Not read from an attribute: it takes the resource default and is swapped for transparent
     * while the button is disabled.
     */
    private var shadowColor = 0
    protected var buttonWidth = 0
    protected var buttonHeight = 0
    protected var buttonShowShadow = false
    protected var buttonBackgroundDrawable: Drawable? = null
    protected var buttonTextColor = 0
    protected var buttonDisabledBackgroundDrawable: Drawable? = null
    protected var buttonDisabledTextColor = 0
    protected var buttonText = ""

    init {
        val view = View.inflate(context, R.layout.basic_filled_button, this)
        shadowLayout = view.findViewById(R.id.shadow)
        textView = view.findViewById(R.id.text)
        if (attrs != null) {
            // Each value below falls back to a resource default when its attribute is absent, and
            // the typed array is recycled once every value has been read.
            context.obtainStyledAttributes(attrs, R.styleable.tgBasicFilledButton)?.apply {
                shadowColor =
                    ContextCompat.getColor(context, R.color.default_tg_shadow_layout_color)
                val defaultWidth = context.resources
                    .getDimensionPixelSize(R.dimen.basic_button_default_width)
                val defaultHeight = context.resources
                    .getDimensionPixelSize(R.dimen.basic_button_default_height)
                // getLayoutDimension accepts match_parent and wrap_content as well as sizes. For
                // example, filled_width="match_parent" yields -1, which is the value the check
                // after customize() tests for.
                buttonWidth = getLayoutDimension(
                    R.styleable.tgBasicFilledButton_filled_width,
                    defaultWidth
                )
                buttonHeight = getLayoutDimension(
                    R.styleable.tgBasicFilledButton_filled_height,
                    defaultHeight
                )
                buttonShowShadow = getBoolean(
                    R.styleable.tgBasicFilledButton_filled_showShadow, false
                )
                buttonText = getString(R.styleable.tgBasicFilledButton_filled_text) ?: ""
                buttonBackgroundDrawable = getDrawable(
                    R.styleable.tgBasicFilledButton_filled_backgroundDrawable
                )
                if (buttonBackgroundDrawable == null) {
                    buttonBackgroundDrawable = context.getDrawable(
                        R.drawable.basic_background_filled_round_brand_0
                    )
                }
                val defaultTextColor = ContextCompat.getColor(context, R.color.basic_color_neutral_10)
                buttonTextColor = getColor(
                    R.styleable.tgBasicFilledButton_filled_textColor, defaultTextColor
                )
                buttonDisabledBackgroundDrawable = getDrawable(
                    R.styleable.tgBasicFilledButton_filled_disabledBackgroundDrawable
                )
                if (buttonDisabledBackgroundDrawable == null) {
                    buttonDisabledBackgroundDrawable = context.getDrawable(
                        R.drawable.basic_background_filled_round_neutral_9_5
                    )
                }
                val defaultDisabledTextColor = ContextCompat.getColor(
                    context, R.color.basic_color_neutral_5
                )
                // The disabled text color always comes from the resource default, not from an
                // attribute.
                buttonDisabledTextColor = defaultDisabledTextColor
                recycle()
            }
        }
        // Runs after the attributes are read but before anything reaches the views, so an override
        // can change the fields and have them applied. It runs inside the base constructor, so an
        // override cannot rely on its own subclass properties being initialized yet.
        customize()
        textView.text = buttonText
        // Only a match_parent width is copied to the shadow container. For any other value the
        // container keeps the size set by the layout, and only the text view gets the dimension.
        if (buttonWidth == FrameLayout.LayoutParams.MATCH_PARENT) {
            shadowLayout.layoutParams?.apply {
                width = buttonWidth
                // Reassigning the params is what makes the view pick up the change and lay itself
                // out again.
                shadowLayout.layoutParams = this
            }
        }
        // Skipped silently if the inflated text view has no layout params.
        textView.layoutParams?.apply {
            width = buttonWidth
            height = buttonHeight
            textView.layoutParams = this
        }
        updateViewState()
    }

    /**
     * Restyles the button after the framework flag changes, since updateViewState reads isEnabled.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        updateViewState()
    }

    /**
     * Hook for subclasses to adjust the protected fields; it does nothing by default.
     */
    protected open fun customize() {}

    /**
     * Takes a string resource id, resolves it, and keeps buttonText in step with the shown text,
     * as the String overload does.
     */
    fun setText(text: Int) {
        context.getString(text).apply {
            buttonText = this
            textView.text = this
        }
    }

    fun setText(text: String) {
        buttonText = text
        textView.text = text
    }

    /**
     * The shadow follows buttonShowShadow in both states. A disabled button hides the shadow by
     * painting it transparent rather than turning it off.
     */
    private fun updateViewState() {
        if (isEnabled) {
            textView.setTextColor(buttonTextColor)
            textView.background = buttonBackgroundDrawable
            shadowLayout.enableShadow(buttonShowShadow)
            shadowLayout.setShadowColor(shadowColor)
        } else {
            textView.setTextColor(buttonDisabledTextColor)
            textView.background = buttonDisabledBackgroundDrawable
            shadowLayout.enableShadow(buttonShowShadow)
            shadowLayout.setShadowColor(Color.TRANSPARENT)
        }
    }
}
