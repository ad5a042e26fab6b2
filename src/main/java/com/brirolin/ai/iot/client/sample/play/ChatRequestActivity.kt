/*
 * Shows an incoming-call prompt for one device. The screen is started through launch, which passes
 * the device id as an intent extra and opens the screen in a fresh task. onCreate reads the id
 * back, builds the layout under a transparent status bar, and puts the id into the prompt label.
 * Accept opens DeviceLiveActivity for the same id, while reject and the top-left icon close the
 * screen.
 */
package com.brirolin.ai.iot.client.sample.play

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import cn.valririo.myshopv3.databinding.ActivityVideoChatRequestBinding
import com.brirolin.ai.iot.client.sample.utils.Utils
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.paddingStatusBar

class ChatRequestActivity: AppCompatActivity() {
    private lateinit var binding: ActivityVideoChatRequestBinding

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The non-null assertion throws if the activity is started without this extra, so callers
        // should go through launch.
        val deviceId = intent.getStringExtra(PARAM_DEVICE_ID)!!

        binding = ActivityVideoChatRequestBinding.inflate(layoutInflater).also {
            setContentView(it.root)

            supportActionBar?.hide()
            it.root.paddingStatusBar()

            Utils.setStatusBar(this, Color.TRANSPARENT)

            it.top.leftIcon.onClicked {
                finish()
            }

            it.accept.onClicked {
                DeviceLiveActivity.launch(it.context, deviceId)
            }
            it.reject.onClicked {
                finish()
            }

            it.label.text = "$deviceId \n请求通话，是否接听？"

            mainHandler.postDelayed({
            }, 10000)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every callback and message still pending on mainHandler, so none of
        // them runs after the activity is destroyed.
        mainHandler.removeCallbacksAndMessages(null)
    }

    companion object {
        private const val PARAM_DEVICE_ID  = "PARAM_DEVICE_ID"
        private const val TAG = "ChatRequestActivity_"
        fun launch(context: Context, deviceId: String) {
            Intent(context,  ChatRequestActivity::class.java).also {
                it.putExtra(PARAM_DEVICE_ID, deviceId)
                // CLEAR_TASK only works together with NEW_TASK. The pair makes this screen the
                // root of a new task and drops the screens that were under it.
                it.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(it)
            }
        }
    }
}
