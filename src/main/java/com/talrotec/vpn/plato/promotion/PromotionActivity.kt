/*
 * Builds the promotion page from the cached product info, or from a fresh load when that cache
 * holds no products. show picks the product and a default payment method, fills the texts, hands
 * the payment rows to the adapter and starts the countdown. The fields product and paymentMethod
 * are shared state: showPrice, the row clicks and the pay button all read them, and a row click
 * rewrites paymentMethod before rebuilding both the rows and the prices. The pay button either
 * starts PurchaseActivity for Google Play or asks the view model to create an order, whose result
 * reaches the observer set up in initData.
 */
package com.talrotec.vpn.plato.promotion

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import account.FunctionObserver
import app.callbacks.CaseDispatchLambda
import app.device.VpnConfigStore
import app.device.setOnMultiClickListener
import app.iap.ServiceFactory
import app.promotion.PromotionActivityLambda
import app.promotion.PromotionBindingInflater
import app.ui.binding.ActivityPromotionBinding
import binding.PayMethodAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talrotec.vpn.R
import com.talrotec.vpn.plato.iap.googlepay.PurchaseActivity
import com.talrotec.vpn.plato.iap.googlepay.SubscribeViewModel
import com.talrotec.vpnbaselibrary.base.BaseActivity
import com.talrotec.vpnbaselibrary.data.RespProductInfoData
import com.talrotec.vpnbaselibrary.data.paymentmethod.BasePaymentMethodItem

/**
 * The promotion page: the product the running promotion (product info's promotion) applies to, its
 * gift and the time left, its payment methods, and a pay button that orders it with the picked
 * method (Google Play goes through the subscribe screen). Without such a product the page closes.
 */
class PromotionActivity : BaseActivity<ActivityPromotionBinding>(createBinding()) {

    /**
     * Built on first access from the store, factory and creation extras that the three
     * PromotionActivity lambdas return; each result is cast to the type ViewModelLazy expects, so
     * a lambda returning another type throws ClassCastException there.
     */
    val viewModel: SubscribeViewModel by ViewModelLazy(
        SubscribeViewModel::class,
        { PromotionActivityLambda(this, 1).invoke() as ViewModelStore },
        { PromotionActivityLambda(this, 0).invoke() as ViewModelProvider.Factory },
        { PromotionActivityLambda(this, 2).invoke() as CreationExtras },
    )

    /**
     * Created on first use, in initData, before any row click or showPrice can read it.
     */
    @Suppress("UNCHECKED_CAST")
    val adapter by lazy { ServiceFactory(19).invoke() as PayMethodAdapter }

    /**
     * Set by show; both stay null until the product info has been shown, and every later step
     * reads them from here.
     */
    var promotion: RespProductInfoData.PromotionModel? = null
    var product: RespProductInfoData.Product? = null

    /** Payment type of the selected row (2 Google Play, 3 TinkOff, 6 Airwallex, 7 Duck). */
    var paymentMethod: Int? = null
    /**
     * Kept only so onDestroy can cancel the countdown; it stays null when the promotion has no end
     * in the future.
     */
    private var timer: CountDownTimer? = null

    override fun initData(savedInstanceState: Bundle?) {
        binding.rvPaymentMethod.layoutManager = LinearLayoutManager(this)
        binding.rvPaymentMethod.adapter = adapter
        // Row clicks go to the companion's onItemClick, which changes paymentMethod and rebuilds
        // the rows.
        adapter.setOnItemClickListener { a, v, position -> onItemClick(this, a, v, position) }

        viewModel.showLoadingLiveData.observe(this) { if (it) showLoadingDialog() else hideLoadingDialog() }
        // A created order opens the payment sheet (CaseDispatchLambda 1).
        viewModel.newCreateOrderLiveData.observe(this, FunctionObserver(CaseDispatchLambda(1, { this.product }, this), 0))
        // An order error becomes a toast only when its message is non-empty; a null wrapper, null
        // data or empty text shows nothing.
        viewModel.showCreateOrderErrorLiveData.observe(this) { wrapper ->
            wrapper?.data?.takeIf { it.isNotEmpty() }?.let { com.blankj.utilcode.util.ToastUtils.showShort(it) }
        }

        // Without the products yet, they are asked for first.
        val info = VpnConfigStore.productInfo
        // The null-safe chain makes this true both when no product info is cached and when its
        // product list is empty.
        if (info?.productList.isNullOrEmpty()) {
            showLoadingDialog()
            // Each emission hides the dialog and rebuilds the page from
            // VpnConfigStore.productInfo, not from the emitted value.
            viewModel.productInfoLiveData.observe(this) {
                hideLoadingDialog()
                show(VpnConfigStore.productInfo)
            }
            viewModel.loadProductInfo()
        } else {
            show(info)
        }
    }

    /** Fills the page from the product info; closes it when no product is on offer. */
    private fun show(info: RespProductInfoData?) {
        promotion = info?.promotion
        val products = info?.productList.orEmpty()
        // A product whose id is in the promotion's scopeProduct wins; otherwise the first product
        // whose id starts with "12m" and has prices. Example: with scopeProduct null and products
        // [1m_a, 12m_b], 12m_b is chosen if it has prices.
        product = products.firstOrNull { promotion?.scopeProduct?.contains(it.productId) == true }
            ?: products.firstOrNull { it.productId?.startsWith("12m") == true && !it.price.isNullOrEmpty() }
        // Local copy so the null check below smart-casts it; the mutable field itself cannot be
        // smart-cast.
        val product = product
        // The scope search does not look at prices, so a scoped product without prices closes the
        // page here too.
        if (product == null || product.price.isNullOrEmpty()) {
            finish()
            return
        }
        val prices = product.price.orEmpty()
        // The default method is the payment type of the first price SubscribeViewModel.selectPrice
        // accepts, or null when it accepts none.
        paymentMethod = prices.firstOrNull { SubscribeViewModel.selectPrice(it) }?.paymentType

        // A null or empty showTitle leaves the title from the layout in place.
        promotion?.showTitle?.takeIf { it.isNotEmpty() }?.let { binding.tvPromotionTitle.text = it }
        binding.tvPromotion.text = promotion?.showBannerTitle.orEmpty()
        binding.tvYearMonths.text = product.title.orEmpty()
        // A missing or non-positive giftDuration hides the gift line. Example: giftDuration 3 with
        // giftDurationType 2 fills the gift string with the weeks plural for 3.
        val gift = promotion?.giftDuration ?: 0
        binding.tvAddMonths.text = if (gift > 0) getString(R.string.mg_promotion_gift_duration_key, giftText(gift, promotion?.giftDurationType)) else ""
        binding.tvAddMonths.visibility = if (gift > 0) View.VISIBLE else View.GONE
        binding.tvPromotionAccount.text = ""
        binding.tvNewAccountTips.text = ""
        binding.tvBottomText.text = ""
        showPrice()

        // The rows are built from all prices with the default method marked as selected.
        adapter.setList(viewModel.generatePayMethodData(prices, paymentMethod))
        startCountdown()
    }

    override fun onLazyClick() {
        // Both buttons share handleClick, which tells them apart by view.
        binding.ivClose.setOnMultiClickListener { handleClick(this, it) }
        binding.tvPayButton.setOnMultiClickListener { handleClick(this, it) }
    }

    /** The price of the selected payment method; the regular price struck out above it when a promotion price differs. */
    fun showPrice() {
        // Returns without touching any text when no price has the selected payment type, so the
        // texts from the last match stay.
        val price = product?.price?.firstOrNull { it.paymentType == paymentMethod } ?: return
        val symbol = SubscribeViewModel.currencySymbol(price.useCurrency ?: price.currency).orEmpty()
        // usePrice is a ready-made string and is shown as given; otherwise price is in hundredths.
        // Example: price 1999 with no usePrice shows formatPrice(19.99).
        val shown = price.usePrice ?: SubscribeViewModel.formatPrice((price.price ?: 0) / 100.0)
        binding.tvTopPrice.text = symbol + shown
        binding.tvPriceTotal.text = symbol + shown
        val regular = SubscribeViewModel.formatPrice((price.price ?: 0) / 100.0)
        // The comparison is between strings, so usePrice counts as a discount only when it differs
        // from what formatPrice writes for the regular price.
        val discounted = price.usePrice != null && price.usePrice != regular
        binding.tvTopOldPrice.text = if (discounted) symbol + regular else ""
        // The total's struck-out line copies the top one, empty when there is no discount.
        binding.tvPriceTotalMore.text = binding.tvTopOldPrice.text
        binding.tvSaveNumber.visibility = if (discounted) View.VISIBLE else View.GONE
        if (discounted) {
            // Example: price 1999 and usePrice "14.99" save 19.99 - 14.99, about 5.00, before
            // formatting; a usePrice that does not parse counts as 0 and the whole price is shown
            // as saved.
            val save = ((price.price ?: 0) / 100.0) - (price.usePrice?.toDoubleOrNull() ?: 0.0)
            binding.tvSaveNumber.text = getString(R.string.mg_payui_save_x_key, symbol + SubscribeViewModel.formatPrice(save))
        }
    }

    /** Days, hours, minutes and seconds to the promotion's end (expirationTime, in seconds); the page closes when it ends. */
    private fun startCountdown() {
        val end = promotion?.expirationTime ?: 0L
        // expirationTime is scaled from seconds to milliseconds. Example: an end 90061 s after now
        // gives left = 90061000.
        val left = end * 1000L - System.currentTimeMillis()
        val countdown = findViewById<View>(R.id.cl_count_down_time)
        // A missing end or one already past hides the countdown block and starts no timer.
        if (end <= 0L || left <= 0L) {
            countdown?.visibility = View.GONE
            return
        }
        timer = object : CountDownTimer(left, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Example: 90061 s left shows day 1, hour 01, minute 01 and second 01, since 90061
                // = 86400 + 3600 + 60 + 1.
                val seconds = millisUntilFinished / 1000L
                binding.tvTimerDay.text = (seconds / 86400L).toString()
                binding.tvTimerHour.text = String.format("%02d", seconds % 86400L / 3600L)
                binding.tvTimerMinute.text = String.format("%02d", seconds % 3600L / 60L)
                binding.tvTimerSecond.text = String.format("%02d", seconds % 60L)
            }

            override fun onFinish() = finish()
        }.start()
    }

    /**
     * Type 1 gives days and 2 weeks; any other value, null included, gives months. The duration
     * both picks the plural form and fills it in.
     */
    private fun giftText(duration: Int, type: Int?): String = when (type) {
        1 -> resources.getQuantityString(R.plurals.screens_days, duration, duration)
        2 -> resources.getQuantityString(R.plurals.screens_weeks, duration, duration)
        else -> resources.getQuantityString(R.plurals.screens_months, duration, duration)
    }

    override fun onDestroy() {
        // Cancelling stops ticks that would otherwise keep writing into a destroyed page's views.
        timer?.cancel()
        super.onDestroy()
    }

    companion object {
        /** The inflate function of this page (ServiceFactory kind 18). */
        @JvmStatic
        fun createBinding(): (android.view.LayoutInflater) -> ActivityPromotionBinding = PromotionBindingInflater.INSTANCE

        /** The payment-method list (ServiceFactory kind 19). */
        @JvmStatic
        fun createAdapter(): PayMethodAdapter = PayMethodAdapter()

        /** Close shuts the page; pay orders the product with the selected payment method. */
        @JvmStatic
        fun handleClick(activity: PromotionActivity, view: View?) {
            // Views are matched by identity; any other view does nothing.
            when (view) {
                activity.binding.ivClose -> activity.finish()
                activity.binding.tvPayButton -> {
                    // Google Play goes to PurchaseActivity without creating an order; every other
                    // value, null included, goes to createOrder with the current product.
                    if (activity.paymentMethod == SubscribeViewModel.PAYMENT_TYPE_GOOGLE_PLAY) {
                        activity.startActivity(Intent(activity, PurchaseActivity::class.java))
                    } else {
                        activity.viewModel.createOrder(activity, activity.product, activity.paymentMethod)
                    }
                }
            }
        }

        /** A payment-method row selects that method (row types 1..4 are payment types 2, 3, 6, 7). */
        @JvmStatic
        fun onItemClick(activity: PromotionActivity, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // A position out of range or a row of another class is ignored.
            val item = adapter.data.getOrNull(position) as? BasePaymentMethodItem ?: return
            // An unknown row type returns before paymentMethod or the rows change.
            activity.paymentMethod = when (item.type) {
                BasePaymentMethodItem.PAYMENT_METHOD_GP -> SubscribeViewModel.PAYMENT_TYPE_GOOGLE_PLAY
                BasePaymentMethodItem.PAYMENT_METHOD_TO -> 3
                BasePaymentMethodItem.PAYMENT_METHOD_AWX -> 6
                BasePaymentMethodItem.PAYMENT_METHOD_DUCK -> 7
                else -> return
            }
            // The rows are rebuilt around the new selection, then the prices follow it.
            activity.adapter.setList(activity.viewModel.generatePayMethodData(activity.product?.price, activity.paymentMethod))
            activity.showPrice()
        }
    }
}
