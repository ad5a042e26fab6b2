/*
 * A hidden fragment with no UI that starts one activity for result on behalf of Router and passes
 * the outcome to a callback. Router builds it with the secondary constructor and adds it. onAttach
 * starts the activity once, and then onActivityResult or a failed start reports back.
 */
package com.brirolin.ai.core.router.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment

internal class RouterDelegateFragment() :
    Fragment() {

    private var intent: Intent? = null
    private var requestCode: Int = 0
    private var callback: ActivityResultCallback? = null
    private var enterAnimation: Int = 0
    private var exitAnimation: Int = 0
    /**
     * With a retained instance, this flag stops a second launch when the fragment is attached
     * again, for example after a configuration change.
     */
    private var launched = false

    constructor(
        delegateIntent: Intent,
        delegateRequestCode: Int,
        delegateCallback: ActivityResultCallback? = null,
        delegateEnterAnim: Int = 0,
        delegateExitAnim: Int = 0
    ) : this() {
        intent = delegateIntent
        requestCode = delegateRequestCode
        callback = delegateCallback
        enterAnimation = delegateEnterAnim
        exitAnimation = delegateExitAnim
    }

    private companion object {
        private const val TAG = "RouterDelegateFragment"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Router.log(
            TAG,
            "[onActivityResult] requestCode = $requestCode, resultCode = $resultCode, data = $data"
        )
        callback?.onActivityResult(ActivityResult(requestCode, resultCode, data))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!launched) {
            launched = true
            startDelegateActivity()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained instance keeps the intent and callback set by the constructor across
        // configuration changes.
        retainInstance = true
    }

    private fun startDelegateActivity() {
        try {
            startActivityForResult(intent, requestCode, null)
            if (activity is Activity) {
                activity?.overridePendingTransition(enterAnimation, exitAnimation)
            }
        } catch (e: Throwable) {
            Router.log(TAG, "[onAttachToContext] start failed: ${e.message}")
            // A failed start still fires the callback, with resultCode left at the Int.MAX_VALUE
            // default and null data.
            callback?.onActivityResult(ActivityResult(requestCode))
        }
    }
}
