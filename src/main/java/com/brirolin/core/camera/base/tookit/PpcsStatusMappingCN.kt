package com.brirolin.core.camera.base.tookit

/**
 * Chinese names of the P2P library's session ids and error codes, for the statistics.
 */
object PpcsStatusMappingCN {

    private val names = mapOf(
        -1 to "未初始化", -2 to "已初始化", -3 to "连接超时", -4 to "无效的设备ID", -5 to "无效参数",
        -6 to "设备不在线", -7 to "无法解析服务器", -8 to "无效的ID前缀", -9 to "ID已过期",
        -10 to "没有可用的中继服务器", -11 to "无效的会话", -12 to "设备关闭了会话", -13 to "会话超时关闭",
        -14 to "会话已关闭", -15 to "对方缓冲区已满", -16 to "监听被中断", -17 to "会话数已达上限",
        -19 to "连接被中断", -20 to "内存不足，会话关闭", -24 to "连接超时"
    )

    @JvmStatic
    fun readable(code: Int): String = if (code >= 0) "成功[$code]" else "${names[code] ?: "未知错误"}[$code]"
}
