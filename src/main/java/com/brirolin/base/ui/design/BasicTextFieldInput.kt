/*
 * Builds a reusable text input by inflating a layout into this FrameLayout and keeping references
 * to its inner container, its edit field and its right-side icon. XML attributes for background,
 * right icon and hint are applied once during construction. After that, callers read the trimmed
 * text, listen for edits and set the hint or text by string or resource id. Subclasses change
 * `edit` and `rightIcon` in their own init blocks, which run after this one.
 */
package com.brirolin.base.ui.design

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import com.brirolin.base.ui.design.featured.R

open class BasicTextFieldInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    val root: View
    val edit: EditText
    val rightIcon: ImageView

    init {
        // With a non-null parent, View.inflate attaches the layout to this view and returns that
        // parent, so the lookups below search the inflated children.
        val root = View.inflate(context, R.layout.basic_text_field_input, this)
        this.root = root.findViewById(R.id.input_root)
        edit = root.findViewById(R.id.edit_text)
        rightIcon = root.findViewById(R.id.right_icon)
        // Attributes are read only when the view is inflated from XML, so an instance created in
        // code keeps the layout defaults.
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.tgBasicTextFieldInput)
            if (array != null) {
                if (array.hasValue(R.styleable.tgBasicTextFieldInput_input_background)) {
                    val inputBackground =
                        array.getDrawable(R.styleable.tgBasicTextFieldInput_input_background)
                    if (inputBackground != null) {
                        // The background goes on the inner input_root view, not on this
                        // FrameLayout.
                        this.root.background = inputBackground
                    }
                }
                val rightColor =
                    if (array.hasValue(R.styleable.tgBasicTextFieldInput_input_rightIcon)) {
                        array.getDrawable(R.styleable.tgBasicTextFieldInput_input_rightIcon)
                    } else null

                // The icon is made visible only when a drawable is given, so without the attribute
                // the visibility from the layout stays.
                if (rightColor != null) {
                    this.rightIcon.visibility = VISIBLE
                    this.rightIcon.setImageDrawable(rightColor)
                }

                // Whenever attrs are present the hint is overwritten, with an empty string if
                // input_hint is absent.
                edit.hint =
                    if (array.hasValue(R.styleable.tgBasicTextFieldInput_input_hint)) array.getString(
                        R.styleable.tgBasicTextFieldInput_input_hint
                    ) as String else ""
                // The TypedArray is recycled only after every read is done, because it must not be
                // used once returned.
                array.recycle()
            }
        }

    }

    /**
     * Leading and trailing whitespace is dropped, so "  ab " reads as "ab".
     */
    val text: String
        get() = edit.text.toString().trim()

    /**
     * Each call adds another watcher and none is removed, so earlier actions keep firing; each one
     * gets the trimmed text after every change, including setText calls.
     */
    fun afterTextChanged(action: (String) -> Unit) {
        edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                action.invoke(edit.text.trim().toString())
            }
        })
    }

    fun setHint(content: String) {
        edit.hint = content
    }

    /**
     * Int overloads take string resource ids.
     */
    fun setHint(content: Int) {
        edit.setHint(content)
    }

    fun setText(content: String) {
        edit.setText(content)
    }

    fun setText(content: Int) {
        edit.setText(content)
    }
}
