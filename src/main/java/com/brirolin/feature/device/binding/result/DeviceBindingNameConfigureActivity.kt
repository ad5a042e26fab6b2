/*
 * After a device is bound, this screen lets the user name it. onCreate starts two independent
 * chains: a timezone upload whose result is only logged, and a device-type lookup that always
 * continues into a fetch of suggested names for NameListAdapter. Tapping a suggestion copies it
 * into the name field. Submitting the name, the top back icon and the hardware back key all end in
 * launchHome. launchHome finishes this screen, opens the device home page, and sends a delayed
 * broadcast carrying the device UUID.
 */
package com.brirolin.feature.device.binding.result

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.Window
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.brirolin.ai.core.router.annotations.Destination
import com.brirolin.ai.core.router.core.Router
import com.brirolin.base.toolkit.DateUtil
import com.brirolin.base.toolkit.finishOk
import com.brirolin.base.toolkit.invisible
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.paddingStatusBar
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.base.toolkit.SystemConfigureUtils
import com.brirolin.core.backend.service.request.CallBack
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.feature.device.binding.R
import com.brirolin.feature.device.binding.databinding.ActivityBindingDeviceNameConfigureBinding
import com.brirolin.module.add.query.DeviceTypeQuery
import com.brirolin.module.base.ui.architecture.LifecycleComponentsActivity
import com.tg.appcommon.android.TGLog
import java.util.TimeZone

@Destination(description = "设备添加|配网成功", url = "router://brirolin-ai/binding/name/configure")
class DeviceBindingNameConfigureActivity : LifecycleComponentsActivity() {
  private lateinit var binding: ActivityBindingDeviceNameConfigureBinding

  private lateinit var listAdapter: NameListAdapter

  /**
   * Read from the intent and empty if the extra is missing; sent as the uuid parameter of every
   * request and in the bound-device broadcast.
   */
  private var deviceUuid: String = ""
  private var deviceId: String = ""
  /**
   * Stays empty unless the type lookup succeeds, so a failed lookup still fetches names, but with
   * an empty deviceType parameter.
   */
  private var deviceType: String = ""

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    StatusBarUtil.setLightStatusBar(this, true)
    StatusNavUtils.setStatusBarColor(
      this,
      ContextCompat.getColor(this, R.color.basic_color_secondary_1)
    )
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    deviceUuid = intent.getStringExtra("param_device_uuid").orEmpty()
    deviceId = intent.getStringExtra("param_device_id").orEmpty()
    binding = ActivityBindingDeviceNameConfigureBinding.inflate(layoutInflater)
    setContentView(binding.root)
    supportActionBar?.hide()
    binding.root.paddingStatusBar()
    binding.top.leftIcon.onClicked {
      launchHome()
    }
    listAdapter = NameListAdapter(object : NameListAdapter.OnItemSelectedListener {
      override fun onSelected(name: String) {
        binding.deviceName.setText(name)
      }
    })
    binding.list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    binding.list.adapter = listAdapter
    // Only a Chinese system setting keeps the suggestion list shown, yet names are still fetched
    // and loaded into the adapter either way.
    if (!SystemConfigureUtils.isChinese(this)) {
      binding.list.invisible()
    }
    binding.deviceName.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      }

      // The button is enabled only when the trimmed text is non-empty, so typing "   " leaves it
      // disabled.
      override fun afterTextChanged(s: Editable?) {
        binding.next.isEnabled = !TextUtils.isEmpty(
          binding.deviceName.text.toString().trim()
        )
      }
    })
    binding.next.onClicked {
      val deviceName = binding.deviceName.text.toString().trim()
      // This repeats the emptiness check at click time, so a whitespace-only name is never
      // submitted even if the button state lags behind the text.
      if (TextUtils.isEmpty(deviceName)) {
        return@onClicked
      }
      submitDeviceName(deviceName)
    }
    // Both requests start without waiting for each other, and neither one's outcome affects the
    // other.
    configureDeviceTimezone()
    queryDeviceType()
  }

  /**
   * Back is consumed, returning true, and routed home instead of popping back to earlier binding
   * screens.
   */
  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    return if (KeyEvent.KEYCODE_BACK == keyCode) {
      launchHome()
      true
    } else {
      super.onKeyDown(keyCode, event)
    }
  }

  /**
   * This sends the DateUtil timezone value and the platform zone ID, such as "Europe/Berlin". The
   * response and any error are only logged.
   */
  private fun configureDeviceTimezone() {
    Http.create()
      .url(REMOTE_API_SET_DEVICE_TIMEZONE)
      .param("uuid", deviceUuid)
      .param("time_zone", DateUtil.getTimeZone())
      .param("system_time_zone", TimeZone.getDefault().id)
      .enqueue(object : CallBack {
        override fun onResponse(response: HttpResponse) {
          logTimezoneResponse(response)
        }

        override fun onError(e: Throwable) {
          logTimezoneError(e)
        }
      })
  }

  private fun queryDeviceType() {
    // All three outcomes call queryBuiltinNames, so the name list is requested exactly once
    // whatever the lookup returns; only onSuccess sets deviceType.
    DeviceTypeQuery.create().request(deviceUuid, object : DeviceTypeQuery.Callback {
      override fun onSuccess(type: String?) {
        deviceType = type.orEmpty()
        queryBuiltinNames()
      }

      override fun onError(errorCode: Int, errorMsg: String?) {
        queryBuiltinNames()
      }

      override fun onUuidNotFound() {
        queryBuiltinNames()
      }
    })
  }

  private fun queryBuiltinNames() {
    Http.create()
      .url(REMOTE_API_NAME_LIST)
      .param("uuid", deviceUuid)
      .param("deviceType", deviceType)
      .enqueue(object : CallBack {
        override fun onResponse(response: HttpResponse) {
          // Handlers are companion functions that take the activity explicitly, and they reach its
          // private members through it.
          handleBuiltinNames(this@DeviceBindingNameConfigureActivity, response)
        }

        override fun onError(e: Throwable) {
          logBuiltinNamesError(e)
        }
      })
  }

  /**
   * Both the response path and the error path end in launchHome, so the screen never stays open
   * after a submit attempt.
   */
  private fun submitDeviceName(deviceName: String) {
    Http.create()
      .url(REMOTE_API_NAME_MODIFY)
      .param("uuid", deviceUuid)
      .param("name", deviceName)
      .enqueue(object : CallBack {
        override fun onResponse(response: HttpResponse) {
          handleSubmitResponse(this@DeviceBindingNameConfigureActivity, response)
        }

        override fun onError(e: Throwable) {
          handleSubmitError(this@DeviceBindingNameConfigureActivity, e)
        }
      })
  }

  /**
   * This is the single exit for every path: the top icon, the back key, and each submit result. It
   * finishes with finishOk and routes home with CLEAR_TOP | NEW_TASK.
   */
  private fun launchHome() {
    // The bound-device broadcast is sent shortly after the home page is launched.
    Handler(Looper.getMainLooper()).postDelayed(
      {
        sendBroadcast(
          Intent("com.brirolin.feature.device.binding.ACTION_DEVICE_BOUND").apply {
            putExtra("param_device_uuid", deviceUuid)
          }
        )
        TGLog.i(TAG, "[launchHome] broadcast ACTION_DEVICE_BOUND sent")
      },
      DELAY_ON_POST_BROADCAST
    )
    finishOk()
    Router.from(this).to("router://brirolin-ai/device/home").activityFlag(
      Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
    ).launch()
    TGLog.i(TAG, "[launchHome] done")
  }

  companion object {
    private const val TAG = "_DeviceBinding_DeviceBindingNameConfigureActivity_"
    private const val DELAY_ON_POST_BROADCAST = 200L

    private const val REMOTE_API_NAME_LIST = "/app/device/namelist"
    private const val REMOTE_API_NAME_MODIFY = "/device/alter"
    private const val REMOTE_API_SET_DEVICE_TIMEZONE = "/device/set_timezone"

    private fun logTimezoneResponse(response: HttpResponse) {
      TGLog.i(TAG, "[configureDeviceTimezone][response] $response")
    }

    private fun logTimezoneError(e: Throwable) {
      TGLog.i(TAG, "[configureDeviceTimezone][error] $e")
    }

    private fun handleBuiltinNames(
      activity: DeviceBindingNameConfigureActivity,
      response: HttpResponse
    ) {
      // The body is parsed as a list of strings and may be null. refresh treats null as an empty
      // list and clears the adapter.
      val ret: List<String>? =
        response.parse(object : TypeToken<List<String>?>() {}.type)
      TGLog.i(TAG, "[queryBuiltinNames] success $ret")
      activity.listAdapter.refresh(ret)
    }

    private fun logBuiltinNamesError(e: Throwable) {
      TGLog.i(TAG, "[queryBuiltinNames] error $e")
    }

    private fun handleSubmitResponse(
      activity: DeviceBindingNameConfigureActivity,
      response: HttpResponse
    ) {
      TGLog.i(TAG, "[submitDeviceName] ")
      // A non-success response shows the server message as a toast, but the flow still goes home;
      // the name is not re-requested.
      if (!response.isSuccess) {
        Toast.makeText(
          activity,
          response.message,
          Toast.LENGTH_LONG
        ).show()
      }
      activity.launchHome()
    }

    private fun handleSubmitError(activity: DeviceBindingNameConfigureActivity, e: Throwable) {
      TGLog.i(TAG, "[queryBuiltinNames] error $e")
      // A transport error shows the exception message as a toast and then goes home, the same as
      // an unsuccessful response.
      Toast.makeText(
        activity,
        e.message,
        Toast.LENGTH_LONG
      ).show()
      activity.launchHome()
    }
  }
}
