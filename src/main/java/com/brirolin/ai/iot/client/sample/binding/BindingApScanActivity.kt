/*
 * Drives device binding through a device's access point. On creation it asks
 * BindingConfigureActivity for a binding configuration string and lets the user scan for access
 * points. When the user taps an entry, it connects to that access point and sends the
 * configuration. After a successful send it queries the binding status and shows the outcome in a
 * dialog that closes the screen. Scanner, connection and query objects live in fields so onDestroy
 * can stop them, and one loading-dialog field is reused across the connect and query steps.
 */
package com.brirolin.ai.iot.client.sample.binding

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.util.Consumer
import androidx.recyclerview.widget.LinearLayoutManager
import cn.valririo.myshopv3.databinding.ActivityAddApScanBinding
import com.brirolin.ai.iot.client.sample.utils.Utils
import com.brirolin.base.toolkit.Tips
import com.brirolin.base.ui.design.BasicDialogLoading
import com.brirolin.base.ui.design.BasicDialogRequest
import com.brirolin.feature.binding.connect.ap.DeviceBindingConnectionByAccessPoint
import com.brirolin.feature.binding.query.DeviceBindingQuery
import com.brirolin.feature.binding.search.DeviceBindingSearchAccessPoint
import com.tg.appcommon.android.TGLog

class BindingApScanActivity : AppCompatActivity() {
    companion object {
        const val TAG = "BindingApScanActivity_"
        const val CONFIG_REQ_CODE = 1001
    }

    private lateinit var binding: ActivityAddApScanBinding
    /**
     * Set only by onActivityResult. It stays empty until the configure screen returns RESULT_OK
     * with the binding_configuration extra, and connectAndSend refuses to run while it is empty.
     */
    private var bindingConfiguration: String = ""
    private var adapter: ApListAdapter? = null
    /**
     * Non-null means a connect-and-send is in progress or has succeeded. It is cleared only when
     * sending fails.
     */
    private var apConnection: DeviceBindingConnectionByAccessPoint? = null
    private var bindingQuery: DeviceBindingQuery? = null
    private lateinit var apSearch: DeviceBindingSearchAccessPoint
    private var loading: BasicDialogLoading? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddApScanBinding.inflate(layoutInflater)
        this.setContentView(binding.root)
        supportActionBar?.hide()

        Utils.setStatusBar(this, Color.TRANSPARENT)

        // The runtime location permission is asked for only on API 23 and above, and only when it
        // is not yet granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(
                    this, Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 100)
            }
        }

        // setup
        apSearch = DeviceBindingSearchAccessPoint(this) { resp ->
            TGLog.i(TAG, "[onSearched] $resp")
            // On failure the scan button is enabled again for another try. On success it stays
            // disabled and the list is replaced with resp.data.
            if (!resp.success) {
                binding.startScan.isEnabled = true
                Toast.makeText(this, "扫描失败: " + resp.message, Toast.LENGTH_LONG).show()
            } else {
                adapter?.refreshApList(resp.data)
            }
        }
        binding.startScan.setOnClickListener {
            binding.startScan.isEnabled = false
            // start scan
            apSearch.start()
        }


        adapter = ApListAdapter().also {
            it.onSelected = Consumer { tmp ->
                connectAndSend(tmp)
            }
        }
        binding.apList.adapter = adapter
        binding.apList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // Launched at once so the configuration is ready before the user picks an access point.
        // The outcome arrives in onActivityResult.
        startActivityForResult(
            Intent(this, BindingConfigureActivity::class.java),
            CONFIG_REQ_CODE
        )
    }

    private fun connectAndSend(it: String) {
        if (TextUtils.isEmpty(bindingConfiguration)) {
            Toast.makeText(this, "绑定配置信息为空！", Toast.LENGTH_LONG).show()
            return
        }

        // Only one connection is kept at a time. Selections made while it exists start nothing new.
        if (apConnection != null) {
            return
        }

        // Any earlier loading dialog is closed before a new one replaces the field.
        loading?.dismiss()
        loading = BasicDialogLoading(this).apply {
            setMessage("尝试连接设备并发送配网信息...")
            show()
        }

        apConnection = DeviceBindingConnectionByAccessPoint(this, it).apply {
            sendAfterConnected(bindingConfiguration) { ret ->
                loading?.dismiss()
                if (ret.success) {
                    Toast.makeText(this@BindingApScanActivity, "发送成功", Toast.LENGTH_LONG)
                        .show()
                    // binding status

                    queryBindingStatus()
                } else {
                    Toast.makeText(
                        this@BindingApScanActivity,
                        "发送失败 ${ret.code}, ${ret.message}",
                        Toast.LENGTH_LONG
                    ).show()
                    // A failed send destroys the connection and clears the field, so the next
                    // tapped access point can try again.
                    destroy()
                    apConnection = null
                }
            }
        }

        // the user has to tap connect manually
        Tips.show("由于系统限制，你需要手动点击连接")
    }

    private fun queryBindingStatus() {
        bindingQuery?.stop()
        // Any running query is stopped before a new one is made. The duration 120 * 1000L works
        // out to 120000.
        bindingQuery = DeviceBindingQuery().apply {
            setDuration(120 * 1000L)
        }
        // The result callback dismisses whichever loading dialog the field holds at that time,
        // normally the one created below.
        bindingQuery?.start(bindingConfiguration) { resp ->
            loading?.dismiss()
            // Both outcomes end the screen once the user taps the dialog's button.
            if (resp.success) {
                BasicDialogRequest(this).apply {
                    setMessage("绑定成功： 设备ID=${resp.data}")
                    setPositiveText("知道了")
                    setPositiveOnClicked {
                        dismiss()
                        finish()
                    }
                    show()
                }
            } else {
                BasicDialogRequest(this).apply {
                    setMessage("绑定失败： ${resp.code}, ${resp.message}")
                    setPositiveText("知道了")
                    setPositiveOnClicked {
                        dismiss()
                        finish()
                    }
                    show()
                }
            }
        }

        if (loading?.isShowing == true) {
            loading?.dismiss()
        }
        loading = BasicDialogLoading(this).apply {
            setMessage("查询设备的绑定状态...")
            show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A missing extra falls back to an empty string, which makes connectAndSend show an error
        // toast instead of connecting. Result codes other than OK and CANCELED leave everything
        // unchanged.
        if (requestCode == CONFIG_REQ_CODE && Activity.RESULT_OK == resultCode) {
            bindingConfiguration = data?.getStringExtra("binding_configuration") ?: ""
        }
        if (requestCode == CONFIG_REQ_CODE && resultCode == Activity.RESULT_CANCELED) {
            Tips.show("必须生成绑定配置信息")
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // apSearch is always set in onCreate, so it is stopped without a check. The query and the
        // connection may still be null.
        apSearch.stop()
        bindingQuery?.stop()
        apConnection?.destroy()
    }
}
