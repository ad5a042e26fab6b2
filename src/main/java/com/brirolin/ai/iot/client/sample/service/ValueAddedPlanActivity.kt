/*
 * Shows the value-added plans a device can choose, without buying. launch passes the device id in
 * the intent, and onCreate reads it back and sets up the header, tips and a vertical list.
 * queryPlans then asks ValueAddedService for the plans and hands the result to ListAdapter, which
 * fills one item_service_list row per plan through ViewHolder. The list is fetched once each time
 * the activity is created.
 */
package com.brirolin.ai.iot.client.sample.service

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.myshopv3.R
import cn.valririo.myshopv3.databinding.ActivityPlanListBinding
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.base.toolkit.Tips
import com.brirolin.base.toolkit.gone
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.paddingStatusBar
import com.brirolin.base.toolkit.visible
import com.brirolin.core.value.added.service.Plan
import com.brirolin.core.value.added.service.ValueAddedService

/**
 * 设备可选的增值服务套餐（仅展示，不支持购买）
 */
class ValueAddedPlanActivity : AppCompatActivity() {

    companion object {
        private const val PARAM_DEVICE_ID = "PARAM_DEVICE_ID"

        /**
         * The only way shown to start this page; it always sets PARAM_DEVICE_ID, which onCreate
         * requires.
         */
        fun launch(context: Context, deviceId: String) {
            val intent = Intent(context, ValueAddedPlanActivity::class.java)
            intent.putExtra(PARAM_DEVICE_ID, deviceId)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityPlanListBinding
    private lateinit var deviceId: String
    private val listAdapter = ListAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightStatusBar(this, true)
        StatusNavUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.app_background))
        // Throws if the activity is started without the extra, so every start must go through
        // launch or set PARAM_DEVICE_ID itself.
        deviceId = intent.getStringExtra(PARAM_DEVICE_ID)!!
        binding = ActivityPlanListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        binding.root.paddingStatusBar()
        binding.top.title.text = "套餐列表"
        binding.top.leftIcon.onClicked { finish() }
        binding.tips.text = "设备 $deviceId 可选的套餐"
        binding.importantTips.text = "示例应用不支持购买"
        binding.serviceList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.serviceList.adapter = listAdapter
        // Runs after the adapter is attached, so the first refresh has a list to draw into.
        queryPlans()
    }

    private fun queryPlans() {
        // Loading shows and the empty view hides for the whole request; the callback hides loading
        // on both outcomes.
        binding.loading.visible()
        binding.emptyView.gone()
        ValueAddedService.queryPlans(deviceId) {
            binding.loading.gone()
            // On failure the current rows stay as they were and the empty view stays hidden; the
            // toast is built from the result's code and message, e.g. "请求失败：500, ...".
            if (!it.success) {
                Tips.show("请求失败：${it.code}, ${it.message}")
                return@queryPlans
            }
            // Null data and null items both become an empty list, which clears the rows and shows
            // the empty view.
            val items = it.data?.items.orEmpty()
            listAdapter.refresh(items)
            if (items.isEmpty()) binding.emptyView.visible() else binding.emptyView.gone()
        }
    }

    inner class ListAdapter : RecyclerView.Adapter<ViewHolder>() {
        private val plans = ArrayList<Plan>()

        /**
         * Replaces all rows at once; notifyDataSetChanged rebinds every visible row, since no
         * per-item diff is kept.
         */
        fun refresh(list: List<Plan>) {
            plans.clear()
            plans.addAll(list)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int) = ViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_service_list, viewGroup, false)
        )

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val plan = plans[position]
            // Null fields get fallbacks so no row shows "null": a plan with amount 9.9 and
            // currency "CNY" reads "价格：9.9 CNY", and one with neither reads "价格：0.0 ".
            holder.name.text = plan.name ?: "未命名套餐"
            holder.start.text = "价格：${plan.amount ?: 0.0} ${plan.currencyCode ?: ""}"
            holder.end.text = "套餐ID：${plan.id ?: ""}"
        }

        override fun getItemCount() = plans.size
    }

    /**
     * Looks up the three text views once per inflated row; start carries the price and end the
     * plan id.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.name)
        val start: TextView = view.findViewById(R.id.start)
        val end: TextView = view.findViewById(R.id.end)
    }
}
