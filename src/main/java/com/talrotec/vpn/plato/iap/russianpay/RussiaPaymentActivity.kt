package com.talrotec.vpn.plato.iap.russianpay

import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import androidx.activity.viewModels
import app.callbacks.SubscribeObservers.observeDeviceInfoError
import app.callbacks.SubscribeObservers.observeDeviceInfoUpdate
import app.callbacks.SubscribeObservers.observeLoading
import app.device.ResponseWrapper
import app.device.UserSession
import app.payment.PaymentWebViewClient
import app.payment.RussianPaymentBindingInflater
import app.storage.DeviceInfoStore
import app.ui.binding.RussianPaymentDialogBinding
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.talrotec.vpnbaselibrary.base.BaseActivity
import com.talrotec.vpnbaselibrary.data.RespCreateOrderData
import java.net.URLDecoder
import logging.Logger2

/**
 * The Russian (TinkOff) payment sheet: it creates a TinkOff order for the first package on sale
 * (with the promotion of the intent's "promotionId", if any), shows the bank's payment page, follows
 * the order on the server until it has a result page, and on a successful result refreshes the
 * device info (verify type 4) and closes. The web view's links are handled by PaymentWebViewClient
 * (type 2: the bank apps' schemes).
 */
class RussiaPaymentActivity :
    BaseActivity<RussianPaymentDialogBinding>(RussianPaymentBindingInflater.INSTANCE) {
    private val viewModel: SubscribeViewModel by viewModels()
    var paymentUrl: String? = null
    var orderId: String? = null
    private var waitingForPackages = false
    private var paid = false

    override fun initData(savedInstanceState: Bundle?) {
        BottomSheetBehavior.from<View>(binding.container).state = BottomSheetBehavior.STATE_EXPANDED
        binding.billingTitle.setOnClickListener { handleClick(this, it) }
        binding.webView.apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            webViewClient = PaymentWebViewClient(this@RussiaPaymentActivity, this, 2)
        }
        observeLoading(this, viewModel.showLoadingLiveData, { showLoadingDialog() }) {
            hideLoadingDialog()
            // The packages have come: the order can be made now.
            if (waitingForPackages && packageItem() != null) {
                waitingForPackages = false
                createOrder()
            }
        }
        observeDeviceInfoUpdate(supportFragmentManager, viewModel.deviceInfoLiveData, this, this) { finish() }
        observeDeviceInfoError(supportFragmentManager, viewModel.deviceInfoErrorLiveData, this, this) { finish() }
        viewModel.showTkfPackageErrorLiveData.observe(this) { Logger2.log("RussiaPaymentActivity $it") }
        viewModel.createOrderLiveData.observe(this) { order ->
            if (order is RespCreateOrderData) openOrder(order) else ToastUtils.showShort(order.toString())
        }
        viewModel.productCheckOrderLiveData.observe(this) {
            val uri = it.resultUrl
            if (!uri.isNullOrEmpty()) {
                checkResult(uri)
                binding.webView.loadUrl(uri)
            }
        }
        createOrder()
    }

    private fun packageItem() = DeviceInfoStore.tkfPackageData?.list?.firstOrNull()

    /** Orders the first package, loading the packages first when none is known yet. */
    fun createOrder() {
        val item = packageItem()
        if (item == null) {
            waitingForPackages = true
            viewModel.getTkfPackage()
            return
        }
        val promotionId = intent.getIntExtra(EXTRA_PROMOTION_ID, -1).takeIf { it != -1 }
        viewModel.createTkfOrder(item, promotionId)
    }

    private fun openOrder(order: RespCreateOrderData) {
        orderId = order.orderId
        paymentUrl = order.paymentUrl
        paymentUrl?.takeIf { it.isNotEmpty() }?.let { binding.webView.loadUrl(it) }
        viewModel.productCheckOrder(orderId)
    }

    /** A TinkOff result page tells the outcome: a success refreshes the device info once. */
    fun checkResult(url: String) {
        if (!url.contains("tinkoff/result", true) && !url.contains("tinkoff/test_result", true)) return
        if (url.contains("Success=true", true) && !paid) {
            paid = true
            UserSession.vipChanged.postValue(ResponseWrapper(true))
            viewModel.getDeviceInfo(SubscribeViewModel.VERIFY_TYPE_RUSSIA_PAY)
        }
    }

    fun isPaymentResultUrl(url: String?) = url != null && url.startsWith("talrotec://open_url", ignoreCase = true)

    /** The page address after "url=" in a talrotec://open_url link. */
    fun extractUrlParam(path: String): String? {
        val index = path.indexOf("url=")
        return if (index == -1 || index + 4 >= path.length) null else URLDecoder.decode(path.substring(index + 4), "UTF-8")
    }

    companion object {
        const val EXTRA_PROMOTION_ID = "promotionId"

        /** The sheet's title loads the payment page again, or makes the order when none was made. */
        @JvmStatic
        fun handleClick(activity: RussiaPaymentActivity, view: View?) {
            if (view != activity.binding.billingTitle) return
            val url = activity.paymentUrl
            if (url.isNullOrEmpty()) activity.createOrder() else activity.binding.webView.loadUrl(url)
        }
    }
}
