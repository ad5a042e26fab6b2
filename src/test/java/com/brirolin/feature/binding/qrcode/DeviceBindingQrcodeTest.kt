/*
 * Renders a JSON binding text as a 300×300 QR code bitmap with DeviceBindingQrcode. The test then
 * reads its pixels back through QrCodeRecognition, the way a camera frame would arrive, and
 * expects the same text.
 */
package com.brirolin.feature.binding.qrcode

import com.brirolin.module.qrcode.scan.QrCodeRecognition
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeviceBindingQrcodeTest {

    @Test
    fun theQrCodeReadsBackAsItsText() {
        val text = """{"ssid":"HomeWiFi","password":"home1234","user_id":"1001","bind_token":"0123456789abcdef"}"""
        val bitmap = DeviceBindingQrcode.create(text, 300, 300)!!
        assertEquals(300, bitmap.width)

        // the camera's view of it: one luminance byte a pixel
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // toByte keeps only the lowest byte of each ARGB pixel (its blue channel), so an opaque
        // black pixel becomes 0 and a white one 0xFF (-1), which is enough luminance for a
        // black-and-white code.
        val frame = ByteArray(pixels.size) { pixels[it].toByte() }
        assertEquals(text, QrCodeRecognition().recognize(frame, bitmap.width, bitmap.height))
    }
}
