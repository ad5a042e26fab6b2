/*
 * Draws WatermarkOverlayView into ARGB bitmaps and counts non-transparent pixels. render lays the
 * view out at the given size and draws it onto a new bitmap, and inked counts pixels with non-zero
 * alpha in columns x0 up to but not including x1, over every row. The tests cover tiling across a
 * wide view, drawing after the view is detached and reattached, and empty text.
 */
package cn.valririo.watermark

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics mode makes drawing write real pixels. Without it the bitmaps would stay blank
 * and every count would be zero.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WatermarkOverlayViewTest {

    private fun render(view: WatermarkOverlayView, w: Int, h: Int): Bitmap {
        view.layout(0, 0, w, h)
        // A new ARGB_8888 bitmap starts fully transparent, so any non-zero alpha was drawn by the
        // view.
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * For example, inked(bitmap, 0, 450) on a 900 by 600 bitmap scans the left half, which is 450
     * columns of 600 pixels each.
     */
    private fun inked(bitmap: Bitmap, x0: Int, x1: Int): Int {
        var n = 0
        for (x in x0 until x1) for (y in 0 until bitmap.height) if (Color.alpha(bitmap.getPixel(x, y)) != 0) n++
        return n
    }

    @Test
    fun configuredTextIsDrawnTiledAcrossTheView() {
        val view = WatermarkOverlayView(RuntimeEnvironment.getApplication())
        view.configure("门店 0001", "#FF0000", 14f, -30f, 1f, 40f)
        val bitmap = render(view, 900, 600)
        // both halves of the view carry ink: the tile repeats beyond its own width
        assertTrue(inked(bitmap, 0, 450) > 0)
        assertTrue(inked(bitmap, 450, 900) > 0)
    }

    @Test
    fun theWatermarkIsDrawnAgainAfterTheViewIsReattached() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val parent = FrameLayout(activity).also { activity.setContentView(it) }
        val view = WatermarkOverlayView(activity)
        view.configure("门店 0001", "#FF0000", 14f, -30f, 1f, 40f)
        // The view gets its size before being attached, then is added, removed and added again, so
        // that render runs on a view that has been through a detach.
        view.layout(0, 0, 300, 300)
        parent.addView(view)
        parent.removeView(view)
        parent.addView(view)
        assertTrue(inked(render(view, 300, 300), 0, 300) > 0)
    }

    @Test
    fun emptyTextDrawsNothing() {
        val view = WatermarkOverlayView(RuntimeEnvironment.getApplication())
        view.configure("", "#FF0000", 14f, -30f, 1f, 40f)
        assertEquals(0, inked(render(view, 300, 300), 0, 300))
    }
}
