/*
 * Entry screen of the sample that switches on HTTP logging, initialises the SDK from saved app
 * settings and the router, then offers buttons for other screens. Settings, LAN connection and
 * account login open directly. The two QR scan buttons first check the camera permission on M and
 * later, and start their scanner only when it is already granted.
 */
package com.brirolin.ai.iot.client.sample.internal

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import cn.valririo.myshopv3.databinding.ActivityInternalDispatcherBinding

import com.brirolin.ai.core.router.core.Router
import com.brirolin.ai.iot.client.sample.configure.AppSettingsActivity
import com.brirolin.ai.iot.client.sample.lan.LanConnectWaysActivity
import com.brirolin.ai.iot.client.sample.token.InternalAccountLoginActivity
import com.brirolin.base.toolkit.GlobalApplicationContext
import com.brirolin.base.toolkit.onClicked
import com.brirolin.core.backend.service.interceptor.HttpLoggingInterceptor

class DispatchActivity : AppCompatActivity() {
    private lateinit var binding: ActivityInternalDispatcherBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A static switch, set again on every creation of this screen.
        HttpLoggingInterceptor.enableLogging = true
        // The SDK and the router are set up when the sample starts, from the saved app settings.
        AppSettingsActivity.initSdk(application)
        Router.init()

        binding = ActivityInternalDispatcherBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        // Each button starts its screen as a new activity on top of this one, so this screen stays
        // below it.
        binding.run {
            appConfigure onClicked {
                startActivity(Intent(this@DispatchActivity, AppSettingsActivity::class.java))
            }
            lanConnect onClicked {
                startActivity(Intent(this@DispatchActivity, LanConnectWaysActivity::class.java))
            }
            usingAccount onClicked {
                startActivity(Intent(it.context, InternalAccountLoginActivity::class.java))
            }
            scanToken onClicked {
                // Camera permission is granted at runtime only from M onward; below that, the
                // scanner opens directly.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    val checkPermission = ActivityCompat.checkSelfPermission(
                        GlobalApplicationContext.application(),
                        Manifest.permission.CAMERA
                    )
                    if(checkPermission != PackageManager.PERMISSION_GRANTED){
                        // The scanner is not opened on this click; after granting the permission,
                        // the user has to tap again to start it.
                        requestPermissions(arrayOf(Manifest.permission.CAMERA), 100)
                        return@onClicked
                    }
                }
                startActivity(Intent(it.context, TokenQrcodeScanActivity::class.java))
            }
            scanQrcode onClicked {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    val checkPermission = ActivityCompat.checkSelfPermission(
                        GlobalApplicationContext.application(),
                        Manifest.permission.CAMERA
                    )
                    if(checkPermission != PackageManager.PERMISSION_GRANTED){
                        requestPermissions(arrayOf(Manifest.permission.CAMERA), 100)
                        return@onClicked
                    }
                }
                // Reached only when the camera permission is granted, or on devices older than M.
                startActivity(Intent(it.context, DebuggingQrcodeScanActivity::class.java))
            }
        }


        // Same window setup as the debugging scanner: a transparent status bar with content drawn
        // behind it, and dark status-bar icons on M and later.
        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            }
        }

    }
}
