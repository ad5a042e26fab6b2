package com.brirolin.feature.device.binding.type

import com.google.gson.annotations.SerializedName
import com.brirolin.base.toolkit.NotProguard

/**
 * 配网入口
 *
 * @param guideTitle String? 攻略标题
 * @param guideDesc String? 攻略描述
 * @param guideImage String? 攻略图片
 * @param guideCheckedText String? 攻略回传选中状态文案
 * @param failedTitle String? 失败弹窗标题
 * @param failedDesc String? 失败弹窗描述
 * @param failedImage String? 失败弹窗图片
 */
@NotProguard
data class BindingDeviceSupport(
        @SerializedName("guideTitle")
        var guideTitle: String? = "",
        @SerializedName("guideDesc")
        var guideDesc: String? = "",
        @SerializedName("guideImage")
        var guideImage: String? = "",
        @SerializedName("guideCheckedText")
        var guideCheckedText: String? = "",

        @SerializedName("failedTitle")
        var failedTitle: String? = "",
        @SerializedName("failedDesc")
        var failedDesc: String? = "",
        @SerializedName("failedImage")
        var failedImage: String? = "",
)
