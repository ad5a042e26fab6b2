/*
 * Lets the user pick or type a Wi-Fi SSID and password, turns them into a binding configuration
 * string and returns it to the caller as an activity result. In onCreate, a tapped list entry
 * fills the SSID field, and a Wi-Fi scan is started whose results refresh that list; onDestroy
 * stops the scan. Tapping next runs create(), which shows a loading dialog and asks
 * DeviceBindingConfiguration for the configuration. On success it returns the configuration under
 * CONFIG with RESULT_OK; on failure it shows a dialog whose button returns RESULT_CANCELED.
 */
package com.brirolin.ai.iot.client.sample.binding

import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Consumer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.myshopv3.databinding.ActivityWifiConfigurationBinding
import com.brirolin.ai.iot.client.sample.utils.Utils
import com.brirolin.base.ui.design.BasicDialogLoading
import com.brirolin.base.ui.design.BasicDialogRequest
import com.brirolin.feature.binding.prepare.DeviceBindingConfiguration
import com.brirolin.feature.binding.search.DeviceBindingSearchWiFi
import android.content.Intent

class BindingConfigureActivity : AppCompatActivity() {

    companion object {
        /**
         * Extra key under which the configuration is returned; BindingQrcodeActivity reads the
         * result with this same key.
         */
        const val CONFIG = "binding_configuration"
        const val TAG = "BindingConfigureActivity_"
    }

    private lateinit var binding: ActivityWifiConfigurationBinding
    private var listAdapter: WiFiListAdapter? = null
    private var loading: BasicDialogLoading? = null
    private lateinit var wifiSearch: DeviceBindingSearchWiFi

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bind = ActivityWifiConfigurationBinding.inflate(layoutInflater)
        setContentView(bind.root)
        supportActionBar?.hide()

        binding = bind

        Utils.setStatusBar(this, 0)

        bind.next.setOnClickListener {
            create()
        }

        listAdapter = WiFiListAdapter()
        // The selected text only prefills the SSID field, so the user can still edit it before
        // tapping next.
        listAdapter?.onSelected = Consumer {
            bind.wifiName.setText(it)
        }
        bind.wifiList.adapter = listAdapter
        bind.wifiList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        wifiSearch = DeviceBindingSearchWiFi(this) {
            // On a failed scan the list keeps whatever entries it already had.
            if (!it.success) {
                Toast.makeText(this, "扫描失败：${it.code}, ${it.message}", Toast.LENGTH_LONG)
                    .show()
                return@DeviceBindingSearchWiFi
            }
            listAdapter?.refreshApList(it.data)
        }
        // Scanning starts as soon as the screen is created and runs until onDestroy.
        wifiSearch.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        wifiSearch.stop()
    }

    private fun create() {
        // Both values are trimmed, so surrounding whitespace in the SSID or the password is
        // dropped.
        val ssid = binding.wifiName.text.toString().trim()
        val pwd = binding.wifiPwd.text.toString().trim()
        // Only the SSID is required; an empty password is passed on as is.
        if (TextUtils.isEmpty(ssid)) {
            Toast.makeText(this, "Empty SSID", Toast.LENGTH_LONG).show()
            return
        }

        // Closes any dialog left from an earlier tap, so repeated taps do not stack loading
        // dialogs.
        if (loading != null && loading?.isShowing == true) {
            loading?.dismiss()
        }
        BasicDialogLoading(this).apply {
            setMessage("正在生成绑定配置信息...")
            // The new dialog is kept in loading so the callback below can dismiss it.
            loading = this
        }.show()

        DeviceBindingConfiguration.create(ssid, pwd) {
            loading?.dismiss()
            if (it.success) {
                Intent().apply {
                    // On success the configuration string from the result data is handed back to
                    // the caller.
                    putExtra(CONFIG, it.data)
                    setResult(RESULT_OK, this)
                }
                finish()
                return@create
            }
            BasicDialogRequest(this).apply {
                setMessage("生成绑定配置信息失败：${it.message}")
                setPositiveText("知道了")
                setPositiveOnClicked {
                    dismiss()
                    // The caller treats RESULT_CANCELED as having no configuration and closes
                    // itself.
                    setResult(RESULT_CANCELED)
                    finish()
                }
                show()
            }
        }
    }
}
