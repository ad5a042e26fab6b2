/*
 * Manages sharing of one device whose id arrives in the launching intent. It can create a share
 * code and copy it to the clipboard, share to an account typed into a dialog, and list current
 * shares and incoming requests. Each DeviceSharing call reports through a callback whose result
 * carries success, code, message and data. Each successful change to the shares ends by calling
 * queryShareInfo again, which rebuilds the list through ListAdapter.refresh. The inner adapter
 * calls that same method, so a remove, accept or reject in a row reloads the whole list.
 */
package com.brirolin.ai.iot.client.sample.share

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.myshopv3.R
import cn.valririo.myshopv3.databinding.ActivityDeviceShareBinding
import com.brirolin.ai.iot.client.sample.utils.Utils
import com.brirolin.base.toolkit.ClipboardUtils
import com.brirolin.base.toolkit.Tips
import com.brirolin.base.toolkit.gone
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.visible
import com.brirolin.base.ui.design.BasicDialogInput
import com.brirolin.base.ui.design.BasicDialogRequest
import com.brirolin.core.sharing.DeviceSharing
import com.brirolin.core.sharing.ShareInfo

class DeviceShareActivity : AppCompatActivity() {
    private lateinit var deviceId: String
    private lateinit var binding: ActivityDeviceShareBinding
    private var listAdapter: ListAdapter? = null
    private var emptyViewText: CharSequence? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! makes onCreate throw when the extra is absent. launch in the companion always
        // supplies it.
        deviceId = intent.getStringExtra(PARAM_DEVICE_ID)!!

        binding = ActivityDeviceShareBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Saves the layout's original empty-view text, because a failed query overwrites that view
        // with an error and a later empty result must restore it.
        emptyViewText = binding.emptyView.text
        supportActionBar?.hide()

        Utils.setStatusBar(this, Color.TRANSPARENT)

        binding.createShareCode.setOnClickListener {
            DeviceSharing.createCode(deviceId = deviceId) {
                if (it.success) {
                    binding.shareCodeEditText.setText(it.data)
                    // post runs the reveal, clipboard copy and tip on a later pass of the main
                    // looper, after setText has been applied.
                    binding.shareCodeEditText.post {
                        binding.shareCodeEditText.visible()
                        ClipboardUtils.copyToClipboard(this@DeviceShareActivity, it.data)
                        Tips.show("生成成功，已自动复制到剪切板\n请参考文档，将分享码提供给其他人")
                    }
                } else {
                    Tips.show("生成失败：${it.code} ${it.message}")
                    // Clears any code left from an earlier successful generation, so a failure
                    // never leaves a stale code on screen.
                    binding.shareCodeEditText.setText("")
                }
            }
        }

        binding.shareByAccount.onClicked {
            shareDeviceByBrirolinAccount()
        }

        // The adapter is attached before the first query, so refresh has a target. Calls through
        // listAdapter?. tolerate it being null.
        listAdapter = ListAdapter(this.deviceId)
        binding.shareList.adapter = listAdapter

        binding.shareList.apply {
            layoutManager = LinearLayoutManager(
                this@DeviceShareActivity,
                RecyclerView.VERTICAL,
                false
            )
        }

        queryShareInfo()
    }

    private fun shareDeviceByBrirolinAccount() {
        val request = BasicDialogRequest(this)
        request.setMessage("确定当前APP使用的是探鸽账号系统？")
        request.setPositiveText("是的")
        // The account input opens only from the positive choice. The negative choice just closes
        // the confirmation.
        request.setPositiveOnClicked {
            showAccountInput()
            request.dismiss()
        }
        request.setNegativeText("不是")
        request.setNegativeOnClicked {
            request.dismiss()
        }
        request.show()
    }

    private fun showAccountInput() {
        val input = BasicDialogInput(this)
        input.setEditHint("输入接收者的账号")
        input.setPositiveText("分享")
        input.setNegativeText("取消")
        input.setPositiveOnClicked {
            // it is the text entered in the input dialog, passed as the receiving account together
            // with this activity's device id.
            DeviceSharing.toBuiltinUser(it, this.deviceId) { ret ->
                if (ret.success) {
                    Tips.show("分享成功")
                    // On success the list is queried again one second later, on the root view's
                    // handler.
                    binding.root.postDelayed({
                        queryShareInfo()
                    }, 1000)
                } else {
                    Tips.show("分享失败：${ret.code} ${ret.message}")
                }
            }
        }
        input.setNegativeOnClicked {
            input.dismiss()
        }
        input.show()
    }

    private fun queryShareInfo() {
        DeviceSharing.queryShareInfo(this.deviceId) {
            if (it.success) {
                // A null list counts as empty: size ?: 0 gives 0, so the else branch hides the
                // list and shows the empty view with its saved text.
                if ((it.data?.size ?: 0) > 0) {
                    binding.shareList.visible()
                    binding.emptyView.gone()
                    listAdapter?.refresh(it.data!!)
                } else {
                    binding.shareList.gone()
                    binding.emptyView.text = emptyViewText
                    binding.emptyView.visible()
                }
            } else {
                // On failure the empty view shows the result's code and message in place of its
                // normal text.
                binding.emptyView.visible()
                binding.emptyView.text = "查询失败：${it.code} ${it.message}"
            }
        }
    }

    companion object {
        const val TAG = "DeviceShareActivity_"

        private const val PARAM_DEVICE_ID = "PARAM_DEVICE_ID"
        fun launch(context: Context, deviceId: String) {
            context.startActivity(Intent(context, DeviceShareActivity::class.java).apply {
                putExtra(
                    PARAM_DEVICE_ID,
                    deviceId
                )
            })
        }
    }

    /**
     * Declared inner so row callbacks can reach the activity's queryShareInfo. Its deviceId is the
     * activity's id, passed at construction.
     */
    inner class ListAdapter(val deviceId: String) : RecyclerView.Adapter<WiFiViewHolder>() {

        private val dataList = mutableListOf<ShareInfo>()

        /**
         * Replaces the whole contents rather than merging. A null list leaves the adapter empty,
         * and notifyDataSetChanged redraws every row.
         */
        fun refresh(list: List<ShareInfo>?) {
            dataList.clear()
            list?.let {
                dataList.addAll(it)
            }
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): WiFiViewHolder {
            return WiFiViewHolder(
                LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_share_list, viewGroup, false)
            )
        }

        override fun onBindViewHolder(viewHolder: WiFiViewHolder, position: Int) {
            val info = dataList[position]
            // Only shareType 0 or 1 is treated as an existing share with a remove button. Any
            // other value, null included, takes the request branch.
            if (info.shareType == 0 || info.shareType == 1) { // 已分享的用户，可取消分享
                // A null or empty nickName falls back to userId, so the title always names the
                // user somehow.
                if (!TextUtils.isEmpty(info.nickName)) {
                    viewHolder.title.text = "用户 ${info.nickName}"
                } else {
                    viewHolder.title.text = "用户 ${info.userId}"
                }

                // Holders are recycled, so each branch sets all three buttons' visibility.
                // Otherwise a row reused from the other kind would keep stale buttons.
                viewHolder.agree.gone()
                viewHolder.reject.gone()
                viewHolder.remove.visible();
                // The listener is replaced on every bind, so it captures this position's info and
                // not that of a previous occupant.
                viewHolder.remove.setOnClickListener {
                    DeviceSharing.removeShared(
                        this.deviceId,
                        info.shareId!!.toInt(),
                        info.shareType!!
                    ) {
                        if (it.success) {
                            Tips.show("取消分享成功")
                            this@DeviceShareActivity.queryShareInfo()
                        } else {
                            Tips.show("取消分享失败：${it.code} ${it.message}")
                        }
                    }
                }

            } else { // 分享请求，可同意或拒绝
                if (!TextUtils.isEmpty(info.nickName)) {
                    viewHolder.title.text = "用户 ${info.nickName} 请求分享"
                } else {
                    viewHolder.title.text = "用户 ${info.userId} 请求分享"
                }
                viewHolder.agree.visible()
                viewHolder.reject.visible()
                viewHolder.remove.gone();

                // Accepting or rejecting a request reloads the full list on success, so the row
                // changes kind or disappears according to the server's new data.
                viewHolder.agree.setOnClickListener {
                    DeviceSharing.acceptRequest(info.shareId!!) {
                        if (it.success) {
                            Tips.show("成功")
                            this@DeviceShareActivity.queryShareInfo()
                        } else {
                            Tips.show("同意分享失败：${it.code} ${it.message}")
                        }
                    }
                }

                viewHolder.reject.setOnClickListener {
                    DeviceSharing.rejectRequest(info.shareId!!) {
                        if (it.success) {
                            Tips.show("拒绝成功")
                            this@DeviceShareActivity.queryShareInfo()
                        } else {
                            Tips.show("拒绝分享失败：${it.code} ${it.message}")
                        }
                    }
                }
            }

            // Shown for both row kinds. A string template renders a null shareTime as the text
            // null.
            viewHolder.time.text = "${info.shareTime}"
        }

        override fun getItemCount(): Int {
            // Counts only what the last refresh stored, so the list is empty until the first
            // successful query.
            return dataList.size
        }
    }


    /**
     * Looks up each row's views once, when the row is inflated, so binding only sets text,
     * visibility and listeners.
     */
    class WiFiViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.category_icon)
        val title: TextView = view.findViewById(R.id.name)
        val time: TextView = view.findViewById(R.id.time)
        val agree: TextView = view.findViewById(R.id.agree)
        val reject: TextView = view.findViewById(R.id.reject)
        val remove: TextView = view.findViewById(R.id.remove)
    }
}
