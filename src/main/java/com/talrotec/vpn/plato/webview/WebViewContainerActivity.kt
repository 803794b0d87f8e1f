package com.talrotec.vpn.plato.webview

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import app.callbacks.DispatchLambda
import app.device.setOnMultiClickListener
import app.ui.binding.ActivityWebviewContainerBinding
import app.ui.webview.ActivityWebviewContainerInflater
import app.ui.webview.WebViewLoadListener
import com.talrotec.vpnbaselibrary.base.BaseActivity

/**
 * Shows the web page of the extra "extra_url" under a title bar that follows the page's title;
 * the loading dialog shows while a page loads. Back goes back in the page history first.
 */
class WebViewContainerActivity : BaseActivity<ActivityWebviewContainerBinding>(ActivityWebviewContainerInflater) {

    @SuppressLint("SetJavaScriptEnabled")
    override fun initData(savedInstanceState: Bundle?) {
        binding.includeBar.ivRefreshPing.visibility = View.GONE
        binding.webViewContainer.settings.javaScriptEnabled = true
        binding.webViewContainer.settings.domStorageEnabled = true
        binding.webViewContainer.webViewClient = WebViewLoadListener(this, 0)
        binding.webViewContainer.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                binding.includeBar.tvPageTitle.text = title.orEmpty()
            }
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = goBack()
        })
        val url = intent.getStringExtra("extra_url")
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        binding.webViewContainer.loadUrl(url)
    }

    override fun onLazyClick() {
        val onClick = DispatchLambda(this, 4)
        binding.includeBar.ivBack.setOnMultiClickListener { onClick(it) }
    }

    fun goBack() {
        if (binding.webViewContainer.canGoBack()) binding.webViewContainer.goBack() else finish()
    }

    override fun onDestroy() {
        hideLoadingDialog()
        binding.webViewContainer.destroy()
        super.onDestroy()
    }

    companion object {
        /** The title bar's back button steps back in the page, or closes the screen. */
        @JvmStatic
        fun handleClick(activity: WebViewContainerActivity, view: View?) {
            if (view == activity.binding.includeBar.ivBack) activity.goBack()
        }
    }
}
