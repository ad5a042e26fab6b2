/*
 * Picks an ordered interceptor list from the bind type in the launch Bundle and starts a chain
 * over it. Each builder returns a fresh list of new interceptor objects, so every launch gets its
 * own instances. launch reads PARAM_BIND_TYPE, selects one of six lists, and passes the same
 * Bundle to DeviceChainImpl. DeviceChainImpl runs the first interceptor with a chain positioned at
 * the next index. Steps run in list order, and the chain moves on only when an interceptor calls
 * proceed on the chain it receives.
 */
package com.brirolin.feature.device.binding.chain

import android.content.Context
import android.os.Bundle
import com.brirolin.feature.device.binding.base.DeviceBindingConstants
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingApConfigureInterceptor
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingApSearchInterceptor
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingDirectlyConfigureInterceptor
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingPermissionInterceptor
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingPrepareInterceptor
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingQrcodeDisplayInterceptor
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingQrcodeScanInterceptor
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingResultInterceptor
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingReverseQrcodeConfigureInterceptor
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingUnsupportedInterceptor
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingWiFiAccessInterceptor
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingWiFiSelectInterceptor
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingWiredSearchInterceptor

object DeviceChain {
    /**
     * Access-point flow, the longest at seven steps: prepare, permission and AP search come before
     * Wi-Fi selection and access, then AP configuration and the result step.
     */
    private fun ap(): List<DeviceBindingInterceptor> {
        val interceptors = ArrayList<DeviceBindingInterceptor>()
        interceptors.add(DeviceBindingPrepareInterceptor())
        interceptors.add(DeviceBindingPermissionInterceptor())
        interceptors.add(DeviceBindingApSearchInterceptor())
        interceptors.add(DeviceBindingWiFiSelectInterceptor())
        interceptors.add(DeviceBindingWiFiAccessInterceptor())
        interceptors.add(DeviceBindingApConfigureInterceptor())
        interceptors.add(DeviceBindingResultInterceptor())
        return interceptors
    }

    /**
     * Direct flow has no permission, search or Wi-Fi steps: prepare, configure, result.
     */
    private fun direct(): List<DeviceBindingInterceptor> {
        val interceptors = ArrayList<DeviceBindingInterceptor>()
        interceptors.add(DeviceBindingPrepareInterceptor())
        interceptors.add(DeviceBindingDirectlyConfigureInterceptor())
        interceptors.add(DeviceBindingResultInterceptor())
        return interceptors
    }

    /**
     * Single unsupported step with no prepare or result step; chosen for any unrecognised bind
     * type.
     */
    private fun unsupported(): List<DeviceBindingInterceptor> {
        val interceptors = ArrayList<DeviceBindingInterceptor>()
        interceptors.add(DeviceBindingUnsupportedInterceptor())
        return interceptors
    }

    /**
     * Reverse-QR flow selects Wi-Fi before the QR display step and has no device search step.
     */
    private fun distributionByQrcode(): List<DeviceBindingInterceptor> {
        val interceptors = ArrayList<DeviceBindingInterceptor>()
        interceptors.add(DeviceBindingPrepareInterceptor())
        interceptors.add(DeviceBindingPermissionInterceptor())
        interceptors.add(DeviceBindingWiFiSelectInterceptor())
        interceptors.add(DeviceBindingQrcodeDisplayInterceptor())
        interceptors.add(DeviceBindingReverseQrcodeConfigureInterceptor())
        interceptors.add(DeviceBindingResultInterceptor())
        return interceptors
    }

    /**
     * Only the scan interceptor; if it calls proceed, the next chain's index equals the list size,
     * so the call just logs and returns.
     */
    private fun configureByScanQrcode(): List<DeviceBindingInterceptor> {
        val interceptors = ArrayList<DeviceBindingInterceptor>()
        interceptors.add(DeviceBindingQrcodeScanInterceptor())
        return interceptors
    }

    /**
     * Same as direct but with a wired search inserted between prepare and configure.
     */
    private fun wired(): List<DeviceBindingInterceptor> {
        val interceptors = ArrayList<DeviceBindingInterceptor>()
        interceptors.add(DeviceBindingPrepareInterceptor())
        interceptors.add(DeviceBindingWiredSearchInterceptor())
        interceptors.add(DeviceBindingDirectlyConfigureInterceptor())
        interceptors.add(DeviceBindingResultInterceptor())
        return interceptors
    }

    fun launch(
        context: Context,
        params: Bundle
    ) {
        val interceptors: List<DeviceBindingInterceptor>
        // A missing bind type becomes an empty string, which matches no branch and falls to
        // unsupported, as does any unlisted value.
        when (params.getString(DeviceBindingConstants.PARAM_BIND_TYPE) ?: "") {
            DeviceBindingConstants.TYPE_WAY_SCAN_QR_CODE -> {
                interceptors = configureByScanQrcode()
            }

            DeviceBindingConstants.TYPE_WAY_REVERSE_QR_CODE -> {
                interceptors = distributionByQrcode()
            }

            DeviceBindingConstants.TYPE_WAY_AP -> {
                interceptors = ap()
            }

            DeviceBindingConstants.TYPE_WAY_WIRED -> {
                interceptors = wired()
            }

            DeviceBindingConstants.TYPE_WAY_DIRECT -> {
                interceptors = direct()
            }

            else -> {
                interceptors = unsupported()
            }
        }


        // The chain starts at index 0; the Bundle passed to proceed is the one carried by the
        // chain that the first interceptor receives.
        DeviceChainImpl(context, params, interceptors).proceed(params)
    }
}
