/*
 * Serves built-in JSON configuration text for device-binding screens through an RxJava Observable,
 * chosen by a string key. A caller subscribes to read(key). On each subscription, emitValue
 * matches the key against the strings held in this object, pushes one string and then completes.
 * Nothing changes between calls, so every subscription for the same key yields the same text. Keys
 * without a match yield an empty string rather than an error.
 */
package com.brirolin.feature.configure.platform

import com.tg.appcommon.android.TGLog
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

/**
 * Being a Kotlin object, it is a single shared instance, so the JSON strings are built once and
 * reused by every read.
 */
object ConfigurationPlatform {
    private const val TAG = "ConfigurationPlatform_"

    /**
     * Only this key, the drive-SIM key and the literal sound key select content in emitValue.
     * KEY_QRCODE_DISTRIBUTION and the lamp key match no branch, so reading them emits an empty
     * string.
     */
    private const val KEY_BY_TYPE = "device.binding.by.type"
    private const val KEY_QRCODE_DISTRIBUTION = "device.binding.qrcode.distribution"
    /**
     * Public so callers can pass it to read; for example,
     * read(CONFIGURATION_KEY_QRCODE_DISTRIBUTION_DRIVE_SIM) emits DRIVE_SIM_JSON.
     */
    const val CONFIGURATION_KEY_QRCODE_DISTRIBUTION_DRIVE_SIM =
        "device.binding.qrcode.distribution.drsim"
    /**
     * Public like the drive-SIM key, but emitValue has no branch for it, so read with this key
     * emits an empty string.
     */
    const val CONFIGURATION_KEY_QRCODE_DISTRIBUTION_LAMP =
        "device.binding.qrcode.distributionlampcamwifi"

    /**
     * Holds a tree in which each node carries name and desc and group nodes nest further nodes
     * under child. Leaf entries carry a type naming the binding method, plus an extra object of
     * guide and failure texts and images.
     */
    private val BY_TYPE_JSON = """{"name":"","type":"","desc":"","child":[{"name":"摄像机","desc":"","icon":"https://cdn.icon-icons.com/icons2/3685/PNG/96/youtube_logo_icon_229295.png","child":[{"name":"WiFi摄像机","desc":"通过WiFi或者网线来连接的摄像机","child":[{"name":"快速添加","desc":"通过设备AP连接配对WiFi","type":"way_ap","extra":{"guideCheckedText":"已进入配网模式","guideTitle":"连通电源","guideDesc":"等候提示灯快闪或者听到提示音","guideImage":"https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fdesk-fd.zol-img.com.cn%2Ft_s960x600c5%2Fg5%2FM00%2F02%2F03%2FChMkJlbKxw-IZOo6AAU6DV8i-kkAALHugBA-Y4ABTol233.jpg&refer=http%3A%2F%2Fdesk-fd.zol-img.com.cn&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1671693906&t=dd82e726305ef7adc119add7bcb5ac7a","failedTitle":"添加失败","failedDesc":"1. 检测设备是否通电<br>2. 检查WiFi密码是否正确<br>3. 检测设备是否已经<a href=\"https://www.qq.com/\">重置复位</a>","failedImage":"http://p8.itc.cn/images01/20200712/0b262919b80242bcb72d9e4d0e0c20c1.jpeg"}},{"name":"设备扫码添加","desc":"设备扫描手机上的二维码配对WiFi","type":"way_reverse_qrcode","extra":{"guideTitle":"连通电源","guideDesc":"等候提示灯快闪或者听到<a href=\"https://www.qq.com/\">访问教程</a>","guideImage":"http://p8.itc.cn/images01/20200712/0b262919b80242bcb72d9e4d0e0c20c1.jpeg","failedTitle":"添加失败","failedDesc":"1. 检测设备是否通电<br>2. 检查WiFi密码是否正确<br>3. 检测设备是否已经<a href=\"https://www.qq.com/\">重置复位</a>","failedImage":"http://p8.itc.cn/images01/20200712/0b262919b80242bcb72d9e4d0e0c20c1.jpeg"}},{"name":"有线添加","desc":"设备插入网线，与路由器连接","type":"way_wired","extra":{"guideTitle":"连通电源","guideDesc":"插入网线！<br>等候提示灯快闪或者听到<a href=\"https://www.qq.com/\">访问教程</a>","guideImage":"http://p8.itc.cn/images01/20200712/0b262919b80242bcb72d9e4d0e0c20c1.jpeg","failedTitle":"添加失败","failedDesc":"1. 检测设备是否通电<br>2. 检查WiFi密码是否正确<br>3. 检测设备是否已经<a href=\"https://www.qq.com/\">重置复位</a>","failedImage":"http://p8.itc.cn/images01/20200712/0b262919b80242bcb72d9e4d0e0c20c1.jpeg"}}]},{"name":"4G摄像机","desc":"通过插4G卡来连接的摄像机","child":[{"name":"扫码添加","desc":"手机扫描设备二维码","type":"way_scan_qrcode","extra":{"guideTitle":"连通电源","guideDesc":"重置4G设备！<br>等候提示灯快闪或者听到<a href=\"https://www.qq.com/\">访问教程</a>","guideImage":"http://p8.itc.cn/images01/20200712/0b262919b80242bcb72d9e4d0e0c20c1.jpeg","failedTitle":"添加失败","failedDesc":"1. 检测设备是否通电<br>2. 检查WiFi密码是否正确<br>3. 检测设备是否已经<a href=\"https://www.qq.com/\">重置复位</a>","failedImage":"http://p8.itc.cn/images01/20200712/0b262919b80242bcb72d9e4d0e0c20c1.jpeg"}},{"name":"有线添加","desc":"设备插入网线，与路由器连接","type":"way_wired","extra":{"guideTitle":"连通电源","guideDesc":"等候提示灯快闪或者听到提示音","guideImage":"https://cdn.icon-icons.com/icons2/3685/PNG/512/messenger_logo_icon_229285.png","failedTips":"检查设备是否通电"}}]}]},{"name":"行车记录仪","type":"","desc":"","icon":"https://cdn.icon-icons.com/icons2/3685/PNG/96/messenger_logo_icon_229285.png","child":[{"name":"快速添加","desc":"","type":"way_ap","extra":{"guideTitle":"连通电源","guideCheckedText":"已进入配网模式","guideDesc":"等候提示灯快闪或者听到提示音","guideImage":"https://cdn.icon-icons.com/icons2/3685/PNG/512/messenger_logo_icon_229285.png","failedTips":"检查设备是否通电"}},{"name":"设备扫码添加","desc":"","type":"way_reverse_qrcode","extra":{"guideTitle":"连通电源","guideDesc":"等候提示灯快闪或者听到提示音","guideImage":"https://cdn.icon-icons.com/icons2/3685/PNG/512/messenger_logo_icon_229285.png","failedTips":"检查设备是否通电"}}]}]}"""
    /**
     * Holds a single entry in the same shape as the leaves of BY_TYPE_JSON. trimIndent drops the
     * blank first and last lines and the common leading indentation of the raw string.
     */
    private val DRIVE_SIM_JSON = """
        {
            "name": "4G添加",
            "desc": "设备插入4G卡，然后添加",
            "type": "way_direct",
            "extra": {
                "guideTitle": "连通电源",
                "guideCheckedText": "已经进入配网模式",
                "guideDesc": "插入4G卡！<br>重置设备，等候提示灯快闪，具体看<a href=\"https://www.qq.com/\">教程</a>",
                "guideImage": "http://p8.itc.cn/images01/20200712/0b262919b80242bcb72d9e4d0e0c20c1.jpeg",
                "failedTitle": "",
                "failedDesc": "1. 检测设备是否通电<br>2. 检查WiFi密码是否正确<br>3. 检测设备是否已经<a href=\"https://www.qq.com/\">重置复位</a>",
                "failedImage": "http://p8.itc.cn/images01/20200712/0b262919b80242bcb72d9e4d0e0c20c1.jpeg"
            }
        }
    """.trimIndent()
    /**
     * Holds a flat object of a switch flag, a base_url and step names. It is served for the
     * literal key "device.binding.sound", which has no named constant.
     */
    private val SOUND_JSON = """
        {
            "switch": true,
            "base_url": "http://www.qq.com/",
            "step_qrcode_scan": "qrcode_scan",
            "step_wifi_choose": "wifi_choose",
            "step_device_configure": "device_configure",
            "step_device_choose": "device_choose",
        }
    """.trimIndent()

    /**
     * Observable.create defers the work, so nothing is logged or emitted until subscription, and
     * each subscriber triggers its own emitValue call.
     */
    fun read(key: String): Observable<String> {
        return Observable.create { it -> emitValue(key, it) }
    }

    /**
     * Holds no state and has no effect, so calling it does not change what read later emits.
     */
    fun cache(content: String) {

    }

    // Emits the built-in configuration for a known key, or an empty string otherwise.
    private fun emitValue(key: String, it: ObservableEmitter<String>) {
        // Logs on every subscription, including for unknown keys.
        TGLog.i(TAG, "[read] key = $key")
        // Keys are compared by exact string equality, so any difference in case or whitespace
        // falls through to the else branch.
        when (key) {
            KEY_BY_TYPE -> it.onNext(BY_TYPE_JSON)
            CONFIGURATION_KEY_QRCODE_DISTRIBUTION_DRIVE_SIM -> it.onNext(DRIVE_SIM_JSON)
            "device.binding.sound" -> it.onNext(SOUND_JSON)
            else -> it.onNext("")
        }
        // Each branch emits exactly one value before this completion, so operators such as first
        // or toList finish normally.
        it.onComplete()
    }
}
