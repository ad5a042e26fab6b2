package com.brirolin.module.qrcode.scan

import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

/**
 * Reads a QR code from a camera preview frame (NV21: its first width * height bytes are the
 * luminance), with ZXing.
 */
class QrCodeRecognition {

    private val reader = QRCodeReader()

    fun recognize(frame: ByteArray, width: Int, height: Int): String? {
        val source = PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false)
        return try {
            reader.decode(BinaryBitmap(HybridBinarizer(source)), mapOf(DecodeHintType.TRY_HARDER to true)).text
        } catch (e: ReaderException) {
            null
        } finally {
            reader.reset()
        }
    }
}
