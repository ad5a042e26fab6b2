/*
 * Password input whose right icon toggles whether the typed characters are masked. passwordVisible
 * holds that state. Taps and updatePasswordVisible both change it and then call
 * refreshTransformation, which sets the icon and the transformation method together.
 */
package com.brirolin.base.ui.design

import android.content.Context
import android.text.InputType
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.brirolin.base.ui.design.featured.R

class BasicTextFieldInputPassword @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BasicTextFieldInput(context, attrs, defStyleAttr) {

    private var passwordVisible = false

    init {

        // This replaces whatever input type the layout set.
        edit.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

        // The icon is shown whether or not the XML attribute supplied one, and its drawable is
        // replaced below.
        this.rightIcon.visibility = View.VISIBLE

        this.rightIcon.setOnClickListener {
            passwordVisible = !passwordVisible
            refreshTransformation()
        }

        // Every instance starts masked, with the "off" icon.
        updatePasswordVisible(false)
    }

    private fun refreshTransformation() {
        if (passwordVisible) {
            rightIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.basic_checked_button_style_password_visible_on
                )
            )
            edit.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            rightIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.basic_checked_button_style_password_visible_off
                )
            )
            edit.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // This keeps the cursor at the end after the switch. Text made only of spaces, such as "
        // ", trims to empty and is skipped.
        if (!TextUtils.isEmpty(edit.text.toString().trim())) {
            edit.setSelection(edit.text.toString().length)
        }
    }

    fun updatePasswordVisible(visible: Boolean) {
        passwordVisible = visible
        refreshTransformation()
    }
}
