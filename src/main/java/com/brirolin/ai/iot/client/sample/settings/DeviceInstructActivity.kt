/*
 * Shows the commands that can be sent to one device, named by the ID passed to launch. onCreate
 * creates a DeviceFacade for that ID, fills the list from InstructFactory, and starts a
 * connection. The connection status then switches the screen between the list, a loading view and
 * a retry button. Tapping a row runs that item's instruct(). The facade is created in onCreate and
 * disconnected in onDestroy, so the connection lasts as long as the activity.
 */
package com.brirolin.ai.iot.client.sample.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.myshopv3.R
import cn.valririo.myshopv3.databinding.ActivityDeviceInstructStandardBinding
import com.brirolin.ai.iot.client.sample.utils.Utils
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.base.toolkit.Tips
import com.brirolin.base.toolkit.gone
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.ui
import com.brirolin.base.toolkit.visible
import com.brirolin.base.ui.design.BasicMenuTextArrow
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Status

class DeviceInstructActivity : AppCompatActivity() {

    companion object {
        private const val PARAM_DEVICE_ID = "PARAM_DEVICE_ID"
        /**
         * The device ID extra is required, because onCreate reads it with !! and throws if it is
         * missing.
         */
        fun launch(context: Context, deviceId: String) {
            Intent(context, DeviceInstructActivity::class.java).apply {
                putExtra(PARAM_DEVICE_ID, deviceId)
                context.startActivity(this)
            }
        }
    }

    private lateinit var binding: ActivityDeviceInstructStandardBinding
    private lateinit var deviceId: String

    private lateinit var listAdapter: ListAdapter

    private lateinit var deviceFacade: DeviceFacade

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.setLightStatusBar(this, false)
        StatusNavUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.app_background))
        // Window features have to be requested before setContentView, so this call comes before
        // the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        val binding = ActivityDeviceInstructStandardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        Utils.setDarkStatusBar(this, 0)

        listAdapter = ListAdapter()
        binding.list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.list.adapter = listAdapter

        this.binding = binding

        // An Intent without PARAM_DEVICE_ID fails here with a NullPointerException.
        deviceId = intent.getStringExtra(PARAM_DEVICE_ID)!!

        deviceFacade = DeviceFacade(deviceId)
        // SUCCESS shows only the list. FAILED hides the list and loading view, shows the connect
        // button as a retry button and shows a toast. Any other status hides the list and shows
        // loading, leaving the connect button as it was.
        deviceFacade.observeConnectStatus {
            ui {
                when (it.status) {
                    Status.SUCCESS -> {
                        visible(binding.list)
                        gone(binding.connect)
                        gone(binding.loading)
                    }
                    Status.FAILED -> {
                        gone(binding.loading)
                        gone(binding.list)
                        visible(binding.connect)
                        binding.connect.text = "重试"
                        Tips.show("连接失败：$it")
                    }
                    else -> {
                        gone(binding.list)
                        visible(binding.loading)
                    }
                }
            }
        }

        // The rows exist before any connection, but they stay hidden until the status callback
        // reports SUCCESS.
        listAdapter.refresh(InstructFactory.list(this, deviceFacade))

        binding.connect.onClicked {
            deviceFacade.connect()
        }
        binding.back.onClicked {
            finish()
        }
        // post queues the first connect on the view's message queue, so it runs after onCreate
        // returns.
        binding.connect.post {
            deviceFacade.connect()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The facade is always created in onCreate, so the lateinit field is set by the time this
        // runs.
        deviceFacade.disconnect()
    }

    inner class ListAdapter : RecyclerView.Adapter<ViewHolder>() {

        /**
         * The adapter keeps its own copy. refresh swaps the whole contents and redraws every row.
         */
        private val apList = mutableListOf<InstructStandard>()

        fun refresh(list: List<InstructStandard>) {
            apList.clear()
            apList.addAll(list)
            this.notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.item_device_list, parent, false)
            // Each row is built in code as a BasicMenuTextArrow, and that view becomes the
            // ViewHolder's item view.
            val menuView = BasicMenuTextArrow(parent.context)
            return ViewHolder(menuView)
        }

        override fun getItemCount(): Int {
            return apList.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val standard = apList[position]
            holder.menu.setBackgroundResource(R.drawable.basic_background_filled_round_neutral_10)
            holder.menu.icon.setImageDrawable(
                ContextCompat.getDrawable(
                    this@DeviceInstructActivity, R.drawable.baseline_debugging_assistant_entry_24
                )
            )
            visible(holder.menu.icon)
            holder.menu.name.textSize = 12f
            holder.menu.name.text = standard.name()
            gone(holder.menu.desc)
            // A new view has no layout params yet, so a WRAP_CONTENT fallback is made. The 50 px
            // bottom margin is set only when the params are RecyclerView.LayoutParams.
            val lp = holder.menu.layoutParams ?: RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT
            )
            if (lp is RecyclerView.LayoutParams) {
                lp.bottomMargin = 50
                holder.menu.layoutParams = lp
            }
            // The listener is set again on every bind, so a recycled row runs the command for its
            // current position.
            holder.itemView.setOnClickListener {
                standard.instruct()
            }
        }
    }

    /**
     * The view is kept with its BasicMenuTextArrow type, so the adapter can reach icon, name and
     * desc without casts.
     */
    class ViewHolder(itemView: BasicMenuTextArrow) : RecyclerView.ViewHolder(itemView) {

        val menu = itemView

    }

}
