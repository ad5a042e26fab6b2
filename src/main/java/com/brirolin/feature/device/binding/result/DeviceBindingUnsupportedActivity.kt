/*
 * This dead-end screen is shown when the requested binding method is unsupported. It displays the
 * bind type it received, and the back icon, the next button and the hardware back key all close it
 * through finishOk.
 */
package com.brirolin.feature.device.binding.result

import android.os.Bundle
import android.view.KeyEvent
import android.view.Window
import androidx.core.content.ContextCompat
import com.brirolin.ai.core.router.annotations.Destination
import com.brirolin.base.toolkit.finishOk
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.feature.device.binding.R
import com.brirolin.feature.device.binding.databinding.ActivityBindingDeviceTypeUnsupportedBinding
import com.brirolin.module.base.ui.architecture.LifecycleComponentsActivity

@Destination(description = "设备添加|配网方式不支持", url = "router://brirolin-ai/binding/result/unsupported")
class DeviceBindingUnsupportedActivity : LifecycleComponentsActivity() {
  private lateinit var binding: ActivityBindingDeviceTypeUnsupportedBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    StatusNavUtils.setStatusBarColor(
      this,
      ContextCompat.getColor(this, R.color.basic_color_secondary_1)
    )
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    // A missing extra becomes an empty string, so the message then shows a pair of empty quotes.
    var bindType = intent.getStringExtra("param_bind_type")
    if (bindType == null) {
      bindType = ""
    }
    binding = ActivityBindingDeviceTypeUnsupportedBinding.inflate(layoutInflater)
    setContentView(binding.root)
    supportActionBar?.hide()
    binding.back.onClicked {
      finishOk()
    }
    binding.next.onClicked {
      finishOk()
    }
    // The raw bindType is embedded between quotes in a fixed message.
    binding.desc.text = "不支持的配网方式: \"$bindType\""
  }

  /**
   * Back is consumed and behaves exactly like the two buttons.
   */
  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    return if (keyCode == KeyEvent.KEYCODE_BACK) {
      finishOk()
      true
    } else {
      super.onKeyDown(keyCode, event)
    }
  }
}
