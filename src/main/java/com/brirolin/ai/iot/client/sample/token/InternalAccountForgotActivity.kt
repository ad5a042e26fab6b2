/*
 * Lets a user reset a forgotten password with one submit button that works in two phases. Until a
 * verification code has been requested successfully, a tap asks for one for the entered phone
 * number or email. After that, the codeSent flag makes each tap submit the account, new password
 * and code to BuiltinAccount.password().reset. Both phases read the same username field, so the
 * account can change between them, and a successful reset closes the screen.
 */
package com.brirolin.ai.iot.client.sample.token

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import cn.valririo.myshopv3.databinding.ActivityInternalAccountForgotBinding
import com.brirolin.ai.iot.client.sample.utils.Utils
import com.brirolin.base.toolkit.Tips
import com.brirolin.base.ui.design.BasicDialogLoading
import com.brirolin.core.builtin.account.BuiltinAccount
import com.brirolin.core.builtin.account.RequireVerificationCodeResp

class InternalAccountForgotActivity : AppCompatActivity() {
    private lateinit var binding: ActivityInternalAccountForgotBinding

    private var loading: BasicDialogLoading? = null
    /**
     * This is set only in the success branch of sendCode and is never cleared, so once a code has
     * been sent, every later tap resets instead of resending.
     */
    private var codeSent = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val itemBind = ActivityInternalAccountForgotBinding.inflate(layoutInflater)
        setContentView(itemBind.root)
        supportActionBar?.hide()

        itemBind.submit.setOnClickListener {
            if (codeSent) {
                resetPassword()
            } else {
                sendCode()
            }
        }

        binding = itemBind

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT

        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above this assignment replaces the one just above, so LAYOUT_STABLE is
            // kept only below API 23, and dark status-bar icons are requested instead.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        loading = BasicDialogLoading(this)
        loading?.setMessage("登录中...")
        Utils.setStatusBar(this, 0)
    }

    // 发送验证码
    private fun sendCode() {
        val account = binding.username.text.toString().trim()
        if (TextUtils.isEmpty(account)) {
            Tips.show("请输入手机或者邮箱")
            return
        }

        // Only a true ret.success switches the button into reset mode; on failure codeSent stays
        // false, so the next tap requests a code again.
        BuiltinAccount.password().requireVerificationCode(this, account) { ret ->
            when (ret.success) {
                true -> {
                    codeSent = true
                    binding.submit.setText("重置")
                    // The cast is nullable, so a missing payload still shows the message, with
                    // "null" in place of the seconds.
                    val data = ret.data as RequireVerificationCodeResp?
                    Tips.show("验证码已发送，有效期为 ${data?.expiresInSeconds} s")
                }
                false -> {
                    Tips.show("验证码发送失败： ${ret.message}")
                }
            }
        }
    }

    // 重置密码
    private fun resetPassword() {
        // Account is checked first, then new password, then code; the first empty field shows its
        // hint and returns without sending a request.
        val account = binding.username.text.toString().trim()
        if (TextUtils.isEmpty(account)) {
            Tips.show("请输入手机或者邮箱")
            return
        }

        val password = binding.password.text.toString().trim()
        if (TextUtils.isEmpty(password)) {
            Tips.show("请输入新密码")
            return
        }

        val code = binding.code.text.toString().trim()
        if (TextUtils.isEmpty(code)) {
            Tips.show("请输入验证码")
            return
        }

        BuiltinAccount.password().reset(account, password, code) { ret ->
            when (ret.success) {
                true -> {
                    Tips.show("重置成功，请登录~")
                    finish()
                }
                false -> {
                    Tips.show("失败： ${ret.message}")
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        loading?.dismiss()
    }
}
