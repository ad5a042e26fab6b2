/*
 * Resolves a URL to an activity class through a map loaded by init, then starts that activity with
 * merged extras. A request built through from() reaches launchInternal. If init has not run, every
 * lookup ends in "no destination found". Without a result callback the activity is started
 * directly. With one, a hidden RouterDelegateFragment is added to the caller's FragmentActivity
 * under a request code taken from requestCounter, and it is removed after it delivers the result.
 */
package com.brirolin.ai.core.router.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity

/**
 * Router: Main class pf the router framework, used to route actions.
 *
 * Basic usage:
 *

 * ```
 * // parse and init route map
 * Router.init()
 * Router.setLogger(myLogger)
 * // route to target page, with params and result processor if possible
 * Router.from(myContext)
 *   .to("scheme://host/path")
 *   .param("key1", "value1")
 *   .param("key2", "value2")
 *   .result { activityResult ->
 *     // do something with result
 *   }
 *   .launch()
 * ```
 */
object Router {

    private const val LOG_TAG = "_RouterCore_"
    /**
     * init loads this class by reflection; it must expose a static no-argument get() that returns
     * the URL-to-class-name map.
     */
    private const val MAPPING_POOL_CLASS = "com.brirolin.ai.core.router.mapping.RouterMappingPool"

    private var logger: RouterLogger? = null
    /**
     * Keys are URL strings that are compared by scheme, host and path; values are class names
     * passed to Class.forName.
     */
    private val mappings = HashMap<String, String>()
    /**
     * Every tag gets the LOG_TAG prefix, so log("X", m) is written under "_RouterCore_X", either
     * to the custom logger or to Log.i when none is set.
     */
    private val defaultLogger = object : RouterLogger {
        override fun log(tag: String, message: String) {
            if (logger == null) {
                Log.i("$LOG_TAG$tag", message)
            } else {
                logger!!.log("$LOG_TAG$tag", message)
            }
        }
    }

    /**
     * Create a routing request builder and specify the context to initiate routing.
     *
     * @param context The context
     * @return Builder instance to build a routing request, not null.
     */
    fun from(context: Context): RouterRequest.Builder {
        return RouterRequest.Builder(context)
    }

    /**
     * Any failure, such as a missing class or a get method that is not static, is caught and
     * logged and leaves mappings as they were; calling init again adds entries and overwrites
     * matching keys.
     */
    @Suppress("UNCHECKED_CAST")
    fun init() {
        try {
            val method = Class.forName(MAPPING_POOL_CLASS).getMethod("get")
            val result = method.invoke(null) as Map<String, String>
            if (result.isNotEmpty()) {
                log(LOG_TAG, "init: get all mapping:")
                for ((key, value) in result) {
                    log(LOG_TAG, "    $key -> $value")
                }
                mappings.putAll(result)
                log(LOG_TAG, "init: mapping: $mappings")
            }
        } catch (e: Throwable) {
            log(LOG_TAG, "init: error while init router : $e")
            // ignored.
        }
    }

    /**
     * Set child logger for router, by default, we use [Log] to log in level [Log.INFO].
     *
     * @param logger The logger interface to use.
     */
    fun setLogger(logger: RouterLogger) {
        Router.logger = logger
    }

    /**
     * Every failure is logged and the method returns without throwing, so the caller gets no error
     * signal.
     */
    internal fun launchInternal(request: RouterRequest) {
        if (request.context == null || request.url == null) {
            log(LOG_TAG, "[launchInternal] param error.")
            return
        }

        // start log
        log(LOG_TAG, "[launchInternal] request = $request")
        log(LOG_TAG, "[launchInternal] params:")
        for (key in request.params.keySet()) {
            log(LOG_TAG, "[launchInternal]     $key")
        }

        // parse params
        val uri = Uri.parse(request.url)
        val host = uri.host
        val scheme = uri.scheme
        val path = uri.path

        // validate host and scheme and get destination
        var targetActivityClass = ""
        // Every key is compared and the query string plays no part; if several keys match, the
        // last one iterated wins.
        for ((key, value) in mappings) {
            val tempUri = Uri.parse(key)
            if (tempUri.scheme == scheme && tempUri.host == host && tempUri.path == path) {
                targetActivityClass = value
            }
        }

        // destination available?
        if (targetActivityClass == "") {
            log(LOG_TAG, "[launchInternal] no destination found.")
            return
        }
        log(LOG_TAG, "[launchInternal] targetActivityClass = $targetActivityClass")

        // merge parameters
        val finalParams = Bundle()
        finalParams.putAll(request.params)
        val query = uri.query
        // Builder params were copied first, so query values override them on a key clash. Length 3
        // is the shortest usable pair, k=v. For a=1&b, "a" gets the string "1" and "b" is skipped;
        // for a=1=2 only "1" is kept.
        if (query != null && query.length >= 3) {
            val params = query.split("&")
            for (param in params) {
                val keyValue = param.split("=")
                if (keyValue.size < 2) continue
                log(LOG_TAG, "[launchInternal] put query params : ${keyValue[0]} -> ${keyValue[1]}")
                finalParams.putString(keyValue[0], keyValue[1])
            }
        }

        // start activity
        try {
            val clz = Class.forName(targetActivityClass.toString())
            val intent = Intent(request.context, clz)
            intent.flags = request.activityFlag
            // An activity started from a non-Activity context, such as the application context,
            // needs FLAG_ACTIVITY_NEW_TASK; it is added on top of activityFlag, which replaced all
            // earlier flags.
            if (request.context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtras(finalParams)

            log(LOG_TAG, "")

            if (request.activityResultCallback == null) {
                // start with builtin method
                request.context.startActivity(intent)
                // The transition is overridden only when both animation ids are non-zero.
                if (request.context is Activity &&
                    request.activityEnterAnimation != 0 &&
                    request.activityExitAnimation != 0
                ) {
                    (request.context as Activity).overridePendingTransition(
                        request.activityEnterAnimation,
                        request.activityExitAnimation
                    )
                }
                log(LOG_TAG, "[launchInternal] launch success")
            } else {
                // start with hidden fragment
                if (request.context !is FragmentActivity) {
                    // Only a FragmentActivity can host the delegate fragment; with any other
                    // context nothing is launched and the callback never runs.
                    return
                }
                val fm = request.context.supportFragmentManager
                // Each result launch takes the next request code, starting at 501, and the tag
                // built from it, for example "_RouterCore_501", lets the callback find this exact
                // fragment.
                requestCounter += 1
                val fragmentTag = "$LOG_TAG$requestCounter"
                val fragment = RouterDelegateFragment(
                    intent,
                    requestCounter,
                    object : ActivityResultCallback {
                        // The caller's callback runs first, and then the delegate fragment is
                        // removed so that it does not stay attached to the activity.
                        override fun onActivityResult(ret: ActivityResult) {
                            log(LOG_TAG, "[launchInternal] onActivityResult ret= $ret")
                            request.activityResultCallback?.onActivityResult(ret)
                            val preFragment = fm.findFragmentByTag(fragmentTag)
                            if (preFragment != null) {
                                val transaction = fm.beginTransaction()
                                transaction.remove(preFragment)
                                transaction.commit()
                                log(LOG_TAG, "[removeFragment] done")
                            }
                        }
                    },
                    request.activityEnterAnimation,
                    request.activityExitAnimation
                )
                // The target activity starts from the fragment's onAttach, which runs when this
                // transaction executes, not during this call.
                val transaction = fm.beginTransaction()
                transaction.add(fragment, fragmentTag)
                transaction.commit()
                log(LOG_TAG, "[launchInternal] launch success (with result)")
            }
        } catch (e: Throwable) {
            log(LOG_TAG, "go: error while start activity: $targetActivityClass, e = $e")
        }
    }

    fun log(tag: String, message: String) {
        defaultLogger.log(tag, message)
    }

}
