/*
 * Drives a subscription purchase screen. It registers observers on SubscribeViewModel's LiveData
 * through SubscribeObservers, draws monthly and yearly plan prices for the chosen purchase type,
 * and records the user's choices in one PurchaseSelectData that helper objects read through the
 * public accessors. Control starts in initViews, which wires the observers and the agreement text
 * and then asks the view model for product info. The product-info observer calls
 * updatePlanSelection, which picks the purchase-type tab and calls loadProducts, which passes the
 * matching product list to updatePrices. Type 2 is auto-renew and 1 is one-time; plan 1 is monthly
 * and 2 is yearly.
 */
package app.iap

import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.base.ui.BaseBindingFragment
import app.callbacks.AdCallbackHandler
import app.callbacks.GooglePlayUtils
import app.callbacks.CaseDispatchLambda
import app.callbacks.SubscribeObservers
import app.callbacks.SubscriptionHelper
import com.blankj.utilcode.util.Utils
import app.log.Logger2
import app.ui.binding.FragmentSubscribeBinding
import app.device.setOnClickListeners
import billing2.BillingPrices
import binding.PayMethodAdapter
import com.talrotec.vpn.R
import com.talrotec.vpn.plato.iap.googlepay.SubscribeViewModel
import com.talrotec.vpnbaselibrary.data.PurchaseSelectData
import com.talrotec.vpnbaselibrary.data.RespProductInfoData
import java.util.Currency
import java.util.Locale

/**
 * Every view access goes through the nullable binding with ?. or let, so each UI update here is
 * silently skipped while binding is null.
 */
class SubscribeFragment : BaseBindingFragment<FragmentSubscribeBinding>(SubscribeBindingInflater) {
    /**
     * viewModels() scopes the view model to this fragment, so its product lists and LiveData
     * outlive configuration changes but not the fragment.
     */
    private val viewModel by viewModels<SubscribeViewModel>()
    /**
     * Current selection of type, plan, method and product. setPaymentData writes it field by field
     * and skips nulls. updatePrices reads all four fields to decide whether Continue is enabled.
     */
    private val purchaseData by lazy {
        PurchaseSelectData()
    }
    
    /***在页面销毁时，释放handler*/
    private val handler by lazy {
        // Bound to the main looper and created lazily. onDestroyView clears every pending callback
        // and message on it.
        Handler(Looper.getMainLooper())
    }
    /**
     * Lists the payment methods for the selected plan. updatePrices refills it, and a click on an
     * item stores that method.
     */
    private val adapter by lazy {
        PayMethodAdapter()
    }

    // Provide accessors for helper objects
    val subscribeViewModel: SubscribeViewModel
        get() = viewModel

    /**
     * Returns the same object as purchaseData, not a copy, so a helper that changes it affects
     * what updatePrices and the Continue check see.
     */
    val purchaseSelectData: PurchaseSelectData
        get() = purchaseData

    companion object {
        /***付费成功回调*/
        @JvmStatic
        fun logPaySuccess() {
            // A failure in the first log call is caught and logged again with the exception
            // message, so it does not reach the caller.
            try {
                Logger2.tag("iap")
                    .log(
                        " onPaySuccess "
                    )
            } catch (e: Exception) {
                e.printStackTrace()
                Logger2.tag("iap").log(" onPaySuccess,exception:" + e.message)
            }
        }
    }
    

    /**
     * Each observer below is registered only if context or activity is non-null when initViews
     * runs. A null there skips that observer, and nothing here registers it later.
     */
    override fun initViews(savedInstanceState: Bundle?) {

        // ========== Loading弹窗 ==========
        context?.let {
            // showLoading and hideLoading are handed over as callbacks, so the loading dialog
            // follows showLoadingLiveData without this class observing it directly.
            SubscribeObservers.observeLoading(
                this,
                viewModel.showLoadingLiveData,
                { showLoading() },
                { hideLoading() }
            )
        }
        // ========== Loading文案 ==========
        context?.let { ctx ->
            SubscribeObservers.observeLoadingText(
                this,
                viewModel.showLoadingTextLiveData,
                ctx,
                { showLoading() },
                { hideLoading() }
            )
        }

        // ========== 购买状态 ==========
        context?.let { ctx ->
            SubscribeObservers.observePurchaseState(
                this,
                viewModel.purchaseState,
                ctx,
                childFragmentManager
            )
        }

        activity?.let { activity ->
            SubscribeObservers.observeDeviceInfo(
                this,
                viewModel.deviceInfoLiveData,
                activity,
                childFragmentManager
            ) {
                // Passed as the trailing callback, so the device-info observer can close the host
                // activity.
                activity.finish()
            }
        }
        context?.let { ctx ->
            SubscribeObservers.observeVerifyError(
                this,
                viewModel.showVerifyErrorLiveData,
                ctx,
                childFragmentManager
            )
        }
        activity?.let { activity ->
            SubscribeObservers.observeDeviceInfoError(
                this,
                viewModel.deviceInfoErrorLiveData,
                childFragmentManager,
                activity
            ) {
                // The same finish callback, here given to the device-info error observer.
                activity.finish()
            }
        }
        activity?.let { activity ->
            SubscribeObservers.observeCreateOrder(
                this,
                viewModel.newCreateOrderLiveData,
                activity
            ) {
                // Once order creation reports back through this callback, the loading dialog is
                // closed.
                hideLoading()
            }
        }
        activity?.let {
            SubscribeObservers.observeCreateOrderError(
                this,
                viewModel.showCreateOrderErrorLiveData,
                childFragmentManager
            )
        }

        // ========== 加载完成（隐藏加载弹窗） ==========
        viewModel.loadingResultLiveData.observe(this, Observer {
            // Any loading result closes the dialog. The emitted value itself is ignored.
            hideLoading()
        })

        // ========== 产品信息更新 ==========
        viewModel.productInfoLiveData.observe(this, Observer {
            // Falls back to type 2 (auto-renew) while no type is stored, as on first load.
            // updatePlanSelection can still force the other type if only that list has prices.
            updatePlanSelection(purchaseSelectData.paymentType ?: 2)
        })

        // ========== Google Play 产品信息更新 ==========
        viewModel.gpIAPProductLiveData.observe(this, Observer {
            // A Google Play product update only closes the loading dialog. Prices are redrawn
            // through the other observers.
            hideLoading()
        })

        // ========== 价格展示更新 ==========
        viewModel.updateProductLiveData.observe(this, Observer {
            // Redraws with no method and no plan. updatePrices then takes the first product of the
            // current type's list and that product's first price type.
            loadProducts(null, null)
        })
        binding?.let {
            it.rvPayMethod.adapter = adapter
            // A picked method is only stored. The price cards and the method list are not redrawn
            // until the next updatePrices call.
            adapter.onItemClick = { paymentMethod ->
                setPaymentData(null, null, paymentMethod, null)
            }
        }
        // Builds the agreement paragraph with clickable Terms of Service and Privacy Policy
        // ranges. The integer given to PolicyClickSpan selects which policy it opens: 1 for terms
        // and 0 for privacy.
        val paragraph2String = getString(R.string.mg_payui_paragraph2_key)
        val agreementSpan = SpannableString(paragraph2String)
        // 设置可点击文本1--TermsOfService
        val termsSpan = PolicyClickSpan(this@SubscribeFragment, 1)
        // 设置可点击文本2--Privacy Policy
        val privacySpan = PolicyClickSpan(this@SubscribeFragment, 0)
        // Contact Us 对应的空 span（未设置到文本上）
        val emptySpan = EmptyClickSpan()
        // 可点击文字内容
        val termsOfService = getString(R.string.mg_terms_key)
        val privacyPolicy = getString(R.string.mg_privacy_policy_key)
        val contactUs = getString(R.string.mg_contact_us_key)
        val agreementSpan1 = termsOfService
        val agreementSpan2 = privacyPolicy
        // indexOf with ignoreCase false finds the first exact-case occurrence, or -1 when this
        // locale's paragraph lacks the link text. The checks below use -1 to skip styling.
        val tosStartIndex = paragraph2String.indexOf(agreementSpan1, 0, false)
        val privacyStartIndex = paragraph2String.indexOf(agreementSpan2, 0, false)

        if (tosStartIndex != -1) {
            // Each link range gets three spans: the click handler, an underline and a color.
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the range.
            agreementSpan.setSpan(
                termsSpan,
                tosStartIndex,
                tosStartIndex + agreementSpan1.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // 下划线
            agreementSpan.setSpan(
                UnderlineSpan(),
                tosStartIndex,
                tosStartIndex + agreementSpan1.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // 颜色
            agreementSpan.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(Utils.getApp(), R.color.color_2C7973)),
                tosStartIndex,
                tosStartIndex + agreementSpan1.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            if (privacyStartIndex != -1) {
                // The privacy range gets the same three spans as the terms range, using the
                // privacy link's start index and length.
                agreementSpan.setSpan(
                    privacySpan,
                    privacyStartIndex,
                    privacyStartIndex + agreementSpan2.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                agreementSpan.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(Utils.getApp(),R.color.color_2C7973)),
                    privacyStartIndex,
                    privacyStartIndex + agreementSpan2.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                agreementSpan.setSpan(
                    UnderlineSpan(),
                    privacyStartIndex,
                    privacyStartIndex + agreementSpan2.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

        binding?.let {
            it.tvAgreement.text = agreementSpan

        }

        binding?.let {
            // 使TextView中的span可点击
            it.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        }

            }
        }
        // ========== 加载价格数据 ==========
        SubscribeObservers.ensureProductsLoaded(
            viewModel
        ) {
            // The callback given to ensureProductsLoaded closes the loading dialog.
            hideLoading()
        }
        // ========== 生成产品信息 ==========
        viewModel.generateProductInfo(context)
    }

    /**
     * One shared click listener covers seven views and dispatches by view identity in the when
     * below.
     */
    override fun onInitData() {
        binding?.let {
            setOnClickListeners(
                arrayOf<View>(
                    it.layoutYearPlan,
                    it.layoutMonthPlan,
                    it.btnContinue,
                    it.ivClose,
                    it.tabAutoRenew,
                    it.tabOneTime,
                    it.tvRestorePurchase
                )
            ) { view ->
                when (view) {
                    // Continue (Google Play or a server order) and Restore run the subscribe handler.
                    it.btnContinue, it.tvRestorePurchase -> CaseDispatchLambda(4, it, this@SubscribeFragment)(view)
                    // Asks for plan 2, the product whose id starts with "12m", in the current
                    // type's list. No method is passed, so the stored method resets to that
                    // product's first price type. If no product matches, updatePrices changes
                    // nothing.
                    it.layoutYearPlan -> loadProducts(null, 2)
                    it.layoutMonthPlan -> loadProducts(null, 1)
                    // The tabs switch purchase type and redraw. updatePlanSelection may force the
                    // other type when the requested list has no prices.
                    it.tabAutoRenew -> updatePlanSelection(2)
                    it.tabOneTime -> updatePlanSelection(1)
                    // Closing finishes the whole host activity, not just this fragment.
                    it.ivClose -> activity?.finish()
                }
            }
        }
    }

    /**
     * super runs first. Then pending handler callbacks are cleared so none touch the destroyed
     * view, and the view model drops its product data.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        //避免移除不掉
        handler.removeCallbacksAndMessages(null)
        viewModel.cleanProductData()
        setPaymentData(null, null, null, null)
    }

    /**
     * Returns early when GooglePlayUtils.adManager is null or Google Play is unavailable.
     * Otherwise it logs the billing state with the Play Store version and initialises billing
     * again if BillingPrices is not initialised.
     */
    override fun onResume() {
        super.onResume()
        // ========== 检查Google服务可用性 ==========
        val googleFOCManager = GooglePlayUtils.adManager
        if (googleFOCManager ==
            null || !GooglePlayUtils.isGooglePlayAvailable(context)
        ) {
            return
        }

        val logger = Logger2.tag("iap")
        val isInit = BillingPrices.isInitialized
        val youtubeEngagement = context
        val youtubeEngagementChannel =
            if (youtubeEngagement != null)
                youtubeEngagement.packageManager
            else
                null
        // Reads the versionName of the installed Play Store package, com.android.vending. A
        // missing package throws NameNotFoundException, which is caught and turned into null for
        // the log line.
        val youtubeEngagementVideo: String? = try {
            if (youtubeEngagementChannel != null) {
                youtubeEngagementChannel.getPackageInfo("com.android.vending", 0).versionName
            } else {
                null
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }

        logger
            .log(
                " onResume googleservice useable but version not support product:" + isInit + ",current googlePlay version:" + youtubeEngagementVideo
            )

        // Checked on every resume, so returning to the screen retries billing setup whenever it is
        // not ready yet.
        if (!BillingPrices.isInitialized) {
            Logger2.tag("iap")
                .log(
                    "  onResume 重新initIAB"
                )
            BillingPrices.initBilling(null)
        }
    }

    // ========== 价格展示 ==========
    fun updatePrices(
        products: List<RespProductInfoData.Product?>,
        paymentMethod: Int?,
        paymentPlane: Int?
    ) {
        // 根据产品ID判断套餐：1 按月，2 按年
        val productIds: (String?) -> Int? = { productId ->
            if (productId.isNullOrEmpty()) {
                null
            } else when {
                // The prefix test runs on the lowercased id. "12m" cannot match "1m" because its
                // second character is "2". For example, "12m_vip" gives 2, "1M_basic" gives 1 and
                // "3m_x" gives null.
                productId.lowercase().startsWith("1m") -> 1
                productId.lowercase().startsWith("12m") -> 2
                else -> null
            }
        }
        // Takes one product (chosen by plan, or else the first) and the first product of the other
        // plan. It stores plan, product and method through setPaymentData, fills both price cards
        // and the method list, and enables Continue. An empty list leaves the UI and the selection
        // untouched.
        if (products.isNotEmpty()) {
            var annualProduct: RespProductInfoData.Product? = null
            var monthlyProduct: RespProductInfoData.Product? = null
            // With a plan given, this is the first product whose id prefix maps to that plan;
            // unrecognised prefixes never match. Without a plan it is the first entry, which may
            // itself be null.
            val currentProduct: RespProductInfoData.Product? = if (paymentPlane != null) {
                products.firstOrNull { product -> productIds(product?.productId) == paymentPlane }
            } else {
                products.get(0)
            }
            currentProduct?.let { product ->
                if (!product.price.isNullOrEmpty()) {
                    val productId = productIds(product.productId)
                    // The current product fills its own plan slot, and the other slot is the first
                    // product whose raw id starts with the other prefix. An id that maps to
                    // neither plan leaves both slots null, so both plan groups are hidden below
                    // and neither plan nor product is stored.
                    if (productId == 2) {
                        annualProduct = product
                        setPaymentData(null, 2, null, product)
                        monthlyProduct = products.firstOrNull { it ->
                            (it?.productId?.startsWith("1m") == true)
                        }
                    } else if (productId == 1) {
                        annualProduct = products.firstOrNull { it ->
                            (it?.productId?.startsWith("12m") == true)
                        }
                        setPaymentData(null, 1, null, product)
                        monthlyProduct = product
                    }

                    // By default this is the payment type of the product's first price entry, and
                    // an explicit paymentMethod argument replaces it. The result is stored as the
                    // selection's paymentMethod and chooses each plan's price entry below.
                    val fallbackPaymentType = product.price?.let { priceList ->
                        priceList.firstOrNull()?.paymentType
                    }
                    var targetPaymentType: Int? = fallbackPaymentType
                    if (paymentMethod != null) {
                        targetPaymentType = paymentMethod
                    }
                    if (targetPaymentType != null) {
                        setPaymentData(null, null, targetPaymentType, null)
                    }
                    // A plan with no price entries has its whole card group hidden.
                    if (annualProduct?.price.isNullOrEmpty()) {
                        binding?.let {
                            it.groupYearPlan.visibility = View.GONE
                        }
                    }
                    if (monthlyProduct?.price.isNullOrEmpty()) {
                        binding?.let {
                            it.groupMonthPlan.visibility = View.GONE
                        }
                    }
                    // Each plan's entry for the chosen payment type. Either one is null when that
                    // plan has no entry of that type.
                    val annualPrice = annualProduct?.price?.firstOrNull { it ->
                        it?.paymentType == targetPaymentType
                    }
                    val monthlyPrice = monthlyProduct?.price?.firstOrNull { it ->
                        it?.paymentType == targetPaymentType
                    }
                    val annualProductId = annualProduct?.productId
                    val monthlyProductId = monthlyProduct?.productId

                    // 年付与月付币种不一致时，以月付价格×12 作为年付价格
                    if (monthlyPrice != null
                        && annualPrice != null
                        && monthlyPrice.currency != annualPrice.currency
                    ) {
                        // When the currencies differ, the annual entry object from the view
                        // model's list is overwritten in place with twelve monthly payments. Later
                        // renders therefore see the replaced values. Prices are integers in
                        // hundredths: a monthly 999 gives 11988, displayed as "119.88".
                        annualPrice.price = monthlyPrice.price?.let { monthly ->
                            monthly * 12
                        }
                        annualPrice.currency = monthlyPrice.currency
                        // Formats to two decimals in the default locale, then strips trailing
                        // zeros together with a "." or "," before them. So "119.88" stays,
                        // "120.00" becomes "120", "120.50" becomes "120.5", and "120,00" becomes
                        // "120".
                        annualPrice.usePrice = annualPrice.price?.let { p ->
                            String.format(
                                Locale.getDefault(),
                                "%.2f",
                                p / 100.0
                            ).replace(
                                Regex(
                                    "[.,]?0+$"
                                ),
                                ""
                            )
                        }
                        // The stored currency code goes to Currency.getInstance, which accepts
                        // only ISO 4217 codes and throws IllegalArgumentException otherwise.
                        annualPrice.useCurrency = monthlyPrice.currency?.let { currency ->
                            Currency.getInstance(currency).getSymbol(Locale.getDefault())
                        }
                    }

                    val monthlyPriceStr = monthlyPrice?.usePrice
                    val annualPriceStr = annualPrice?.usePrice
                    // Percent saved by paying yearly, using integer arithmetic. With monthly 999
                    // and annual 5999: 11988 − 5999 = 5989, then 598900 / 11988 = 49. A zero
                    // monthly total gives 0. When targetPaymentType is 2,
                    // BillingPrices.discountPercent is used instead.
                    val savingsRatio =
                        if (targetPaymentType != 2) {
                            val monthlyYearTotal = (monthlyPrice?.price ?: 0) * 12
                            (if (monthlyYearTotal != 0) (monthlyYearTotal - (annualPrice?.price ?: 0)) * 100 / monthlyYearTotal else 0).toString()
                        } else BillingPrices.discountPercent // 节省比例
                    // Division by 12 is integer division and happens before the /100.0. So 5999
                    // becomes 499, shown as "4.99", and the remainder is dropped.
                    val savingsPerYear =
                        if (targetPaymentType != 2) String.format(
                            Locale.getDefault(),
                            "%.2f",
                            (annualPrice?.price ?: 0) / 12 / 100.0
                        ).replace(Regex("[.,]?0+$"), "") else BillingPrices.yearWeeklyPrice.toString() // 年付折合每月价格
                    // With monthly 999 this is 11988, shown as "119.88" with the currency symbol
                    // in front and struck through on the yearly card.
                    val savingsPerMonth =
                        if (targetPaymentType != 2) String.format(
                            Locale.getDefault(),
                            "%.2f",
                            (monthlyPrice?.price ?: 0) * 12 / 100.0
                        ).replace(Regex("[.,]?0+$"), "") else BillingPrices.monthlyYearPriceNoFree.toString() // 按月付一年的总价

                    // Takes the monthly symbol first, then the annual one, and finally "$" when
                    // neither entry has a symbol.
                    val currencySymbol = monthlyPrice?.useCurrency
                        ?: annualPrice?.useCurrency ?: "$"

                    // 更新UI
                    binding?.let { binding ->
                        val savingsPerMonthView = binding.tvYearMonthPrice // 按月付一年的总价（划线价）
                        val currencySymbolView = binding.tvYearPerMonthCurrency // 货币符号
                        binding.tvMonthCurrency.text = currencySymbol
                        currencySymbolView.text = currencySymbol
                        binding.tvYearCurrency.text = currencySymbol
                        binding.tvMonthPrice.text = monthlyPriceStr
                        binding.tvYearPerMonthPrice.text = savingsPerYear
                        binding.tvYearPrice.text = annualPriceStr
                        savingsPerMonthView.text = currencySymbol + " " + savingsPerMonth
                        SubscriptionHelper.applyStrikethrough(savingsPerMonthView)

                        // The monthly card always shows a 0 saving. Only the yearly card below
                        // shows savingsRatio.
                        binding.tvMonthSave.text =
                            String.format(
                                getString(R.string.mg_payui_save_x_key),
                                0
                            ) + "%"
                        // Titles and units come from SubscriptionHelper using each plan's product
                        // id. The id is null when that plan has no product.
                        binding.tvMonthTitle.text =
                            SubscriptionHelper.getMonthLabel(
                                context,
                                monthlyProductId
                            )
                        binding.tvYearTitle.text =
                            SubscriptionHelper.getMonthLabel(
                                context,
                                annualProductId
                            )
                        binding.tvMonthUnit.text =
                            SubscriptionHelper.getPreMonthLabel(
                                context,
                                monthlyProductId
                            )
                        binding.tvYearUnit.text =
                            SubscriptionHelper.getPreMonthLabel(
                                context,
                                annualProductId
                            )
                        currencySymbolView.text = currencySymbol
                        // The yearly card's per-month unit label is built from the monthly
                        // product's id.
                        binding.tvYearPerMonthUnit.text =
                            SubscriptionHelper.getPreMonthLabel(
                                context,
                                monthlyProductId
                            )
                        binding.tvYearSave.text = "${
                            String.format(
                                getString(R.string.mg_payui_save_x_key),
                                "$savingsRatio"
                            )
                        }%"
                    }

                    // The highlight follows the stored plan, which the branch above set for a
                    // recognised product. For an unrecognised id the previously stored plan stays
                    // in effect.
                    if (purchaseSelectData.paymentPlane == 1) {
                        setPaymentPlaneSelected(true)
                    } else if (purchaseSelectData.paymentPlane == 2) {
                        setPaymentPlaneSelected(false)
                    }

                    // 更新UI
                    if ((purchaseSelectData.paymentType != null) && (purchaseSelectData.paymentMethod != null) && (purchaseSelectData.paymentPlane != null) && (purchaseSelectData.respData != null)) {
                        // Continue is selected and clickable only when type, method, plan and
                        // product are all stored.
                        binding?.btnContinue?.isSelected = true
                        binding?.btnContinue?.isClickable = true
                        binding?.btnContinue?.isFocusable = true
                    } else {
                        binding?.btnContinue?.isSelected = false
                        binding?.btnContinue?.isClickable = false
                        binding?.btnContinue?.isFocusable = false
                    }

                    // The method list uses the price entries of the stored plan's product. With no
                    // stored plan it falls back to the monthly product.
                    var priceList: List<RespProductInfoData.Product.Price?>? = null
                    if (purchaseSelectData.paymentPlane == 1) {
                        priceList = monthlyProduct?.price
                    } else if (purchaseSelectData.paymentPlane == 2) {
                        priceList = annualProduct?.price
                    } else {
                        priceList = monthlyProduct?.price
                    }
                    val list = viewModel.generatePayMethodData(
                        priceList,
                        purchaseSelectData.paymentMethod
                    )
                    // Replaces the adapter's whole list with the method entries the view model
                    // built from those price entries and the stored method.
                    adapter.setList(list)
                }
            }
        }
    }

    // ========== 加载产品 ==========
    fun loadProducts(paymentMethod: Int? = null, paymentPlane: Int? = null) {
        // Only types 2 and 1 draw anything. With no type stored, or any other value, this call
        // changes nothing on screen.
        if (purchaseSelectData.paymentType == 2) {
            updatePrices(
                viewModel.autoRenewProducts,
                paymentMethod,
                paymentPlane
            )
        } else if (purchaseSelectData.paymentType == 1) {
            updatePrices(
                viewModel.oneTimeProducts,
                paymentMethod,
                paymentPlane
            )
        }
    }

    // ========== 网络错误提示 ==========
    fun showNetworkError() {
        // The dialog goes into childFragmentManager under the tag "SubscribeFragment", so it
        // belongs to this fragment and is removed with it.
        AdCallbackHandler.showDialog(childFragmentManager,
            "SubscribeFragment",
            getString(R.string.mg_internet_error_title_key),
            getString(R.string.mg_fail_retry_key),
            null
        )
    }

    // ========== 支付方式选择 ==========
    fun selectOneTimePlan(isSelected: Boolean) {
        // Switches the one-time tab between its two looks. It sets the selected state of the tab
        // and its label, shows one of the two labels, shows or hides the indicator, and sets bold
        // or normal text.
        binding?.let {
        val layout2 = it.viewOneTimeSelected
        val textView = it.tvOneTimeUnselected
        val textView1 = it.tvOneTimeSelected
        val layout3 = it.tabOneTime
        val view = it.tvOneTime
            if (isSelected) {
                view.setSelected(true)
                layout3.setSelected(true)
                textView1.setVisibility(View.VISIBLE)
                textView.setVisibility(View.GONE)
                layout2.setVisibility(View.VISIBLE)
                view.setTypeface(null, Typeface.BOLD)
            } else {
                view.setSelected(false)
                layout3.setSelected(false)
                textView1.setVisibility(View.GONE)
                textView.setVisibility(View.VISIBLE)
                layout2.setVisibility(View.GONE)
                view.setTypeface(null, Typeface.NORMAL)
            }
        }
    }

    // ========== 支付方式选择 ==========
    fun selectAutoRenewPlan(isAutoRenew: Boolean) {
        // The auto-renew counterpart of selectOneTimePlan. For types 1 and 2, selectPlan calls
        // both with opposite values, so exactly one tab looks selected.
        binding?.let {
        val layout4 = it.viewAutoRenewSelected
        val textView3 = it.tvAutoRenewUnselected
        val textView4 = it.tvAutoRenewSelected
        val view2 = it.tabAutoRenew
        val view3 = it.tvAutoRenew
            if (isAutoRenew) {
                view3.setSelected(true)
                view2.setSelected(true)
                textView4.setVisibility(View.VISIBLE)
                textView3.setVisibility(View.GONE)
                layout4.setVisibility(View.VISIBLE)
                view3.setTypeface(null, Typeface.BOLD)
            } else {
                view3.setSelected(false)
                view2.setSelected(false)
                textView4.setVisibility(View.GONE)
                textView3.setVisibility(View.VISIBLE)
                layout4.setVisibility(View.GONE)
                view3.setTypeface(null, Typeface.NORMAL)
            }
        }
    }

    // ========== 支付方式选择 ==========
    fun updatePlanSelection(paymentType: Int) {
        // Only the first product of each list is checked for prices. If both have prices, both
        // tabs show and the requested type is selected. If only one has prices, only its tab shows
        // and its type is forced. For example, a request for 1 with an unpriced one-time list
        // selects 2. If neither has prices, the tabs and stored type stay as they are.
        if (viewModel.autoRenewProducts.isNotEmpty() || viewModel.oneTimeProducts.isNotEmpty()) {
            if (!((viewModel.autoRenewProducts.firstOrNull()?.price).isNullOrEmpty()) && !(
                    (
                            viewModel.oneTimeProducts.firstOrNull()?.price
                            ).isNullOrEmpty()
                    )
            ) {
                setBottomBarVisible(true)
                setPaymentBarVisible(true)
                selectPlan(paymentType)
            } else if (!((viewModel.autoRenewProducts.firstOrNull()?.price).isNullOrEmpty())) {
                setBottomBarVisible(true)
                setPaymentBarVisible(false)
                selectPlan(2)
            } else if (!((viewModel.oneTimeProducts.firstOrNull()?.price).isNullOrEmpty())) {
                setBottomBarVisible(false)
                setPaymentBarVisible(true)
                selectPlan(1)
            }
        }

        // No plan is passed, so updatePrices takes the first product of the selected list, and the
        // stored plan follows that product.
        loadProducts(null, null)

        // The description and billing texts follow the stored type. With no type stored, neither
        // text is changed.
        if (purchaseSelectData.paymentType == 2) {
            binding?.tvSubscribeDescribe?.text =
                getString(R.string.mg_payui_subscribe_describe_key)
            binding?.tvBilled?.text =
                getString(R.string.mg_payui_billed_key)
        }
        if (purchaseSelectData.paymentType == 1) {
            binding?.tvSubscribeDescribe?.text =
                getString(
                    R.string.mg_payui_subscribe_describe_key_plato
                )
            binding?.tvBilled?.text =
                getString(
                    R.string.mg_payui_billed_key_plato
                )
        }
    }

    /**
     * Shows or hides the one-time tab container, layoutOneTimeTab.
     */
    fun setPaymentBarVisible(isVisible: Boolean) {
        binding?.let {
            it.layoutOneTimeTab.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Shows or hides the auto-renew tab container, layoutAutoRenewTab.
     */
    fun setBottomBarVisible(isVisible: Boolean) {
        binding?.let {
            it.layoutAutoRenewTab.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
   }

    /**
     * Updates both tab looks and the stored type together. Any value other than 1 or 2 changes
     * neither.
     */
    fun selectPlan(paymentType: Int) {
        if (paymentType == 2) {
            selectAutoRenewPlan(true)
            selectOneTimePlan(false)
            setPaymentData(2, null, null, null)
        }
        if (paymentType == 1) {
            selectAutoRenewPlan(false)
            selectOneTimePlan(true)
            setPaymentData(1, null, null, null)
        }
    }

    /**
     * Sets the selected state of the monthly card's currency, unit, price, container and check
     * views to isMonthly, and of the yearly card's matching views to the opposite.
     */
    fun setPaymentPlaneSelected(isMonthly: Boolean) {
        binding?.let {
        val view = it.viewYearIndicator
        val layout = it.viewMonthIndicator
        it.tvMonthCurrency.setSelected(isMonthly)
        it.tvMonthUnit.setSelected(isMonthly)
        it.tvMonthPrice.setSelected(isMonthly)
        it.layoutMonthPlan.setSelected(isMonthly)
        it.ivMonthCheck.setSelected(isMonthly)
        layout.setSelected(isMonthly)
        view.setSelected(isMonthly)
        it.tvYearCurrency.setSelected(!isMonthly)
        it.tvYearUnit.setSelected(!isMonthly)
        it.tvYearPrice.setSelected(!isMonthly)
        it.layoutYearPlan.setSelected(!isMonthly)
        it.ivYearCheck.setSelected(!isMonthly)
        layout.setSelected(isMonthly)
        view.setSelected(!isMonthly)
        }
    }

    /** Highlights the plan of [productId]: the monthly card for a 1-month plan, else the yearly one. */
    fun setPaymentPlaneSelected(productId: String) =
        setPaymentPlaneSelected(SubscriptionHelper.parsePlanMonths(productId) == 1)

    /** Shows the loaded plans again in the chosen tab (auto-renew by default). */
    fun refreshIndicator() = updatePlanSelection(purchaseSelectData.paymentType ?: 2)

    /***保存支付方式类型等*/
    fun setPaymentData(
        paymentType: Int? = null,
        paymentPlane: Int? = null,
        paymentMethod: Int? = null,
        existingProductId: RespProductInfoData.Product? = null,
    ) {
        // A null argument leaves its field unchanged, so no field can be cleared through this
        // method. For example, setPaymentData(null, 2, null, p) stores plan 2 and product p and
        // keeps the stored type and method.
        paymentType?.let {
            purchaseData.paymentType = it
        }
        paymentPlane?.let {
            purchaseData.paymentPlane = it
        }
        paymentMethod?.let {
            purchaseData.paymentMethod = it
        }
        existingProductId?.let {
            purchaseData.respData = it
        }
    }
}
