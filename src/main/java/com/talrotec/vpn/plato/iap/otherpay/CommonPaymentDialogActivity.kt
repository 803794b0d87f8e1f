/*
 * An Android activity that shows an external payment page in a WebView inside an expanded bottom
 * sheet, then works out whether the payment succeeded or failed from result URLs. Result URLs
 * reach checkResult in two ways shown here: a talrotec deep link delivered through onNewIntent,
 * and a server-side order check whose LiveData supplies a result URL. The WebView clients are also
 * handed this activity. checkResult sets the success and failure flags. Back press and finishPage
 * read those flags to decide between finishing, reporting analytics, or asking the user through a
 * popup menu.
 */
package com.talrotec.vpn.plato.iap.otherpay

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.webkit.WebSettings
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.widget.PopupMenu
import analytics.AnalyticsEvents
import analytics.AppsFlyerLogger
import app.callbacks.SubscriptionHelper
import app.callbacks.SubscribeObservers.observeDeviceInfoError
import app.callbacks.SubscribeObservers.observeLoading
import app.callbacks.SubscribeObservers.observeLoadingMessage
import app.callbacks.SubscribeObservers.observeDeviceInfoUpdate
import com.blankj.utilcode.util.ActivityUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.talrotec.vpn.R
import com.talrotec.vpn.plato.iap.googlepay.SubscribeViewModel
import com.talrotec.vpn.plato.main.MainActivity
import com.talrotec.vpn.plato.splash.SplashActivity
import com.talrotec.vpn.plato.welcome.GuideActivity
import com.talrotec.vpnbaselibrary.base.BaseActivity
import com.talrotec.vpnbaselibrary.data.RespProductInfoData
import app.ui.binding.RussianPaymentDialogBinding
import app.device.ActivityStack
import app.device.AppUtils
import app.device.ResponseWrapper
import app.device.UserSession
import app.net.ApiCaller
import java.net.URLDecoder
import app.ui2.MainActivityLauncher
import logging.Logger
import app.payment.PaymentChromeClient
import app.payment.PaymentWebViewClient
import app.payment.RussianPaymentBindingInflater
import sheet.SheetCallback

class CommonPaymentDialogActivity :
    BaseActivity<RussianPaymentDialogBinding>(RussianPaymentBindingInflater.INSTANCE) {
    private val viewModel: SubscribeViewModel by viewModels()
    var paymentUrl: String? = null
    var orderId: String? = null
    private var paymentMethod: Int? = null
    /**
     * Read only by finishPage; while true, finishPage neither reports success nor sends the
     * failure event.
     */
    var isClickResultBtn = false //是否点击了结果按钮
    /**
     * Set only by checkResult and never cleared; once either flag is set, back press finishes
     * without the exit menu.
     */
    private var alreadyGetSuccessPayResult = false
    private var alreadyGetFailPayResult = false

    /**
     * Set when the server order check returned a result URL; after that, initOutScheme ignores
     * deep-link result URLs. onDestroy clears it.
     */
    var isGetServer2ServerResult = false //表示已经通过服务器查询获取到支付结果
    private var productItem: RespProductInfoData.Product? = null
    fun alreadyGetServer2ServerResult(): Boolean {
        return isGetServer2ServerResult
    }

    /**
     * initWebView must run before initOutScheme, because isPaymentHost compares against the
     * paymentUrl that initWebView reads from the extras. The observers are registered before
     * loadData, so the order-check result has an observer waiting.
     */
    override fun initData(savedInstanceState: Bundle?) {
        AppUtils.setTransparentStatusBar(this)
        initBehavior()
        initObserver()
        initWebView()
        Logger.log("RussianPaymentDialogActivity initData")
        initOutScheme(intent, false)
        onBackPressedDispatcher.addCallback(this, object :  OnBackPressedCallback(
            true) {
            override    fun handleOnBackPressed() {
                // With no result yet, the menu offers to continue or exit. Exit calls finish
                // directly, so no success or failure analytics are sent.
                if (isAlreadyResult()) {
                    Logger.log("handleOnBackPressed finishPage()")
                    finishPage()
                } else {
                    Logger.log("isAlreadyResult() is false")
                    val popupMenu = PopupMenu(
                        this@CommonPaymentDialogActivity,
                        binding.billingTitle,
                        Gravity.START,
                        0,
                        R.style.PopupMenu
                    )
                    popupMenu.inflate(R.menu.exit)
                    popupMenu.setOnMenuItemClickListener { item ->
                        if (item.itemId == R.id.menu_continue) {
                            popupMenu.dismiss()
                        } else if (item.itemId == R.id.menu_exit_payment) {
                            finish()
                        }
                        true
                    }
                    popupMenu.show()
                }
            }
        })
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        isGetServer2ServerResult=false
    }
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent) // 更新 Intent，使 Activity 持有最新的 Intent
        Logger.log("${TAG} onNewIntent")
        // Passing true means the close-on-browsable-launch rule applies only to the first intent.
        initOutScheme(intent,true)
    }

    private fun initOutScheme(intent: Intent?,isNewIntent:Boolean) {
        if (isNeedRestart()) {
            reStartApp()
            return
        }
        //首次由浏览器链接直接打开时关闭页面
        if (!isNewIntent&&intent?.hasCategory( Intent.CATEGORY_BROWSABLE) == true) {
            finish()
            return
        }

        if (intent != null && Intent.ACTION_VIEW == intent.action) {
            if (intent.data != null) {
                val scheme = intent.data?.scheme
                val host = intent.data?.host
                // Only talrotec links with host open_url or open are handled. The real target is
                // the URL-encoded value after "url=".
                if (scheme == "talrotec" && checkHost(host)) {
                    val url =intent.data?.toString() ?: return
                    Logger.log("extractUrlParam${extractUrlParam(url)}")
                    val uri = extractUrlParam(url)
                    // Only http(s) targets count. checkResult runs for any host, but the WebView
                    // loads the target only when its host matches the payment page or the API
                    // server.
                    if (uri != null && isWebUrl(uri)) {
                        if (!alreadyGetServer2ServerResult()){
                            checkResult(uri)
                            if (isPaymentHost(uri)) {
                                binding.webView.loadUrl(uri)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun isAlreadyResult(): Boolean {
        return alreadyGetSuccessPayResult || alreadyGetFailPayResult
    }

    private fun initBehavior() {
        // The sheet starts fully expanded.
        val behavior = BottomSheetBehavior.from<View>(binding.container)
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        behavior.addBottomSheetCallback(SheetCallback(this, 4))
    }

    private fun initObserver() {
        // A device-info update opens the next screen, which is how a successful payment leaves
        // this page. A device-info error just finishes the activity.
        observeDeviceInfoUpdate(supportFragmentManager, viewModel.deviceInfoLiveData, this, this) {
            SubscriptionHelper.openNextScreen(this)
        }
        observeDeviceInfoError(supportFragmentManager, viewModel.deviceInfoErrorLiveData, this, this) {
            finish()
        }
        observeLoading(this, viewModel.showLoadingLiveData, {
            showLoadingDialog()
        }) {
            hideLoadingDialog()
        }
        observeLoadingMessage(this, viewModel.showLoadingTextLiveData, this, {
            showLoadingDialog(it)
        }) {
            hideLoadingDialog()
        }
        (viewModel.productCheckOrderLiveData).observe(this, {
            val uri = it.resultUrl
            if (!uri.isNullOrEmpty()) {
                checkResult(uri)
                binding.webView.loadUrl(uri)
                isGetServer2ServerResult=true
            }
        })
    }

    private fun initWebView() {
        orderId = intent?.getStringExtra(EXTRA_ORDER_ID)
        paymentUrl = intent?.getStringExtra(EXTRA_PAYMENT_URL)
        // A missing extra gives -1, which the analytics methods treat as an unknown method and
        // skip.
        paymentMethod = intent?.getIntExtra(EXTRA_PAYMENT_METHOD, -1)
        productItem = intent?.getSerializableExtra(EXTRA_PRODUCT_ITEM) as RespProductInfoData.Product?
        binding.webView.apply {
            // Only methods 3, 6 and 7 log a begin event; any other value logs nothing.
            when (this@CommonPaymentDialogActivity.paymentMethod) {
                3 ->
                    AppsFlyerLogger.logEvent2("plato_tkf_begin", null)

                6 ->
                    AppsFlyerLogger.logEvent2("plato_awx_begin", null)

                7 ->
                    AppsFlyerLogger.logEvent2("plato_duk_begin", null)
            }
            settings.domStorageEnabled = true
            settings.javaScriptEnabled = true
            //内容访问权限
            settings.allowContentAccess = true
            //本地文件读写
            settings.allowFileAccess = true
            // With caching off and the cache cleared, the payment page is fetched fresh each time.
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            clearCache(true)
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus(View.FOCUS_DOWN)
            webChromeClient = PaymentChromeClient(this@CommonPaymentDialogActivity)
            webViewClient = PaymentWebViewClient(this@CommonPaymentDialogActivity, this, 0)
            // A missing paymentUrl leaves the WebView empty until a deep link or the order check
            // loads a result.
            paymentUrl?.let { loadUrl(it) }
        }

    }

    /**
     * All matches are case-insensitive substring checks on the whole URL. For example, a URL
     * containing "awx/result" and "Success=false" sets only the failure flag. A URL containing
     * both Success=true and Success=false would set both flags.
     */
    fun checkResult(uri: String) {
        if (uri.contains("tinkoff/result", true)
            || uri.contains("tinkoff/test_result", true)
            || uri.contains("awx/result", true)
            || uri.contains("dukpay/result", true)
        ) {
            // A guest with a successful, registrable payment is sent to the main screen through
            // the promotion signal. This returns before either flag is set.
            if (!UserSession.isLoggedIn() && uri.contains("Success=true", true) && uri
                    .contains("CanRegister=true", true)
            ) {
                UserSession.promotionChanged.postValue(ResponseWrapper(true))
                with(MainActivityLauncher) { launchMainActivity() }
                return
            }
            if (uri.contains("Success=true", true)) {
                alreadyGetSuccessPayResult = true
            }
            if (uri.contains("Success=false", true)) {
                alreadyGetFailPayResult = true
            }
        }
    }

    /**
     * When both flags are set, the success branch wins. On success this does not call finish. The
     * page stays open until the device-info observer opens the next screen or finishes it on
     * error.
     */
    fun finishPage() {
        if (alreadyGetSuccessPayResult && !isClickResultBtn) {
            onPaySuccessResult()
            return
        }
        if (alreadyGetFailPayResult && !isClickResultBtn) {
            sendPayFailEvent()
        }
        finish()
    }

    private fun loadData() {
        viewModel.productCheckOrder(intent?.getStringExtra(EXTRA_ORDER_ID))
    }

    fun onPaySuccessResult() {
        UserSession.vipChanged.postValue(ResponseWrapper(true))
        // The device info requested here triggers the observer that opens the next screen.
        viewModel.getDeviceInfo(4)
        if (paymentMethod != -1) {
            AnalyticsEvents.trackPurchase(productItem, orderId, paymentMethod)
            AnalyticsEvents.trackPaymentSuccess(productItem, orderId, paymentMethod)
        }
    }

    fun sendPayFailEvent() {
        if (paymentMethod != -1) {
            // let runs only when paymentMethod is non-null.
            paymentMethod?.toInt()?.let {
                AnalyticsEvents.trackPaymentFailure(
                    productItem,
                    orderId,
                    it
                )
            }
        }
    }

    companion object {

        /**
         * Intent extra keys. Only the product item key is public.
         */
        private const val EXTRA_ORDER_ID = "orderId"
        private const val EXTRA_PAYMENT_URL = "paymentUrl"
        private const val EXTRA_PAYMENT_METHOD = "paymentMethod"
        const val EXTRA_PRODUCT_ITEM = "productItem"
        private const val TAG = "CommonPaymentDialogActivity"
    }

    //主页面和引导页都不存在时需要重启应用
    private fun isNeedRestart(): Boolean {
        val mainActivity = ActivityUtils.getActivityList().firstOrNull { it is MainActivity }
        val guideActivity = ActivityUtils.getActivityList().firstOrNull { it is GuideActivity }
        // True only when neither MainActivity nor GuideActivity is in the activity list.
        return !((mainActivity != null) or (guideActivity != null))
    }

    /**
     * If starting SplashActivity throws, this returns before finishAll, leaving the existing
     * activities open. Exceptions from finishAll are swallowed.
     */
    private fun reStartApp() {
        try {
            startActivity(Intent(this, SplashActivity::class.java))
            finish()
            if (ActivityStack.instance == null) {
                ActivityStack.instance =  ActivityStack
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        try {
            ActivityStack.finishAll()
        } catch (e: Exception) {
            //关闭页面时的异常直接忽略
        }
    }
    private fun checkHost(host: String?): Boolean {
        return host == "open_url" || host == "open"
    }

    /** The payment page's host, or the API server's, which serves the payment result pages. */
    private fun isPaymentHost(url: String): Boolean {
        // A URL without a host never matches. listOfNotNull drops a null paymentUrl or base URL,
        // and hosts are compared case-insensitively.
        val host = Uri.parse(url).host ?: return false
        return listOfNotNull(paymentUrl, ApiCaller.baseUrl).any { Uri.parse(it).host.equals(host, true) }
    }

    private fun isWebUrl(url: String): Boolean {
        val scheme = Uri.parse(url).scheme
        // A missing scheme compares as not equal, so such URLs are rejected.
        return scheme.equals("https", true) || scheme.equals("http", true)
    }

    fun extractUrlParam(path: String): String? {
        Logger.log("$TAG $path ")
        val index = path.indexOf("url=")
        // Returns null when "url=" is absent or nothing follows it.
        if (index == -1 || (index + 4) >= path.length) {
            return null
        } else {
            val value = path.substring(index + 4)
            return URLDecoder.decode(value, "UTF-8")
        }
    }

    fun isPaymentResultUrl(url: String?): Boolean {
        // Case-insensitive prefix check that accepts only the open_url host, not the open host
        // that checkHost also allows.
        return   url != null && url.startsWith("talrotec://open_url", ignoreCase = true)
    }
}
