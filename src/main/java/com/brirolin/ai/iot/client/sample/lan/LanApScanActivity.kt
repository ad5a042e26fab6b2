/*
 * Scans for device hotspots, lists them, connects to the one the user picks, and then opens the
 * LAN live view for it. onCreate asks for location permission and builds the scanner, whose
 * results go to onScanResult. It also wires the adapter's selection to connectAndSend. Each tap on
 * the scan button disables it, and only a failed scan enables it again. A chosen hotspot is held
 * in apConnection until that connection fails, and onDestroy stops the scanner and the query and
 * destroys any connection still held.
 */
package com.brirolin.ai.iot.client.sample.lan

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.util.Consumer
import androidx.recyclerview.widget.LinearLayoutManager
import cn.valririo.myshopv3.databinding.ActivityAddApScanBinding
import com.brirolin.ai.iot.client.sample.play.DeviceLiveActivity
import com.brirolin.ai.iot.client.sample.utils.Utils
import com.brirolin.base.toolkit.mainHandler
import com.brirolin.base.toolkit.Tips
import com.brirolin.base.ui.design.BasicDialogLoading
import com.brirolin.base.ui.design.BasicDialogRequest
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.feature.binding.connect.ap.DeviceBindingConnectionByAccessPoint
import com.brirolin.feature.binding.query.DeviceBindingQuery
import com.brirolin.feature.binding.search.DeviceBindingSearchAccessPoint
import com.tg.appcommon.android.TGLog

class LanApScanActivity : AppCompatActivity() {

    companion object {
        const val TAG = "BindingApScanActivity_"
    }

    private lateinit var binding: ActivityAddApScanBinding
    private lateinit var apSearch: DeviceBindingSearchAccessPoint
    private var adapter: ApListAdapter? = null
    private var bindingQuery: DeviceBindingQuery? = null
    private var apConnection: DeviceBindingConnectionByAccessPoint? = null
    private var bindingConfiguration: String = ""

    /**
     * Shown while a connection attempt runs; each new attempt replaces it.
     */
    private var loading: BasicDialogLoading? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityAddApScanBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        this.binding = binding

        Utils.setStatusBar(this, Color.TRANSPARENT)

        // Below API 23 (M) the permission is granted at install time, so the runtime check and
        // request only run from M onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 100)
        }

        // The scanner reports a Resp holding hotspot names, which goes to onScanResult.
        apSearch = DeviceBindingSearchAccessPoint(this) { onScanResult(it) }

        binding.startScan.setOnClickListener {
            // Keeps a second scan from starting. The button stays disabled after a successful
            // scan; only onScanResult's failure branch enables it again.
            binding.startScan.isEnabled = false
            apSearch.start()
        }

        // The adapter is kept in a field so onScanResult can refresh it later.
        ApListAdapter().apply {
            adapter = this
            onSelected = Consumer { apName ->
                connectAndSend(apName)
            }
        }.let {
            binding.apList.adapter = it
            binding.apList.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        }

        // Posted so the hint dialog appears after the list view is laid out. The scan button is
        // enabled only when the user confirms the hint.
        binding.apList.post {
            val request = BasicDialogRequest(this)
            request.setMessage("点击\"开始扫描\"以搜索附近的设备热点")
            request.setPositiveText("知道了")
            request.setPositiveOnClicked {
                binding.startScan.isEnabled = true
                request.dismiss()
            }
            request.show()
        }
    }

    /**
     * On success, replaces the whole list with resp.data, and null data empties it. On failure,
     * leaves the list as it is, enables the scan button and shows the error message.
     */
    private fun onScanResult(resp: Resp<List<String>>) {
        TGLog.i(TAG, "[onSearched] $resp")
        if (resp.success) {
            adapter?.refreshApList(resp.data)
        } else {
            binding.startScan.isEnabled = true
            Toast.makeText(this, "扫描失败: ${resp.message}", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Opens a connection to the chosen hotspot. On success it launches live view after 2 s and
     * closes this screen; on failure it destroys the connection and clears apConnection so another
     * hotspot can be tried.
     */
    private fun connectAndSend(apName: String) {
        // Only one connection is kept at a time. Selections made while it exists start nothing new.
        if (apConnection != null) {
            return
        }

        // Dismisses any dialog left from an earlier attempt before a new one is made.
        loading?.dismiss()
        loading = BasicDialogLoading(this)
        loading?.setMessage("尝试连接设备...")
        loading?.show()

        // After success the field stays set, so any later selection is ignored until this activity
        // is destroyed.
        apConnection = DeviceBindingConnectionByAccessPoint(this, apName).also {
            it.connect(bindingConfiguration) { ret: Ret ->
                loading?.dismiss()
                if (ret.success) {

                    Toast.makeText(
                        this,
                        "连接成功，2s后跳转实时播放...",
                        Toast.LENGTH_LONG
                    ).show()

                    // The 2000 ms delay matches the 2s promised in the toast.
                    mainHandler().postDelayed({
                        // The device id is the hotspot name without its "AICAM_" prefix
                        val id = apName.replace("AICAM_", "")
                        DeviceLiveActivity.launchLanMode(this, id)
                        finish()
                    }, 2000)

                } else {
                    Toast.makeText(
                        this,
                        "连接失败 ${ret.code}, ${ret.message}",
                        Toast.LENGTH_LONG
                    ).show()
                    // Releases the failed connection and clears the field so the guard at the top
                    // lets the next selection through.
                    it.destroy()
                    apConnection = null
                }
            }
        }

        // Shown on every attempt, right after connect is called, to tell the user that system
        // limits require tapping connect by hand.
        Tips.show("由于系统限制，你需要手动点击连接")
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops the scanner and the query if one exists, and destroys the connection if one is
        // held.
        apSearch.stop()
        bindingQuery?.stop()
        apConnection?.destroy()
    }
}
