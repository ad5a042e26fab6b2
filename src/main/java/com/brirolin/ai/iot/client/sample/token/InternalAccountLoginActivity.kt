/*
 * Signs a user into a built-in account, hands the access token to Authentication, and opens
 * HomeActivity once that succeeds. loginInternal reads area code, username and password from the
 * form, calls BuiltinAccount.login(), and on a non-empty token saves all three through
 * PreferenceUtil before calling configureToken. onCreate reads those saved values back, and when
 * both username and password exist it fills the form and schedules loginInternal, so a past
 * successful login leads to automatic sign-in. The loading dialog is shown on the login path and
 * dismissed by its callback and by onPause.
 */
package com.brirolin.ai.iot.client.sample.token

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import cn.valririo.myshopv3.databinding.ActivityInternalAccountLoginBinding
import com.brirolin.ai.iot.client.sample.home.HomeActivity
import com.brirolin.ai.iot.client.sample.utils.SP
import com.brirolin.ai.iot.client.sample.utils.Utils
import com.brirolin.base.toolkit.PreferenceUtil
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.ui.design.BasicDialogLoading
import com.brirolin.core.access.token.Authentication
import com.brirolin.core.builtin.account.BuiltinAccount

class InternalAccountLoginActivity : AppCompatActivity() {
    private lateinit var binding: ActivityInternalAccountLoginBinding
    private var loading: BasicDialogLoading? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val itemBind = ActivityInternalAccountLoginBinding.inflate(layoutInflater)
        setContentView(itemBind.root)
        supportActionBar?.hide()

        itemBind.forgot.onClicked {
            startActivity(Intent(this, InternalAccountForgotActivity::class.java))
        }
        itemBind.register.onClicked {
            startActivity(Intent(this, InternalAccountRegisterActivity::class.java))
        }

        itemBind.login.setOnClickListener {
            loginInternal()
        }

        binding = itemBind

        // An unset or empty custom_app_id falls back to the literal shown here; for example, a
        // stored "" displays APPID "YOUR_APP_ID".
        val appId = SP.getString(this, "custom_app_id", "").takeIf { !it.isNullOrEmpty() } ?: "YOUR_APP_ID"
        binding.accountType.text = "APPID \"${appId}\" 下的账号："

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT

        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        loading = BasicDialogLoading(this)
        loading?.setMessage("登录中...")
        Utils.setStatusBar(this, 0)

        // 有保存的账号时自动登录
        val userName = PreferenceUtil.getString(this, PRE_USER_NAME, "")
        val pwd = PreferenceUtil.getString(this, PRE_USER_PWD, "")
        // "86" applies only when no area code was ever saved; a saved empty string comes back as
        // empty.
        val areaCode = PreferenceUtil.getString(this, PRE_AREA_CODE, "86")
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pwd)) {
            // Dismissing before showing leaves exactly one visible dialog even if it was already
            // up.
            loading?.dismiss()
            loading?.show()

            binding.areaCode.setText(areaCode)
            binding.username.setText(userName)
            binding.password.setText(pwd)
            // After one second, loginInternal reads the fields just filled; because the dialog is
            // already showing, it is not shown again there.
            binding.password.postDelayed({ loginInternal() }, 1000)
        }

        binding.username.postDelayed({ binding.username.requestFocus() }, 500)
    }

    override fun onPause() {
        super.onPause()
        loading?.dismiss()
    }

    private fun loginInternal() {
        // When loading is null the comparison is false, so nothing is shown.
        if (loading?.isShowing == false) loading?.show()

        val areaCode = binding.areaCode.text.toString().trim()
        val userName = binding.username.text.toString().trim()
        val pwd = binding.password.text.toString().trim()

        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pwd)) {
            // An empty area code is sent as "86", but the raw field value, possibly empty, is what
            // gets saved below.
            BuiltinAccount.login().login(userName, pwd, if (TextUtils.isEmpty(areaCode)) "86" else areaCode) { ret ->
                loading?.dismiss()
                if (ret.success) {
                    val accessToken = ret.data?.accessToken ?: ""
                    // A successful login with an empty token ends here: the dialog is already
                    // dismissed, nothing is saved and no message appears.
                    if (!TextUtils.isEmpty(accessToken)) {
                        PreferenceUtil.setString(this, PRE_AREA_CODE, areaCode)
                        PreferenceUtil.setString(this, PRE_USER_NAME, userName)
                        PreferenceUtil.setString(this, PRE_USER_PWD, pwd)
                        configureToken(accessToken)
                    }
                } else {
                    Toast.makeText(this, "登录失败: ${ret.message}", Toast.LENGTH_LONG).show()
                }
            }
        } else {
            Toast.makeText(this, "用户名或者密码为空", Toast.LENGTH_LONG).show()
            loading?.dismiss()
        }
    }

    private fun configureToken(token: String) {
        Authentication.configure(token) { ret ->
            if (ret.success && ret.data != null) {
                // The fields are cleared after HomeActivity starts, but the saved preferences
                // stay, so the next onCreate of this activity signs in again.
                startActivity(Intent(this, HomeActivity::class.java))
                binding.username.setText("")
                binding.password.setText("")
            } else {
                val code = ret.code
                val msg = ret.message
                Toast.makeText(this, "用户令牌校验失败, code = $code , msg = $msg", Toast.LENGTH_LONG).show()
            }
        }
    }

    companion object {
        const val PRE_USER_NAME = "PRE_USER_NAME"
        const val PRE_USER_PWD = "PRE_USER_PWD"
        const val PRE_AREA_CODE = "PRE_AREA_CODE"
    }
}
