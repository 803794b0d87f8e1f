/*
 * Builds a plan-offer sheet from product info, taken from VpnConfigStore.productInfo when cached
 * and otherwise loaded through the view model. It keeps the products whose productType is not 2 in
 * products, picks the 12m one, and fills the price texts and payment rows for selectedPaymentType.
 * A payment row goes through handleItemClick to purchase, which uses purchaseHelper for Google
 * Play and viewModel.createOrder for any other type. The watch-ad path begins in onWatchAdClicked,
 * which sets watchingAd and then either shows a held interstitial or loads one under a 15 s
 * timeout on timerHelper. The load callbacks and the timeout act only while watchingAd is true, so
 * once the attempt is cleared, later outcomes do nothing.
 */
package com.talrotec.vpn.plato.home

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import account.ProviderFactory
import app.ads.AdLoadCallback
import app.ads.InterstitialAdManager
import app.ads.core.AdEventCallback
import app.ads.core.AdLoadParams
import app.ads.core.AdOrder
import app.ads.core.AdPlacement
import app.billing.GooglePlayBilling
import app.billing.PurchaseListener
import app.bootstrap.TrialOverAction
import app.bootstrap.TrialOverClickHandler
import app.bootstrap.TrialOverInflater
import app.bootstrap.ViewModelAccessor
import app.callbacks.CaseDispatchLambda
import app.callbacks.SubscribeObservers
import app.callbacks.SubscriptionHelper
import app.device.UserSession
import app.device.VpnConfigStore
import app.device.setOnMultiClickListener
import app.timer.RemainTimeManager
import app.ui.binding.TrialOverBinding
import binding.PayMethodAdapter
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.gms.ads.LoadAdError
import com.talrotec.vpn.R
import com.talrotec.vpn.plato.iap.googlepay.PurchaseActivity
import com.talrotec.vpn.plato.iap.russianpay.SubscribeViewModel
import com.talrotec.vpn.plato.main.AdLoadNoAdTipActivity
import com.talrotec.vpn.plato.main.AdLoadTimeoutTipActivity
import com.talrotec.vpnbaselibrary.base.BaseActivity
import com.talrotec.vpnbaselibrary.data.RespProductInfoData
import com.talrotec.vpnbaselibrary.data.paymentmethod.BasePaymentMethodItem
import java.util.concurrent.TimeUnit

/**
 * The sheet shown when the free trial is over (the one-time plan offer): the 12-month one-time plan
 * with its monthly price and saving, one row per payment method (a tap pays with it), all plans,
 * and, while rewards are on, a short ad that earns free time.
 */
class TrialOverDialogActivity : BaseActivity<TrialOverBinding>(TrialOverInflater) {

    /**
     * Resolved on first read, from the store, factory and creation extras that the three
     * ViewModelAccessor cases return, in the order ViewModelLazy takes them.
     */
    @Suppress("UNCHECKED_CAST")
    val viewModel: SubscribeViewModel by ViewModelLazy(
        SubscribeViewModel::class,
        ViewModelAccessor(this, 1) as () -> ViewModelStore,
        ViewModelAccessor(this, 0) as () -> ViewModelProvider.Factory,
        ViewModelAccessor(this, 2) as () -> CreationExtras,
    )

    /** Google Play purchases (ProviderFactory 21). */
    val purchaseHelper by lazy { ProviderFactory(21).invoke() as GooglePlayBilling }

    /** Times out the ad load (ProviderFactory 22). */
    val timerHelper by lazy { ProviderFactory(22).invoke() as Handler }

    /**
     * Filled only by showProducts; handleItemClick reads its rows back by position.
     */
    val paymentAdapter = PayMethodAdapter()

    /** The one-time products on offer and the payment type whose prices are shown. */
    var products: List<RespProductInfoData.Product> = emptyList()
    /**
     * Null until showProducts picks one, and replaced there whenever no usable price of the
     * selected product carries it.
     */
    var selectedPaymentType: Int? = null

    /** True from the watch-ad tap until the ad ends or fails. */
    var watchingAd = false

    /**
     * Posted by onWatchAdClicked for AD_LOAD_TIMEOUT_MS. The watchingAd check keeps a late run
     * from showing the tip once the attempt has been cleared.
     */
    private val adTimeout = Runnable {
        if (watchingAd) {
            TrialOverAction(this, 5).invoke()
            timeoutTipLauncher.launch(Intent(this, AdLoadTimeoutTipActivity::class.java))
        }
    }

    /** The timeout tip closes with RESULT_OK when the user asks to try again. */
    private val timeoutTipLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Runs the same TrialOverAction case as a tap on tvChildTitle in onViewClicked, so an OK
        // result retries as that tap would.
        if (it.resultCode == RESULT_OK) TrialOverAction(this, 2).invoke()
    }

    /**
     * The observers are registered before product info is pushed or requested, so a quick reply
     * from loadProductInfo is not missed.
     */
    override fun initData(savedInstanceState: Bundle?) {
        binding.rvPaymentMethod.layoutManager = LinearLayoutManager(this)
        binding.rvPaymentMethod.adapter = paymentAdapter
        // With rewards off, the title keeps its layout text; for example, 1,800,000 ms of added
        // time reads as 30 minutes.
        if (isRewardOn()) {
            binding.tvChildTitle.text = getString(R.string.adsui_trial_over_watch_ad, addMinutes())
        }

        // Each handler is made once and shared, so the cached path below calls the same one as the
        // LiveData observer.
        val onProductInfo = TrialOverClickHandler(this, 0)
        val onLoading = TrialOverClickHandler(this, 1)
        val onError = TrialOverClickHandler(this, 4)
        viewModel.productInfoLiveData.observe(this) { onProductInfo.invoke(it) }
        viewModel.showLoadingLiveData.observe(this) { onLoading.invoke(it) }
        viewModel.showCreateOrderErrorLiveData.observe(this) {
            // A null error payload falls back to the generic retry text.
            onError.invoke(it.data ?: getString(R.string.mg_fail_retry_key))
        }
        // An order made here opens the payment sheet, as on the purchase page.
        val onOrder = CaseDispatchLambda(1, { selectedProduct() }, this)
        viewModel.newCreateOrderLiveData.observe(this) { onOrder.invoke(it) }
        // The next screen is opened before this sheet finishes.
        SubscribeObservers.observeDeviceInfoUpdate(supportFragmentManager, viewModel.deviceInfoLiveData, this, this) {
            SubscriptionHelper.openNextScreen(this)
            finish()
        }
        SubscribeObservers.observeLoadingMessage(this, viewModel.showLoadingTextLiveData, this, {
            showLoadingDialog(it)
        }) {
            hideLoadingDialog()
        }

        // A cached product info is shown at once with no request; only the uncached path shows
        // loading first.
        val cached = VpnConfigStore.productInfo
        if (cached != null) {
            onProductInfo.invoke(cached)
        } else {
            onLoading.invoke(true)
            viewModel.loadProductInfo()
        }
    }

    override fun onLazyClick() {
        val onClick = TrialOverClickHandler(this, 3)
        binding.root.setOnMultiClickListener { onClick.invoke(it) }
        binding.viewSeeAll.setOnMultiClickListener { onClick.invoke(it) }
        binding.tvChildTitle.setOnMultiClickListener { onClick.invoke(it) }
        // The adapter and position are handed on so handleItemClick can look the row up itself.
        paymentAdapter.setOnItemClickListener { adapter, view, position ->
            handleItemClick(this, adapter, view, position)
        }
    }

    override fun onDestroy() {
        // Stops a pending timeout from running after the activity is gone.
        timerHelper.removeCallbacks(adTimeout)
        super.onDestroy()
    }

    /** The 12-month one-time product (the first one when none is named so). */
    fun selectedProduct(): RespProductInfoData.Product? =
        products.firstOrNull { it.productId?.contains("12m") == true } ?: products.firstOrNull()

    /** Shows the prices of the selected payment type and the payment-method rows. */
    fun showProducts() {
        val product = selectedProduct() ?: return
        // Nulls are dropped, and only prices that SubscribeViewModel.selectPrice accepts count as
        // offered.
        val prices = product.price.orEmpty().filterNotNull().filter { SubscribeViewModel.selectPrice(it) }
        // The current type is kept while it is still offered; otherwise the lowest sort wins, with
        // a null sort read as 0. For example, sorts 2 and 1 pick the type with sort 1, and an
        // empty list gives null.
        if (prices.none { it.paymentType == selectedPaymentType }) {
            selectedPaymentType = prices.minByOrNull { it.sort ?: 0 }?.paymentType
        }
        // The adapter gets the product's full, unfiltered price list along with the chosen type.
        paymentAdapter.setList(viewModel.generatePayMethodData(product.price, selectedPaymentType))

        // A missing productType is read as 1.
        val productType = product.productType ?: 1
        val (month, year) = SubscriptionHelper.findPricePair(products, selectedPaymentType, productType)
        val currency = year?.useCurrency ?: ""
        binding.tvYearPrice.text = year?.let { getString(R.string.adsui_price_year, currency, it.usePrice ?: "") } ?: ""
        binding.tvMonthPrice.text = year?.price?.let {
            // The price is divided by 100 and then by 12; for example, 11988 becomes 119.88 a
            // year, shown as 9.99 a month.
            getString(R.string.adsui_price_month, currency, SubscribeViewModel.formatPrice(it / 100.0 / 12))
        } ?: ""
        binding.tvYearPriceNormal.text = month?.price?.let {
            // The struck-out yearly figure is the monthly price times 12, divided by 100; for
            // example, 999 becomes 119.88, in the month price's own currency.
            getString(R.string.adsui_price_year, month.useCurrency ?: "", SubscribeViewModel.formatPrice(it * 12 / 100.0))
        } ?: ""
        SubscriptionHelper.applyStrikethrough(binding.tvYearPriceNormal)
        val discount = SubscriptionHelper.getDiscountPercent(products, selectedPaymentType, productType)
        // The saving line stays empty unless the discount is above 0.
        binding.tvAddMonths.text = if (discount > 0) {
            getString(R.string.adsui_save_percent, SubscriptionHelper.formatDiscountPercent(this, discount.toString()))
        } else ""
    }

    /** Pays for the 12-month plan with [paymentType]: Google Play in the store, the others by an order. */
    fun purchase(paymentType: Int) {
        val product = selectedProduct() ?: return
        if (paymentType == SubscribeViewModel.PAYMENT_TYPE_GOOGLE_PLAY) {
            // Without an androidProductId, a Google Play purchase does nothing.
            val productId = product.androidProductId ?: return
            purchaseHelper.launchPurchase(this, productId, object : PurchaseListener {
                override fun onPurchaseResult(responseCode: Int, purchases: List<Purchase>?) {
                    // The listener's result is moved to the UI thread before it finishes the sheet
                    // or shows a toast.
                    runOnUiThread {
                        if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                            TrialOverAction(this@TrialOverDialogActivity, 3).invoke()
                        } else {
                            // Every code other than ITEM_ALREADY_OWNED reaches here; only OK
                            // counts as paid, so a cancel is passed on as false.
                            TrialOverClickHandler(this@TrialOverDialogActivity, 2)
                                .invoke(responseCode == BillingClient.BillingResponseCode.OK)
                        }
                    }
                }
            })
        } else {
            // The order's reply comes back through newCreateOrderLiveData, observed in initData.
            viewModel.createOrder(this, product, paymentType)
        }
    }

    /** Shows the held interstitial; watching it to the end earns the time. */
    fun showRewardAd() {
        // Called either straight from onWatchAdClicked when an ad is held, or after a successful
        // load.
        InterstitialAdManager.showAd(this, object : AdEventCallback {
            override fun onAdDismissed() {
                TrialOverAction(this@TrialOverDialogActivity, 4).invoke()
            }

            // No ad was shown.
            override fun onAdCompleted() {
                TrialOverAction(this@TrialOverDialogActivity, 6).invoke()
            }
        })
    }

    /**
     * These handlers take the activity as a parameter and return Unit typed as Any, for the
     * dispatch objects that call them.
     */
    companion object {
        /** How long the ad may take to load before the timeout tip shows. */
        private const val AD_LOAD_TIMEOUT_MS = 15000L

        /** Rewards are on (adSetting.openReward 1) for a free member. */
        @JvmStatic
        fun isRewardOn(): Boolean =
            (VpnConfigStore.deviceInfo?.adSetting?.openReward ?: 0) == 1 && !UserSession.isTrialOrPremium()

        /**
         * Truncates; for example, 90,000 ms gives 1.
         */
        @JvmStatic
        fun addMinutes(): Long = TimeUnit.MILLISECONDS.toMinutes(VpnConfigStore.getAddTimeMillis())

        @JvmStatic
        fun createPurchaseHelper(): GooglePlayBilling = GooglePlayBilling

        @JvmStatic
        fun createTimerHelper(): Handler = Handler(Looper.getMainLooper())

        @JvmStatic
        fun onCloseClicked(activity: TrialOverDialogActivity): Any {
            activity.finish()
            return Unit
        }

        @JvmStatic
        fun onUpgradeClicked(activity: TrialOverDialogActivity): Any {
            // The sheet finishes after starting the purchase screen, so it does not stay beneath
            // it.
            activity.startActivity(Intent(activity, PurchaseActivity::class.java))
            activity.finish()
            return Unit
        }

        /** Shows the held interstitial, or loads one first (in the interstitial policy's order). */
        @JvmStatic
        fun onWatchAdClicked(activity: TrialOverDialogActivity): Any {
            // A second tap during an attempt is ignored, and so is any tap while rewards are off.
            if (activity.watchingAd || !isRewardOn()) return Unit
            // Set before any branch, so a re-entry is blocked even while loading.
            activity.watchingAd = true
            // A held ad is shown with no load and no timer.
            if (InterstitialAdManager.canShowAd()) {
                activity.showRewardAd()
                return Unit
            }
            val order = AdOrder.of(VpnConfigStore.deviceInfo?.interstitial?.policyV2)
            if (order == null) {
                // This is the same case showRewardAd runs when no ad was shown.
                TrialOverAction(activity, 6).invoke()
                return Unit
            }
            activity.showLoadingDialog()
            // The timer is armed before the load starts, so a load that never calls back still
            // ends in the timeout tip.
            activity.timerHelper.postDelayed(activity.adTimeout, AD_LOAD_TIMEOUT_MS)
            val callback = object : AdLoadCallback {
                // Load callbacks are moved to the UI thread and checked against watchingAd, so a
                // load that finishes after the attempt was cleared does nothing.
                override fun onLoadSuccess() = activity.runOnUiThread {
                    if (activity.watchingAd) {
                        activity.timerHelper.removeCallbacks(activity.adTimeout)
                        activity.hideLoadingDialog()
                        activity.showRewardAd()
                    }
                }

                override fun onLoadFail() = failed()

                // Both failure callbacks share one path.
                override fun onAdLoadFailed(loadAdError: LoadAdError) = failed()

                private fun failed() = activity.runOnUiThread {
                    if (activity.watchingAd) {
                        activity.timerHelper.removeCallbacks(activity.adTimeout)
                        TrialOverAction(activity, 6).invoke()
                    }
                }
            }
            // The load uses the COLD_START placement, with the source order derived from the
            // interstitial policy.
            InterstitialAdManager.loadAdSync(
                AdLoadParams(activity, AdPlacement.COLD_START, callback, AdOrder.sourceOrder(order))
            )
            return Unit
        }

        @JvmStatic
        fun onRestoreClicked(activity: TrialOverDialogActivity): Any {
            activity.viewModel.restorePurchase()
            return Unit
        }

        /** The ad was watched: its time is added. */
        @JvmStatic
        fun onAdRewarded(activity: TrialOverDialogActivity): Any {
            // Case 5 runs first here, as it does in adTimeout and onAdLoadFailed.
            TrialOverAction(activity, 5).invoke()
            // Adds the same amount that addMinutes shows in the title.
            RemainTimeManager.addRemainTime(VpnConfigStore.getAddTimeMillis())
            UserSession.toastState.postValue(true)
            TrialOverAction(activity, 7).invoke()
            return Unit
        }

        /** The ad attempt is over, whatever its end. */
        @JvmStatic
        fun onAdClosed(activity: TrialOverDialogActivity): Any {
            // Clearing the flag allows the next tap and turns any callback still pending into a
            // no-op.
            activity.watchingAd = false
            activity.hideLoadingDialog()
            return Unit
        }

        /** No ad could be had: the no-ad tip shows. */
        @JvmStatic
        fun onAdLoadFailed(activity: TrialOverDialogActivity): Any {
            TrialOverAction(activity, 5).invoke()
            activity.startActivity(Intent(activity, AdLoadNoAdTipActivity::class.java))
            return Unit
        }

        @JvmStatic
        fun onTimeAdded(activity: TrialOverDialogActivity): Any {
            // The toast text takes the whole minutes from addMinutes before the sheet closes.
            ToastUtils.showShort(activity.getString(R.string.mg_add_mins_key).format(addMinutes()))
            activity.finish()
            return Unit
        }

        /** Keeps the one-time products of [data], prices them, then shows them. */
        @JvmStatic
        fun onProductInfoLoaded(activity: TrialOverDialogActivity, data: RespProductInfoData?): Any {
            // Null data gives an empty list, which only hides the loading and leaves products as
            // they were.
            val all = data?.productList.orEmpty()
            // Only productType 2 is excluded; a null type is kept.
            val oneTime = all.filter { it.productType != 2 }
            if (oneTime.isEmpty()) {
                onLoadingChanged(activity, false)
                return Unit
            }
            // All products are priced, but products and the view change only inside the callback.
            activity.viewModel.addGPProductPrice(all) {
                onLoadingChanged(activity, false)
                activity.products = oneTime
                activity.showProducts()
            }
            return Unit
        }

        @JvmStatic
        fun onLoadingChanged(activity: TrialOverDialogActivity, show: Boolean?): Any {
            // Null and false both hide the loading.
            if (show == true) activity.showLoadingDialog() else activity.hideLoadingDialog()
            return Unit
        }

        /** A Google Play purchase ended: paid closes the sheet (the purchase is verified as usual). */
        @JvmStatic
        fun onPurchaseResult(activity: TrialOverDialogActivity, paid: Boolean?): Any {
            // A null result counts as a failure.
            if (paid == true) {
                activity.finish()
            } else {
                ToastUtils.showShort(R.string.mg_fail_retry_key)
            }
            return Unit
        }

        @JvmStatic
        fun onViewClicked(activity: TrialOverDialogActivity, view: View?): Any {
            // Views are compared by identity; any other view does nothing.
            when (view) {
                activity.binding.viewSeeAll -> TrialOverAction(activity, 1).invoke()
                activity.binding.tvChildTitle -> TrialOverAction(activity, 2).invoke()
                activity.binding.root -> TrialOverAction(activity, 0).invoke()
            }
            return Unit
        }

        @JvmStatic
        fun onErrorMessage(activity: TrialOverDialogActivity, message: String?): Any {
            activity.hideLoadingDialog()
            // A null or empty message closes the loading without a toast.
            if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
            return Unit
        }

        /** A payment-method row: it becomes the selected one and pays for the plan. */
        @JvmStatic
        fun handleItemClick(activity: TrialOverDialogActivity, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // A position outside the list, or a row that is not a BasePaymentMethodItem, is
            // ignored.
            val item = adapter.data.getOrNull(position) as? BasePaymentMethodItem ?: return
            val paymentType = PayMethodAdapter.paymentType(item.type) ?: return
            activity.selectedPaymentType = paymentType
            activity.showProducts()
            // purchase gets the row's own type, whatever showProducts settled selectedPaymentType
            // on.
            activity.purchase(paymentType)
        }
    }
}
