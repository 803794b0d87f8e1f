/*
 * Stateless helpers for subscription and paywall screens. They turn a SubscriptionDetail into a
 * numeric plan state, an expiry check and labels, pick the 1-month and 12-month products and
 * prices from a product list, and derive a discount from them. Data runs findProductPair, then
 * findPricePair, then getDiscountPercent. Other helpers style title text and route the user to
 * purchase, Play Store subscription management, main or login screens, based on UserSession and
 * VpnConfigStore.
 */
package app.callbacks

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import androidx.appcompat.widget.AppCompatTextView
import app.device.UserSession
import app.device.VpnConfigStore
import app.language.LanguageHelper
import app.login.startLoginEmail
import app.transport.StringUtils
import app.ui.binding.PageTitleBarBinding
import app.ui2.MainActivityLauncher
import com.talrotec.vpn.R
import com.talrotec.vpn.plato.home.TrialOverDialogActivity
import com.talrotec.vpn.plato.iap.googlepay.PurchaseActivity
import com.talrotec.vpn.plato.login.LoginEmailActivity
import com.talrotec.vpn.plato.main.MainActivity
import com.talrotec.vpnbaselibrary.base.BaseActivity
import com.talrotec.vpnbaselibrary.data.RespProductInfoData
import com.talrotec.vpnbaselibrary.data.SubscriptionDetail
import java.util.Locale

object SubscriptionHelper {

    /**
     * Mapping: no subscription info gives 4; state 0 with auto-renew gives 1; state 0 without it
     * gives 2; state 2 or 3 with auto-renew gives 3. Every other combination, state 1 included,
     * gives 4.
     */
    fun getPlanState(plan: SubscriptionDetail): Int {
        val info = plan.subscriptionInfo ?: return 4

        if (info.state == 0 && info.autoRenew) {
            return 1
        }

        if (info.state == 0 && !info.autoRenew) {
            return 2
        }

        if ((info.state == 2 || info.state == 3) && info.autoRenew) {
            return 3
        }

        if (info.state == 1 && info.autoRenew) {
            return 4
        }

        return 4
    }

    fun getFirstPlan(): SubscriptionDetail? {
        return VpnConfigStore.subscriptionDetails.firstOrNull()
    }

    fun applyStrikethrough(tv: AppCompatTextView) {
        val span = SpannableString(tv.text)
        span.setSpan(StrikethroughSpan(), 0, tv.text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv.text = span
    }

    /**
     * Returns a code, not a month count: 1 for ids containing "1m" and 2 for "12m". "talrotec.12m"
     * yields 2 because "12m" does not contain "1m".
     */
    fun parsePlanMonths(planId: String?): Int? {
        if (planId.isNullOrEmpty()) return null
        return when {
            planId.lowercase().contains("1m") -> 1
            planId.lowercase().contains("12m") -> 2
            else -> null
        }
    }

    /**
     * 604800 is seven days in seconds. Type 1 is checked on time alone; type 2 only when
     * getPlanState gives 2 or 3, for example state 0 without auto-renew.
     */
    fun isExpiringSoon(detail: SubscriptionDetail): Boolean {
        return when (detail.subscriptionType) {
            1 -> {
                detail.remainingTime <= 7 * 24 * 60 * 60L
            }

            2 -> {
                val state = getPlanState(detail)

                when (state) {
                    2, 3 -> detail.remainingTime <= 7 * 24 * 60 * 60L
                    else -> false
                }
            }

            else -> false
        }
    }

    fun getExpiryText(context: Context, remainingSeconds: Long): String {
        val secondsPerDay = 24 * 60 * 60

        if (remainingSeconds <= 0) {
            return context.getString(R.string.mg_set_premium_expired_key)
        }

        if (remainingSeconds < secondsPerDay) {
            return context.getString(R.string.mg_setting_account_expires_today_key)
        }

        // Ceiling division: 90000 seconds gives (90000 + 86399) / 86400 = 2 days left.
        val days = (remainingSeconds + secondsPerDay - 1) / secondsPerDay
        val safeDays = if (days < 1) 1 else days

        return context.getString(R.string.mg_setting_account_days_left_key, safeDays.toString())
    }


    fun getPlanLabel(context: Context, plan: SubscriptionDetail): String {
        // Plans 2 and 3 share the one-month label; any unknown plan falls back to the generic
        // premium label.
        val text = when (plan.subscriptionPlan) {
            1 -> R.string.mg_payui_week_1_key
            2, 3 -> R.string.mg_payui_month_1_key
            4 -> R.string.mg_payui_month_12_key
            else -> R.string.mg_premium_key
        }
        return context.getString(text)
    }

    /**
     * A null context gives null, but an id that cannot be parsed gives an empty string.
     */
    fun getMonthLabel(context: Context?, planId: String?): String? {
        return when (parsePlanMonths(planId)) {
            2 -> context?.getString(R.string.mg_payui_month_12_key)
            1 -> context?.getString(R.string.mg_payui_month_1_key)
            else -> ""
        }
    }

    fun getPreMonthLabel(context: Context?, planId: String?): String? {
        return when (parsePlanMonths(planId)) {
            2 -> context?.getString(R.string.mg_payui_pre12_month_x_key)
            1 -> context?.getString(R.string.mg_payui_pre_month_key)
            else -> ""
        }
    }

    /**
     * The result mixes Int and Double: order 4 multiplies by 12, 3 returns the price unchanged, 2
     * divides by 4.0 and 1 by 30.0. For example, 120 with order 2 gives 30.0. A null price or
     * unknown order gives 0.
     */
    fun getMonthlyPrice(price: Int?, planOrder: Int?): Number {
        return when (planOrder) {
            4 -> price?.times(12) ?: 0
            3 -> price ?: 0
            2 -> price?.div(4.0) ?: 0
            1 -> price?.div(30.0) ?: 0
            else -> 0
        }
    }

    fun findProductPair(
        productList: List<RespProductInfoData.Product?>,
        paymentType: Int?,
        productType: Int
    ): Pair<RespProductInfoData.Product?, RespProductInfoData.Product?> {
        // Takes the first non-null product of the requested type whose id contains "1m" and which
        // has a price for the payment type. A null payment type matches only prices whose payment
        // type is null.
        val oneMonth = productList.firstOrNull {
            it != null &&
                    it.productType == productType &&
                    it.productId?.contains("1m") == true &&
                    it.price?.find { price -> price?.paymentType == paymentType } != null
        }

        val twelveMonth = productList.firstOrNull {
            it != null &&
                    it.productType == productType &&
                    it.productId?.contains("12m") == true &&
                    it.price?.find { price -> price?.paymentType == paymentType } != null
        }

        return oneMonth to twelveMonth
    }

    fun findPricePair(
        productList: List<RespProductInfoData.Product?>,
        paymentType: Int?,
        productType: Int
    ): Pair<RespProductInfoData.Product.Price?, RespProductInfoData.Product.Price?> {
        val (oneMonth, twelveMonth) = findProductPair(productList, paymentType, productType)
        // The first price entry with the matching payment type is taken, the same test that
        // selected the product.
        val oneMonthPrice =
            oneMonth?.price?.find { it?.paymentType == paymentType }

        val twelveMonthPrice =
            twelveMonth?.price?.find { it?.paymentType == paymentType }

        return oneMonthPrice to twelveMonthPrice
    }

    /**
     * 计算折扣百分比：将1个月价格乘以12后与12个月价格进行比较。
     */
    fun getDiscountPercent(
        productList: List<RespProductInfoData.Product?>,
        paymentType: Int?,
        productType: Int
    ): Int {
        // Example: 1-month price 10, 12-month price 96; 10 × 12 = 120, so (120 − 96) × 100 / 120 =
        // 20. Integer division truncates, and a 12-month price above the yearly total gives a
        // negative percent.
        val (oneMonth, twelveMonth) = findPricePair(productList, paymentType, productType)
        if (oneMonth == null || twelveMonth == null) return 0

        val planOnePrice =
            oneMonth.price ?: 0
        val planTwelvePrice =
            twelveMonth.price ?: 0

        val twelveMonthTotal = planOnePrice * 12

        // Guards the division below when the 1-month price is missing or 0.
        if (twelveMonthTotal == 0) return 0

        val diff = twelveMonthTotal - planTwelvePrice
        return (diff * 100) / twelveMonthTotal
    }

    fun formatDiscountPercent(context: TrialOverDialogActivity, discountPercentage: String): String {
        // The default keeps the number before "%", and it is also returned when the locale lookup
        // throws or has no language.
        var formatDiscountPercent = StringUtils.suffix(discountPercentage, "%")
        try {
            val locale = LanguageHelper.getLocale(context)
            if (locale.language.isNullOrEmpty()) {
                return formatDiscountPercent
            }
            // Turkish puts the percent sign before the number
            if (locale.language.lowercase(Locale.getDefault()) == "tr") {
                formatDiscountPercent = StringUtils.prefix("%", discountPercentage + "");
            }
            return formatDiscountPercent
        } catch (e: Exception) {
            return formatDiscountPercent
        }
    }

    fun openSubscriptionManagement(
        context: Context?,
        detail: SubscriptionDetail?
    ) {
        // Does nothing if either argument is null. A payment provider other than 2 opens the
        // in-app PurchaseActivity instead of the Play Store.
        if (context == null || detail == null) return
        if (detail.paymentProvider != 2) {
            context.startActivity(Intent(context, PurchaseActivity::class.java))
            return
        }

        val packageName = "com.talrotec.vpn"

        // Only plans 2 and 4 map to a product id; any other plan opens the general Play
        // subscriptions page without a sku.
        val productId = when (detail.subscriptionPlan) {
            2 -> "talrotec.1m"
            4 -> "talrotec.12m"
            else -> null
        }

        val url = if (!productId.isNullOrEmpty()) {
            "https://play.google.com/store/account/subscriptions?sku=$productId&package=$packageName"
        } else {
            "https://play.google.com/store/account/subscriptions"
        }

        // The Play Store is opened only when getClient returns a client; otherwise the call
        // silently does nothing.
        val client = GooglePlayUtils.helper.getClient()
        if (client != null) {
            GooglePlayUtils.launchPlayStore(context, url)
        }
    }

    /**
     * Always sets the full title. If partStrId is non-zero and its text occurs in the title, only
     * that first occurrence is recolored: in "Go Premium Now" with part "Premium", start 3 and end
     * 10.
     */
    fun applyBarTitle(
        context: BaseActivity<*>,
        barLayout: PageTitleBarBinding,
        titleResId: Int,
        partStrId: Int,
        colorResId: Int?
    ) {
        val fullText = context.getString(titleResId)
        barLayout.tvPageTitle.text = fullText

        colorResId?.let { barLayout.root.setBackgroundColor(context.getColor(it)) }

        if (partStrId != 0) {
            val partText = context.getString(partStrId)
            val spannable = SpannableStringBuilder(fullText)

            val start = fullText.indexOf(partText)
            val end = start + partText.length
            // If the part is not found, the plain title set earlier stays, and the unused end
            // value does no harm.
            if (start != -1) {
                spannable.setSpan(
                    ForegroundColorSpan(context.getColor(R.color.color_2C7973)),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                barLayout.tvPageTitle.text = spannable
            }
        }
    }

    /**
     * Every path launches MainActivity when a context is given. Only a user who is not logged in,
     * and whom the config allows to register, also gets the email login screen with argument 3,
     * started right after main. A missing device config counts as not allowed.
     */
    fun openNextScreen(
        context: Context?
    ) {
        if (UserSession.isLoggedIn()) {
            if (context != null) {
                with(MainActivityLauncher) { context.launchMainActivity() }
            }
        } else {
            val canRegister = VpnConfigStore.deviceInfo?.setting?.canRegister ?: false
            if (canRegister) {
                if (context != null) {
                    with(MainActivityLauncher) { context.launchMainActivity() }
                }
                if (context != null) {
                    LoginEmailActivity.startLoginEmail(context, 3)
                }
            } else {
                if (context != null) {
                    with(MainActivityLauncher) { context.launchMainActivity() }
                }
            }
        }
    }
}
