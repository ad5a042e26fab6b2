/*
 * Non-cancelable dialog that asks for a single text value. A text watcher keeps the positive
 * button disabled until the trimmed input is long enough. Both buttons dismiss the dialog,
 * optionally after running a callback set through the setters. show() also raises the soft
 * keyboard once the dialog is on screen.
 */
package com.brirolin.base.ui.design

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.annotation.StringRes
import com.brirolin.base.ui.design.featured.R

class BasicDialogInput constructor(context: Context) : Dialog(context, R.style.basicDialogsStyle) {

    /**
     * Minimum trimmed length needed to enable the positive button. It is checked only when the
     * text changes.
     */
    private var minimalTextLength: Int = 1

    private val editText: EditText
    private val positiveButton: BasicButton
    private val negativeButton: BasicButton

    init {
        setContentView(R.layout.basic_dialogs_input)
        editText = findViewById(R.id.edit_text)
        positiveButton = findViewById(R.id.positive)
        negativeButton = findViewById(R.id.negative)
        // Starts disabled because the field starts empty and the watcher only runs on edits.
        positiveButton.isEnabled = false
        editText.requestFocus()
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // no op
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // no op
            }

            override fun afterTextChanged(s: Editable?) {
                // Example: with minimalTextLength 3, "  ab " trims to "ab" (length 2), so the
                // button stays disabled, while "abc" enables it.
                val txt: String = editText.text.trim().toString()
                positiveButton.isEnabled = (!TextUtils.isEmpty(txt) && txt.length >= minimalTextLength)
            }
        })

        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Back presses and outside taps do not close the dialog, so the buttons are the only way
        // to leave it.
        setCancelable(false)
        // These default handlers only dismiss; the OnClicked setters replace them.
        positiveButton.setOnClickListener {
            dismiss()
        }
        negativeButton.setOnClickListener {
            dismiss()
        }
    }

    override fun show() {
        super.show()
        editText.requestFocus()
        // The keyboard request is posted 100 ms later so that it runs after the dialog window is
        // shown and the field holds focus.
        editText.postDelayed({
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }, 100L)
    }

    fun setEditHint(msg: String) {
        editText.hint = msg
    }

    fun setEditHint(@StringRes id: Int) = setEditHint(context.getString(id))

    /**
     * The action runs before dismiss and receives the clicked view.
     */
    fun setNegativeOnClicked(action: (View) -> Unit) {
        negativeButton.setOnClickListener {
            action.invoke(it)
            dismiss()
        }
    }

    fun setNegativeText(msg: String) {
        // Makes the button visible whenever its text is set.
        negativeButton.visibility = View.VISIBLE
        negativeButton.setText(msg)
    }

    fun setNegativeText(@StringRes id: Int) = setNegativeText(context.getString(id))

    /**
     * The callback receives the same trimmed text the watcher validated.
     */
    fun setPositiveOnClicked(action: (String) -> Unit) {
        positiveButton.setOnClickListener {
            action.invoke(editText.text.trim().toString())
            dismiss()
        }
    }

    fun setPositiveText(msg: String) {
        positiveButton.visibility = View.VISIBLE
        positiveButton.setText(msg)
    }

    fun setMininalTextLength(length: Int) {
        minimalTextLength = length
    }

    fun setPositiveText(@StringRes id: Int) = setPositiveText(context.getString(id))
}
