/*
 * Draws a repeating, semi-transparent text watermark over whatever lies beneath the view, without
 * taking touches or accessibility focus. rebuildShader renders three staggered, rotated copies of
 * the text onto one small tile bitmap and installs it on paint as a REPEAT BitmapShader. onDraw
 * then fills the whole view with that paint in a single rect. configure and updateText change the
 * settings, onSizeChanged and onAttachedToWindow build the tile once the view has a size, and
 * onDetachedFromWindow releases it. overlayBitmap and paint.shader are set and cleared together,
 * and a null overlayBitmap means nothing is drawn.
 */
package cn.valririo.watermark

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Shader
import android.view.View

/**
 * 平铺文字水印 View。
 * 不可点击（触摸事件穿透到下层），不参与无障碍树。
 *
 * 把三行错开的水印文字画到一个小 Bitmap 上，
 * 再用 BitmapShader REPEAT 平铺到整个 View。
 */
class WatermarkOverlayView(context: Context) : View(context) {

    private var watermarkText: String = ""
    private var textColor: Int = Color.BLACK
    private var textSize: Float = 14f * resources.displayMetrics.density
    private var rotationDegrees: Float = -30f
    /**
     * Alpha from 0 to 255 applied to the text; configure maps opacity 0.08 to 20 (0.08 × 255 =
     * 20.4, truncated).
     */
    private var textAlpha: Int = 20
    private var spacing: Float = 80f * resources.displayMetrics.density

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var overlayBitmap: Bitmap? = null

    init {
        // 不参与触摸事件，事件穿透到下层
        isClickable = false
        isFocusable = false
        // 不参与无障碍树
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        setWillNotDraw(false)
        // 不要背景着色，否则会把下层画面盖住
        setBackgroundColor(Color.TRANSPARENT)
    }

    /** 重新构建平铺 shader。 */
    private fun rebuildShader() {
        // 回收旧 bitmap
        overlayBitmap?.recycle()
        if (watermarkText.isEmpty()) {
            overlayBitmap = null
            paint.shader = null
            return
        }
        // color is assigned before alpha because setting color also replaces the alpha; in the
        // other order the color's own alpha would win.
        val measure = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = textColor
            alpha = textAlpha
            textSize = this@WatermarkOverlayView.textSize
        }
        val textWidth = measure.measureText(watermarkText)
        val textHeight = measure.fontMetrics.let { it.bottom - it.top }
        // The tile leaves one spacing gap after the text: 200px of text plus 160px of spacing
        // (80dp at density 2) gives 360px. coerceAtLeast keeps createBitmap from being given a
        // zero size.
        val tileWidth = (textWidth + spacing).toInt().coerceAtLeast(1)
        // 行高 = 文字高度 + 0.45× spacing
        val rowVGap = textHeight + spacing * 0.45f
        val tileHeight = (rowVGap * 3).toInt().coerceAtLeast(1)
        // 三个位置错开避免竖直对齐
        val rowOffsets = floatArrayOf(
            spacing * 0.02f,
            tileWidth * 2f / 3f,
            tileWidth * 1f / 3f
        )
        val tileBitmap = Bitmap.createBitmap(tileWidth, tileHeight, Bitmap.Config.ARGB_8888)
        val tc = Canvas(tileBitmap)
        for (row in 0 until 3) {
            val yBase = row * rowVGap
            tc.save()
            // 以该行中心为旋转中心
            tc.rotate(rotationDegrees, tileWidth / 2f, yBase + rowVGap / 2f)
            // This baseline centres the text height within its row; fontMetrics.top is negative,
            // so subtracting it moves the baseline down by the ascent.
            val drawY = yBase + (rowVGap - textHeight) / 2f - measure.fontMetrics.top
            tc.drawText(watermarkText, rowOffsets[row], drawY, measure)
            tc.restore()
        }
        overlayBitmap = tileBitmap
        paint.shader = BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
    }

    fun configure(text: String, color: String, fontSize: Float, rotation: Float, opacity: Float, spacingDp: Float) {
        watermarkText = text
        textColor = try { Color.parseColor(color) } catch (_: Exception) { Color.BLACK }
        textSize = fontSize * resources.displayMetrics.density
        rotationDegrees = rotation
        textAlpha = (opacity.coerceIn(0f, 1f) * 255).toInt()
        spacing = spacingDp * resources.displayMetrics.density
        // Before layout, width and height are 0, so building the tile is left to onSizeChanged.
        if (width > 0 && height > 0) {
            rebuildShader()
            invalidate()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (overlayBitmap == null && width > 0 && height > 0) {
            rebuildShader()
            invalidate()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        overlayBitmap?.recycle()
        overlayBitmap = null
        paint.shader = null
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        if (w > 0 && h > 0) {
            rebuildShader()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (overlayBitmap == null) return
        // 整窗口用 shader 填充
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }

    /** 动态更新水印文字 */
    fun updateText(text: String) {
        if (text == watermarkText) return
        watermarkText = text
        rebuildShader()
        invalidate()
    }
}
