/*
 * Makes a new QrCodeRecognition on every create call.
 */
package com.brirolin.module.qrcode.scan

class QrCodeRecognitionFactoryImpl {

    fun create() = QrCodeRecognition()
}
