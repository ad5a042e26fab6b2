/*
 * Lists the value-added service orders of one device in a vertical list. `launch` puts the device
 * id into the intent, and `onCreate` reads it back, sets up the header and adapter, then starts
 * `queryDeviceService`. That query swaps between the loading, empty and list views according to
 * the result. `ListAdapter` keeps its own copy of the fetched orders and binds each one to a
 * `ViewHolderMessage` row showing amount, creation time and payment status; tapping a row opens a
 * dialog with the order's full text.
 */
package com.brirolin.ai.iot.client.sample.service

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.myshopv3.R
import cn.valririo.myshopv3.databinding.ActivityOrderListBinding
import com.brirolin.ai.iot.client.sample.message.MessageSettingActivity
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.base.toolkit.Tips
import com.brirolin.base.toolkit.asTime
import com.brirolin.base.toolkit.gone
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.paddingStatusBar
import com.brirolin.base.toolkit.visible
import com.brirolin.base.ui.design.BasicDialogRequest
import com.brirolin.core.value.added.service.Order
import com.brirolin.core.value.added.service.ValueAddedService

class ValueAddedOrderActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "ValueAddedOrderActivity_"
        private const val PARAM_DEVICE_ID = "PARAM_DEVICE_ID"

        /**
         * Passes the device id under `PARAM_DEVICE_ID`; `onCreate` requires that extra to be
         * present.
         */
        fun launch(context: Context, deviceId: String) {
            val intent = Intent(context, ValueAddedOrderActivity::class.java)
            intent.putExtra(PARAM_DEVICE_ID, deviceId)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityOrderListBinding

    private lateinit var deviceId: String
    private lateinit var listAdapter: ListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightStatusBar(this, true)
        StatusNavUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.app_background))
        // The window feature is requested before `setContentView`, as Android requires; requesting
        // it afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The non-null assertion throws if the extra is missing, so the activity must be started
        // with the id, as `launch` does.
        deviceId = intent?.getStringExtra(PARAM_DEVICE_ID)!!
        binding = ActivityOrderListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        binding.root.paddingStatusBar()
        binding.top.title.text = "订单列表"
        binding.top.leftIcon.onClicked { finish() }
        // Opens message settings for the same device this list shows.
        binding.top.rightIcon.onClicked { MessageSettingActivity.launch(it.context, deviceId) }
        listAdapter = ListAdapter()
        binding.serviceList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.serviceList.adapter = listAdapter
        queryDeviceService()
    }

    private fun queryDeviceService() {
        // The spinner is shown and the empty view hidden before the request; the callback hides
        // the spinner whether the request succeeds or fails.
        binding.loading.visible()
        binding.emptyView.gone()
        ValueAddedService.queryOrdersList(deviceId) {
            binding.loading.gone()
            if (it.success) {
                // When the result succeeds but carries no data, neither view is toggled, so the
                // list keeps whatever it showed before.
                it.data?.let { p ->
                    if ((p.items?.size ?: 0) <= 0) {
                        binding.emptyView.visible()
                        binding.serviceList.gone()
                    } else {
                        p.items?.let { listAdapter.refresh(it) }
                        binding.emptyView.gone()
                        binding.serviceList.visible()
                    }
                }
            } else {
                // On failure the code and message are shown as a tip, and the list and empty views
                // are left unchanged.
                Tips.show("请求失败：${it.code}, ${it.message}")
            }
        }
    }

    inner class ListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Holds a copy of the orders, replaced whole by `refresh` rather than shared with the
         * caller's list.
         */
        private val orders = mutableListOf<Order>()

        fun refresh(list: List<Order>) {
            orders.clear()
            orders.addAll(list)
            // Rebinds every row, since no per-item changes are tracked.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_service_list, viewGroup, false)
            return ViewHolderMessage(itemView)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // `onCreateViewHolder` only ever creates `ViewHolderMessage`, so this check passes for
            // every row.
            if (holder is ViewHolderMessage) {
                val order = orders[position]
                // A null or non-positive amount shows the no-amount text. For example, amount 9.9
                // prints "9.9" followed by the currency code.
                if ((order.amount ?: 0.0) > 0.0) {
                    holder.name.text = "${order.amount} ${order.currencyCode}"
                } else {
                    holder.name.text = "无金额信息"
                }
                holder.icon.background = ContextCompat.getDrawable(holder.icon.context, R.drawable.baseline_attach_money_24)
                // `createAt` is taken as seconds and scaled to milliseconds before formatting, so
                // 1700000000 becomes 1700000000000. A null value formats as time 0.
                holder.start.text = "创建时间：${((order.createAt?.toLong() ?: 0L) * 1000L).asTime()}"
                // Status codes 0 to 6 map to labels running from awaiting payment through
                // refunded; null or any other code shows the unknown-status label.
                when (order.status) {
                    0 -> {
                        holder.end.text = "待支付"
                    }
                    1 -> {
                        holder.end.text = "支付处理中"
                    }
                    2 -> {
                        holder.end.text = "支付完成"
                    }
                    3 -> {
                        holder.end.text = "支付失败"
                    }
                    4 -> {
                        holder.end.text = "退款中"
                    }
                    5 -> {
                        holder.end.text = "退款失败"
                    }
                    6 -> {
                        holder.end.text = "已退款"
                    }
                    else -> {
                        holder.end.text = "支付状态未知"
                    }
                }
                // The listener is set again on each bind, so a recycled row opens the order it
                // currently shows; the dialog text uses the order's `toString`.
                holder.itemView.onClicked {
                    BasicDialogRequest(it.context).apply {
                        setMessage("订单详情：\n$order")
                        setPositiveText("好")
                        setPositiveOnClicked {
                            dismiss()
                        }
                    }.show()
                }
            }
        }

        override fun getItemCount() = orders.count()
    }

    /**
     * Looks up the row's four views once when the holder is created, so binding does no further
     * view lookups.
     */
    class ViewHolderMessage(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.category_icon)
        val name: TextView = view.findViewById(R.id.name)
        val start: TextView = view.findViewById(R.id.start)
        val end: TextView = view.findViewById(R.id.end)
    }
}
