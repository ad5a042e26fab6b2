/*
 * Makes sure fine location permission is held before binding continues. If it is already granted,
 * the chain proceeds at once with no screen. Otherwise a permission screen is launched, and its
 * result decides whether the chain proceeds or terminates.
 */
package com.brirolin.feature.device.binding.chain.impl

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.brirolin.ai.core.router.core.Router
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor
import com.tg.appcommon.android.TGLog

/**
 * 授权位置权限
 */
class DeviceBindingPermissionInterceptor : DeviceBindingInterceptor {

    companion object {
        private const val logTag = "_DeviceBinding__DeviceBindingPermissionInterceptor_"
    }

    override fun intercept(chain: DeviceBindingInterceptor.Chain) {
        TGLog.i(logTag, "[intercept] permission start")
        if (ContextCompat.checkSelfPermission(
                chain.context(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // The return keeps the permission screen from also being launched, which would make
            // the chain proceed a second time.
            chain.proceed(chain.params())
            return
        }

        Router.from(chain.context())
            .to("router://brirolin-ai/binding/permission")
            .param(chain.params())
            .result {
                // The decision rests on the screen's result code alone. The permission state is
                // not read again after the screen closes.
                if (it.resultCode == Activity.RESULT_OK) {
                    chain.proceed(chain.params())
                    TGLog.i(logTag, "[onActivityResult] permission RESULT_OK")
                } else {
                    TGLog.i(logTag, "[onActivityResult] permission RESULT_CANCEL")
                    chain.terminate(chain.params())
                }
            }
            .launch()
    }

}
