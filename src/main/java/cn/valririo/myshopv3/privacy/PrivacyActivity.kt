/*
 * Gates app start on privacy consent. onCreate checks a stored flag; if it is set, navigateToMain
 * runs at once, otherwise the consent layout is shown with the policy and agreement names as
 * tappable links to AgreementDetailActivity. Agreeing stores the flag, and navigateToMain then
 * records consent through MySharedPreferenceUtil, re-registers the orientation lifecycle callback,
 * pre-initialises push and replaces the task with MainActivity. Disagreeing only closes the
 * screen, so consent is asked again on the next launch.
 */
package cn.valririo.myshopv3.privacy

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import cn.valririo.myshopv3.MainActivity
import cn.valririo.myshopv3.MainApplication
import cn.valririo.myshopv3.R
import cn.valririo.myshopv3.camera.utils.MySharedPreferenceUtil
import cn.valririo.myshopv3.helper.PushHelper
import org.wonday.orientation.OrientationActivityLifecycle

class PrivacyActivity : Activity() {

    /**
     * Assigned first in onCreate; the agree button writes KEY_AGREED through it.
     */
    private lateinit var sharedPreferences: SharedPreferences

    companion object {
        private const val TAG = "PrivacyActivity"
        private const val PREFS_NAME = "privacy_prefs"
        private const val KEY_AGREED = "privacy_agreed"
        private const val BASE_URL = "https://cdn.example"
        private const val PRIVACY_POLICY_URL = "$BASE_URL/app/pages/legal/privacy-policy/index.html"
        private const val USER_AGREEMENT_URL = "$BASE_URL/app/pages/legal/user-agreement/index.html"

        @JvmStatic
        fun hasAgreed(activity: Activity): Boolean {
            val sp = activity.getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
            return sp.getBoolean(KEY_AGREED, false)
        }
    }

    private fun setupViews() {
        val btnAgree = findViewById<Button>(R.id.btn_agree)
        val btnDisagree = findViewById<Button>(R.id.btn_disagree)
        val tvPrivacy = findViewById<TextView>(R.id.tv_privacy)

        val privacyName = getString(R.string.privacy_policy_name)
        val agreementName = getString(R.string.user_agreement_name)
        // Both names are inserted into the description so the spans below can locate them in the
        // resulting text.
        val description = getString(R.string.privacy_description, privacyName, agreementName)

        // 设置协议点击跳转
        val spannableString = SpannableString(description)
        val privacySpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                AgreementDetailActivity.openAgreement(
                    this@PrivacyActivity,
                    getString(R.string.agreement_privacy_policy),
                    PRIVACY_POLICY_URL
                )
            }

            // Draws the link in the primary color without the default underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@PrivacyActivity, R.color.colorPrimary)
                ds.isUnderlineText = false
            }
        }
        val agreementSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                AgreementDetailActivity.openAgreement(
                    this@PrivacyActivity,
                    getString(R.string.agreement_user_agreement),
                    USER_AGREEMENT_URL
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@PrivacyActivity, R.color.colorPrimary)
                ds.isUnderlineText = false
            }
        }
        // Each span covers only the first occurrence of its name, e.g. a name of length 4 found at
        // index 10 spans 10 until 14.
        spannableString.setSpan(privacySpan, description.indexOf(privacyName), description.indexOf(privacyName) + privacyName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(agreementSpan, description.indexOf(agreementName), description.indexOf(agreementName) + agreementName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvPrivacy.text = spannableString
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpans.
        tvPrivacy.movementMethod = LinkMovementMethod.getInstance()

        btnAgree.setOnClickListener {
            // apply writes to disk asynchronously but updates the in-memory value at once, so
            // hasAgreed sees it immediately.
            sharedPreferences.edit().putBoolean(KEY_AGREED, true).apply()
            navigateToMain()
            // Push starts in this session too; from the next launch MainApplication starts it.
            if (PushHelper.isMainProcess(this)) {
                PushHelper.init(this)
            }
        }
        btnDisagree.setOnClickListener {
            // No flag is written, so the consent screen appears again next time.
            Toast.makeText(this, getString(R.string.privacy_disagree_tip), Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    private fun navigateToMain() {
        // 标记已同意隐私协议
        MySharedPreferenceUtil.saveHasAgreementAgreed(this, true)

        // 注册屏幕方向生命周期回调
        val app = MainApplication.instance
        // When the application instance is unavailable, the orientation callback and push pre-init
        // are skipped, but navigation still happens.
        if (app != null) {
            // Unregistering first keeps the shared callback registered once even though this
            // method runs on each launch.
            app.unregisterActivityLifecycleCallbacks(OrientationActivityLifecycle.getInstance())
            app.registerActivityLifecycleCallbacks(OrientationActivityLifecycle.getInstance())
            try {
                // A push pre-init failure is logged and does not block opening MainActivity.
                PushHelper.preInit(this)
            } catch (e: Exception) {
                Log.e(TAG, "Push service initialization failed", e)
            }
        }

        val intent = Intent(this, MainActivity::class.java).apply {
            // NEW_TASK with CLEAR_TASK removes this screen from the back stack, so back from
            // MainActivity does not return to consent.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)

        // 已同意过则直接跳主页
        if (hasAgreed(this)) {
            // Returns before setContentView, so a user who already agreed never sees the consent
            // layout.
            navigateToMain()
            return
        }

        setContentView(R.layout.activity_privacy)
        setupViews()
    }
}
