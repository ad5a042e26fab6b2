/*
 * Shows a menu of ways to add a device, and each button opens a different binding activity.
 * Bluetooth binding first shows a dialog asking the user to turn Bluetooth on and opens the scan
 * screen only when the positive button is pressed. Direct binding also closes this menu, so the
 * back button skips it, while the other paths keep it on the back stack. On API 23 and above, if
 * fine location is not granted, a dialog asks for it and the permission request runs only after
 * the user confirms.
 */
package com.brirolin.ai.iot.client.sample.binding

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import cn.valririo.myshopv3.databinding.ActivityAddTypeChooseBinding
import com.brirolin.ai.iot.client.sample.utils.Utils
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.ui.design.BasicDialogRequest

class BindingWaysActivity : AppCompatActivity() {
    private lateinit var binding: ActivityAddTypeChooseBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddTypeChooseBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.hide()

        Utils.setStatusBar(this, Color.TRANSPARENT)

        binding.addByBluetooth.onClicked {
            BasicDialogRequest(this).also { request ->
                request.setMessage("请确保手机蓝牙已开启，再点击下一步")
                request.setPositiveText("下一步")
                request.setPositiveOnClicked {
                    Intent(this, BindingBluetoothScanActivity::class.java).also { intent ->
                        startActivity(intent)
                    }
                    // The dialog is dismissed after the next activity has been started, so it is
                    // gone when the user returns to this screen.
                    request.dismiss()
                }
            }.show()
        }

        binding.addByApScan.setOnClickListener {
            Intent(this, BindingApScanActivity::class.java).also { intent ->
                startActivity(intent)
            }
        }

        binding.addByDeviceScanQrCode.setOnClickListener {
            Intent(this, BindingQrcodeActivity::class.java).also { intent ->
                startActivity(intent)
            }
        }



        binding.addByDirectlyBind.onClicked {
            Intent(this, BindingDirectlyActivity::class.java).also { intent ->
                startActivity(intent)
            }
            // Only this path removes the menu from the back stack.
            finish()
        }

        // Runtime permissions exist only from API 23, and the dialog appears only while fine
        // location is still not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                BasicDialogRequest(this).also { dialog ->
                    dialog.setMessage("部份配网方式依赖\"定位权限\"，请授予")
                    dialog.setPositiveText("没问题")
                    dialog.setPositiveOnClicked {
                        // request permissions
                        requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 100)
                        dialog.dismiss()
                    }
                }.show()
            }
        }
    }
}
