/*
 * Holds the fixed group and event names that serve as type and id for Statistics.create. They are
 * grouped by area: lifecycle, binding, connection, commands, live stream, playback, media control,
 * talkback, datasource and scanning. Event values are readable labels that become the TG_id
 * parameter and appear in the record text that Statistics builds.
 */
package com.brirolin.iot.core.data.statistics

object StatisticEvents {

    //////////////////////////////////////////
    // 生命周期相关
    //////////////////////////////////////////

    const val GROUP_BASIC: String = "client_lifecycle"

    const val EVENT_SDK_INITIATE_START: String = "调用库初始化"

    const val EVENT_SDK_INITIATED: String = "库完成初始化"

    /**
     * Statistics.enqueue matches this value as a literal, so page state events reach the reporter
     * and listener but are never added to records. Changing the text here without changing that
     * check would start recording them.
     */
    const val EVENT_PAGE_STATE: String = "页面状态切换"


    //////////////////////////////////////////
    // 绑定相关
    //////////////////////////////////////////

    const val GROUP_BINDING: String = "client_device_binding"

    /**
     * Every name is a const String, so it is inlined at call sites and usable in when branches;
     * changing a value needs its users recompiled.
     */
    const val EVENT_GOT_BINDING_TOKEN: String = "获取绑定令牌"


    //////////////////////////////////////////
    // 连接相关
    //////////////////////////////////////////

    const val GROUP_CONNECTION: String = "client_device_connect"

    const val EVENT_DEVICE_CONNECT: String = "开始连接设备"

    const val EVENT_DEVICE_DISCONNECT: String = "触发断开连接"

    const val EVENT_DEVICE_CONNECT_INFO: String = "查询连接信息"

    const val EVENT_LOW_POWER_TRIGGER_REMOTE_WAKEUP: String = "发送唤醒请求"

    const val EVENT_LOW_POWER_REMOTE_WAKEUP_RESULT: String = "远程唤醒结束"

    const val EVENT_CONNECTION_DATA_THREAD: String = "数据线程状态"

    const val EVENT_CONNECTION_STATUS_INTERNAL_UPDATE: String = "设备连接细节"

    const val EVENT_CONNECTION_STATUS_UPDATE: String = "连接状态更新"


    //////////////////////////////////////////
    // 指令相关
    //////////////////////////////////////////

    const val GROUP_COMMAND: String = "client_command"

    const val EVENT_DEVICE_PASSWORD_SENT: String = "发送设备密码"

    const val EVENT_COMMAND_SENT: String = "设备指令发送"

    const val EVENT_DEVICE_PASSWORD_CHECK_RESULT: String = "设备密码响应"

    const val EVENT_REPLY_RECEIVED: String = "设备指令响应"

    const val EVENT_COMMAND_SENT_FAILED: String = "指令发送异常"


    //////////////////////////////////////////
    // 视频传输相关
    //////////////////////////////////////////

    const val GROUP_DATASOURCE_MONITOR: String = "client_media_monitor"

    const val EVENT_START_LIVE_STREAM: String = "启动实时传输"

    const val EVENT_STOP_LIVE_STREAM: String = "停止实时传输"


    //////////////////////////////////////////
    // 回放相关
    //////////////////////////////////////////

    const val GROUP_MEDIA_PLAYER: String = "client_media_player"

    const val EVENT_QUERY_LOCAL_REPLAY_LIST: String = "本地回放列表"

    const val EVENT_START_CARD_PLAYBACK_STREAM: String = "开始本地回放"

    const val EVENT_STOP_CARD_PLAYBACK_STREAM: String = "停止本地回放"

    const val EVENT_SEEK_CLOUD_STREAM: String = "云端录像跳转"

    const val EVENT_CLOUD_RECORD_DOWNLOAD_FAILED: String = "云录下载失败"

    //////////////////////////////////////////
    // 媒体递送相关
    //////////////////////////////////////////

    const val GROUP_DATASOURCE_CONTROL: String = "client_media_control"

    const val EVENT_SWITCH_RESOLUTION: String = "设置视频码流"


    //////////////////////////////////////////
    // 语音对讲相关
    //////////////////////////////////////////

    const val GROUP_INTERCOM: String = "client_talkback"

    const val EVENT_START_AUDIO_INTERCOM: String = "开始语音对讲"

    const val EVENT_END_AUDIO_INTERCOM: String = "结束语音对讲"

    //////////////////////////////////////////
    // Datasource 相关
    //////////////////////////////////////////

    const val EVENT_PLAYBACK_UTC_FRAME: String = "收到了时间帧"

    /**
     * The datasource section declares no group constant of its own, so these events have no
     * matching type here.
     */
    const val EVENT_VIDEO_RENDER_INITIAL_FRAME: String = "首帧画面出现"

    const val EVENT_VIDEO_RENDER_START: String = "视频解码开始"

    const val EVENT_AUDIO_FIRST_FRAME_RECEIVED: String = "收到首帧音频"

    const val EVENT_VIDEO_FRAME_SEQ_ERROR: String = "视频发生丢帧"

    const val EVENT_VIDEO_FRAME_INTERVAL_ERROR: String = "视频时间异常"

    const val EVENT_BUFFER_OCCURED: String = "发生视频缓冲"

    const val EVENT_VIDEO_FIRST_FRAME_RECEIVED: String = "收到首帧视频"

    const val EVENT_AVERAGE_VIDEO_FRAME_RATE: String = "视频数据统计"

    const val EVENT_AVERAGE_AUDIO_FRAME_RATE: String = "音频数据统计"

    /**
     * Like page state, this label is filtered as a literal in Statistics.enqueue. API request
     * events are still reported but kept out of records.
     */
    const val EVENT_HTTP_API_REQUEST: String = "请求平台接口"

    //////////////////////////////////////////
    // 设备连接方案相关
    //////////////////////////////////////////

    const val GROUP_BASIC_2: String = "client_basic"

    /**
     * Scanning events belong to GROUP_BASIC_2, a group separate from the lifecycle GROUP_BASIC
     * despite the similar name.
     */
    const val EVENT_BLE_SCAN_STATE: String = "蓝牙扫描状态"

    const val EVENT_AP_SCAN_STATE: String = "AP扫描状态"

    const val EVENT_BLE_SCAN_START: String = "开始扫描蓝牙"

    const val EVENT_AP_SCAN_START: String = "开始扫描AP"
}
