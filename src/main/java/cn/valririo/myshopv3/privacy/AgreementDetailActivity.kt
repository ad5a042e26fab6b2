package cn.valririo.myshopv3.privacy

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import cn.valririo.myshopv3.R

/**
 * Shows one agreement page in a WebView under a title bar, with a progress bar while it loads.
 * openAgreement packs the title and URL into the intent, and onCreate reads them back, configures
 * the WebView and loads the URL. onDestroy tears the WebView down, and back presses step through
 * the page history before closing the screen.
 */
class AgreementDetailActivity : Activity() {

    companion object {
        /**
         * Extra keys shared by openAgreement and onCreate; both sides must use the same ones.
         */
        private const val TITLE_KEY = "title"
        private const val URL_KEY = "url"

        @JvmStatic
        fun openAgreement(activity: Activity, title: String, url: String) {
            val intent = Intent(activity, AgreementDetailActivity::class.java)
            intent.putExtra(TITLE_KEY, title)
            intent.putExtra(URL_KEY, url)
            activity.startActivity(intent)
        }
    }

    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar

    override fun onBackPressed() {
        // The system back key walks back through pages opened inside the WebView first, while the
        // toolbar back button below closes the screen immediately.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agreement_detail)

        // Missing extras fall back to empty strings instead of null.
        val url = intent.getStringExtra(URL_KEY) ?: ""
        val title = intent.getStringExtra(TITLE_KEY) ?: ""

        // 设置标题
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = title

        // 返回按钮
        findViewById<ImageView>(R.id.btn_back).setOnClickListener {
            finish()
        }

        // 初始化 WebView
        webView = findViewById(R.id.web_view)
        progressBar = findViewById(R.id.progress_bar)

        // 设置白色背景
        webView.setBackgroundColor(Color.WHITE)

        // WebView 设置
        val webSettings: WebSettings = webView.settings
        // JavaScript is enabled for the loaded agreement pages.
        webSettings.javaScriptEnabled = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 禁用 WebView 的自动深色模式，强制使用浅色模式渲染
            webSettings.forceDark = WebSettings.FORCE_DARK_OFF
        }

        // The client only toggles the progress bar: shown when a page starts, hidden when it
        // finishes or fails, so an error does not leave the spinner visible.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                progressBar.visibility = View.GONE
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                progressBar.visibility = View.VISIBLE
            }

            @Deprecated("保留旧回调签名以兼容当前最小 SDK")
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                progressBar.visibility = View.GONE
            }
        }

        webView.loadUrl(url)
    }

    override fun onDestroy() {
        // The WebView is destroyed before super.onDestroy so it is released while the activity is
        // still being torn down.
        webView.destroy()
        super.onDestroy()
    }
}
