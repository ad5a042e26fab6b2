/*
 * Collects a route target, extras, flags, animations and an optional result callback in a fluent
 * Builder, then turns them into a RouterRequest and passes it to Router.launchInternal. Each
 * setter changes the builder and returns it for chaining. Nothing is routed until launch.
 */
package com.brirolin.ai.core.router.core

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

class RouterRequest private constructor(
    val context: Context,
    val url: String,
    val params: Bundle,
    val activityFlag: Int,
    val activityEnterAnimation: Int,
    val activityExitAnimation: Int,
    val activityResultCallback: ActivityResultCallback? = null
) {

    class Builder(private val context: Context) {

        /**
         * Stays empty unless to() is called.
         */
        private var url: String = ""
        /**
         * A later put with the same key replaces an earlier one, and at launch the URL's query
         * parameters replace these values again.
         */
        private val params = Bundle()
        /**
         * At launch this value replaces all of the intent's flags; FLAG_ACTIVITY_NEW_TASK is added
         * on top for non-Activity contexts.
         */
        private var activityFlag = 0
        private var activityEnterAnimation = 0
        private var activityExitAnimation = 0
        private var resultCallback: ActivityResultCallback? = null

        fun to(url: String): Builder {
            this.url = url
            return this
        }

        fun param(key: String, value: Int): Builder {
            params.putInt(key, value)
            return this
        }

        fun param(key: String, value: Char): Builder {
            params.putChar(key, value)
            return this
        }

        fun param(key: String, value: CharSequence): Builder {
            params.putCharSequence(key, value)
            return this
        }

        /**
         * Kotlin picks the most specific overload, so a String argument lands here and not in the
         * CharSequence or Serializable versions.
         */
        fun param(key: String, value: String): Builder {
            params.putString(key, value)
            return this
        }

        fun param(key: String, value: Parcelable): Builder {
            params.putParcelable(key, value)
            return this
        }

        fun param(key: String, value: Array<Parcelable>): Builder {
            params.putParcelableArray(key, value)
            return this
        }

        fun param(key: String, value: ArrayList<out Parcelable>): Builder {
            params.putParcelableArrayList(key, value)
            return this
        }

        fun param(key: String, value: Serializable): Builder {
            params.putSerializable(key, value)
            return this
        }

        fun param(key: String, value: Byte): Builder {
            params.putByte(key, value)
            return this
        }

        fun param(key: String, value: Short): Builder {
            params.putShort(key, value)
            return this
        }

        fun param(key: String, value: Float): Builder {
            params.putFloat(key, value)
            return this
        }

        fun param(key: String, value: Double): Builder {
            params.putDouble(key, value)
            return this
        }

        /**
         * Copies every entry of the given bundle and overwrites existing keys.
         */
        fun param(bundle: Bundle): Builder {
            params.putAll(bundle)
            return this
        }

        /**
         * A plain launch uses it only if the exit animation is also non-zero.
         */
        fun activityEnterAnimation(activityEnterAnimation: Int): Builder {
            this.activityEnterAnimation = activityEnterAnimation
            return this
        }

        fun activityExitAnimation(activityExitAnimation: Int): Builder {
            this.activityExitAnimation = activityExitAnimation
            return this
        }

        fun activityFlag(activityFlag: Int): Builder {
            this.activityFlag = activityFlag
            return this
        }

        /**
         * Setting a callback sends launch down the delegate-fragment path, which needs a
         * FragmentActivity context; a second call replaces the first callback.
         */
        fun result(action: (ActivityResult) -> Unit): Builder {
            resultCallback = object : ActivityResultCallback {
                override fun onActivityResult(ret: ActivityResult) {
                    action(ret)
                }
            }
            return this
        }

        /**
         * Each call builds a new request from the builder's current state, so one builder can
         * launch more than once.
         */
        fun launch() {
            Router.launchInternal(
                RouterRequest(
                    context,
                    url,
                    params,
                    activityFlag,
                    activityEnterAnimation,
                    activityExitAnimation,
                    resultCallback
                )
            )
        }
    }
}
