/*
 * Runs the home screen. It pages the account's devices from DeviceInfoQuery and fills in battery,
 * online status and cover image for each page through a fixed chain of callbacks. The results
 * appear in a RecyclerView whose last row loads the next page. requireDeviceList starts the chain
 * using the number of devices already loaded as the offset, and each later step merges its result
 * into the shared devices list before calling the next step; only the thumbnail step hands the
 * list to the adapter. The screen also binds the push service, shows a looping doorbell dialog
 * when a local ring broadcast arrives, and handles share codes, binding, unbinding and logout
 * confirmations. It can pre-connect the first online device, and the ring player, the receiver and
 * the pre-connected facades are released in onPause and onDestroy.
 */
package com.brirolin.ai.iot.client.sample.home

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import cn.valririo.myshopv3.R
import cn.valririo.myshopv3.databinding.ActivityHomeBinding

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.brirolin.ai.core.router.annotations.Destination
import com.brirolin.ai.iot.client.sample.binding.BindingWaysActivity
import com.brirolin.ai.iot.client.sample.firmware.FirmwareUpgradeActivity
import com.brirolin.ai.iot.client.sample.message.MessageListActivity
import com.brirolin.ai.iot.client.sample.play.DeviceLiveActivity
import com.brirolin.ai.iot.client.sample.play.multi.MultiChannelDeviceLiveActivity
import com.brirolin.ai.iot.client.sample.play.multi.SharedChannelDeviceLiveActivity
import com.brirolin.ai.iot.client.sample.service.ValueAddedServiceActivity
import com.brirolin.ai.iot.client.sample.share.DeviceShareActivity
import com.brirolin.ai.iot.client.sample.token.InternalAccountModifyActivity
import com.brirolin.ai.iot.client.sample.utils.SP
import com.brirolin.base.toolkit.asTime
import com.brirolin.base.toolkit.ClipboardUtils
import com.brirolin.base.toolkit.gone
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.paddingStatusBar
import com.brirolin.base.toolkit.ui
import com.brirolin.base.toolkit.visible
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.base.toolkit.Tips
import com.brirolin.base.ui.design.BasicDialogInput
import com.brirolin.base.ui.design.BasicDialogLoading
import com.brirolin.base.ui.design.BasicDialogRequest
import com.brirolin.core.device.facade.ConnectStatus
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.manage.DeviceBattery
import com.brirolin.core.device.manage.DeviceInfoBasic
import com.brirolin.core.device.manage.DeviceInfoQuery
import com.brirolin.core.device.manage.DeviceOnlineStatus
import com.brirolin.core.device.manage.DeviceThumbnail
import com.brirolin.core.message.distribution.MessagePush
import com.brirolin.core.sharing.DeviceSharing
import com.brirolin.core.trouble.shooting.entry.DebuggingAssistant
import com.brirolin.core.trouble.shooting.logging.RuntimeLogging
import com.tg.appcommon.android.TGLog

/**
 * 首页：设备列表、添加设备、消息推送绑定与门铃来电处理。
 */
@Destination(description = "首页", url = "router://brirolin-ai/device/home")
internal class HomeActivity : AppCompatActivity() {
    companion object {

        /**
         * Row types for the adapter: every position except the last is a device row, and the last
         * position is the load-more row (see getItemViewType).
         */
        private const val VIEW_TYPE_DEVICE = 0
        private const val VIEW_TYPE_MORE = 1

        internal const val TAG = "HomeActivity_"

        // 预连接设备个数
        private const val PRE_CONNECT_DEVICE_COUNT = 1

        /**
         * Page size for DeviceInfoQuery.requireBasic; the offset is devices.size, so with 10
         * devices loaded the next request starts at 10.
         */
        private const val PAGE_LIMIT = 10

        /**
         * Broadcast action and extra read by LocalBroadcastReceiver; a ring intent without
         * PARAM_DEVICE_ID is dropped before any dialog or sound.
         */
        internal const val INTENT_ACTION_RING = "ring_request"
        internal const val PARAM_DEVICE_ID = "device_id"

        /**
         * Boolean extra read into debuggingMode in onCreate; when the extra is absent the mode is
         * false.
         */
        internal const val PARAM_DEBUGGING_MODE = "debugging_mode"
    }

    /**
     * Set after the user confirms the pairing-mode reminder once, so later taps in the same
     * activity instance skip the dialog; it is not persisted.
     */
    private var bindingPrepareRemind = false

    /**
     * Within this class it only switches the logout prompt between the debugging wording and the
     * login wording.
     */
    internal var debuggingMode = false

    private lateinit var binding: ActivityHomeBinding

    private lateinit var listAdapter: ListAdapter

    /**
     * Created in onCreate and shown only by the load-more row; every path that ends the loading
     * chain (failure, empty page, thumbnail callback) dismisses it.
     */
    private var loading: BasicDialogLoading? = null

    /**
     * Holds the looping doorbell sound while a ring dialog is up; stopRing stops and releases it
     * and resets it to null.
     */
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Makes the pre-connect toast appear at most once per activity instance; nothing resets it.
     */
    private var preConnectSuccessNotified = false

    /**
     * Read from the preference "enable_home_page_pre_connect" in onCreate; when false,
     * createPreConnect and destroyPreConnect return immediately and the observer shows no toast.
     */
    private var preConnectToDevice = false

    /**
     * One list row. The basic info comes from the paged query; battery, online status and
     * thumbnail are filled in later by the chained queries, so any of them stays null when a query
     * returns nothing for the device.
     */
    internal data class Device(
        var deviceInfoBasic: DeviceInfoBasic? = null,
        var deviceOnlineStatus: DeviceOnlineStatus? = null,
        var deviceThumbnail: DeviceThumbnail? = null,
        var deviceBattery: DeviceBattery? = null
    )

    /**
     * Devices from all loaded pages. It is cleared before a full reload so that the next query
     * starts at offset 0. The adapter keeps its own copy, taken in requireDeviceThumbnail.
     */
    internal val devices = ArrayList<Device>()

    /**
     * Maps a device ID to the facade created by createPreConnect. Later page loads reuse the
     * stored facade, so each device gets the observer only once; destroyPreConnect disconnects
     * every entry.
     */
    private val deviceFacadeMapping = HashMap<String, DeviceFacade>()

    /**
     * A single observer instance is attached to every pre-connect facade and passed again to
     * unObserveConnectStatus in destroyPreConnect.
     */
    private val deviceConnectStatusObserver = Consumer<ConnectStatus> { status ->
        Log.i(TAG, "[preConnect][status] ${status.deviceId} --- $status")
        /**
         * Only the first status report after pre-connect is enabled raises the toast; later
         * reports are only logged.
         */
        if (preConnectToDevice && !preConnectSuccessNotified) {
            preConnectSuccessNotified = true
            Tips.show("${status.deviceId} 提前连接成功")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightStatusBar(this, true)
        StatusNavUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.app_background))
        this.debuggingMode = intent.getBooleanExtra(PARAM_DEBUGGING_MODE, false)
        // The intent extra and the stored preference decide the logout wording and whether the
        // first online device is pre-connected.
        this.preConnectToDevice = SP.getBoolean(this, "enable_home_page_pre_connect", false)
        // requestWindowFeature has to run before setContentView, which is why it comes before the
        // binding is inflated and set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = ActivityHomeBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        supportActionBar?.hide()

        // 状态栏占位
        binding.root.paddingStatusBar()

        binding.swipeRefresh.setProgressBackgroundColorSchemeColor(
            ContextCompat.getColor(this, R.color.basic_color_brand_0)
        )
        binding.swipeRefresh.setColorSchemeColors(Color.WHITE)

        // Pull-to-refresh clears the accumulated list first, so requireDeviceList asks for offset
        // 0 instead of appending the next page.
        binding.swipeRefresh.setOnRefreshListener {
            devices.clear()
            requireDeviceList()
        }

        listAdapter = ListAdapter()
        binding.apList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.apList.adapter = listAdapter

        // One loading dialog is reused by the load-more row; its message is set once here.
        loading = BasicDialogLoading(this)
        loading?.setMessage("刷新中...")

        // 添加设备
        binding.add.onClicked { onAddDevice(it) }

        // 重新请求设备列表
        binding.retry.onClicked { requireDeviceList() }

        // 点击 标题 图标，退出登录
        binding.logout.onClicked { logout() }

        // 搜索设备
        binding.search.onClicked { onSearch() }

        // 长按退出图标，修改内部账号
        binding.logout.setOnLongClickListener {
            val intent = Intent(this, InternalAccountModifyActivity::class.java)
            startActivity(intent)
            return@setOnLongClickListener true
        }

        // 监听服务端的 Push，接收门铃响起请求
        LocalBroadcastManager.getInstance(this).registerReceiver(
            ringReceiver,
            IntentFilter(INTENT_ACTION_RING)
        )

        // 请求 云端 推送服务，用于 服务端 向App推送信息
        pushServiceBinding()

        // 启用 SDK 调试模式
        RuntimeLogging.enableDebugMode(true)

        // 挂载调试助手
        DebuggingAssistant.attach(this, binding.help, true)
    }

    /**
     * The hint shows the active keyword when one is set. Both buttons change searchKeyword and
     * then reload from offset 0, so filtered results are never appended to pages loaded under
     * another keyword.
     */
    private fun onSearch() {
        val oldKeyword = searchKeyword
        val dialog = BasicDialogInput(this@HomeActivity)
        dialog.setEditHint(if (TextUtils.isEmpty(oldKeyword)) "输入设备名称关键字" else "当前筛选的是\"$oldKeyword\"")
        dialog.setPositiveText("搜索设备")
        dialog.setNegativeText("清空搜索")

        dialog.setPositiveOnClicked { keyword ->
            searchKeyword = keyword
            refreshWholeDeviceList()
        }

        dialog.setNegativeOnClicked {
            searchKeyword = ""
            refreshWholeDeviceList()
        }

        dialog.show()
    }

    /**
     * Popup anchored to the add button; the binding item starts the pairing flow, the share-code
     * item reads the clipboard, and any other item ID does nothing.
     */
    private fun onAddDevice(view: View) {
        val popup = PopupMenu(view.context, view)
        popup.inflate(R.menu.menu_add_device)

        popup.setOnMenuItemClickListener {
            if (it.itemId == R.id.from_device_binding) {
                binding()
            } else if (it.itemId == R.id.from_share_code) {
                recognizeShareCode()
            }
            return@setOnMenuItemClickListener false
        }

        popup.gravity = Gravity.END
        popup.show()
    }

    /**
     * Allows exactly one delayed retry when the push device ID is not yet available.
     */
    private var pushBindingCanRetry = true

    /**
     * Returns early when a custom app ID is stored. Otherwise the push service device ID is sent
     * to MessagePush on the ALI channel: success creates the channel (API 26+) and prompts for
     * notifications, while failure shows a toast one second later. An empty ID schedules one retry
     * after 5000 ms, and a second empty ID is only logged.
     */
    private fun pushServiceBinding() {
        if (!TextUtils.isEmpty(SP.getString(this, "custom_app_id", ""))) {
            // 使用自定义AppID，不需提交消息推送信息
            TGLog.i(TAG, "[pushServiceBinding] no need to binding.")
            return
        }
        TGLog.i(
            TAG, "[pushServiceBinding] bind for " +
                    "appid = YOUR_APP_ID"
        )

        // 绑定 阿里推送 与 APP
        val deviceId = PushServiceFactory.getCloudPushService().deviceId

        if (!TextUtils.isEmpty(deviceId)) {
            // 告诉服务端 App 请求消息推送
            MessagePush.requireBinding(
                deviceId,
                MessagePush.PushChannel.ALI
            ) { ret ->
                TGLog.i(TAG, "[pushServiceBinding] $ret")
                if (!ret.success) {
                    binding.root.postDelayed({
                        Tips.show("注意：阿里云推送ID提交失败：${ret.code} ${ret.message}")
                    }, 1000)
                } else {
                    // 绑定成功，请求APP用户开启消息通知
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // 创建通道
                        createNotificationChannel()
                    }
                    // 请求打开通知
                    requireEnableNotifications()
                }
            }
        } else if (pushBindingCanRetry) {
            TGLog.i(TAG, "[pushServiceBinding] deviceId empty , retry later.")
            // Cleared before posting the retry, so the retried call takes the final else branch if
            // the ID is still empty.
            pushBindingCanRetry = false
            binding.root.postDelayed({
                pushServiceBinding()
            }, 5000)
        } else {
            TGLog.i(TAG, "[pushServiceBinding] deviceId empty !")
        }
    }

    /**
     * Called only behind the SDK_INT >= O check in pushServiceBinding, because NotificationChannel
     * exists from API 26.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun createNotificationChannel() {
        // The channel ID and name are the same on every call, so each successful binding targets
        // the same channel.
        val _id = "1"
        val _name = "设备消息推送通道"
        val _description = _name
        val importance = NotificationManager.IMPORTANCE_HIGH
        val mChannel = NotificationChannel(
            _id,
            _name,
            importance
        )
        // 配置通知渠道的属性
        mChannel.setDescription(_description)
        // 设置通知出现时的闪灯（如果 android 设备支持的话）
        mChannel.enableLights(true)
        mChannel.setLightColor(Color.RED)

        // 设置通知出现时的震动（如果 android 设备支持的话）
        mChannel.enableVibration(true)
        mChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(mChannel)
    }

    /**
     * 请求打开通知
     */
    private fun requireEnableNotifications() {
        // Runs 2000 ms after a successful push binding. The dialog appears only if notifications
        // are currently disabled for the app; its buttons are handled by
        // NotificationCancelClickListener and NotificationSettingsClickListener.
        binding.root.postDelayed({
            val notificationManagerCompat = NotificationManagerCompat.from(this)
            val isEnabled = notificationManagerCompat.areNotificationsEnabled()
            if (!isEnabled) {
                // 未开启，提醒以获得通知权限
                val request = BasicDialogRequest(this)
                request.setMessage("启用消息通知，以接收设备事件？")
                request.setNegativeText("不用了")
                request.setNegativeOnClicked(NotificationCancelClickListener(request))
                request.setPositiveText("好，这就去")
                request.setPositiveOnClicked(NotificationSettingsClickListener(this))
                request.show()
            }
        }, 2000)
    }

    /**
     * Stops the ring, tears down pre-connected facades and unregisters the ring receiver that
     * onCreate registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopRing()
        destroyPreConnect()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(ringReceiver)
    }

    /**
     * 识别分享码
     */
    private fun recognizeShareCode() {
        val shareCode = ClipboardUtils.paste(this)
        if (TextUtils.isEmpty(shareCode) || !shareCode.startsWith("SC://")) {
            Tips.show("剪贴板无分享码！")
            return
        }
        DeviceSharing.queryCode(
            shareCode
        ) { result ->
            if (result.success) {
                // A successful result with null data returns without any dialog or toast.
                val data = result.data ?: return@queryCode
                // Falls back to the owner's user ID when no nickname is set.
                val inviterName = if (!TextUtils.isEmpty(data.ownerNickName)) {
                    data.ownerNickName
                } else {
                    "${data.ownerUserId}"
                }
                // deviceName is a collection here: its first entry is shown, or a placeholder when
                // it is null or empty.
                val deviceName = if ((data.deviceName?.size ?: 0) > 0) {
                    data.deviceName?.get(0)
                } else {
                    "未知设备"
                }
                val request = BasicDialogRequest(this)
                request.setMessage("来自${inviterName}的\"${deviceName}\"，是否接受？")
                request.setPositiveText("收下")
                request.setNegativeText("不要了")
                // Only the accept button gets a listener, which receives the share code and this
                // activity.
                request.setPositiveOnClicked(AcceptShareCodeClickListener(shareCode, this))
                request.show()
            } else {
                Tips.show("分享码识别失败：${result.code} ${result.message}")
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // refreshLater starts true, so the first onResume loads the list; binding() sets it again
        // so that returning from BindingWaysActivity reloads. It is cleared after every resume.
        if (refreshLater) {
            // 首次进入或从配网页返回后，刷新列表
            refreshWholeDeviceList()
        }
        refreshLater = false
    }

    private var refreshLater = true

    /**
     * Created together with the activity, so the same instance exists when onCreate registers it
     * and when onDestroy unregisters it.
     */
    private val ringReceiver = LocalBroadcastReceiver()

    inner class LocalBroadcastReceiver : BroadcastReceiver() {
        // Shows an answer/ignore dialog for the ringing device and starts a looping doorbell
        // sound.
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == INTENT_ACTION_RING) {
                val ringDeviceId = intent.getStringExtra(PARAM_DEVICE_ID) ?: return
                val request = BasicDialogRequest(this@HomeActivity)
                request.setMessage("设备 $ringDeviceId 请求通话")
                request.setPositiveText("接听")
                request.setPositiveOnClicked(LiveViewClickListener(this@HomeActivity, request, ringDeviceId))
                request.setNegativeText("忽略")
                request.setNegativeOnClicked(LiveCancelClickListener(this@HomeActivity, request))
                request.show()

                // Any earlier player is released first, so overlapping ring broadcasts leave only
                // one looping sound.
                this@HomeActivity.stopRing()
                this@HomeActivity.mediaPlayer = MediaPlayer.create(context, R.raw.doorbell_5)
                this@HomeActivity.mediaPlayer?.setLooping(true)
                this@HomeActivity.mediaPlayer?.start()
            }
        }
    }

    // 拦截返回键，弹出退出确认
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed and opens the logout confirmation instead of finishing the
        // activity; other keys keep the default handling.
        val result: Boolean
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            logout()
            result = true
        } else {
            result = super.onKeyDown(keyCode, event)
        }
        return result
    }

    override fun onPause() {
        // Leaving the foreground silences the doorbell even while the ring dialog is still
        // showing.
        super.onPause()
        stopRing()
    }

    /**
     * Stops the player only if it is playing, then releases it and clears the reference; any
     * exception thrown along the way is ignored.
     */
    internal fun stopRing() {
        try {
            if (mediaPlayer?.isPlaying == true) {
                mediaPlayer?.stop()
            }
            mediaPlayer?.release()
            mediaPlayer = null
        } catch (e: Exception) {
        }
    }

    /**
     * The first call shows the pairing-mode reminder, and confirming it sets bindingPrepareRemind
     * so later calls open BindingWaysActivity directly. Both paths set refreshLater so the list
     * reloads on return.
     */
    private fun binding() {
        if (bindingPrepareRemind) {
            val intent = Intent(this, BindingWaysActivity::class.java)
            startActivity(intent)
            refreshLater = true
            return
        }

        val request = BasicDialogRequest(this)
        request.setMessage("请让设备进入\"配网模式\"后，再点击下一步")
        request.setPositiveText("下一步")
        request.setPositiveOnClicked {
            bindingPrepareRemind = true
            val intent = Intent(this, BindingWaysActivity::class.java)
            startActivity(intent)
            refreshLater = true
            request.dismiss()
        }
        request.show()
    }

    /**
     * 退出登录
     */
    private fun logout() {
        // The confirm and cancel listeners both receive the dialog; the confirm listener also gets
        // this activity.
        val request = BasicDialogRequest(this)
        request.setMessage("确定要退出${if (debuggingMode) "调试" else "登录"}吗？")
        request.setPositiveText("是的")
        request.setPositiveOnClicked(LogoutConfirmClickListener(request, this))
        request.setNegativeText("算了")
        request.setNegativeOnClicked(LogoutCancelClickListener(request))
        request.show()
    }

    /**
     * Shows its own copy of the device list plus one trailing load-more row. The copy changes only
     * through refresh, so changes to devices appear after the next refresh call.
     */
    inner class ListAdapter : RecyclerView.Adapter<ViewHolder>() {

        private val deviceList = ArrayList<Device>()

        /**
         * Replaces the whole copy and redraws every row.
         */
        fun refresh(list: List<Device>) {
            deviceList.clear()
            deviceList.addAll(list)
            notifyDataSetChanged()
        }

        /**
         * Any type other than VIEW_TYPE_DEVICE gets the load-more layout.
         */
        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
            return if (viewType == VIEW_TYPE_DEVICE) {
                ViewHolderDevice(
                    LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.item_device_list, viewGroup, false)
                )
            } else {
                ViewHolderLoadMore(
                    LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.item_message_load_more, viewGroup, false)
                )
            }
        }

        /**
         * Each call reassigns the row's name, ID, ownership buttons, battery block, cover and
         * click handlers, because holders are reused for other devices.
         */
        override fun onBindViewHolder(viewHolder: ViewHolder, index: Int) {
            if (viewHolder is ViewHolderDevice) {
                val device: ViewHolderDevice = viewHolder
                val ap = deviceList[index]

                // 设备名称
                val deviceName = ap.deviceInfoBasic?.deviceName ?: ""
                val deviceNameDisplay = if (TextUtils.isEmpty(deviceName)) "未命名设备" else deviceName
                device.name.text = deviceNameDisplay

                // 分享入口
                val isOwner = ap.deviceInfoBasic?.isOwner == true
                if (isOwner) {
                    // 自己的设备
                    device.shareLabel.gone()
                    device.upgrade.visible()
                    device.share.visible()
                } else {
                    // TA的设备
                    device.shareLabel.visible()
                    device.upgrade.gone()
                    device.share.gone()
                }

                // 电池
                val deviceBattery = ap.deviceBattery
                if (deviceBattery != null) {
                    // A qoe of -1 hides the battery block, while null or any other value shows it,
                    // and charging takes precedence over low battery. Example: qoe 80 with
                    // charging false and low true shows the alert icon and "80%"; qoe null shows
                    // "0%".
                    if (deviceBattery.qoe == null || deviceBattery.qoe != -1) {
                        // 有电池数据
                        device.batteryInfo.visible()
                        if (deviceBattery.charging == true) {
                            // 充电中
                            device.batteryIcon.setImageDrawable(ContextCompat.getDrawable(this@HomeActivity, R.drawable.baseline_battery_charging_full_24))
                        } else if (deviceBattery.low == true) {
                            // 电量过低
                            device.batteryIcon.setImageDrawable(ContextCompat.getDrawable(this@HomeActivity, R.drawable.baseline_battery_alert_24))
                        } else {
                            // 电量正常
                            device.batteryIcon.setImageDrawable(ContextCompat.getDrawable(this@HomeActivity, R.drawable.baseline_battery_full_24))
                        }
                        device.batteryLevel.text = "${deviceBattery.qoe ?: 0}%"
                    } else {
                        // 无电池数据
                        device.batteryInfo.gone()
                    }
                } else {
                    // 无电池数据
                    device.batteryInfo.gone()
                }

                // 设备ID
                device.deviceId.text = ap.deviceInfoBasic?.deviceId ?: ""

                // Captured by the click listeners below; a missing ID becomes an empty string.
                val deviceId = ap.deviceInfoBasic?.deviceId ?: ""

                // 设备在线状态
                val isOnline = ap.deviceOnlineStatus?.isOnline == true
                // Offline rows show the offline label; offlineAt is multiplied by 1000 before it
                // is formatted with asTime.
                device.offline.setVisibility(if (isOnline) View.GONE else View.VISIBLE)
                if (!isOnline) {
                    ap.deviceOnlineStatus?.offlineAt?.let {
                        device.offline.text = "${asTime(it * 1000)}\n离线"
                    }
                }

                // 设备封面
                val coverUrl = ap.deviceThumbnail?.url
                // Without a URL, the pending Glide request is cleared and the image emptied, so a
                // reused row does not keep another device's cover. Load errors fall back to a gray
                // rounded background, and loaded images get 25 px rounded corners.
                if (coverUrl != null) {
                    Glide.with(this@HomeActivity)
                        .load(coverUrl)
                        .error(R.drawable.light_gray_rounded_bg)
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(25)))
                        .into(device.cover)
                } else {
                    Glide.with(this@HomeActivity).clear(device.cover)
                    device.cover.setImageDrawable(null)
                }

                // 设备消息
                device.message.setOnClickListener {
                    MessageListActivity.launch(this@HomeActivity, deviceId)
                }

                // 设备固件升级
                device.upgrade.setOnClickListener {
                    FirmwareUpgradeActivity.launch(it.context, deviceId)
                }

                // 设备分享
                device.share.setOnClickListener {
                    DeviceShareActivity.launch(it.context, deviceId)
                }

                // 增值服务
                device.service.setOnClickListener {
                    ValueAddedServiceActivity.launch(it.context, deviceId)
                }

                // 云端入口
                device.cloud.onClicked(CloudPlaybackClickListener(deviceId))

                // 直播
                device.itemView.setOnClickListener {
                    if (isOnline) {
                        // 设备在线

                        TGLog.i(
                            TAG, "[onBindViewHolder]" +
                                    " deviceInfoBasic = ${ap.deviceInfoBasic?.deviceAttributes}"
                        )
                        TGLog.i(
                            TAG, "[onBindViewHolder]" +
                                    " deviceInfoBasic = ${ap.deviceInfoBasic?.deviceAbilities}"
                        )
                        val abilities = ap.deviceInfoBasic?.deviceAbilities
                        val attributes = ap.deviceInfoBasic?.deviceAttributes
                        // Order matters. When abilities contains "3-composed", the shared-channel
                        // page always opens. Otherwise, attributes containing "-2ch" or abilities
                        // containing "2-composed" open the multi-channel page. Everything else
                        // opens single-channel live with the cover URL, or an empty string when
                        // there is none.
                        if (abilities?.contains("3-composed") == true) {
                            // 能力含 3-composed，进入共享通道直播
                            SharedChannelDeviceLiveActivity.launch(this@HomeActivity, deviceId)
                        } else if (attributes?.contains("-2ch") == true
                            || (abilities?.contains("2-composed") == true)
                        ) {
                            // 双路设备，进入多通道直播
                            MultiChannelDeviceLiveActivity.launch(this@HomeActivity, deviceId)
                        } else {
                            // 单路直播
                            DeviceLiveActivity.launch(
                                this@HomeActivity,
                                deviceId,
                                ap.deviceThumbnail?.url ?: ""
                            )
                        }
                    } else {
                        // 设备离线
                        Tips.show("设备已离线！\n使设备上线后，再刷新列表重试")
                    }
                }

                // 解绑
                device.itemView.setOnLongClickListener {
                    // Returning true consumes the long press, so no click follows it.
                    unbindDevice(isOwner, deviceId)
                    return@setOnLongClickListener true
                }
            } else if (viewHolder is ViewHolderLoadMore) {
                // Tapping the load-more row shows the loading dialog and asks for the next page at
                // offset devices.size.
                viewHolder.itemView.setOnClickListener {
                    loading?.dismiss()
                    loading?.show()
                    requireDeviceList()
                }
            }
        }

        /**
         * 解绑设备
         *  - 所有者：解绑设备
         *  - 被分享者：退出分享
         */
        private fun unbindDevice(isOwner: Boolean, deviceId: String) {
            // Each branch hands the dialog, the device ID and this activity to its own confirm
            // listener; the cancel listeners get only the dialog.
            if (isOwner) {
                // 当前账户是设备所有者
                val request = BasicDialogRequest(this@HomeActivity)
                request.setMessage("确定要解绑此设备吗？")
                request.setPositiveText("是的")
                request.setPositiveOnClicked(UnbindConfirmClickListener(request, deviceId, this@HomeActivity))
                request.setNegativeText("算了")
                request.setNegativeOnClicked(UnbindCancelClickListener(request))
                request.show()
            } else {
                // 当前账户是设备使用者（被分享设备）
                val request = BasicDialogRequest(this@HomeActivity)
                request.setMessage("确定要退出分享吗？")
                request.setPositiveText("是的")
                request.setPositiveOnClicked(QuitShareConfirmClickListener(request, deviceId, this@HomeActivity))
                request.setNegativeText("算了")
                request.setNegativeOnClicked(QuitShareCancelClickListener(request))
                request.show()
            }
        }

        override fun getItemCount(): Int {
            // An empty list has no load-more row. Example: 3 devices give 4 items, with positions
            // 0–2 as devices and position 3 as load-more.
            return if (deviceList.size == 0) {
                0
            } else {
                deviceList.size + 1
            }
        }

        override fun getItemViewType(i: Int): Int {
            // The last position is always the load-more row, matching the extra item added in
            // getItemCount.
            return if (i == itemCount - 1) {
                VIEW_TYPE_MORE
            } else {
                VIEW_TYPE_DEVICE
            }
        }
    }

    /**
     * Looks up each child view once per holder, so binding does not search the layout again.
     */
    internal class ViewHolderDevice(itemView: View) : ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.name)
        val deviceId: TextView = itemView.findViewById(R.id.device_id_shown)
        val offline: TextView = itemView.findViewById(R.id.offline_tips)
        val upgrade: ImageView = itemView.findViewById(R.id.upgrade)
        val share: ImageView = itemView.findViewById(R.id.share)
        val shareLabel: TextView = itemView.findViewById(R.id.share_label)
        val service: ImageView = itemView.findViewById(R.id.service)
        val cloud: ImageView = itemView.findViewById(R.id.cloud)
        val message: ImageView = itemView.findViewById(R.id.message)
        val cover: ImageView = itemView.findViewById(R.id.cover)

        val batteryInfo: View = itemView.findViewById(R.id.battery_info)
        val batteryIcon: ImageView = itemView.findViewById(R.id.battery_icon)
        val batteryLevel: TextView = itemView.findViewById(R.id.battery_level)
    }

    /**
     * Holds only the load-more layout; its click handler is set in onBindViewHolder.
     */
    internal class ViewHolderLoadMore(itemView: View) : ViewHolder(itemView)

    // 设备名称搜索关键字
    private var searchKeyword = ""

    /**
     * Full reload: shows the refresh spinner, empties devices so the query offset is 0, then runs
     * the chain.
     */
    internal fun refreshWholeDeviceList() {
        binding.swipeRefresh.setRefreshing(true)
        devices.clear()
        requireDeviceList()
    }

    // 以已加载的设备数为偏移，分页请求设备列表
    internal fun requireDeviceList() {
        binding.emptyView.gone()
        // Each step (basic info, battery, online status, thumbnail) starts only from the previous
        // step's callback. The spinner and loading dialog stay up until a failure, an empty page
        // or the thumbnail callback ends them.
        DeviceInfoQuery.requireBasic(devices.size, PAGE_LIMIT, searchKeyword) { result ->
            if (!result.success) {
                /**
                 * 设备列表查询失败
                 */
                loading?.dismiss()
                binding.swipeRefresh.setRefreshing(false)
                Tips.show("请求出错 ${result.code}, ${result.message}")
                // A failure on a later page keeps the rows already shown; only an empty list
                // switches to the empty view.
                if (devices.size == 0) {
                    binding.emptyView.visible()
                    binding.apList.gone()
                }
                return@requireBasic
            }

            ui(DeviceCountTip(result, this))

            // New devices are appended right away, but the adapter sees them only after the
            // thumbnail step refreshes it; only this page's entries are passed to the follow-up
            // queries.
            if ((result.data?.list?.size ?: 0) > 0) {
                /**
                 * 设备列表查询结果正常
                 */
                result.data?.list?.forEach {
                    devices.add(Device(it))
                }

                result.data?.list?.let {
                    requireDeviceBatteryStatus(it)
                }
            } else {
                // An empty page with nothing loaded shows the empty view; after earlier pages it
                // means the end of the list.
                if (devices.size == 0) {
                    binding.emptyView.visible()
                    binding.apList.gone()
                    binding.swipeRefresh.setRefreshing(false)
                    loading?.dismiss()
                } else {
                    // 列表已经加载完毕
                    Tips.show("没有更多数据了")
                    binding.swipeRefresh.setRefreshing(false)
                    loading?.dismiss()
                }
            }
        }
    }

    /**
     * 请求设备列表的电池信息
     */
    private fun requireDeviceBatteryStatus(deviceList: List<DeviceInfoBasic>) {
        // Queries battery only for this page's IDs, dropping entries without an ID from the
        // request. Results are then merged by ID into every loaded device, so earlier pages change
        // only if the result contains their IDs.
        DeviceInfoQuery.requireBattery(deviceList.mapNotNull { it.deviceId }) { result ->
            if (!result.success) {
                /**
                 * 设备电池状态查询失败
                 */
                loading?.dismiss()
                binding.swipeRefresh.setRefreshing(false)
                Tips.show("请求出错 ${result.code}, ${result.message}")
                loading?.dismiss()
                // devices already includes this page, so the sizes are equal only when this page
                // is the first one loaded. Example: a first page of 10 gives 10 <= 10 and shows
                // the empty view; a second page of 10 gives 20 > 10 and keeps the list.
                if (devices.size <= deviceList.size) {
                    binding.emptyView.visible()
                    binding.apList.gone()
                }
                return@requireBattery
            }

            /**
             * 设备电池状态查询结果正常
             */
            if ((result.data?.size ?: 0) > 0) {
                devices.forEach { device ->
                    val id = device.deviceInfoBasic?.deviceId ?: ""

                    // Devices without an ID look up the empty string.
                    if (result.data?.containsKey(id) == true) {
                        device.deviceBattery = result.data?.get(id)
                    }
                }
            }

            /**
             * 请求设备在线状态
             */
            requireDeviceOnlineStatus(deviceList)
        }
    }

    /**
     * 请求设备列表的在线状态
     */
    private fun requireDeviceOnlineStatus(deviceList: List<DeviceInfoBasic>) {
        // Follows the battery step's pattern: request by this page's IDs, merge by ID into
        // devices, then continue with the thumbnail query.
        DeviceInfoQuery.requireOnlineStatus(deviceList.mapNotNull { it.deviceId }) { result ->
            if (!result.success) {
                /**
                 * 设备在线状态查询失败
                 */
                loading?.dismiss()
                binding.swipeRefresh.setRefreshing(false)
                Tips.show("请求出错 ${result.code}, ${result.message}")
                loading?.dismiss()
                if (devices.size <= deviceList.size) {
                    binding.emptyView.visible()
                    binding.apList.gone()
                }
                return@requireOnlineStatus
            }

            /**
             * 设备在线状态查询结果正常
             */
            if ((result.data?.size ?: 0) > 0) {
                devices.forEach { device ->
                    val id = device.deviceInfoBasic?.deviceId ?: ""

                    if (result.data?.containsKey(id) == true) {
                        device.deviceOnlineStatus = result.data?.get(id)
                    }
                }
            }

            /**
             * 请求设备封面图
             */
            requireDeviceThumbnail(deviceList)
        }
    }

    /**
     * 请求设备列表的封面图
     */
    private fun requireDeviceThumbnail(deviceList: List<DeviceInfoBasic>) {
        DeviceInfoQuery.requireThumbnail(
            deviceList.mapNotNull { it.deviceId }
        ) { result ->
            loading?.dismiss()
            // The spinner stops before success is checked, so both outcomes end the refresh.
            binding.swipeRefresh.setRefreshing(false)

            if (!result.success) {
                // 封面获取失败
                Tips.show("请求出错 ${result.code}, ${result.message}")
                loading?.dismiss()
                if (devices.size <= deviceList.size) {
                    binding.emptyView.visible()
                    binding.apList.gone()
                }
                return@requireThumbnail
            }

            /**
             * 封面获取成功
             */
            if ((result.data?.size ?: 0) > 0) {
                devices.forEach { device ->
                    val deviceId = device.deviceInfoBasic?.deviceId ?: ""

                    if (result.data?.containsKey(deviceId) == true) {
                        device.deviceThumbnail = result.data?.get(deviceId)
                    }
                }
            }

            TGLog.i(TAG, "[requireDeviceThumbnail] devices = $devices")

            // 提前连接在线设备
            createPreConnect()

            // This is the only place the adapter receives devices; createPreConnect runs just
            // before it, using the online status merged in the previous step.
            listAdapter.refresh(devices)
            loading?.dismiss()
            binding.emptyView.gone()
            binding.apList.visible()
        }
    }

    /**
     * Considers only indexes below PRE_CONNECT_DEVICE_COUNT (with the value 1, just the first
     * device), and only when that device is online. A facade found in deviceFacadeMapping is
     * reused; otherwise a new one is created and the shared observer attached, so repeated page
     * loads do not attach it twice.
     */
    private fun createPreConnect() {
        if (!preConnectToDevice) {
            return
        }
        if (devices.size < 1) {
            return
        }

        devices.forEachIndexed { index, device ->
            val name = device.deviceInfoBasic?.deviceName ?: ""
            val deviceId = device.deviceInfoBasic?.deviceId ?: ""

            if (index < PRE_CONNECT_DEVICE_COUNT) {
                // 只有前 PRE_CONNECT_DEVICE_COUNT 台设备，需要提前连接

                if (device.deviceOnlineStatus?.isOnline == true) {
                    // 设备在线，可以提前连接
                    var facade: DeviceFacade? = null
                    if (deviceFacadeMapping.containsKey(deviceId)) {
                        facade = deviceFacadeMapping[deviceId]
                    } else {
                        // 创建 DeviceFacade
                        facade = DeviceFacade(deviceId)
                        // 观察连接状态
                        facade.observeConnectStatus(deviceConnectStatusObserver)
                    }

                    // Sets preConnect and stores the facade under its device ID before connecting;
                    // connect() is called only when the facade reports it is not connected.
                    facade?.let {
                        // 设置提前连接
                        it.preConnect = PRE_CONNECT_DEVICE_COUNT

                        // 映射 DeviceFacade
                        deviceFacadeMapping[deviceId] = it

                        val connected = it.connected()
                        if (connected) {
                            Log.i(TAG, "[preConnect][create] connected   --- $deviceId, $name")
                        } else {
                            Log.i(TAG, "[preConnect][create] connecting  --- $deviceId, $name")
                            // 提前连接 在线设备
                            it.connect()
                        }
                    }
                } else {
                    Log.i(TAG, "[preConnect][create] offline     --- $deviceId, $name")
                }
            } else {
                Log.i(TAG, "[preConnect][create] ignore      --- $deviceId, $name")
            }
        }
    }

    /**
     * Does nothing when pre-connect is off or no facade was created. Otherwise it removes the
     * shared observer from each facade and disconnects it. The map itself is left unchanged; in
     * this class the method runs only from onDestroy.
     */
    private fun destroyPreConnect() {
        if (!preConnectToDevice) {
            return
        }
        if (deviceFacadeMapping.isEmpty()) {
            return
        }

        deviceFacadeMapping.keys.forEach {
            val facade = deviceFacadeMapping[it]

            facade?.let {
                // 停止观察连接状态
                it.unObserveConnectStatus(deviceConnectStatusObserver)
                // 断开连接
                it.disconnect()
                Log.i(TAG, "[preConnect][destroy] disconnect --- ${facade.deviceId} ")
            }
        }
    }
}
