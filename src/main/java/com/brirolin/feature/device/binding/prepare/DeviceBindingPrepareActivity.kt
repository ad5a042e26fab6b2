/*
 * Shows the guide for a binding way and returns to its caller: finishOk when Next is tapped,
 * finishCancel on the back icon or the back key. The guide comes as JSON of a BindingDeviceGroup
 * in the extra "param_device_group". Its extra section gives the title, an HTML description with
 * clickable links, the checkbox label and an optional image.
 */
package com.brirolin.feature.device.binding.prepare

import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.google.gson.Gson
import com.brirolin.ai.core.router.annotations.Destination
import com.brirolin.base.image.load.load
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.base.toolkit.finishCancel
import com.brirolin.base.toolkit.finishOk
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.paddingStatusBar
import com.brirolin.base.toolkit.parse
import com.brirolin.feature.device.binding.R
import com.brirolin.feature.device.binding.databinding.ActivityBindingDevicePrepareBinding
import com.brirolin.feature.device.binding.type.BindingDeviceGroup
import com.brirolin.module.base.ui.architecture.LifecycleComponentsActivity

/**
 * The guide of the chosen binding way; Next is enabled once the user ticks that the device is
 * ready.
 */
@Destination(description = "设备添加|准备工作", url = "router://brirolin-ai/binding/prepare")
class DeviceBindingPrepareActivity : LifecycleComponentsActivity() {

    private lateinit var binding: ActivityBindingDevicePrepareBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightStatusBar(this, true)
        StatusNavUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.basic_color_secondary_1))
        // The platform requires window features before setContentView and throws after it, so this
        // call must stay above the inflate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = ActivityBindingDevicePrepareBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        binding.root.paddingStatusBar()

        binding.top.leftIcon.onClicked {
            finishCancel()
        }
        // Next starts disabled, so OK cannot be returned until the box is ticked, and unticking
        // disables it again.
        binding.next.isEnabled = false
        binding.checked.setOnCheckedChangeListener { _, isChecked ->
            binding.next.isEnabled = isChecked
        }
        binding.next.onClicked {
            finishOk()
        }

        // The buttons are wired above, so without the extra the screen still works, showing the
        // layout's own texts and no image.
        val json = intent.getStringExtra("param_device_group") ?: return
        // When parsing yields null or the group has no extra, the layout's texts stay.
        Gson().parse(json, BindingDeviceGroup::class.java)?.extra?.run {
            binding.title.text = guideTitle
            binding.desc.text = HtmlCompat.fromHtml(guideDesc.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY)
            binding.desc.movementMethod = LinkMovementMethod.getInstance()
            binding.checked.text = guideCheckedText
            if (!TextUtils.isEmpty(guideImage)) {
                binding.image.load(guideImage)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back ends with cancel like the back icon, and returning true keeps the default back
        // handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishCancel()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
