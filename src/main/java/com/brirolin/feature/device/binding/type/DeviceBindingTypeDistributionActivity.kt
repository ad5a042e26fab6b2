/*
 * Shows the child entries of one device group, passed as JSON in the "param_device_group" intent
 * extra, as a vertical list of tappable rows. onCreate inflates the layout, wires the back icon to
 * finishCancel, parses the JSON into a BindingDeviceGroup and hands its child list to
 * DeviceGroupAdapter together with the independentBackground flag. If the extra or the child list
 * is missing, it shows an error tip and closes the page instead.
 */
package com.brirolin.feature.device.binding.type

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.brirolin.ai.core.router.annotations.Destination
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.base.toolkit.Tips
import com.brirolin.base.toolkit.finishCancel
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.paddingStatusBar
import com.brirolin.base.toolkit.parse
import com.brirolin.feature.device.binding.R
import com.brirolin.feature.device.binding.databinding.ActivityBindingDeviceTypeDistributionBinding
import com.brirolin.module.base.ui.architecture.LifecycleComponentsActivity

/**
 * Device binding type distribution
 */
@Destination(
    description = "设备添加|按类型添加分发",
    url = "router://brirolin-ai/binding/type"
)
class DeviceBindingTypeDistributionActivity : LifecycleComponentsActivity() {

    private companion object {
        @Deprecated("Do not use")
        private const val TAG =
            "_DeviceBinding__DeviceBindingTypeDistributionActivity_"
    }

    private lateinit var binding: ActivityBindingDeviceTypeDistributionBinding
    private var independentBackground: Boolean = false
    private var listAdapter: DeviceGroupAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        StatusNavUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.basic_color_secondary_1))
        val root = ActivityBindingDeviceTypeDistributionBinding.inflate(layoutInflater)
        setContentView(root.root)
        supportActionBar?.hide()
        root.top.leftIcon.onClicked {
            finishCancel()
        }
        StatusBarUtil.setLightStatusBar(this, true)

        root.root.paddingStatusBar()

        binding = root

        val groupJson = intent.getStringExtra("param_device_group")
        if (groupJson != null) {
            val group = Gson().parse(groupJson, BindingDeviceGroup::class.java)
            // A non-empty group name switches rows to standalone cards and hides the page title; a
            // null or empty name, e.g. "", keeps the title and joins the rows into one block.
            independentBackground = !TextUtils.isEmpty(group?.name)
            binding.title.visibility = if (independentBackground) View.GONE else View.VISIBLE
            group?.child?.let { list ->
                listAdapter = DeviceGroupAdapter(
                    list,
                    independentBackground
                )
                binding.list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                binding.list.adapter = listAdapter
                // Returning here skips the error path below, which would otherwise show the error
                // tip and close the page after a successful setup.
                return
            }
        }
        // Reached when the extra is absent or the parse yields no group or no child list; an empty
        // child list still goes through the branch above and shows no rows.
        Tips.show("ERROR: group data empty !")
        finishCancel()
    }
}
