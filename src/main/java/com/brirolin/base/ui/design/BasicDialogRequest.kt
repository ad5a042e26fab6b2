/*
 * Builds a non-cancelable dialog from a fixed layout whose title, message, icon, close icon and
 * two buttons are filled in through setters after construction. The init block binds every view
 * and gives each button and the close icon a dismiss-only click listener, so any control closes
 * the dialog even if no action is ever set. Each setter forces its view to VISIBLE before filling
 * it, and the resource-id overloads resolve the string and then delegate to the text overloads.
 * Calling setPositiveOnClicked or setNegativeOnClicked replaces the default listener with one that
 * runs the action first and then dismisses.
 */
package com.brirolin.base.ui.design

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.brirolin.base.image.load.load
import com.brirolin.base.ui.design.featured.R

/**
 * A basic request dialog with an optional title, message, icon,
 * close button and positive / negative buttons.
 * Every button dismisses the dialog when clicked.
 */
class BasicDialogRequest(context: Context) : Dialog(context, R.style.basicDialogsStyle) {

    private val titleView: TextView
    private val messageView: TextView
    private val iconView: ImageView
    private val turnOffView: ImageView
    private val positiveButton: BasicButton
    private val negativeButton: BasicButton

    init {
        setContentView(R.layout.basic_dialogs_request)

        titleView = findViewById(R.id.title)
        messageView = findViewById(R.id.desc)
        iconView = findViewById(R.id.icon)
        turnOffView = findViewById(R.id.turn_off)
        positiveButton = findViewById(R.id.positive)
        negativeButton = findViewById(R.id.negative)

        // A transparent window background stops the default dialog frame from drawing behind the
        // layout, so only the layout's own background is seen.
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        // Back presses and outside touches no longer close the dialog; only the three click
        // listeners below dismiss it.
        setCancelable(false)

        positiveButton.setOnClickListener {
            this.dismiss()
        }
        negativeButton.setOnClickListener {
            this.dismiss()
        }
        turnOffView.setOnClickListener {
            this.dismiss()
        }
    }

    fun setIcon(drawableResId: Int) {
        iconView.visibility = View.VISIBLE
        iconView.setImageDrawable(ContextCompat.getDrawable(context, drawableResId))
    }

    fun setMessage(resId: Int) {
        setMessage(context.getString(resId))
    }

    /**
     * Replaces the dismiss-only listener from init, and a second call replaces the first action;
     * if the action throws, dismiss is not reached.
     */
    fun setNegativeOnClicked(action: (View) -> Unit) {
        negativeButton.setOnClickListener {
            action.invoke(it)
            this.dismiss()
        }
    }

    fun setNegativeText(resId: Int) {
        setNegativeText(context.getString(resId))
    }

    fun setPositiveOnClicked(action: (View) -> Unit) {
        positiveButton.setOnClickListener {
            action.invoke(it)
            this.dismiss()
        }
    }

    fun setPositiveText(resId: Int) {
        setPositiveText(context.getString(resId))
    }

    override fun setTitle(resId: Int) {
        setTitle(context.getString(resId))
    }

    fun setMessage(msg: String) {
        messageView.visibility = View.VISIBLE
        messageView.text = msg
    }

    fun setNegativeText(msg: String) {
        negativeButton.visibility = View.VISIBLE
        negativeButton.setText(msg)
    }

    fun setPositiveText(msg: String) {
        positiveButton.visibility = View.VISIBLE
        positiveButton.setText(msg)
    }

    override fun setTitle(msg: CharSequence) {
        titleView.visibility = View.VISIBLE
        titleView.text = msg
    }

    fun setIcon(drawable: Drawable) {
        iconView.visibility = View.VISIBLE
        iconView.setImageDrawable(drawable)
    }

    fun setMessage(msg: CharSequence) {
        messageView.visibility = View.VISIBLE
        messageView.text = msg
    }

    fun setIcon(url: String) {
        iconView.visibility = View.VISIBLE
        iconView.load(url)
    }

    /**
     * GONE rather than INVISIBLE, so a hidden close icon takes up no space in the layout.
     */
    fun setTurnOffVisible(visible: Boolean) {
        turnOffView.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
