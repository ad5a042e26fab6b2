/*
 * Shows and edits a device's push-notification settings stored in the cloud. onCreate reads the
 * device id, wires up the list and the global switch, shows a loading dialog and calls query.
 * query's callback passes the returned RemotePushConfigure to refresh, which stores it in
 * remoteSetting, sets the global switch image and child visibility, and gives the switch list to
 * ListAdapter. Clicking the global switch or a list row builds a LocalPushConfigure from
 * remoteSetting and passes it to update, which on success calls query again, so the screen is
 * redrawn from server state rather than from local edits. Neither click path does anything until a
 * query has stored remoteSetting.
 */
package com.brirolin.ai.iot.client.sample.message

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
import cn.valririo.myshopv3.databinding.ActivityMessageSettingBinding
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.base.toolkit.Tips
import com.brirolin.base.toolkit.gone
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.paddingStatusBar
import com.brirolin.base.toolkit.visible
import com.brirolin.base.ui.design.BasicDialogLoading
import com.brirolin.core.cloud.message.CloudMessage
import com.brirolin.core.cloud.message.LocalPushConfigure
import com.brirolin.core.cloud.message.PushSwitch
import com.brirolin.core.cloud.message.RemotePushConfigure

class MessageSettingActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMessageSettingBinding
    private lateinit var listAdapter: ListAdapter

    /**
     * Set once in onCreate from the launch intent and used as the key for every query and update
     * call.
     */
    private lateinit var deviceId: String
    /**
     * Last configuration returned by query. It stays null until the first successful response with
     * data, and both click handlers read it to build the next update.
     */
    private var remoteSetting: RemotePushConfigure? = null

    private var loading: BasicDialogLoading? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightStatusBar(this, true)
        StatusNavUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.app_background))
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Throws if the activity was started without this extra; launch in the companion object
        // supplies it.
        deviceId = intent.getStringExtra(PARAM_DEVICE_ID)!!
        binding = ActivityMessageSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        binding.root.paddingStatusBar()

        binding.top.leftIcon.onClicked {
            finish()
        }

        listAdapter = ListAdapter()
        binding.msgList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.msgList.adapter = listAdapter

        // One dialog is reused: update shows it, and query's callback dismisses it whether or not
        // the request succeeded.
        loading = BasicDialogLoading(this)
        loading?.setMessage("刷新中...")
        loading?.dismiss()
        loading?.show()

        // Sends the inverse of the stored overall flag and keeps interval, undisturbed and the
        // enabled category labels unchanged. Example: a stored enable of true gives push.enable
        // false, and a stored enable of null gives true.
        binding.globalSwitch.onClicked {
            if (remoteSetting != null) {
                val available = remoteSetting
                val enabled = mutableListOf<String>()
                available?.switcher?.forEach() {
                    if (it.enable == true) {
                        enabled.add(it.categoryLabel ?: "")
                    }
                }
                // An empty label list is replaced with "body", so this path never sends an empty
                // category list.
                if (enabled.isEmpty()) {
                    enabled.add("body")
                }
                val push =
                    LocalPushConfigure(available?.enable, available?.interval, available?.undisturbed, enabled)
                push.enable = available?.enable != true
                update(push)
            }
        }
        query()
    }

    /**
     * On failure the dialog is dismissed here; on success it stays up until the follow-up query's
     * callback dismisses it.
     */
    private fun update(setting: LocalPushConfigure) {
        loading?.dismiss()
        loading?.show()
        CloudMessage.updatePushingSwitch(deviceId, setting) { ret ->
            if (ret.success) {
                Tips.show("更新成功")
                query()
            } else {
                loading?.dismiss()
                Tips.show("更新失败：${ret.code}, ${ret.message}")
            }
        }
    }

    /**
     * A successful response with null data leaves the screen unchanged; errors appear as a toast
     * with the code and message.
     */
    private fun query() {
        CloudMessage.queryPushingSwitch(deviceId) { ret ->
            loading?.dismiss()
            if (ret.success) {
                ret.data?.let {
                    refresh(it)
                }
            } else {
                Tips.show("请求失败：${ret.code}, ${ret.message}")
            }
        }
    }

    /**
     * Called only from query's success path; the stored setting is the snapshot that later clicks
     * build their updates from.
     */
    private fun refresh(setting: RemotePushConfigure) {
        binding.globalLayout.visible()
        remoteSetting = setting

        val enabled = mutableListOf<String>()
        setting.switcher?.forEach {
            if (it.enable == true) {
                enabled.add(it.categoryName ?: "")
            }
        }
        // When the overall flag is false or null, the per-category container is hidden.
        if (setting.enable == true) { // 整体开关打开，显示整体子控件
            binding.globalSwitch.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.basic_checked_button_style_switch_on
                )
            )
            binding.childSwitch.visible()
        } else { // 整体开关关闭，隐藏整体子控件
            binding.globalSwitch.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.basic_checked_button_style_switch_off
                )
            )
            binding.childSwitch.gone()
        }

        // A null switcher leaves the previous rows in the adapter.
        setting.switcher?.let {
            listAdapter.refresh(it)
        }
    }

    class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val enable: ImageView = item.findViewById(R.id.enable)
        val name: TextView = item.findViewById(R.id.name)
    }

    /**
     * Keeps its own list, but the PushSwitch items are the same objects held in remoteSetting, so
     * changing one item's enable flag is seen through both.
     */
    inner class ListAdapter() : RecyclerView.Adapter<ViewHolder>() {

        private val switches = mutableListOf<PushSwitch>()

        /**
         * Replaces the contents wholesale and redraws every row without diffing.
         */
        fun refresh(list: MutableList<PushSwitch>) {
            switches.clear()
            switches.addAll(list)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return switches.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val item =
                LayoutInflater.from(parent.context).inflate(R.layout.item_message_switch, parent, false)
            return ViewHolder(item)
        }

        /**
         * Rows display categoryName, while updates send categoryLabel.
         */
        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            val data = switches[position]
            viewHolder.name.text = data.categoryName ?: ""

            // Null counts as off, both for the image and for the toggle below.
            val enable = data.enable == true
            if (enable) {
                viewHolder.enable.setImageDrawable(
                    ContextCompat.getDrawable(
                        this@MessageSettingActivity,
                        R.drawable.basic_checked_button_style_switch_on
                    )
                )
            } else {
                viewHolder.enable.setImageDrawable(
                    ContextCompat.getDrawable(
                        this@MessageSettingActivity,
                        R.drawable.basic_checked_button_style_switch_off
                    )
                )
            }

            // The tapped item is flipped before the labels are collected, so the list reflects the
            // requested state. Example: with A on and B off, tapping B sends the labels of A and
            // B. Unlike the global switch, this path sends an empty list as it is.
            viewHolder.itemView.setOnClickListener {
                data.enable = !enable
                remoteSetting?.let { setting ->
                    val enabled = mutableListOf<String>()
                    setting.switcher?.forEach {
                        if (it.enable == true) {
                            enabled.add(it.categoryLabel ?: "")
                        }
                    }
                    // The shared item goes back to its shown state; a successful update redraws via query().
                    data.enable = enable
                    val pushed =
                        LocalPushConfigure(setting.enable, setting.interval, setting.undisturbed, enabled)
                    update(pushed)
                }
            }
        }
    }



    companion object {
        private const val TAG = "MessageActivity_"

        private const val PARAM_DEVICE_ID = "PARAM_DEVICE_ID"
        /**
         * Starts this screen with the device id extra that onCreate requires.
         */
        fun launch(context: Context, deviceId: String) {
            val intent = Intent(context, MessageSettingActivity::class.java)
            intent.putExtra(PARAM_DEVICE_ID, deviceId)
            context.startActivity(intent)
        }
    }
}
