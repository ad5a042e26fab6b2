/*
 * Before its children are drawn, paints a rounded shape under each one in the shadow color, with a
 * blurred shadow layer. FrameLayout then draws the children over it. enableShadow and
 * setShadowColor both trigger a redraw. Nothing shows until the shadow is enabled and the color
 * has some alpha.
 */
package com.brirolin.base.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * FrameLayout that draws a soft shadow behind its children's rounded bounds. Leave padding around
 * the children for the shadow to show.
 */
class ShadowFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    /**
     * 4 dp in pixels, used as the blur radius, with the shadow dropped by half of it: at density
     * 2.75, an 11 px blur and a 5.5 px drop.
     */
    private val radius = 4 * resources.displayMetrics.density
    private var shadowEnabled = false
    private var shadowColor = Color.TRANSPARENT

    fun enableShadow(enable: Boolean) {
        shadowEnabled = enable
        invalidate()
    }

    fun setShadowColor(color: Int) {
        shadowColor = color
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (shadowEnabled && Color.alpha(shadowColor) != 0) {
            paint.color = shadowColor
            paint.setShadowLayer(radius, 0f, radius / 2, shadowColor)
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                rect.set(child.left.toFloat(), child.top.toFloat(), child.right.toFloat(), child.bottom.toFloat())
                // The corner radius is half the child's height, so each shape is a pill: a child
                // 40 px tall gets 20 px corners.
                canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, paint)
            }
        }
        // Runs after the shapes, so the children cover them and only the blurred edge shows.
        super.dispatchDraw(canvas)
    }
}
