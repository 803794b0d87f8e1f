/*
 * Derives display prices, a yearly discount percentage and currency details from Google Play
 * product details cached under the monthly and yearly product IDs, and starts the billing setup
 * and product queries. Each price getter reads priceAmountMicros. When that amount is zero, it
 * falls back to the first non-zero pricing phase from the matching first-price helper, then
 * converts micros to units truncated to two decimals. discountPercent compares the
 * monthly-times-twelve total with the yearly total. The currency getters prefer the yearly details
 * and fall back to the monthly ones.
 */
package billing2

import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.Utils
import billing3.BillingCallback
import billing3.BillingInitCallback
import app.billingcallbacks.ProductQueryCallback
import com.android.billingclient.api.ProductDetails
import config.SkuLists
import billing.BillingInitListener
import java.math.BigDecimal
import java.math.RoundingMode
import logging.Logger2
import app.billing.SkuDetail
import app.billing.GooglePlayBilling
import app.state.BillingState
import provider.BillingProvider
import app.storage.ProductDetailsCache

/**
 * Reads plan prices and currency details from the cached Google Play product details
 * in [ProductDetailsCache].
 */
object BillingPrices {

    /* product ID */

    const val PRODUCT_ID_YEARLY = "talrotec.12m"
    const val PRODUCT_ID_MONTHLY = "talrotec.1m"

    /**
     * Reads BillingState.initialized again on every access; nothing here sets it.
     */
    @JvmStatic
    val isInitialized: Boolean get() = BillingState.initialized

    @JvmStatic
    /**
     * @return the discount percentage of yearly plan.
     */
    val discountPercent: String
        get() {
            val monthlyYearNoFree: BigDecimal? = monthlyYearPriceNoFree
            val year: BigDecimal? = yearPriceNoFree
            var result: BigDecimal? = null
            // difference is null when either total is null, which happens when the base micros are
            // zero and no non-zero pricing phase exists.
            val difference: BigDecimal? = if (year == null || monthlyYearNoFree == null) null else
                monthlyYearNoFree.subtract(year)
            // The getters return ZERO when no monthly details are cached, so this guard also
            // covers that case. If only the yearly product is missing, its total is zero and the
            // result is 100.
            if (monthlyYearNoFree == null || BigDecimal.ZERO == monthlyYearNoFree) {
                Logger2.tag("iap")
                    .warn("getDiscardAmount: monthlyYearNoFree is null or zero")
                return "0"
            }
            if (difference != null) {
                // Example: a monthly price of 12.50 gives a monthly total of 150.00 and the yearly
                // total is 90.00. The difference of 60.00 times 100 is 6000.00, and dividing by
                // 150.00 at scale 0 with HALF_UP gives "40". A yearly total above the monthly
                // total gives a negative value.
                result = difference.multiply(BigDecimal(100))
                if (result != null) {
                    result =  // 没有小数位
                        result.divide(monthlyYearNoFree, 0, RoundingMode.HALF_UP)
                }
            }
            return result.toString()
        }

    /**
     * @return the price of monthly plan.
     */
    @JvmStatic
    val weeklyPriceNoFree: BigDecimal?
        get() {
            var result: BigDecimal? = null
            // Reads the monthly product. Returns ZERO when no details are cached or price is null,
            // and null when the micros are zero and no non-zero phase exists.
            val sku: SkuDetail? =
                ProductDetailsCache
                    .getProductDetails(PRODUCT_ID_MONTHLY)
            if (sku != null) {
                if (null != sku.price) {
                    var price: Long? = sku.priceAmountMicros
                    // A zero base amount is replaced by the first non-zero pricing phase of the
                    // monthly offers.
                    if (price == 0L) {
                        price = monthlyFirstPriceMicros
                    }
                    if (price != null) {
                        // Micros are divided by one million as a Double and then truncated to two
                        // decimals, so 12_500_000 becomes 12.50.
                        result = BigDecimal(price * 1.0 * 1f / 1000000)
                            .setScale(2, BigDecimal.ROUND_DOWN)
                    }
                    Logger2.tag("iap").debug("getWeekNoFreeBigdecimal week price $result")
                    return result
                } else {
                    Logger2.tag("iap").debug("getWeekNoFreeBigdecimal  " + sku.price)
                }
            }
            Logger2.tag("iap").debug("getWeekNoFreeBigdecimal skuDetail is null ")
            return BigDecimal.ZERO
        }

    /**
     * @return the first non-zero pricing phase of the monthly subscription offers, in micros.
     */
    @JvmStatic
    val monthlyFirstPriceMicros: Long?
        get() {
            val skuDetail: SkuDetail? = ProductDetailsCache.getProductDetails(PRODUCT_ID_MONTHLY)
            val offers: List<ProductDetails.SubscriptionOfferDetails>? =
                if (skuDetail != null) skuDetail.productDetails.subscriptionOfferDetails else null
            if (offers != null) {
                // Scans offers in list order and each offer's phases in order, returning the first
                // non-zero amount so that zero-priced phases are skipped. Returns null when there
                // are no details, no offers or no non-zero phase.
                for (details: ProductDetails.SubscriptionOfferDetails in offers) {
                    val pricingPhase: List<ProductDetails.PricingPhase> = details.pricingPhases.pricingPhaseList
                    for (phase: ProductDetails.PricingPhase in pricingPhase) {
                        if (phase.priceAmountMicros != 0L) return phase.priceAmountMicros
                    }
                }
            }
            return null
        }

    /**
     * @return twelve times the price of monthly plan.
     */
    @JvmStatic
    val monthlyYearPriceNoFree: BigDecimal?
        get() {
            var result: BigDecimal? = null
            val monthlySku: SkuDetail? =
                ProductDetailsCache
                    .getProductDetails(PRODUCT_ID_MONTHLY)
            if (monthlySku != null) {
                if (null != monthlySku.price) {
                    var price: Long? = monthlySku.priceAmountMicros
                    if (price == 0L) {
                        price = monthlyFirstPriceMicros
                    }
                    if (price != null) {
                        // Uses the same zero-amount fallback as weeklyPriceNoFree, then multiplies
                        // by 12 before truncating: 12_500_000 micros gives 150.00. discountPercent
                        // uses this value as its divisor.
                        result = BigDecimal(price * 1.0 * 12.0F / 1000000).setScale(
                            2,
                            BigDecimal.ROUND_DOWN
                        )
                    }
                    Logger2.tag("iap").debug("getMonthlyYearNoFreeBigDecimal monthly price $result")
                    return result
                } else Logger2.tag("iap").debug("getMonthlyYearNoFreeBigDecimal  " + monthlySku.price)
            }
            Logger2.tag("iap").debug("getMonthlyYearNoFreeBigDecimal skuDetail is null")
            return BigDecimal.ZERO
        }

    @JvmStatic
    /**
     * @return the currency symbol, such as "$".
     */
    val currencySymbol: String
        get() {
            var monthlyAPISkuDetails: SkuDetail? =
                ProductDetailsCache.getProductDetails(
                    PRODUCT_ID_YEARLY
                )
            // Monthly details are used only when no yearly details are cached.
            if (monthlyAPISkuDetails == null && ProductDetailsCache.getProductDetails(
                    PRODUCT_ID_MONTHLY
                ) != null
            ) {
                monthlyAPISkuDetails =
                    ProductDetailsCache.getProductDetails(
                        PRODUCT_ID_MONTHLY
                    )
            }
            var price = ""
            if (monthlyAPISkuDetails != null) {
                val details: ProductDetails = monthlyAPISkuDetails.productDetails
                // One-time products use their offer's formatted price. Subscriptions use the
                // formatted price of a non-zero phase.
                if (details.productType == "inapp") {
                    price = details.oneTimePurchaseOfferDetails?.formattedPrice ?: ""
                } else {
                    val offers = details.subscriptionOfferDetails
                    if (offers != null) {
                        for (offer in offers) {
                            for (phase in offer.pricingPhases.pricingPhaseList) {
                                if (phase.priceAmountMicros != 0L) {
                                    price = phase.formattedPrice
                                    // break leaves only the phase loop, so each later offer that
                                    // has a non-zero phase replaces price, and the last such offer
                                    // decides the symbol.
                                    break
                                }
                            }
                        }
                    }
                }
            }
            // With no formatted price at all, the symbol falls back to a dollar sign.
            if (price.length == 0) return "\$"
            // 货币符号在数字前面：取第一个数字之前的部分
            var result = ""
            var i = 0
            val length = price.length
            // Takes everything before the first digit, so "$12.50" yields "$".
            while (i < length) {
                if (Character.isDigit(price[i])) {
                    result = price.substring(0, i)
                    break
                }
                i++
            }
            if (TextUtils.isEmpty(result)) {
                // Google play 有些小语种价格的格式为：XXXX.xx 符号，需要提取最后一个数字后面的部分
                var j = 0
                val digitsTotal = price.length
                // When the price starts with a digit, this takes everything after the last digit,
                // so "12,50 €" yields " €" including the space. A price made only of digits and
                // separators leaves result empty, and the dollar sign is returned.
                while (j < digitsTotal) {
                    if (Character.isDigit(price[price.length - j - 1])) {
                        result = price.substring(price.length - j, price.length)
                        break
                    }
                    j++
                }
            }
            return if (TextUtils.isEmpty(result)) "\$" else result
        }

    @JvmStatic
    /**
     * @return the currency code, such as USD.
     */
    val currencyCode: String
        get() {
            var monthlyAPISkuDetails: SkuDetail? =
                ProductDetailsCache.getProductDetails(
                    PRODUCT_ID_YEARLY
                )
            // Uses the same product choice and phase scan as currencySymbol. When nothing is found
            // it returns an empty string rather than a default.
            if (monthlyAPISkuDetails == null && ProductDetailsCache.getProductDetails(
                    PRODUCT_ID_MONTHLY
                ) != null
            ) {
                monthlyAPISkuDetails =
                    ProductDetailsCache.getProductDetails(
                        PRODUCT_ID_MONTHLY
                    )
            }
            var price = ""
            if (monthlyAPISkuDetails != null) {
                val details: ProductDetails = monthlyAPISkuDetails.productDetails
                if (details.productType == "inapp") {
                    price = details.oneTimePurchaseOfferDetails?.priceCurrencyCode ?: ""
                } else {
                    val offers = details.subscriptionOfferDetails
                    if (offers != null) {
                        for (offer in offers) {
                            for (phase in offer.pricingPhases.pricingPhaseList) {
                                if (phase.priceAmountMicros != 0L) {
                                    price = phase.priceCurrencyCode
                                    break
                                }
                            }
                        }
                    }
                }
            }
            return price
        }

    /**
     * @return the price of yearly plan divided by twelve.
     */
    @JvmStatic
    val yearWeeklyPrice: BigDecimal?
        get() {
            var result: BigDecimal? = null
            val sku: SkuDetail? =
                ProductDetailsCache.getProductDetails(PRODUCT_ID_YEARLY)
            // Reads the yearly product. Returns ZERO when no details are cached or price is null,
            // and null when no usable micros exist.
            if (sku != null) {
                if (null != sku.price) {
                    var price: Long? = sku.priceAmountMicros
                    if (price == 0L) {
                        price = getYearlyFirstPriceMicros()
                    }
                    if (price != null) {
                        // 1f/12f is a Float, so the factor is only close to one twelfth before
                        // truncation: 120_000_000 micros gives about 10.0000003, which truncates
                        // to 10.00.
                        result = BigDecimal(price * 1.0 * (1f / 12f) / 1000000)
                            .setScale(2, BigDecimal.ROUND_DOWN)
                    }
                    Logger2.tag("iap").debug("getYearWeeklyNoFreeBigDecimal week price $result")
                    return result
                } else {
                    Logger2.tag("iap").debug("getYearWeeklyNoFreeBigDecimal  " + sku.price)
                }
            }
            Logger2.tag("iap").debug("getYearWeeklyNoFreeBigDecimal skuDetail is null")
            return BigDecimal.ZERO
        }

    /**
     * @return get year all price
     */
    @JvmStatic
    val yearPriceNoFree: BigDecimal?
        get() {
            var result: BigDecimal? = null
            val sku: SkuDetail? =
                ProductDetailsCache.getProductDetails(PRODUCT_ID_YEARLY)
            if (sku != null) {
                if (null != sku.price) {
                    var price: Long? = sku.priceAmountMicros
                    if (price == 0L) {
                        price = getYearlyFirstPriceMicros()
                    }
                    if (price != null) {
                        // The full yearly price truncated to two decimals. discountPercent
                        // subtracts this from the monthly-times-twelve total.
                        result = BigDecimal(price * 1.0 * 1f / 1000000).setScale(
                            2,
                            BigDecimal.ROUND_DOWN
                        )
                    }
                    Logger2.tag("iap").debug("getYearWeeklyNoFreeBigDecimal week price $result")
                    return result
                } else {
                    Logger2.tag("iap").debug("getYearWeeklyNoFreeBigDecimal  " + sku.price)
                }
            }
            Logger2.tag("iap").debug("getYearWeeklyNoFreeBigDecimal skuDetail is null")
            return BigDecimal.ZERO
        }

    /**
     * @return the first non-zero pricing phase of the yearly subscription offers, in micros.
     */
    @JvmStatic
    fun getYearlyFirstPriceMicros(): Long? {
        val skuDetail: SkuDetail? = ProductDetailsCache.getProductDetails(PRODUCT_ID_YEARLY)
        val offers: List<ProductDetails.SubscriptionOfferDetails>? =
            if (skuDetail != null) skuDetail.productDetails.subscriptionOfferDetails else null
        if (offers != null) {
            // Runs the same first non-zero phase scan as monthlyFirstPriceMicros, here on the
            // yearly product's offers.
            for (details: ProductDetails.SubscriptionOfferDetails in offers) {
                val pricingPhase: List<ProductDetails.PricingPhase> = details.pricingPhases.pricingPhaseList
                for (phase: ProductDetails.PricingPhase in pricingPhase) {
                    if (phase.priceAmountMicros != 0L) return phase.priceAmountMicros
                }
            }
        }
        return null
    }


    /**
     * Initializes in-app purchases.
     */
    @JvmStatic
    fun initBilling(popupEvent: ProductQueryCallback?) {
        Logger2.tag("iap").debug("initIAP")
        // The billing singleton is prepared before any product query is issued.
        GooglePlayBilling.instance.prepare()

        val context: Application = Utils.getApp()
        val manager: BillingProvider = BillingCallback.provider

        // query SkuLists
        val inappSkus = SkuLists.inappIds
        // Each product type is queried only when its ID list is non-empty. popupEvent is handed to
        // each SkuQueryListener.
        if (inappSkus.isNotEmpty()) {
            manager.get().queryProductDetails(context, inappSkus, "inapp", SkuQueryListener(popupEvent, 26))
        }

        val subscriptionSkus = SkuLists.subsIds
        if (subscriptionSkus.isNotEmpty()) {
            manager.get().queryProductDetails(
                context,
                subscriptionSkus,
                "subs",
                SkuQueryListener(popupEvent, 3)
            )
        }

        // setup runs after both queries have been issued and before the connection attempt.
        GooglePlayBilling.setup(context)

        // check feature support
        val billing: BillingCallback = manager.get()
        val appContext: Context = Utils.getApp()
        val callback: BillingInitListener =
            BillingInitListener()

        // The connect call is serialized with any other block synchronized on the same
        // BillingCallback instance. The !! throws if the application context is null.
        synchronized(billing) {
            val context = appContext.applicationContext!!
            BillingCallback.log("checkSupportFeature:fff")

            billing.connect(context, BillingInitCallback(callback, billing, context))
        }
    }

    /**
     * @return true if both monthly subscription and yearly subscription are available.
     */
    @Suppress("unused")
    @JvmStatic
    fun isYearlyAndMonthlyAvailable(): Boolean {
        val monthSkuDetails: SkuDetail? =
            ProductDetailsCache.getProductDetails(PRODUCT_ID_YEARLY)
        val monthlySkuDetails: SkuDetail? =
            ProductDetailsCache.getProductDetails(PRODUCT_ID_MONTHLY)
        // True only when both yearly and monthly details are cached; monthSkuDetails holds the
        // yearly details.
        return monthSkuDetails != null && monthlySkuDetails != null
    }
}
