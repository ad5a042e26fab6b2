/*
 * Offers two ways to reach a device on the local network. Scanning for its hotspot first asks the
 * user to confirm the device is in direct connect mode and then opens LanApScanActivity. The other
 * way is entering the details by hand in LanConfigureActivity.
 */
package com.brirolin.ai.iot.client.sample.lan

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import cn.valririo.myshopv3.databinding.ActivityLanConnectTypeChooseBinding
import com.brirolin.ai.iot.client.sample.utils.Utils
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.ui.design.BasicDialogRequest

class LanConnectWaysActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLanConnectTypeChooseBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityLanConnectTypeChooseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        this.binding = binding

        Utils.setStatusBar(this, Color.TRANSPARENT)

        binding.byApScan.onClicked {
            val request = BasicDialogRequest(this)
            request.setMessage("确保设备已经进入本地直连模式后，再点击下一步")
            request.setPositiveText("下一步")
            // The scan screen opens only from the dialog's positive button; dismissing the dialog
            // any other way starts nothing.
            request.setPositiveOnClicked {
                startActivity(Intent(this, LanApScanActivity::class.java))
                request.dismiss()
            }
            request.show()
        }

        binding.bySpecify.onClicked {
            startActivity(Intent(this, LanConfigureActivity::class.java))
        }
    }
}
