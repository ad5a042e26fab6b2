/*
 * Shows the network-setup failure screen, optionally customised by a BindingDeviceGroup parsed
 * with Gson from the JSON extra "param_device_group". onCreate builds the view, wires the buttons
 * and then parses the extra. configureUi replaces the layout's default title, description and
 * image only for fields that are non-empty. The next button calls finishOk. The home button, the
 * top-left icon and the back key all call launchHome, which calls finishCancel and then routes to
 * the device home with clear-top and new-task flags.
 */
package com.brirolin.feature.device.binding.result

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.google.gson.Gson
import com.brirolin.ai.core.router.annotations.Destination
import com.brirolin.ai.core.router.core.Router
import com.brirolin.base.image.load.load
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.base.toolkit.finishCancel
import com.brirolin.base.toolkit.finishOk
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.paddingStatusBar
import com.brirolin.base.toolkit.parse
import com.brirolin.base.toolkit.visible
import com.brirolin.feature.device.binding.R
import com.brirolin.feature.device.binding.databinding.ActivityBindingDeviceFailedBinding
import com.brirolin.feature.device.binding.type.BindingDeviceGroup
import com.brirolin.module.base.ui.architecture.LifecycleComponentsActivity

@Destination(
    description = "设备添加|配网失败",
    url = "router://brirolin-ai/binding/result/fail"
)
class DeviceBindingFailedActivity : LifecycleComponentsActivity() {

    private lateinit var binding: ActivityBindingDeviceFailedBinding


    /**
     * A null group or a null extra leaves every layout default in place. Each field is applied on
     * its own, so a group with only failedImage changes just the image.
     */
    private fun configureUi(bindingDeviceGroup: BindingDeviceGroup?) {
        bindingDeviceGroup?.run {
            val extra = this.extra
            extra?.run {
                if (!TextUtils.isEmpty(extra.failedTitle)) {
                    binding.title.text = extra.failedTitle
                }
                // failedDesc is parsed as legacy-mode HTML. LinkMovementMethod lets links inside
                // it respond to taps.
                if (!TextUtils.isEmpty(bindingDeviceGroup.extra?.failedDesc)) {
                    binding.desc.text =
                        HtmlCompat.fromHtml(bindingDeviceGroup.extra?.failedDesc!!, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    binding.desc.movementMethod = LinkMovementMethod.getInstance()
                }
                // The image view is made visible only here, and only when there is a failedImage
                // to load into it.
                if (!TextUtils.isEmpty(extra.failedImage)) {
                    with(binding.image) {
                        visible()
                        load(extra.failedImage)
                    }

                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.setLightStatusBar(this, true)
        StatusNavUtils.setStatusBarColor(
            this,
            ContextCompat.getColor(this, R.color.basic_color_secondary_1)
        )

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflate = ActivityBindingDeviceFailedBinding.inflate(layoutInflater)
        setContentView(inflate.root)
        val supportActionBar = supportActionBar
        supportActionBar?.hide()

        val root = inflate.root
        root.paddingStatusBar()
        inflate.next.onClicked {
            finishOk()
        }
        inflate.home.onClicked {
            launchHome()
        }
        inflate.top.leftIcon.onClicked {
            launchHome()
        }

        // Assigned before the extra is parsed, because configureUi writes through binding.
        binding = inflate
        val json = intent.getStringExtra("param_device_group")
        json?.run {
            // A null parse result skips customisation entirely, and so does a missing extra.
            Gson().parse(this, BindingDeviceGroup::class.java)?.run {
                // The gate checks guideTitle, although configureUi reads only the failed* fields.
                // For example, a group with a failedTitle but an empty guideTitle keeps the
                // default title.
                if (!TextUtils.isEmpty(this.extra?.guideTitle)) {
                    configureUi(this)
                }
            }
        }
    }

    /**
     * Back is consumed by returning true and goes through launchHome, the same path as the home
     * button. Other keys use the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val res = if (KeyEvent.KEYCODE_BACK == keyCode) {
            launchHome()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
        return res
    }

    /**
     * This screen is finished with the cancel helper before the home route is launched, so a
     * caller waiting on a result receives the cancel path.
     */
    private fun launchHome() {
        finishCancel()
        Router.from(this)
            .to("router://brirolin-ai/device/home")
            .activityFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            .launch()
    }

    companion object {
        @Deprecated("")
        private val TAG = "_DeviceBinding_${DeviceBindingFailedActivity::class.java.simpleName}_"
    }
}
