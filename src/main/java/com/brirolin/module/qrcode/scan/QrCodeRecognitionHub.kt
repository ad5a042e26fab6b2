package com.brirolin.module.qrcode.scan

/**
 * Makes the QR code recognitions the scan views use, with the factory the app registers.
 */
object QrCodeRecognitionHub {

    private var factory = QrCodeRecognitionFactoryImpl()

    @JvmStatic
    fun register(factory: QrCodeRecognitionFactoryImpl) {
        this.factory = factory
    }

    @JvmStatic
    fun create(): QrCodeRecognition = factory.create()
}
