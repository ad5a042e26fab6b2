/*
 * Binds a device directly by its ID, with a user-chosen name. onCreate prefills a default name
 * built from today's date. The scan icon opens BindingQrcodeScanActivity for a result, and
 * onActivityResult copies its "device_id" extra into the ID field. bind() checks that the ID is
 * present, shows a loading dialog and calls DeviceBindingDirectly.require with the ID and name. On
 * success it closes the screen; on failure it shows the code and message and stays open so the
 * user can retry.
 */
package com.brirolin.ai.iot.client.sample.binding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import cn.valririo.myshopv3.databinding.ActivityBindingDirectlyBinding
import com.brirolin.ai.iot.client.sample.utils.Utils
import com.brirolin.base.toolkit.DateUtil
import com.brirolin.base.toolkit.Tips
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.ui.design.BasicDialogLoading
import com.brirolin.feature.binding.query.DeviceBindingDirectly

class BindingDirectlyActivity : AppCompatActivity() {

    private companion object {
        /**
         * Request code that onActivityResult matches to recognise the scan result.
         */
        const val REQ_CODE = 8
    }

    private lateinit var binding: ActivityBindingDirectlyBinding
    private var loading: BasicDialogLoading? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bind = ActivityBindingDirectlyBinding.inflate(layoutInflater)
        setContentView(bind.root)
        supportActionBar?.hide()

        bind.scan.onClicked {
            val it = Intent(this, BindingQrcodeScanActivity::class.java)
            startActivityForResult(it, REQ_CODE)
        }

        binding = bind

        Utils.setStatusBar(this, 0)

        // Default name, which the user may overwrite before binding.
        bind.deviceNameEt.setText("摄像头-${DateUtil.getTodayDate()}")

        bind.next.setOnClickListener { bind() }

        // Posted to the view's message queue, so the hint is shown after onCreate has returned.
        bind.next.post { Tips.show("可以点击右侧小图标以扫描二维码") }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_CODE && Activity.RESULT_OK == resultCode) {
            // A missing extra becomes an empty string, which clears the ID field.
            val device = data?.getStringExtra("device_id") ?: ""
            binding.deviceIdEt.setText(device)
        }
    }

    private fun bind() {
        val deviceId = binding.deviceIdEt.text.toString().trim()
        if (TextUtils.isEmpty(deviceId)) {
            Tips.show("empty device id")
            return
        }
        // The name is not checked, so an empty name is passed on as is.
        val name = binding.deviceNameEt.text.toString().trim()

        // Dismisses any earlier loading dialog before a new one replaces it in loading.
        if (loading != null && loading?.isShowing == true) {
            loading?.dismiss()
        }
        BasicDialogLoading(this).apply {
            loading = this
            setMessage("绑定中...")
        }.show()

        DeviceBindingDirectly.require(deviceId, name) {
            loading?.dismiss()
            if (it.success) {
                Tips.show("绑定成功！")
                finish()
            } else {
                Tips.show("绑定失败: code = ${it.code} , msg = ${it.message}")
            }
        }
    }
}
