/*
 * Lets the user set the APPID, package name, environment and home-page pre-connect flag, saved
 * through SP, and reinitializes the SDK from them. The form is built in code, filled from SP by
 * fill, and saved by apply only when the environment names an Env constant; initSdk then reads the
 * saved values back and substitutes defaults for empty ones. Restore clears SP and reinitializes
 * from whatever remains.
 */
package com.brirolin.ai.iot.client.sample.configure

import android.app.Application
import android.os.Bundle
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import cn.valririo.myshopv3.databinding.SettingsActivityBinding
import com.brirolin.ai.iot.client.sample.Constants
import com.brirolin.ai.iot.client.sample.TGSDKManager
import com.brirolin.ai.iot.client.sample.utils.SP
import com.brirolin.base.toolkit.Tips
import com.brirolin.base.toolkit.gone
import com.brirolin.base.toolkit.onClicked
import com.brirolin.core.backend.service.ep.Env

/**
 * 应用配置：APPID、包名、环境与首页提前连接，应用后重新初始化 SDK。
 */
class AppSettingsActivity : AppCompatActivity() {
    companion object {
        private const val DEFAULT_APP_ID = "YOUR_APP_ID"

        /**
         * Initializes the SDK with the saved settings; an empty setting means the default.
         */
        fun initSdk(application: Application) {
            // Empty or missing values fall back: APPID to DEFAULT_APP_ID, the package to this
            // app's own, and an env that matches no Env name exactly to RELEASE.
            val appId = SP.getString(application, Constants.KEY_CUSTOM_APP_ID, "")
            val pkg = SP.getString(application, Constants.KEY_CUSTOM_APP_PKG, "")
            val env = SP.getString(application, Constants.KEY_CUSTOM_APP_ENV, "")
            TGSDKManager().init(
                application,
                if (appId.isNullOrEmpty()) DEFAULT_APP_ID else appId,
                if (pkg.isNullOrEmpty()) application.packageName else pkg,
                Env.values().firstOrNull { it.name == env } ?: Env.RELEASE
            )
        }
    }

    private lateinit var binding: SettingsActivityBinding
    private lateinit var appId: EditText
    private lateinit var pkg: EditText
    private lateinit var env: EditText
    private lateinit var preConnect: CheckBox

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        binding.title.text = "应用配置"

        appId = EditText(this).apply { hint = "APPID（空为默认）" }
        pkg = EditText(this).apply { hint = "包名（空为 $packageName）" }
        env = EditText(this).apply { hint = "环境：${Env.values().joinToString { it.name }}" }
        preConnect = CheckBox(this).apply { text = "首页提前连接设备" }
        binding.settings.addView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            listOf(appId, pkg, env, preConnect).forEach { addView(it) }
        })
        // fill must run after the fields above are created, since it writes into them.
        fill()

        binding.apply.onClicked { apply() }
        binding.restore.onClicked {
            // If the clear removed these keys, fill shows the fallbacks it passes to SP: empty
            // APPID and package, RELEASE, and pre-connect off.
            SP.clear(this)
            fill()
            initSdk(application)
            Tips.show("已恢复默认配置")
        }
        // Only fills the field; nothing is saved until apply.
        binding.eggProd.onClicked { env.setText(Env.RELEASE.name) }
        // The SDK knows a single environment, so there is no test one to switch to.
        binding.eggTest.gone()
    }

    private fun fill() {
        appId.setText(SP.getString(this, Constants.KEY_CUSTOM_APP_ID, ""))
        pkg.setText(SP.getString(this, Constants.KEY_CUSTOM_APP_PKG, ""))
        env.setText(SP.getString(this, Constants.KEY_CUSTOM_APP_ENV, Env.RELEASE.name))
        preConnect.isChecked = SP.getBoolean(this, Constants.KEY_ENABLE_PRE_CONNECT, false)
    }

    private fun apply() {
        // The name must match an Env constant exactly after trimming: "RELEASE " passes, while
        // "release" is rejected and nothing is saved.
        val envName = env.text.toString().trim()
        if (Env.values().none { it.name == envName }) {
            Tips.show("环境无效：$envName")
            return
        }
        SP.setString(this, Constants.KEY_CUSTOM_APP_ID, appId.text.toString().trim())
        SP.setString(this, Constants.KEY_CUSTOM_APP_PKG, pkg.text.toString().trim())
        SP.setString(this, Constants.KEY_CUSTOM_APP_ENV, envName)
        // The pre-connect flag is only stored here; initSdk does not read it.
        SP.setBoolean(this, Constants.KEY_ENABLE_PRE_CONNECT, preConnect.isChecked)
        // initSdk reads the values back from SP, so it has to run after the writes above.
        initSdk(application)
        Tips.show("配置已应用")
        finish()
    }
}
