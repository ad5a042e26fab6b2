/*
 * Describes a device binding category that Gson can read and that can launch itself. A group with
 * children routes to the binding type page with itself serialized, while a leaf passes its bind
 * type and JSON to DeviceChain.
 */
package com.brirolin.feature.device.binding.type

import android.content.Context
import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.brirolin.ai.core.router.core.Router
import com.brirolin.base.toolkit.NotProguard
import com.brirolin.feature.device.binding.chain.DeviceChain
import java.io.Serializable

@NotProguard
data class BindingDeviceGroup(
    @SerializedName("name")
    var name: String? = "",
    @SerializedName("desc")
    var desc: String? = "",
    @SerializedName("type")
    var bindType: String? = "",
    @SerializedName("icon")
    var icon: String? = "",
    @SerializedName("extra")
    var extra: BindingDeviceSupport? = null,

    @SerializedName("child")
    var child: List<BindingDeviceGroup>? = emptyList(),
) : Serializable {

    fun launch(context: Context) {
        launch(context, null)
    }

    fun launch(context: Context, extraParams: Bundle?) {
        // A null child list counts as empty, so the group is treated as a leaf.
        if ((child?.size ?: 0) > 0) {
            Router.from(context)
                .to("router://brirolin-ai/binding/type")
                .param("param_device_group", asJson())
                .launch()
        } else {
            // A leaf with a null bindType launches nothing.
            bindType?.let {
                val bundle = Bundle()
                // Caller extras go in first, so the two keys written next replace any entries with
                // the same names.
                extraParams?.let { params ->
                    bundle.putAll(params)
                }
                bundle.putString("param_device_group", asJson())
                bundle.putString("param_bind_type", it)
                DeviceChain.launch(context, bundle)
            }
        }
    }

    private fun asJson(): String = Gson().toJson(this)
}
