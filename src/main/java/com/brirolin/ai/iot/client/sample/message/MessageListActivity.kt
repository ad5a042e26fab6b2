/*
 * Shows a device's cloud messages for one selected date as a list that pages in ten at a time and
 * grows through a load-more footer row. On start it looks up the device's time zone, sets today's
 * date in that zone and runs the first query. Picking a date in the calendar clears the collected
 * messages and queries that date from offset zero. Each query appends its page to messagesOfDate
 * and hands a copy to ListAdapter. Long-pressing a row can delete the message in the cloud and
 * drop it from both lists.
 */
package com.brirolin.ai.iot.client.sample.message

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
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
import cn.valririo.myshopv3.databinding.ActivityMessageListBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.brirolin.base.toolkit.DateUtil
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.base.toolkit.Tips
import com.brirolin.base.toolkit.asTime
import com.brirolin.base.toolkit.gone
import com.brirolin.base.toolkit.isVisible
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.paddingStatusBar
import com.brirolin.base.toolkit.visible
import com.brirolin.base.ui.design.BasicDialogRequest
import com.brirolin.core.cloud.message.CloudMessage
import com.brirolin.core.cloud.message.Message
import com.brirolin.core.device.manage.DeviceInfoQuery
import java.util.Calendar
import java.util.TimeZone

class MessageListActivity : AppCompatActivity() {
    /**
     * Starts as the phone's zone and is replaced by the device's zone once that is known, so row
     * times are shown in the device's local time.
     */
    private var timeZone = TimeZone.getDefault()
    private lateinit var deviceId: String
    /**
     * Holds every message loaded so far for the selected date. Its size is the offset sent with
     * the next page request, so it must be cleared whenever the date changes.
     */
    private val messagesOfDate = arrayListOf<Message>()
    /**
     * Holds the date of the latest query as "year-MM-dd". Replies for any other date are ignored,
     * and loadMore re-queries this value.
     */
    private var currentSelectedDate = ""

    /**
     * Keeps its own copy of the messages and adds one extra row at the end that loads the next
     * page.
     */
    inner class ListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val messages = arrayListOf<Message>()

        @SuppressLint("NotifyDataSetChanged")
        fun refresh(items: List<Message>) {
            // Clears before adding, so the adapter always mirrors the whole list passed in and
            // never appends to it.
            messages.clear()
            messages.addAll(items)
            notifyDataSetChanged()
        }

        override fun getItemViewType(position: Int): Int {
            // The last position is always the footer, because getItemCount adds one row after the
            // messages.
            return if (position == itemCount - 1) 1 else 0
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): RecyclerView.ViewHolder {
            return if (viewType == 0) {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_message_list, parent, false)
                ViewHolderMessage(view)
            } else {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_message_load_more, parent, false)
                ViewHolderLoadMore(view)
            }
        }

        override fun getItemCount(): Int {
            // The footer appears only when there are messages. For example, 3 messages give 4
            // rows, and position 3 is the footer.
            return if (messages.size == 0) 0 else messages.size + 1
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
        ) {
            if (holder is ViewHolderMessage) {
                // Safe only for view type 0, whose positions run from 0 to messages.size - 1.
                val item = messages[position]
                val messageId = item.id ?: ""

                holder.name.text = item.event?.categoryName ?: ""

                holder.time.text = asTime(item.startTime ?: 0, timeZone)
                holder.icon.setColorFilter(Color.WHITE)
                // Clears any image still loading or shown from an earlier item in this recycled
                // view, so an item without an icon shows none.
                Glide.with(this@MessageListActivity).clear(holder.icon)
                item.event?.categoryIcon?.let {
                    Glide.with(this@MessageListActivity).load(it).into(holder.icon)
                }

                Glide.with(this@MessageListActivity).clear(holder.cover)
                item.thumbnail?.let { thumbnail ->
                    Glide.with(this@MessageListActivity)
                        .load(thumbnail)
                        .error(R.drawable.light_gray_rounded_bg)
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(25)))
                        .into(holder.cover)
                }
                holder.itemView.setOnClickListener {
                    MessageDetailActivity.launch(it.context, deviceId, messageId)
                }
                holder.itemView.setOnLongClickListener {
                    val dlg = BasicDialogRequest(it.context)
                    dlg.setTitle("你确定要删除此消息吗？")
                    dlg.setMessage("删除后不可恢复")
                    dlg.setPositiveText("确定")
                    dlg.setNegativeText("取消")
                    dlg.setNegativeOnClicked {
                    }
                    dlg.setPositiveOnClicked {
                        CloudMessage.deleteMessageById(messageId) { ret ->
                            if (ret.success) {
                                // Removes the item from both lists so a later refresh does not
                                // bring it back. This also shrinks messagesOfDate, which lowers
                                // the offset for the next page by one.
                                messages.remove(item)
                                messagesOfDate.remove(item)
                                notifyDataSetChanged()
                                Tips.show("删除成功")
                            } else {
                                Tips.show("删除失败 ${ret.code}, ${ret.message}")
                            }
                        }
                    }
                    dlg.show()
                    true
                }
            } else if (holder is ViewHolderLoadMore) {
                holder.itemView.setOnClickListener {
                    loadMore()
                }
            }
        }
    }

    class ViewHolderMessage(view: View) : RecyclerView.ViewHolder(view) {
        val cover = view.findViewById<ImageView>(R.id.cover)
        val icon = view.findViewById<ImageView>(R.id.category_icon)
        val name = view.findViewById<TextView>(R.id.name)
        val time = view.findViewById<TextView>(R.id.time)
    }

    class ViewHolderLoadMore(view: View) : RecyclerView.ViewHolder(view)

    private lateinit var binding: ActivityMessageListBinding
    private lateinit var listAdapter: ListAdapter

    companion object {
        fun launch(
            context: Context,
            deviceId: String,
        ) {
            val intent = Intent(context, MessageListActivity::class.java)
            intent.putExtra("PARAM_DEVICE_ID", deviceId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightStatusBar(this, true)
        StatusNavUtils.setStatusBarColor(this, ContextCompat.getColor(this, cn.valririo.myshopv3.R.color.app_background))
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Throws if the activity is started without this extra. launch always supplies it.
        deviceId = intent.getStringExtra("PARAM_DEVICE_ID")!!

        binding = ActivityMessageListBinding.inflate(layoutInflater)

        setContentView(binding.root)
        supportActionBar?.hide()
        binding.root.paddingStatusBar()

        binding.top.leftIcon.onClicked {
            finish()
        }

        binding.pushingSwitch.onClicked {
            MessageSettingActivity.launch(it.context, deviceId)
        }

        binding.date.onClicked {
            if (binding.calendarContainer.isVisible()) {
                binding.calendarContainer.gone()
            } else {
                binding.calendarContainer.visible()
            }
        }

        // CalendarView gives a zero-based month, hence month + 1. For example, month 2 and day 5
        // become "03" and "05".
        binding.calendarView.setOnDateChangeListener { _, year, month, dayOfMonth ->
            val day = if (dayOfMonth < 10) "0$dayOfMonth" else dayOfMonth.toString()
            val month2 = if (month + 1 < 10) "0${month + 1}" else (month + 1).toString()
            val newDate = "$year-$month2-$day"
            binding.calendarContainer.gone()
            binding.date.setText(newDate)
            // Resets paging so the new date is fetched from offset zero.
            messagesOfDate.clear()
            currentSelectedDate = newDate

            // Defers the query to a later pass of the main thread's message queue rather than
            // running it inside the calendar callback.
            binding.root.post {
                queryMessage(newDate)
            }
        }

        listAdapter = ListAdapter()
        binding.msgList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.msgList.adapter = listAdapter

        // The first query waits for the device's time zone. If the lookup gives no usable zone, no
        // date is shown and nothing is queried.
        DeviceInfoQuery.requireTimezone(deviceId) {
            it.data?.format()?.run {
                timeZone = this
                val date = DateUtil.getTodayDate(this)
                binding.date.setText(date)
                queryMessage(date)
                queryCategories()
            }
        }
    }

    private fun queryCategories() {
        CloudMessage.queryMessageCategory(deviceId) {
            Log.i("MessageActivity_", "[queryCategories] it = $it")
        }
    }

    private fun loadMore() {
        // Uses the same date, so the offset from messagesOfDate fetches the page after those
        // already shown.
        queryMessage(currentSelectedDate)
    }

    private fun queryMessage(date: String) {
        // Recorded before the request so that a reply for an earlier date, arriving later, fails
        // the date check in the callback.
        currentSelectedDate = date
        binding.loading.visible()
        binding.emptyView.gone()

        // Asks for 10 messages starting at the number already loaded. For example, after two full
        // pages the offset is 20.
        CloudMessage.queryMessageByDate(
            deviceId,
            date,
            null,
            messagesOfDate.size,
            10,
        ) { ret ->
            if (date != currentSelectedDate) return@queryMessageByDate
            // The spinner is hidden only for the current date's reply. A stale reply returns
            // earlier and leaves it showing.
            binding.loading.gone()
            if (ret.success) {
                // With success but no data, the list and empty view stay as they are.
                val data = ret.data ?: return@queryMessageByDate
                val total = data.total ?: 0
                // An empty page means either the date has no messages at all (show the empty view)
                // or every page has already been loaded (show a notice).
                if (total <= 0 || (data.messages?.size ?: 0) == 0) {
                    if (messagesOfDate.size == 0) {
                        binding.emptyView.visible()
                        binding.msgList.gone()
                    } else {
                        // no more messages
                        Tips.show("没有更多数据了")
                    }
                } else {
                    data.messages?.let { messages ->
                        messagesOfDate.addAll(messages)
                        // Passes the whole collected list, so the adapter re-renders every message
                        // plus the footer.
                        listAdapter.refresh(messagesOfDate)
                    }

                    binding.emptyView.gone()
                    binding.msgList.visible()
                }
            } else {
                Tips.show("请求失败：${ret.code}, ${ret.message}")
            }
        }
    }

    /**
     * Builds today's date in the phone's own zone in the same "year-MM-dd" form as the calendar
     * listener.
     */
    private fun today(): String {
        val year = Calendar.getInstance().get(Calendar.YEAR)
        val month = Calendar.getInstance().get(Calendar.MONTH)
        val day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        val dayString = if (day < 10) "0$day" else day.toString()
        val monthString = if (month + 1 < 10) "0${month + 1}" else (month + 1).toString()
        return "$year-$monthString-$dayString"
    }
}
