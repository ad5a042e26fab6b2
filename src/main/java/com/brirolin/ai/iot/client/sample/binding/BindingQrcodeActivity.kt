/*
 * Shows a QR code that carries a Wi-Fi binding configuration, then waits for the device's binding
 * result. onCreate requests fine location on API 23 and above and immediately opens
 * BindingConfigureActivity for a result. onActivityResult stores the returned string in
 * bindingConfiguration, and finishes on cancel, on any other non-OK result or on an empty string.
 * Otherwise it posts createQrcode to draw the code at the ImageView's measured size. query(),
 * started from the button, passes bindingConfiguration to a DeviceBindingQuery and shows the
 * device ID or the error; both dialogs close the screen. onDestroy stops any query still running.
 */
package com.brirolin.ai.iot.client.sample.binding

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import cn.valririo.myshopv3.databinding.ActivityBindingQrCodeBinding
import com.brirolin.ai.iot.client.sample.utils.Utils
import com.brirolin.base.toolkit.Tips
import com.brirolin.base.ui.design.BasicDialogLoading
import com.brirolin.base.ui.design.BasicDialogRequest
import com.brirolin.feature.binding.qrcode.DeviceBindingQrcode
import com.brirolin.feature.binding.query.DeviceBindingQuery
import com.tg.appcommon.android.TGLog

class BindingQrcodeActivity : AppCompatActivity() {

    companion object {
        const val TAG = "BindingQrcodeActivity_"
        /**
         * Request code used both to launch BindingConfigureActivity and to recognise its result.
         */
        const val CONFIG_REQ_CODE = 1001
    }

    private lateinit var binding: ActivityBindingQrCodeBinding
    private var bindingQuery: DeviceBindingQuery? = null
    private var loading: BasicDialogLoading? = null
    /**
     * Empty until onActivityResult stores the configuration; both createQrcode and query read it
     * from here.
     */
    private var bindingConfiguration = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bind = ActivityBindingQrCodeBinding.inflate(layoutInflater)
        setContentView(bind.root)
        supportActionBar?.hide()

        binding = bind
        Utils.setStatusBar(this, 0)

        bind.queryMatching.setOnClickListener {
            query()
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),100)
            }
        }

        // get binding configuration
        val intent = Intent(this, BindingConfigureActivity::class.java)
        startActivityForResult(intent, CONFIG_REQ_CODE)
    }

    private fun query() {
        // Closes a loading dialog left from an earlier tap before a new one is shown.
        if (loading != null && loading?.isShowing == true) {
            loading?.dismiss()
        }
        BasicDialogLoading(this).apply {
            loading = this
            setMessage("查询设备的绑定状态...")
        }.show()

        // Stops a query started by an earlier tap, so each tap leaves only one query running.
        bindingQuery?.stop()
        bindingQuery = DeviceBindingQuery().apply {

            // 绑定时长：两分钟
            setDuration(120_000)

            // 开始绑定查询
            start(bindingConfiguration) {
                // Runs for both outcomes, so the loading dialog never outlives the query result.
                loading?.dismiss()
                if (it.success) {
                    BasicDialogRequest(this@BindingQrcodeActivity).apply {
                        // 绑定成功回调中会返回绑定的设备id
                        setMessage("绑定成功： 设备ID=${it.data}")
                        setPositiveText("知道了")
                        setPositiveOnClicked {
                            dismiss()
                            finish()
                        }
                        show()
                    }
                } else {
                    BasicDialogRequest(this@BindingQrcodeActivity).apply {
                        // 绑定失败时，返回对应的错误码和错误描述信息
                        setMessage("绑定失败： ${it.code}, ${it.message}")
                        setPositiveText("知道了")
                        setPositiveOnClicked {
                            // Closing the dialog also finishes the activity, so a new binding
                            // attempt needs a fresh launch of this screen.
                            dismiss()
                            finish()
                        }
                        show()
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancel from the configuration screen is handled first. Without a configuration there
        // is nothing to encode, so the screen closes with a hint.
        if (requestCode == CONFIG_REQ_CODE && resultCode == RESULT_CANCELED) {
            Tips.show("必须生成绑定配置信息")
            finish()
            return
        }
        // Results for any other request code are ignored here.
        if (requestCode != CONFIG_REQ_CODE) {
            return
        }
        if (RESULT_OK == resultCode) {
            // A missing extra becomes an empty string, which the next check turns into finish.
            bindingConfiguration = data?.getStringExtra(BindingConfigureActivity.CONFIG) ?: ""
            TGLog.i(TAG, "[onActivityResult] $bindingConfiguration")
            if (TextUtils.isEmpty(bindingConfiguration)) {
                finish()
                return
            }
            // Posted so the view has been measured when the QR code is sized to it.
            binding.qrCodeIv.post { createQrcode() }
        } else {
            // Any result code other than OK or CANCELED also closes the screen, without a hint.
            finish()
        }
    }

    override fun onDestroy() {
        // Stops the running query before the activity is torn down, so the query callback does not
        // outlive this screen.
        bindingQuery?.stop()
        super.onDestroy()
    }

    private fun createQrcode() {
        // Guards direct calls; after a normal onActivityResult the string is never empty here.
        if (TextUtils.isEmpty(bindingConfiguration)) {
            Toast.makeText(this, "绑定配置信息为空！", Toast.LENGTH_LONG).show()
            return
        }
        val width = binding.qrCodeIv.measuredWidth
        val height = binding.qrCodeIv.measuredHeight
        // The bitmap is nullable; when it is null the ImageView keeps its current image and no
        // message is shown.
        val bitmap: Bitmap? = DeviceBindingQrcode.create(bindingConfiguration, width, height)
        if (null != bitmap) {
            binding.qrCodeIv.setImageBitmap(bitmap)
        }
    }
}
