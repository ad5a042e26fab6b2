/*
 * Shows the screen for a device that another account has already bound, keyed by the uuid read
 * from the "param_device_uuid" extra. On creation it requests the owner's name by GET and writes
 * it into the owner text. The share button POSTs a share request with the same uuid and, on
 * success, routes to the device home. Both requests are started with the activity's lifecycle. The
 * back key and the top-left icon both route home instead of only finishing, while the bind-as-new
 * button calls finishOk.
 */
package com.brirolin.feature.device.binding.result

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.Window
import androidx.core.content.ContextCompat
import com.brirolin.ai.core.router.annotations.Destination
import com.brirolin.ai.core.router.core.Router
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.base.toolkit.Tips
import com.brirolin.base.toolkit.finishOk
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.paddingStatusBar
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.feature.device.binding.R
import com.brirolin.feature.device.binding.databinding.ActivityBindingDeviceBoundBinding
import com.brirolin.module.base.ui.architecture.LifecycleComponentsActivity

@Destination(
    description = "设备添加|已被其他人绑定",
    url = "router://brirolin-ai/binding/result/bound-by-other"
)
class DeviceBindingBoundByOthersActivity : LifecycleComponentsActivity() {

    /**
     * Set once in onCreate from the intent extra and sent as the uuid parameter of both the owner
     * query and the share request.
     */
    private var deviceUuid = ""

    /**
     * Assigned only after the view is built and the click handlers are wired, and before
     * requestOwnerName runs, because the owner response handler writes into it.
     */
    private lateinit var binding: ActivityBindingDeviceBoundBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.setLightStatusBar(this, true)
        StatusNavUtils.setStatusBarColor(
            this,
            ContextCompat.getColor(this, R.color.basic_color_secondary_1)
        )

        val intent = intent
        val uuid = intent.getStringExtra("param_device_uuid")
        this.deviceUuid = uuid ?: ""
        // Android only accepts window features before content is set, so this has to come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflate = ActivityBindingDeviceBoundBinding.inflate(layoutInflater)
        setContentView(inflate.root)
        val supportActionBar = supportActionBar
        supportActionBar?.hide()

        inflate.bindAsNew.onClicked {
            finishOk()
        }
        inflate.top.leftIcon.onClicked {
            launchHome()
        }
        inflate.requestShare.onClicked {
            postShareRequest()
        }
        val root = inflate.root
        root.paddingStatusBar()
        binding = inflate

        // Runs after binding is assigned, so the owner callback never touches an uninitialized
        // lateinit.
        requestOwnerName()
    }

    /**
     * Back is consumed by returning true and sends the user home. Every other key falls through to
     * the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val res = if (KeyEvent.KEYCODE_BACK == keyCode) {
            launchHome()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
        return res

    }

    /**
     * The clear-top and new-task flags ask Android to drop activities above an existing home
     * instance, this screen included, rather than stacking a new home on top.
     */
    private fun launchHome() {
        Router.from(this)
            .to("router://brirolin-ai/device/home")
            .activityFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            .launch()
    }

    private fun requestOwnerName() {
        Http.get<KJson>(PATH_QUERY_OWNER)
            .param("uuid", deviceUuid)
            .start(lifecycle, ::onRequestOwnerNameResponse, ::onRequestOwnerNameFailure)
    }

    /**
     * Only a JSON primitive data value is shown. For example, the JSON string "Alex" is read as
     * text and filled into R.string.txt_device_owner_info_1. Object, array or null data leaves the
     * owner text unchanged. A response that is not successful shows its own message instead.
     */
    private fun onRequestOwnerNameResponse(result: HttpResponse) {
        result.run {
            if (isSuccess) {
                // 查找用户
                try {
                    data?.let {
                        if (it.isJsonPrimitive) {
                            val data = it.asString
                            val owner = String.format(
                                getString(R.string.txt_device_owner_info_1),
                                data
                            )
                            binding.owner.text = owner
                        }
                    }
                } catch (throwable: Throwable) {
                }
            } else {
                Tips.show(message)
            }
        }
    }

    /**
     * Called when the request fails without a response. It shows the throwable's message.
     */
    private fun onRequestOwnerNameFailure(throwable: Throwable) {
        Tips.show(throwable.message)
    }

    private fun postShareRequest() {
        Http.post<KJson>(PATH_REQUEST_SHARE)
            .param("uuid", deviceUuid)
            .start(lifecycle, ::onPostShareResponse, ::onPostShareRequestFailure)
    }

    /**
     * On success it shows the sent-request text and routes home. On an unsuccessful response it
     * shows the message and keeps this screen open, so the user can press share again.
     */
    private fun onPostShareResponse(result: HttpResponse) {
        result.run {
            if (isSuccess) {
                Tips.show(R.string.txt_send_request)
                launchHome()
            } else {
                Tips.show(message)
            }
        }

    }

    private fun onPostShareRequestFailure(throwable: Throwable) {
        Tips.show(throwable.message)
    }

    private fun bindDevice() {

    }

    companion object {
        @Deprecated("")
        private val TAG = "_DeviceBinding__${DeviceBindingBoundByOthersActivity::class.java.simpleName}_"

        @Deprecated("")
        private const val PATH_QUERY_OWNER = "/app/device/query/owner"

        @Deprecated("")
        private const val PATH_REQUEST_SHARE = "/app/device-share"
    }
}
