/*
 * Registers an internal account in two steps behind one button. The first press asks
 * BuiltinAccount to send a verification code to the typed phone or mail. Once that succeeds,
 * codeSent flips and the same button submits account, password and code. A successful registration
 * closes the page.
 */
package com.brirolin.ai.iot.client.sample.token

import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import cn.valririo.myshopv3.databinding.ActivityInternalAccountRegisterBinding
import com.brirolin.ai.iot.client.sample.utils.Utils
import com.brirolin.base.toolkit.Tips
import com.brirolin.core.builtin.account.BuiltinAccount

/**
 * 注册内部账号：先发送验证码，再提交注册。
 */
class InternalAccountRegisterActivity : AppCompatActivity() {
    private lateinit var binding: ActivityInternalAccountRegisterBinding
    /**
     * Set only by a successful code request and never cleared, so after that every press
     * registers; a failed request leaves the button sending codes.
     */
    private var codeSent = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInternalAccountRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        // Color 0 gives a fully transparent status bar, with dark icons as Utils.setStatusBar sets
        // them.
        Utils.setStatusBar(this, 0)

        binding.submit.setText("发送验证码")
        binding.submit.setOnClickListener {
            if (codeSent) register() else sendCode()
        }
    }

    // 发送验证码
    private fun sendCode() {
        val account = binding.username.text.toString().trim()
        if (TextUtils.isEmpty(account)) {
            Tips.show("请输入手机或者邮箱")
            return
        }

        BuiltinAccount.register().requireVerificationCode(this, account) { ret ->
            if (ret.success) {
                codeSent = true
                binding.submit.setText("注册")
                // When the result carries no data, the toast shows "null" in place of the seconds.
                Tips.show("验证码已发送，有效期为 ${ret.data?.expiresInSeconds} s")
            } else {
                Tips.show("验证码发送失败： ${ret.message}")
            }
        }
    }

    // 注册
    private fun register() {
        val account = binding.username.text.toString().trim()
        val password = binding.password.text.toString().trim()
        val code = binding.code.text.toString().trim()
        // All three fields are needed, each checked after trimming, so a password made only of
        // spaces counts as empty.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password) || TextUtils.isEmpty(code)) {
            Tips.show("请填写账号、密码和验证码")
            return
        }

        BuiltinAccount.register().register(account, password, code, "86") { ret ->
            if (ret.success) {
                Tips.show("注册成功，请登录~")
                // Closes the page only on success; on failure the fields stay filled for another
                // try.
                finish()
            } else {
                Tips.show("注册失败： ${ret.message}")
            }
        }
    }
}
