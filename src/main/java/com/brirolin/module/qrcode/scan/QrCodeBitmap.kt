package com.brirolin.module.qrcode.scan

import android.graphics.Bitmap

/**
 * Draws QR codes with the implementation the app sets.
 */
object QrCodeBitmap {

    private var impl = QrCodeBitmapImpl()

    @JvmStatic
    fun setQrCodeBitmapImpl(impl: QrCodeBitmapImpl) {
        this.impl = impl
    }

    @JvmStatic
    fun create(content: String, width: Int, height: Int): Bitmap? = impl.create(content, width, height)
}
