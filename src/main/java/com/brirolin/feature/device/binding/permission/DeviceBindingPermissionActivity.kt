/*
 * Asks for fine location permission and finishes OK once it is held; back or the top-left icon
 * cancel instead. The check runs in onCreate and again on every onResume, so returning from the
 * system dialog or from the app-details page both lead back to it. The settings button opens that
 * app-details page. A denial is timestamped in onRequestPermissionsResult, and onResume uses that
 * stamp to hold off re-asking for MINIMAL_PERMISSION_CHECK_DURATION.
 */
package com.brirolin.feature.device.binding.permission

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.Window
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.brirolin.ai.core.router.annotations.Destination
import com.brirolin.base.toolkit.finishCancel
import com.brirolin.base.toolkit.finishOk
import com.brirolin.base.toolkit.now
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.paddingStatusBar
import com.brirolin.base.toolkit.PhoneUtils
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.base.toolkit.SystemConfigureUtils
import com.brirolin.feature.device.binding.R
import com.brirolin.feature.device.binding.databinding.ActivityBindingDevicePermissionBinding
import com.brirolin.module.base.ui.architecture.LifecycleComponentsActivity

@Destination(description = "设备添加|权限申请", url = "router://brirolin-ai/binding/permission")
internal class DeviceBindingPermissionActivity : LifecycleComponentsActivity() {

    private lateinit var binding: ActivityBindingDevicePermissionBinding
    /**
     * Time of the last denial, taken from now(). It stays 0 until a denial happens, so the first
     * onResume asks as long as now() exceeds the window.
     */
    private var lastRejectPermissionMoment = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // onCreate continues after this call, so the views below are still set up even when the
        // activity is finishing.
        if (locationPermissionGranted()) {
            finishOk()
        }

        StatusBarUtil.setLightStatusBar(this, true)
        StatusNavUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.basic_color_secondary_1))

        // Window features must be requested before content is set, which is why this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = ActivityBindingDevicePermissionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        binding.top.leftIcon.onClicked {
            finishCancel()
        }

        binding.setting.onClicked {
            launchApplicationDetail()
        }

        binding.desc.text = getText(permissionDescResId())

        binding.root.paddingStatusBar()
    }

    /**
     * For Chinese locales, the first matching PhoneUtils check picks a device-specific tip. Any
     * other device or locale gets the generic text.
     */
    private fun permissionDescResId() = if (SystemConfigureUtils.isChinese(this)) {
        if (PhoneUtils.isMi()) {
            R.string.enable_location_permission_detail_tips_xiaomi
        } else if (PhoneUtils.isHW()) {
            R.string.enable_location_permission_detail_tips_huawei
        } else if (PhoneUtils.isOppo()) {
            R.string.enable_location_permission_detail_tips_oppo
        } else {
            R.string.enable_location_permission_detail_tips
        }
    } else {
        R.string.enable_location_permission_detail_tips
    }

    private fun launchApplicationDetail() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // A package URI opens this app's own detail page, where the user can grant the permission
        // by hand. onResume rechecks when the user returns.
        val uri = Uri.fromParts("package", this.packageName, null)
        intent.data = uri
        this.startActivity(intent)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            // Back is consumed here and ends with finishCancel, the same as the top-left icon.
            KeyEvent.KEYCODE_BACK -> {
                finishCancel()
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onResume() {
        super.onResume()

        if (locationPermissionGranted()) {
            finishOk()
        } else {
            // Showing and closing the permission dialog resumes the activity again, and without
            // this gap a denial just stamped would trigger a new request at once. Example: denied
            // at 10000 and resumed at 10300 gives 300, which is not over 1000, so there is no
            // request. Resumed at 15000 gives 5000, so it asks again.
            if (now() - lastRejectPermissionMoment > MINIMAL_PERMISSION_CHECK_DURATION) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    PERMISSION_REQUEST_CODE
                )
            }
        }
    }

    private fun locationPermissionGranted(): Boolean {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty result array, as from an interrupted request, counts as a denial and is
            // stamped too.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                finishOk()
            } else {
                lastRejectPermissionMoment = now()
            }
        }
    }

    private companion object {
        @Deprecated("")
        private const val TAG = "_DeviceBinding_" + "_" + "BindingPermissionActivity" + "_"

        @Deprecated("")
        private const val PERMISSION_REQUEST_CODE = 5555

        @Deprecated("")
        private const val MINIMAL_PERMISSION_CHECK_DURATION = 1000
    }

}
