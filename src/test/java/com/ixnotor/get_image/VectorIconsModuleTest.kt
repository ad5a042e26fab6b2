/*
 * One test calls the icon module the way JS would. It captures the file URI the module resolves
 * its promise with, decodes that PNG and checks its side length.
 */
package com.ixnotor.get_image

import android.graphics.BitmapFactory
import android.net.Uri
import com.facebook.react.ReactInstanceManager.callModule
import com.facebook.react.bridge.JsListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VectorIconsModuleTest {
    @Test
    fun aGlyphIsDrawnIntoAPngFile() {
        val app = RuntimeEnvironment.getApplication()
        var uri: String? = null
        // The module answers through the JS listener. Only a "Promise.resolve" message sets uri.
        JsListener.set { what, args -> if (what == "Promise.resolve") uri = args[0] as String }
        // The arguments are font, glyph, size 24 and a color number, passed as given.
        callModule(app, "VectorIcons.getImageForFont", """["FontAwesome", "A", 24, 4278190080]""")
        val bitmap = BitmapFactory.decodeFile(Uri.parse(uri).path)
        // The size is scaled by screen density and rounded; at density 2.0, 24 gives 48 pixels a
        // side.
        val size = Math.round(24 * app.resources.displayMetrics.density)
        assertEquals(size to size, bitmap.width to bitmap.height)
    }
}
