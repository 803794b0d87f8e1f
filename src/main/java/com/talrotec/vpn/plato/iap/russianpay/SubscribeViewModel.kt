package com.talrotec.vpn.plato.iap.russianpay

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.talrotec.vpn.R
import com.talrotec.vpnbaselibrary.base.BaseViewModel
import com.talrotec.vpnbaselibrary.data.RespTkfPackageData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import analytics.AppsFlyerLogger
import app.device.ResponseWrapper
import app.device.VpnConfigStore
import app.storage.DeviceInfoStore
import app.storage.ProductDetailsCache
import billing3.BillingCallback
import com.blankj.utilcode.util.Utils
import com.talrotec.vpnbaselibrary.data.RespDeviceInfoData
import com.talrotec.vpnbaselibrary.data.RespProductInfoData
import com.talrotec.vpnbaselibrary.data.paymentmethod.BasePaymentMethodItem
import com.talrotec.vpnbaselibrary.data.paymentmethod.ItemAWXMethod
import com.talrotec.vpnbaselibrary.data.paymentmethod.ItemDuckMethod
import com.talrotec.vpnbaselibrary.data.paymentmethod.ItemGPMethod
import com.talrotec.vpnbaselibrary.data.paymentmethod.ItemTOMethod
import com.talrotec.vpnbaselibrary.data.paymentmethod.PaymentMethodData
import app.iap.CreateOrderAction
import app.net.ApiCaller
import app.api.ViewModelCoroutine
import com.talrotec.vpnbaselibrary.data.TkfCheckOrderRespData
import java.util.Currency
import java.util.Locale
import logging.Logger2
import okhttp3.RequestBody.Companion.toRequestBody

class SubscribeViewModel : BaseViewModel() {

    val showLoadingLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    val showVerifyErrorLiveData: MutableLiveData<Any> by lazy { MutableLiveData() }
    val showLoadingTextLiveData: MutableLiveData<Pair<Boolean, Int?>> by lazy { MutableLiveData() }

    val showTkfPackageErrorLiveData: MutableLiveData<Any> by lazy { MutableLiveData() }
    val createOrderLiveData: MutableLiveData<Any> by lazy { MutableLiveData() }

    val deviceInfoLiveData: MutableLiveData<Any> by lazy { MutableLiveData() }
    val deviceInfoErrorLiveData: MutableLiveData<Any> by lazy { MutableLiveData() }

     val purchaseState: MutableLiveData<Any> by lazy { MutableLiveData() }

    /**
     * These types go to getGooglePayVerifyRespData, are carried through updateDeviceInfo, and are
     * posted on purchaseState once verification and the device-info refresh succeed.
     */
    companion object {
        const val VERIFY_TYPE_SUBSCRIBE = 1
        const val VERIFY_TYPE_RESTORE_PURCHASE = 2
        const val VERIFY_TYPE_RESTORE_PURCHASE_PLAY_EMPTY = 3
        const val VERIFY_TYPE_RUSSIA_PAY = 4

        fun createShowLoadingLiveData() = MutableLiveData<Boolean>()
        fun createShowLoadingTextLiveData() = MutableLiveData<Pair<Boolean, Int?>>()
        fun createNewCreateOrderLiveData() = MutableLiveData<ResponseWrapper<Any?>>()

        /** Play payment type of a price entry. */
        const val PAYMENT_TYPE_GOOGLE_PLAY = 2

        /** A price in hundredths as text: 12000 gives "120", 11950 gives "119.5". */
        fun formatPrice(value: Double) =
            String.format(Locale.getDefault(), "%.2f", value).replace(Regex("[.,]?0+$"), "")

        /** The row of a price's payment type: 2 Google Play, 3 TinkOff, 6 Airwallex, 7 Duck. */
        fun mapPrice(price: RespProductInfoData.Product.Price): BasePaymentMethodItem? = when (price.paymentType) {
            PAYMENT_TYPE_GOOGLE_PLAY -> ItemGPMethod()
            3 -> ItemTOMethod()
            6 -> ItemAWXMethod()
            7 -> ItemDuckMethod()
            else -> null
        }

        fun selectPrice(price: RespProductInfoData.Product.Price) = mapPrice(price) != null

        /** The product info reply: kept and split by type when it came, then the screen is told. */
        fun handleResult(vm: SubscribeViewModel, result: app.net.Result<*>?) {
            val data = (result as? app.net.OkResult<*>)?.data as? RespProductInfoData
            if (data != null) {
                VpnConfigStore.productInfo = data
                vm.splitProducts(data.productList)
            }
            vm.loadingProductInfo = false
            vm.productInfoLiveData.postValue(data)
            vm.loadingResultLiveData.postValue(true)
        }

        fun currencySymbol(code: String?) =
            code?.let { runCatching { Currency.getInstance(it).getSymbol(Locale.getDefault()) }.getOrDefault(it) }
    }

    fun createTkfOrder(selectItem: RespTkfPackageData.PackageItem?, promotionId: Int? = null) {
        // A null selection returns before the block check, so no loading is shown.
        selectItem ?: return
        if (isBlocked("api/v1/tkf/create_order")) {
            return
        }
        showLoadingLiveData.postValue(true)
        // promotion_id is sent only when one is given; otherwise the key is absent from the body.
        val data = mutableMapOf<String, Any?>("package_id" to selectItem.id)
        promotionId?.let {
            data["promotion_id"] = promotionId
        }
        val body = data.toJson().toRequestBody()
        AppsFlyerLogger.logEvent("plato_tkf_prepare", null)
        viewModelScope.launch(Dispatchers.IO) {
            val response = ApiRepository.create()
                .requestValue { it.createTkfOrder(body) }

            showLoadingLiveData.postValue(false)
            clearBlockPath("api/v1/tkf/create_order")
            when (response.code) {
                Api.API_SUCCESS_CODE -> {
                    AppsFlyerLogger.logEvent("plato_tkf_success", null)
                    // createOrderLiveData carries the response data on success and a String
                    // message on every other code, so observers must check the type.
                    createOrderLiveData.postValue(response.data)
                }

                // These codes and the else branch show the same message; only account and offline
                // codes get their own text.
                Api.API_BAD_REQUEST_CODE,
                Api.API_TOO_MANY_REQUEST_CODE -> {
                    AppsFlyerLogger.logEvent("plato_tkf_failure", null)
                    createOrderLiveData.postValue("System Busy, Please Try Again Later.")
                }

                Api.API_USER_BLOCK_CODE,
                Api.API_TOKEN_ERROR_CODE -> {
                    AppsFlyerLogger.logEvent("plato_tkf_failure", null)
                    createOrderLiveData.postValue("The account has been banned and no purchases are allowed. Please contact customer service.")
                }

                Api.API_OFFLINE_CODE -> {
                    AppsFlyerLogger.logEvent("plato_tkf_failure", null)
                    createOrderLiveData.postValue("No Internet.\nPlease connect to the Internet and try again.")
                }

                else -> {
                    AppsFlyerLogger.logEvent("plato_tkf_failure", null)
                    createOrderLiveData.postValue("System Busy, Please Try Again Later.")
                }
            }
        }
    }


    private fun getLatestOrdersByProductType(
        purchaseList: List<Purchase>,
        productId: String,
        limit: Int = 2
    ): List<Purchase> {
        // Matching uses contains rather than equality. Matches are sorted with PurchaseComparator
        // and cut to limit, 2 by default.
        val list = purchaseList.filter { it.a().contains(productId) }
        val sortedList =
            list.sortedWith(PurchaseComparator()).take(limit)
        return sortedList
    }

    /**
     * Suspends until PurchaseQueryCallback resumes the continuation; in restorePurchase the wait
     * is bounded by withTimeout.
     */
    suspend fun queryPurchaseAsync(): List<Purchase> {
        return suspendCancellableCoroutine { continuation ->
            BillingCallback.instance
                .queryPurchases(Utils.getApp(), true, PurchaseQueryCallback(continuation))
        }
    }

    fun sendAFSubscribeEvent(subType: String?) {
        // af_subscribe is logged only for a product ProductLookup finds that is also one of the
        // two listed ids. Any other id, or null, logs the no-currency event with a zero price. A
        // null price still yields af_subscribe, with a null revenue.
        val isValidProduct = subType?.let { ProductLookup.find(it) } != null
        val map = if (isValidProduct) {
            when (subType) {
                "talrotec.1m" -> mapOf(
                    "plato_product_id" to subType,
                    "af_currency" to CurrencyInfo.currency(),
                    "af_revenue" to CurrencyInfo.price1m()?.toDouble()
                )

                "talrotec.12m" -> mapOf(
                    "plato_product_id" to subType,
                    "af_currency" to CurrencyInfo.currency(),
                    "af_revenue" to CurrencyInfo.price12m()?.toDouble()
                )

                else -> null
            }
        } else null

        if (map == null) {
            val eventMap = mapOf(
                "plato_product_id" to subType,
                "price_local" to 0,
                "price_symbol" to ""
            )
            AppsFlyerLogger.logEvent("palto_subscribe_nocurrency", eventMap)
        } else {
            AppsFlyerLogger.logEvent("af_subscribe", map)
        }

    }

    private fun showMainSettingPage() {
        PageEvents.mainSettingEvent.postValue(PageEvent(true))
    }

    fun tinkOffRestore() {
        showLoadingLiveData.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            TkfRestoreHelper.checkTkfRestore()
            showLoadingLiveData.postValue(false)
        }
    }

    suspend fun updateDeviceInfo(type: Int) {
        // getDeviceInfo runs 200 ms after the settings page event is posted.
        showMainSettingPage()
        delay(200)
        getDeviceInfo(type)
    }

    fun getDeviceInfo(type: Int) {
        // This loading text is not cleared here on any path.
        showLoadingTextLiveData.postValue(Pair(true, R.string.mg_payment_updating_key))
        ApiRepository.create().getDeviceInfo { result ->
            result.result(
                success = { value ->
                    if (value.code == Api.API_SUCCESS_CODE) {
                        // The device info is cached before purchaseState is posted, so observers
                        // of purchaseState read the new cache.
                        DeviceCache.saveDeviceInfo(value.data)
                        val data = value.data
                        val json =
                            AppComponent.moshi.adapter(RespDeviceInfoData::class.java).toJson(data)
                        AppsFlyerLogger.logEvent("loadServerDataSuccess", mapOf("deviceInfo" to json))
                        // purchaseState carries verify types here, but BillingResponseCode values
                        // and PayGuard types from restorePurchase, all on one channel.
                        purchaseState.postValue(type)
                        // The result dialogs (DeviceInfoObserver) read the device info with the verify type.
                        deviceInfoLiveData.postValue(ResponseWrapper(Pair(data, type)))
                    } else {
                        deviceInfoErrorLiveData.postValue(value.msg)
                    }
                },
                failed = { error ->
                    deviceInfoErrorLiveData.postValue(error)
                }
            )
        }
    }

    fun getGooglePayVerifyRespData(purchases: List<Purchase>?, type: Int) {
        Logger2.tag("iap").debug("getGooglePayVerifyRespData: purchase list is ${purchases}")

        // A null or empty list posts nothing, so any loading state shown by the caller stays
        // visible.
        if (purchases.isNullOrEmpty()) {
            return
        }

        viewModelScope.launch {
            val purchaseVerifyList = mutableListOf<PurchaseVerify>()
            purchases.forEach {
                purchaseVerifyList.add(PurchaseVerify.fromGooglePurchase(it, AppSetting.googleGaid))
            }

            val json: String =
                AppComponent.moshi.adapter(Constant.PURCHASE_VERIFY_LIST_TYPE)
                    .toJson(purchaseVerifyList)

            val body = json.toRequestBody()

            withContext(Dispatchers.Main) {
                ApiRepository.create()
                    .requestValue { it.verifyPurchase(body) }
                    .result(
                        success = {
                            AppsFlyerLogger.logEvent(
                                "verify_purchase_success", mapOf(
                                    "ori_data" to purchases.toJson(),
                                    "verify_list" to purchaseVerifyList.toJson()
                                )
                            )
                            if (it.code == Api.API_SUCCESS_CODE) {
                                updateDeviceInfo(type)
                            } else {
                                AppsFlyerLogger.logEvent(
                                    "verify_purchase_failure", mapOf(
                                        "code" to it.code,
                                        "msg" to it.msg,
                                        "ori_data" to purchases.toJson(),
                                        "verify_list" to purchaseVerifyList.toJson()
                                    )
                                )
                                showLoadingLiveData.postValue(false)
                                // Formatted as "{code: msg}", for example "{7: bad}".
                                showVerifyErrorLiveData.postValue("{${it.code}: ${it.msg}}")
                            }
                        },
                        failed = {
                            AppsFlyerLogger.logEvent(
                                "verify_purchase_failure", mapOf(
                                    "code" to -1,
                                    "msg" to "verifyPurchase: $it",
                                    "ori_data" to purchases.toJson(),
                                    "verify_list" to purchaseVerifyList.toJson()
                                )
                            )
                            showLoadingLiveData.postValue(false)
                            showVerifyErrorLiveData.postValue("{-1 : verifyPurchase: $it}")
                        },
                    )
            }
        }
    }

    fun getTkfPackage() {
        // it.data is stored whatever the response code, so a later call fetches again only if that
        // left it null.
        if (DeviceInfoStore.tkfPackageData != null) {
            return
        }
        showLoadingLiveData.postValue(true)

        ApiRepository.create().getTkfPackage { result ->
            result.result(
                success = {
                    DeviceInfoStore.tkfPackageData = it.data
                    showLoadingLiveData.postValue(false)

                    if (it.code != Api.API_SUCCESS_CODE) {
                        showTkfPackageErrorLiveData.postValue("getTkfPackage data is null")
                    }
                },
                failed = {
                    showLoadingLiveData.postValue(false)
                    showTkfPackageErrorLiveData.postValue("getTkfPackage: $it")
                },
            )
        }
    }

    fun restorePurchase() {
        Logger2.tag("iap").debug("restorePurchase click")
        // The 10 s limit covers the billing check and the purchase query. Verification launches
        // its own coroutine in viewModelScope, so it is not bound by this timeout.
        val timeoutMs = 10000L
        viewModelScope.launch(Dispatchers.IO) {
            withTimeout(timeoutMs) {
                // A null state skips the check and goes on to query purchases.
                PayGuard.queryGooglePayState(timeoutProtection = true)?.let { state ->
                    Logger2.tag("iap").debug("restorePurchase: state is $state")
                    if (state != BillingClient.BillingResponseCode.OK) {
                        PayHelper(Utils.getApp()).initBillingClientAsync(timeoutProtection = true)
                        // The billing client is re-initialised on any non-OK state, but
                        // SERVICE_DISCONNECTED is not posted to observers.
                        if (state != BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                            purchaseState.postValue(state)
                        return@withTimeout
                    }
                }

                showLoadingTextLiveData.postValue(
                    Pair(
                        true,
                        R.string.mg_payment_delivering_key
                    )
                )
                // Both flags are set before the query and are not reset here.
                PayService.isFallbackCheck = true
                PayService.isRestore = true

                queryPurchaseAsync()
                    .also { ls ->
                        if (ls.isEmpty()) {
                            // An empty result ends the loading and is reported as ITEM_NOT_OWNED.
                            showLoadingTextLiveData.postValue(Pair(false, null))
                            purchaseState.postValue(BillingClient.BillingResponseCode.ITEM_NOT_OWNED)
                        } else {
                            // Only types 1 and 2 lead to verification; any other type is posted as
                            // it is. Type 1 also records the current time as purchaseTime.
                            when (val type = PayGuard.getType(ls)) {
                                1 -> {
                                    PayService.purchaseTime = System.currentTimeMillis()
                                    Logger2.tag("iap")
                                        .debug("restorePurchase verify_type_restore_purchase_play_empty")

                                    // Only the latest matches for PRODUCT_BASES, two at most, are
                                    // sent for verification.
                                    getGooglePayVerifyRespData(
                                        getLatestOrdersByProductType(ls, Constant.PRODUCT_BASES),
                                        VERIFY_TYPE_RESTORE_PURCHASE_PLAY_EMPTY
                                    )
                                }

                                2 -> {
                                    Logger2.tag("iap")
                                        .debug("restorePurchase getGooglePayVerifyRespData")
                                    getGooglePayVerifyRespData(
                                        getLatestOrdersByProductType(ls, Constant.PRODUCT_BASES),
                                        VERIFY_TYPE_RESTORE_PURCHASE
                                    )
                                }

                                else -> {
                                    Logger2.tag("iap")
                                        .debug("restorePurchase fetch purchase type is $type")
                                    showLoadingTextLiveData.postValue(Pair(false, null))
                                    purchaseState.postValue(type)
                                }
                            }
                        }
                    }
            }
        }

    }

    val newCreateOrderLiveData by lazy { createNewCreateOrderLiveData() }
    val showCreateOrderErrorLiveData: MutableLiveData<ResponseWrapper<String?>> by lazy { MutableLiveData() }
    val productCheckOrderLiveData: MutableLiveData<TkfCheckOrderRespData> by lazy { MutableLiveData() }
    val productInfoLiveData: MutableLiveData<RespProductInfoData?> by lazy { MutableLiveData() }
    val gpIAPProductLiveData: MutableLiveData<List<*>> by lazy { MutableLiveData() }
    val loadingResultLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    val updateProductLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }

    private var loadingProductInfo = false
    private var loadingIap = false
    fun isLoadingProductInfo() = loadingProductInfo
    fun isLoadingIap() = loadingIap

    /** True when the auto-renew plans have prices, so they are the tab shown first. */
    fun getDefaultProductType() = autoRenewProducts.any { !it?.price.isNullOrEmpty() }

    /** Splits [data] (or the kept product info, which the screen is then shown) by type, prices it and tells the screen. */
    fun generateProductInfo(context: android.content.Context?, data: RespProductInfoData? = null) {
        val info = data ?: VpnConfigStore.productInfo ?: return
        val list = info.productList ?: return
        splitProducts(list)
        if (data == null) productInfoLiveData.postValue(info)
        addGPProductPrice(list) { updateProductLiveData.postValue(true) }
    }

    fun cleanProductData() {
        autoRenewProducts.clear()
        oneTimeProducts.clear()
    }

    /** The payment-method rows for [prices], the row of [selectedMethod] selected. */
    fun generatePayMethodData(prices: List<RespProductInfoData.Product.Price?>?, selectedMethod: Int?): List<BasePaymentMethodItem> =
        prices.orEmpty().filterNotNull().filter { selectPrice(it) }.sortedBy { it.sort ?: 0 }.mapNotNull { price ->
            mapPrice(price)?.also { item ->
                item.data = PaymentMethodData(price.paymentType == selectedMethod, price.promotionId, price.promotionId != null)
            }
        }

    /** Creates an order of [product] paid by [paymentMethod] (3 TinkOff, 6 Airwallex, 7 Duck); CreateOrderAction posts the outcome. */
    fun createOrder(activity: android.app.Activity?, product: RespProductInfoData.Product?, paymentMethod: Int?) {
        product ?: return
        showLoadingLiveData.postValue(true)
        val price = product.price?.firstOrNull { it?.paymentType == paymentMethod }
        val data = mutableMapOf<String, Any?>("product_id" to product.id, "payment_type" to paymentMethod)
        price?.promotionId?.let { data["promotion_id"] = it }
        val body = data.toJson().toRequestBody()
        viewModelScope.launch(Dispatchers.IO) { CreateOrderAction(this@SubscribeViewModel, paymentMethod, activity, body).invoke(this) }
    }

    /** The products of the last product info, by type: 2 renews itself, any other is bought once. */
    val autoRenewProducts = mutableListOf<RespProductInfoData.Product?>()
    val oneTimeProducts = mutableListOf<RespProductInfoData.Product?>()

    /** Asks the server for the order's state a second after the call; ViewModelCoroutine posts a finished order or asks again. */
    fun productCheckOrder(orderId: String?) {
        orderId ?: return
        val body = mapOf("order_id" to orderId).toJson().toRequestBody()
        viewModelScope.launch(Dispatchers.IO) {
            delay(1000)
            ViewModelCoroutine(this@SubscribeViewModel, orderId, body).run(this)
        }
    }

    /** Asks again, two seconds later, after a failed or unfinished check. */
    fun repeatRequest(orderId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            delay(2000)
            productCheckOrder(orderId)
        }
    }

    /** Loads the products and their prices from the server, keeps them and splits them by type. */
    fun loadProductInfo() {
        loadingProductInfo = true
        viewModelScope.launch(Dispatchers.IO) {
            handleResult(this@SubscribeViewModel, ApiCaller.callApi { getProductInfo("{}".toRequestBody()) })
        }
    }

    private fun splitProducts(list: List<RespProductInfoData.Product>?) {
        autoRenewProducts.clear()
        oneTimeProducts.clear()
        list?.forEach { if (it.productType == 2) autoRenewProducts.add(it) else oneTimeProducts.add(it) }
    }

    /** Loads the Play details of the app's subscriptions into ProductDetailsCache. */
    fun loadGPData() {
        loadingIap = true
        BillingCallback.instance.queryProductDetails(Utils.getApp(), config.SkuLists.subsIds, "subs",
            object : app.billingcallbacks.ProductQueryCallback {
                override fun onInitFailed(error: String?) = done(emptyList<Any>(), error)
                override fun onError(error: String?) = done(emptyList<Any>(), error)
                override fun onSkuDetailsQueried(list: List<*>) = done(list, null)

                private fun done(list: List<*>, error: String?) {
                    error?.let { Logger2.tag("iap").debug("loadGPData: $it") }
                    loadingIap = false
                    gpIAPProductLiveData.postValue(list)
                }
            })
    }

    /**
     * Gives every price of [productList] its shown price and currency symbol: Play prices from the
     * Play details (loaded first when they are missing), the others from the server's hundredths.
     * Then runs [callback] on the main thread.
     */
    fun addGPProductPrice(productList: List<RespProductInfoData.Product>, callback: () -> Unit) {
        if (autoRenewProducts.isEmpty() && oneTimeProducts.isEmpty()) splitProducts(productList)
        val fill = {
            productList.forEach { product ->
                val details = product.androidProductId?.let { ProductDetailsCache.getProductDetails(it) }
                product.price?.forEach { price ->
                    price ?: return@forEach
                    if (price.paymentType == PAYMENT_TYPE_GOOGLE_PLAY) {
                        details ?: return@forEach
                        price.usePrice = formatPrice(details.priceAmountMicros / 1_000_000.0)
                        price.useCurrency = currencySymbol(details.priceCurrencyCode)
                    } else {
                        price.usePrice = price.price?.let { formatPrice(it / 100.0) }
                        price.useCurrency = currencySymbol(price.currency)
                    }
                }
            }
            viewModelScope.launch(Dispatchers.Main) { callback() }
        }
        val ids = productList.mapNotNull { it.androidProductId }
        if (ids.all { ProductDetailsCache.getProductDetails(it) != null }) {
            fill()
            return
        }
        BillingCallback.instance.queryProductDetails(Utils.getApp(), ids, "subs",
            object : app.billingcallbacks.ProductQueryCallback {
                override fun onInitFailed(error: String?) { fill() }
                override fun onError(error: String?) { fill() }
                override fun onSkuDetailsQueried(list: List<*>) { fill() }
            })
    }
}
