/*
 * Encodes text with ZXing's QRCodeWriter and paints each matrix cell as one pixel; an encode
 * failure gives null.
 */
package com.brirolin.module.qrcode.scan

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

/**
 * Draws QR codes with ZXing, black on white; a size of 0 gives the code's smallest size.
 */
class QrCodeBitmapImpl {

    fun create(content: String, width: Int, height: Int): Bitmap? {
        val matrix = try {
            QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, mapOf(EncodeHintType.CHARACTER_SET to "UTF-8"))
        } catch (e: WriterException) {
            return null
        }
        val pixels = IntArray(matrix.width * matrix.height) {
            // Cells are read row by row: in a 5-wide matrix, index 7 is x 2, y 1.
            if (matrix.get(it % matrix.width, it / matrix.width)) Color.BLACK else Color.WHITE
        }
        // The bitmap takes the matrix's size, which ZXing may make larger than the size asked for.
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }
}
