/*
 * Shows the value-added services attached to one device. The activity reads a device id from its
 * launch intent, builds the screen, and asks ValueAddedService for that device's services. An
 * inner adapter renders those services as a vertical list. The same id is passed on to the plan,
 * order and message-setting screens. The query callback switches between the loading, empty and
 * list views, and hands the returned services to the adapter, which replaces its own copy and
 * redraws every row.
 */
package com.brirolin.ai.iot.client.sample.service

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.myshopv3.R
import cn.valririo.myshopv3.databinding.ActivityServiceListBinding
import com.brirolin.ai.iot.client.sample.message.MessageSettingActivity
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.base.toolkit.Tips
import com.brirolin.base.toolkit.asTime
import com.brirolin.base.toolkit.gone
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.paddingStatusBar
import com.brirolin.base.toolkit.visible
import com.brirolin.core.value.added.service.Service
import com.brirolin.core.value.added.service.Services
import com.brirolin.core.value.added.service.ValueAddedService

class ValueAddedServiceActivity : AppCompatActivity() {

    companion object {

        private const val TAG = "ValueAddedServiceActivity_"

        private const val PARAM_DEVICE_ID = "PARAM_DEVICE_ID"

        /**
         * Stores the device id under the extra key that onCreate reads back, so this is how the
         * shown code starts the screen with the id it requires.
         */
        fun launch(context: Context, deviceId: String) {
            val intent = Intent(context, ValueAddedServiceActivity::class.java)
            intent.putExtra(PARAM_DEVICE_ID, deviceId)
            context.startActivity(intent)
        }
    }

    private lateinit var deviceId: String
    private lateinit var listAdapter: ListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightStatusBar(this, true)
        StatusNavUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.app_background))
        // Android requires window features to be requested before content is set, so this call has
        // to stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The non-null assertion throws if the activity is started without the device id extra.
        deviceId = intent.getStringExtra(PARAM_DEVICE_ID)!!
        binding = ActivityServiceListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        binding.root.paddingStatusBar()

        binding.plan.onClicked { ValueAddedPlanActivity.launch(it.context, deviceId) }
        binding.order.onClicked { ValueAddedOrderActivity.launch(it.context, deviceId) }
        binding.top.leftIcon.onClicked { finish() }
        binding.top.rightIcon.onClicked { MessageSettingActivity.launch(it.context, deviceId) }

        listAdapter = ListAdapter()
        binding.serviceList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.serviceList.adapter = listAdapter
        queryDeviceService()
    }

    /**
     * Assigned in onCreate; queryDeviceService and the click handlers dereference it, so they must
     * run after that assignment.
     */
    private lateinit var binding: ActivityServiceListBinding

    /**
     * Before the request, the loading view is shown and the empty view is hidden, while the list
     * keeps whatever it showed before until a result arrives.
     */
    private fun queryDeviceService() {
        binding.loading.visible()
        binding.emptyView.gone()
        ValueAddedService.queryServiceOfDevice(deviceId) {
            binding.loading.gone()
            // On failure a toast shows the code and message, and the list and empty views are left
            // untouched. On success with null data, only the loading view changes.
            if (it.success) {
                val data = it.data as Services?
                data?.run {
                    // A null services list counts as size 0, so it shows the empty view just like
                    // an empty list does.
                    if ((services?.size ?: 0) > 0) {
                        services?.let { list -> listAdapter.refresh(list) }
                        binding.emptyView.gone()
                        binding.serviceList.visible()
                    } else {
                        binding.emptyView.visible()
                        binding.serviceList.gone()
                    }

                }
            } else {
                Tips.show("请求失败：${it.code}, ${it.message}")
            }
        }
    }

    inner class ListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val services = ArrayList<Service>()

        /**
         * Copies the given list into the adapter's own list and redraws every row rather than
         * computing changes.
         */
        fun refresh(list: List<Service>) {
            services.clear()
            services.addAll(list)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ViewHolderMessage(
                LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_service_list, viewGroup, false)
            )
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            if (viewHolder is ViewHolderMessage) {
                val service = services[position]
                // Start and end are converted from seconds to milliseconds. A missing value
                // becomes 0, so a service with no end gets the range 0..0 and is labelled as
                // expired.
                val start = (service.start ?: 0L) * 1000L
                val end = (service.end ?: 0L) * 1000L

                // The range check is inclusive at both ends, so a service counts as active at
                // exactly its start and end millisecond.
                var name = if (System.currentTimeMillis() in start..end) {
                    "【生效中】"
                } else {
                    "【已过期】"
                }
                service.abilities?.let {
                    it.storage?.let { storage ->
                        if ((storage.keepDays ?: 0) > 0) {
                            // Storage is appended straight after the status label, and only when
                            // keepDays is positive. Any mode other than INCIDENT is shown as
                            // all-day recording.
                            name += if (storage.recordingMode == "INCIDENT") {
                                "云存储（事件录像）"
                            } else {
                                "云存储（全天录像）"
                            }
                        }
                    }
                    it.traffic?.let { traffic ->
                        if (!TextUtils.isEmpty(traffic.limitMode)) {
                            // Each later ability is put on its own line below what the name
                            // already holds.
                            if (!TextUtils.isEmpty(name)) {
                                name += "\n"
                            }
                            name += "数据流量（${traffic.limitMode}, ${traffic.trafficLimit}）"
                        }
                    }
                    it.ai?.let { ai ->
                        if ((ai.algorithm?.size ?: 0) > 0) {
                            if (!TextUtils.isEmpty(name)) {
                                name += "\n"
                            }
                            // Only the first algorithm is named, followed by a marker meaning
                            // there may be more; the size check above keeps get(0) within bounds.
                            name += "智能识别（${ai.algorithm?.get(0)}等）"
                        }
                    }
                    it.smartBox?.let { smart ->
                        if ((smart.supported?.size ?: 0) > 0) {
                            if (!TextUtils.isEmpty(name)) {
                                name += "\n"
                            }
                            name += "智能音箱（${smart.supported?.get(0)}等）"
                        }
                    }
                }
                viewHolder.name.text = name
                // The same seconds-to-milliseconds conversion is used for display, so a missing
                // time is formatted from 0.
                viewHolder.start.text = "开始时间：${(service.start ?: 0L).times(1000).asTime()}"
                viewHolder.end.text = "结束时间：${(service.end ?: 0L).times(1000).asTime()}"
            }
        }

        override fun getItemCount(): Int {
            return services.size
        }
    }

    /**
     * Looks up the three text views once when a row is inflated, so binding reuses them.
     */
    class ViewHolderMessage(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.name)
        val start: TextView = view.findViewById(R.id.start)
        val end: TextView = view.findViewById(R.id.end)
    }
}
