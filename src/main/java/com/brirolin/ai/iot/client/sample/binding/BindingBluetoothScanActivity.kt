/*
 * Drives Bluetooth device binding from start to end. On create it asks for location and Bluetooth
 * permissions and opens BindingConfigureActivity to get a configuration string. The user scans for
 * nearby devices and picks one from the list. The activity then connects to that device, sends the
 * configuration, and polls the binding status for up to two minutes. One loading dialog is shared
 * across these steps, and each step dismisses the old one before showing its own. onDestroy stops
 * the scan and the status query and destroys the connection.
 */
package com.brirolin.ai.iot.client.sample.binding

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.util.Consumer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.myshopv3.R
import cn.valririo.myshopv3.databinding.ActivityAddApScanBinding
import com.brirolin.ai.iot.client.sample.utils.Utils
import com.brirolin.base.toolkit.Tips
import com.brirolin.base.toolkit.gone
import com.brirolin.base.toolkit.ui
import com.brirolin.base.toolkit.visible
import com.brirolin.base.ui.design.BasicDialogLoading
import com.brirolin.base.ui.design.BasicDialogRequest
import com.brirolin.feature.binding.connect.bt.DeviceBindingConnectionByBluetooth
import com.brirolin.feature.binding.query.DeviceBindingQuery
import com.brirolin.feature.binding.search.DeviceBindingSearchBluetooth
import com.brirolin.feature.binding.search.SearchedDevice
import com.tg.appcommon.android.TGLog

class BindingBluetoothScanActivity : AppCompatActivity() {
    lateinit var binding: ActivityAddApScanBinding
    private var adapter: ListAdapter? = null
    lateinit var searchBluetooth: DeviceBindingSearchBluetooth
    /**
     * Only one connection is kept at a time: connectAndSend destroys the previous one before
     * creating the next, so the user can pick another device after a failure.
     */
    private var bluetoothConnect: DeviceBindingConnectionByBluetooth? = null // 记得 destroy
    /**
     * Stays empty until onActivityResult gets RESULT_OK with the "binding_configuration" extra.
     * While it is empty, connectAndSend refuses to connect.
     */
    private var bindingConfiguration = ""
    private var bindingQuery: DeviceBindingQuery? = null
    /**
     * Shared by the connect and query steps, so a new dialog must dismiss the old one before this
     * field is reassigned, or the old one stays on screen.
     */
    var loading: BasicDialogLoading? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddApScanBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        Utils.setStatusBar(this, 0)

        // 请求权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // From API 23 up to, but not including, API 31, fine location is the only runtime
            // permission requested for Bluetooth scanning.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 100)
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On API 31 and later, all three permissions are requested in one call if any of them
            // is missing.
            if (ActivityCompat.checkSelfPermission(
                    this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN)
                != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)
                != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT), 100)
            }
            requestPermissions(arrayOf(Manifest.permission.BLUETOOTH_SCAN), 100)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 100)
                }
            }
        }

        // Each scan result hides the progress bar. On success the list is replaced with resp.data.
        // On failure the start button is enabled again only after the user dismisses the error
        // dialog.
        searchBluetooth = DeviceBindingSearchBluetooth(this@BindingBluetoothScanActivity) { resp ->
            TGLog.i("BindingBluetoothScanActivity_", "[onSearched] $resp")
            binding.searchingProgress.gone()
            if (resp.success) {
                adapter?.refreshApList(resp.data)
            } else {
                // 展示错误提示...
                val dialog = BasicDialogRequest(this@BindingBluetoothScanActivity)
                dialog.setMessage("扫描失败：${resp.code}, ${resp.message}")
                dialog.setPositiveText("知道了")
                dialog.setPositiveOnClicked {
                    binding.startScan.isEnabled = true
                    dialog.dismiss()
                }
                dialog.show()
            }
        }

        binding.startScan.setOnClickListener {
            // If Bluetooth is off, the user is asked to turn it on and the click ends without
            // scanning. They must tap start again once Bluetooth is on.
            if (!searchBluetooth.isBluetoothEnabled()) {
                // 打开手机蓝牙
                val dialog = BasicDialogRequest(this@BindingBluetoothScanActivity)
                dialog.setMessage("需要先打开手机蓝牙\n若系统再次弹窗确认，请点击允许")
                dialog.setPositiveText("开启")
                dialog.setPositiveOnClicked {
                    searchBluetooth.enableBluetooth()
                    dialog.dismiss()
                }
                dialog.show()
                return@setOnClickListener
            }
            // The button is disabled so a second scan cannot start while one is running.
            binding.startScan.isEnabled = false
            searchBluetooth.start()
            binding.searchingProgress.visible()
        }

        // Tapping any row in the list passes that SearchedDevice to connectAndSend.
        adapter = ListAdapter().apply {
            this.onSelected = Consumer {
                connectAndSend(it)
            }
        }
        binding.apList.adapter = adapter
        binding.apList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // 启动生成绑定配置信息的界面
        startActivityForResult(Intent(this, BindingConfigureActivity::class.java), CONFIG_REQ_CODE)
    }

    // 连接设备并发送配网信息
    private fun connectAndSend(device: SearchedDevice) {
        // The configuration must come back from BindingConfigureActivity before any device can be
        // connected.
        if (TextUtils.isEmpty(bindingConfiguration)) {
            Toast.makeText(this, "绑定配置信息为空！", Toast.LENGTH_LONG).show()
            return
        }
        // Any earlier loading dialog is closed first, so the reference is not lost while that
        // dialog is still showing.
        loading?.dismiss()
        loading = BasicDialogLoading(this)
        loading?.setMessage("尝试连接设备并发送配网信息...")
        loading?.show()

        // The scan is stopped before connecting. Any earlier connection is destroyed before a new
        // one is made to device.address.
        searchBluetooth.stop()
        bluetoothConnect?.destroy()
        bluetoothConnect = DeviceBindingConnectionByBluetooth(this, device.address)
        // The configuration is sent only after the connection succeeds. On success, status polling
        // starts. On failure, a dialog shows the code and message and the list stays usable, so
        // the user can try again.
        bluetoothConnect?.sendAfterConnected(bindingConfiguration) { ret ->
            ui {
                loading?.dismiss()
                if (ret.success) {
                    Tips.show("配网信息发送成功！开始轮询配网状态 ...")
                    queryBindingStatus()
                } else {
                    val dialog = BasicDialogRequest(this@BindingBluetoothScanActivity)
                    dialog.setMessage("连接或发送失败：${ret.code}, ${ret.message}")
                    dialog.setPositiveText("知道了")
                    dialog.setPositiveOnClicked {
                        dialog.dismiss()
                    }
                    dialog.show()
                }
            }
        }
    }

    // 最多查询 2 分钟
    private fun queryBindingStatus() {
        // The duration is in milliseconds: 2 * 60 * 1000 = 120000, which is two minutes.
        bindingQuery = DeviceBindingQuery().apply {
            setDuration(2 * 60 * 1000L)
        }
        // The same configuration string that was sent to the device is used to query its binding
        // status. Whether the result is success or failure, the dialog's button finishes the
        // activity. On success, ret.data holds the device ID that is shown.
        bindingQuery?.start(this.bindingConfiguration) { ret ->
            loading?.dismiss()
            if (ret.success) {
                val dialog = BasicDialogRequest(this@BindingBluetoothScanActivity)
                dialog.setMessage("绑定成功： 设备ID=${ret.data}")
                dialog.setPositiveText("知道了")
                dialog.setPositiveOnClicked {
                    dialog.dismiss()
                    finish()
                }
                dialog.show()
            } else {
                val dialog = BasicDialogRequest(this@BindingBluetoothScanActivity)
                dialog.setMessage("绑定失败： ${ret.code}, ${ret.message}")
                dialog.setPositiveText("知道了")
                dialog.setPositiveOnClicked {
                    dialog.dismiss()
                    finish()
                }
                dialog.show()
            }
        }
        // The query's loading dialog is shown after start is called. Any dialog still showing is
        // dismissed first so only one is on screen.
        if (loading?.isShowing == true) {
            loading?.dismiss()
        }
        loading = BasicDialogLoading(this@BindingBluetoothScanActivity)
        loading?.setMessage("查询设备的绑定状态...")
        loading?.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CONFIG_REQ_CODE && RESULT_OK == resultCode) {
            // If the extra is missing, the value falls back to "", which still blocks
            // connectAndSend.
            bindingConfiguration = data?.getStringExtra("binding_configuration") ?: ""
        }
        // Backing out of the configuration screen ends this activity, because binding cannot go on
        // without the configuration.
        if (requestCode == CONFIG_REQ_CODE && resultCode == RESULT_CANCELED) {
            Tips.show("必须生成绑定配置信息")
            finish()
        }
    }

    /**
     * Releases all three workers in case the activity is closed part way through a scan,
     * connection or query.
     */
    override fun onDestroy() {
        super.onDestroy()
        searchBluetooth.stop()
        bindingQuery?.stop()
        bluetoothConnect?.destroy()
    }

    /**
     * Keeps its own copy of the devices, so later changes to the caller's list do not affect the
     * rows shown.
     */
    class ListAdapter : RecyclerView.Adapter<ViewHolder>() {
        var onSelected: Consumer<SearchedDevice>? = null
        private val apList = ArrayList<SearchedDevice>()
        @SuppressLint("NotifyDataSetChanged")
        fun refreshApList(list: List<SearchedDevice>?) {
            apList.clear()
            if (list != null) {
                apList.addAll(list)
            }
            notifyDataSetChanged()
        }
        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_scan_ap, viewGroup, false)
            return ViewHolder(view)
        }
        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            val d = apList[position]
            viewHolder.textView.text = d.name
            // The listener captures the device bound at this position, so a click reports the
            // device shown on that row.
            viewHolder.itemView.setOnClickListener {
                onSelected?.accept(d)
            }
        }
        override fun getItemCount(): Int {
            return apList.size
        }
    }
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(R.id.ap_name)
    }

    companion object {
        /**
         * Matches the literal tag used in the scan callback's log call.
         */
        const val TAG = "BindingBluetoothScanActivity_"
        /**
         * onActivityResult uses this code to recognise the result coming back from
         * BindingConfigureActivity.
         */
        const val CONFIG_REQ_CODE = 1001
    }
}
