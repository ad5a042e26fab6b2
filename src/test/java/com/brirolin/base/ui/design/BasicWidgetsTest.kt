/*
 * Builds the design library's widgets straight from attribute sets, without inflating a layout. It
 * checks the text, colour, visibility and icons each widget takes from its attributes, and the
 * password field's show/hide toggle. Each test stands alone, sharing only the application context.
 */
package com.brirolin.base.ui.design

import android.content.Context
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brirolin.base.ui.design.featured.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BasicWidgetsTest {

    /**
     * The application context is enough for these widgets; none of the tests needs an activity.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun disabledButtonTakesTheDisabledLook() {
        // The attribute set stands in for XML, so each attribute reaches the widget's constructor
        // the way an inflated layout would pass it.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.filled_text, "下一步")
            .addAttribute(R.attr.filled_textColor, "#FF0000")
            .build()
        val button = BasicButton(context, attrs)
        val text = button.findViewById<TextView>(R.id.text)
        assertEquals("下一步", text.text.toString())
        // 0xFFFF0000 is a Long in Kotlin; toInt gives the opaque red ARGB int, -65536, which
        // #FF0000 parses to.
        assertEquals(0xFFFF0000.toInt(), text.currentTextColor)
        // Disabling must replace the custom colour at once, with no redraw or relayout.
        button.isEnabled = false
        // the custom colour is for the enabled state only
        assertEquals(ContextCompat.getColor(context, R.color.basic_color_neutral_5), text.currentTextColor)
    }

    @Test
    fun passwordFieldTogglesVisibility() {
        val input = BasicTextFieldInputPassword(context)
        // Starts hidden, with the password transformation.
        assertTrue(input.edit.transformationMethod is PasswordTransformationMethod)
        // Each click on the right icon flips the transformation, so two clicks return to the
        // hidden state.
        input.rightIcon.performClick()
        assertTrue(input.edit.transformationMethod is HideReturnsTransformationMethod)
        input.rightIcon.performClick()
        assertTrue(input.edit.transformationMethod is PasswordTransformationMethod)
    }

    @Test
    fun menuRowShowsTitleDescAndRightText() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.menu_title, "摄像头")
            .addAttribute(R.attr.menu_desc, "AP 配网")
            .addAttribute(R.attr.menu_rightText, "去添加")
            .build()
        val menu = BasicMenuTextButton(context, attrs)
        assertEquals("摄像头", menu.name.text.toString())
        // The description is expected visible and filled once menu_desc is given.
        assertEquals(View.VISIBLE, menu.desc.visibility)
        assertEquals("AP 配网", menu.desc.text.toString())
        assertEquals("去添加", menu.rightText.text.toString())
    }

    @Test
    fun navigationTopShowsIconsAndTitle() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.navigation_title, "选择 Wi-Fi")
            .addAttribute(R.attr.navigation_rightIcon, "@drawable/basic_icon_arrow_next_s")
            .build()
        val top = BasicNavigationPageTop(context, attrs)
        assertEquals("选择 Wi-Fi", top.title.text.toString())
        // The left icon is expected visible even though no attribute names it.
        assertEquals(View.VISIBLE, top.leftIcon.visibility)
        assertEquals(View.VISIBLE, top.rightIcon.visibility)
        // The icon given as a drawable reference must have been loaded.
        assertNotNull(top.rightIcon.drawable)
    }
}
