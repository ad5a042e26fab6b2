/*
 * Starts the TGCore SDK with the caller's app id, package name and environment, with debug mode
 * off. It then hands Wi-Fi scan and QR-code implementations to their managers. The class keeps no
 * state, so all of its work happens in the single init call.
 */
package com.brirolin.ai.iot.client.sample

import android.app.Application
import com.brirolin.core.backend.service.ep.Env
import com.brirolin.core.initialization.Configurations
import com.brirolin.core.initialization.TGCore
import com.brirolin.module.core.wifi.scan.AccessPointScanImpl
import com.brirolin.module.core.wifi.scan.WiFiScanManager
import com.brirolin.module.qrcode.scan.QrCodeBitmap
import com.brirolin.module.qrcode.scan.QrCodeBitmapImpl
import com.brirolin.module.qrcode.scan.QrCodeRecognitionFactoryImpl
import com.brirolin.module.qrcode.scan.QrCodeRecognitionHub

class TGSDKManager {
    fun init(application: Application, _appId: String, _pkgName: String, _env: Env) {
        TGCore.initialize(
            Configurations.Builder(application)
                .setAppId(_appId)
                .setPackageName(_pkgName)
                .setEnvironment(_env)
                .enableDebugMode(false)

                .build()
        )


        // These registrations follow TGCore.initialize in the same call, so all of them are done
        // once init returns.
        WiFiScanManager.setWiFiScan(AccessPointScanImpl())

        // Qrcode scan
        QrCodeRecognitionHub.register(QrCodeRecognitionFactoryImpl())
        QrCodeBitmap.setQrCodeBitmapImpl(QrCodeBitmapImpl())
    }
}
