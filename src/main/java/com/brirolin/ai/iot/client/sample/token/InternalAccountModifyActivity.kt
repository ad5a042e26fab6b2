/*
 * Changes the signed-in account's password using an old-password field and a new-password field.
 * modifyPassword checks the old password first, then the new one, and stops with a hint at the
 * first empty field. Only then does it call BuiltinAccount.password().modify; success closes the
 * screen, and failure shows the returned message and keeps the form.
 */
package com.brirolin.ai.iot.client.sample.token

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
import android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
import android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
import android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
import androidx.appcompat.app.AppCompatActivity
import cn.valririo.myshopv3.databinding.ActivityInternalAccountModifyBinding
import com.brirolin.ai.iot.client.sample.utils.Utils
import com.brirolin.base.toolkit.Tips
import com.brirolin.core.builtin.account.BuiltinAccount

class InternalAccountModifyActivity : AppCompatActivity() {
    private lateinit var binding: ActivityInternalAccountModifyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val itemBind = ActivityInternalAccountModifyBinding.inflate(layoutInflater)
        setContentView(itemBind.root)
        supportActionBar?.hide()

        itemBind.submit.setOnClickListener {
            modifyPassword()
        }

        binding = itemBind

        window.clearFlags(FLAG_TRANSLUCENT_STATUS)
        window.addFlags(FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT

        window.decorView.systemUiVisibility = SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above this replaces the flags set just before, dropping LAYOUT_STABLE
            // in favour of dark status-bar icons.
            window.decorView.systemUiVisibility = SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        Utils.setStatusBar(this, 0)
    }

    private fun modifyPassword() {
        // Both values are trimmed, so input of only spaces counts as empty and blocks the request.
        val oldPwd = binding.oldPwd.text.toString().trim()
        if (TextUtils.isEmpty(oldPwd)) {
            Tips.show("请输入原有密码")
            return
        }

        val newPwd = binding.newPwd.text.toString().trim()
        if (TextUtils.isEmpty(newPwd)) {
            Tips.show("请输入新密码")
            return
        }

        // Only a true ret.success finishes the activity; on false the entered values stay in the
        // fields for another try.
        BuiltinAccount.password().modify(oldPwd, newPwd) { ret ->
            when (ret.success) {
                true -> {
                    Tips.show("密码修改成功！")
                    finish()
                }
                false -> {
                    Tips.show("失败： ${ret.message}")
                }
            }
        }
    }
}
