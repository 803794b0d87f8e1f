/*
 * Binds list rows for several screens (contacts, payment methods, settings, account orders,
 * account info and the user header) from one provider class whose behaviour is fixed by the
 * viewType given at construction. convert casts the holder to the binding for that type and the
 * item to its matching item class. It then fills the views from the item's data plus global state
 * read from VpnConfigStore, UserSession and SubscriptionHelper. The four payment-method types
 * repeat the same steps against different bindings. No state is kept between calls, so every bind
 * re-reads the global state, and any viewType without its own branch falls to the user-info row.
 */
package app.binding

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import app.device.UserSession
import app.device.VpnConfigStore
import app.base.ui.BinderItemProvider
import com.blankj.utilcode.util.AppUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talrotec.vpn.R
import com.talrotec.vpnbaselibrary.base.BaseBindingItemBinder.BaseItemBinderViewHolder
import com.talrotec.vpnbaselibrary.data.accountlist.AccountItemData
import com.talrotec.vpnbaselibrary.data.accountlist.AccountOrderItemData
import com.talrotec.vpnbaselibrary.data.accountlist.ItemAccountCommon
import com.talrotec.vpnbaselibrary.data.accountlist.ItemAccountDelete
import com.talrotec.vpnbaselibrary.data.accountlist.ItemAccountMorePlan
import com.talrotec.vpnbaselibrary.data.accountlist.ItemAccountOrder
import com.talrotec.vpnbaselibrary.data.contactlist.ContactCommonItemData
import com.talrotec.vpnbaselibrary.data.contactlist.ItemChatButton
import com.talrotec.vpnbaselibrary.data.contactlist.ItemCommon
import com.talrotec.vpnbaselibrary.data.contactlist.ItemText
import com.talrotec.vpnbaselibrary.data.paymentmethod.ItemAWXMethod
import com.talrotec.vpnbaselibrary.data.paymentmethod.ItemDuckMethod
import com.talrotec.vpnbaselibrary.data.paymentmethod.ItemGPMethod
import com.talrotec.vpnbaselibrary.data.paymentmethod.ItemTOMethod
import com.talrotec.vpnbaselibrary.data.paymentmethod.PaymentMethodData
import com.talrotec.vpnbaselibrary.data.settinglist.ItemSettingBillingProblem
import com.talrotec.vpnbaselibrary.data.settinglist.ItemSettingCommon
import com.talrotec.vpnbaselibrary.data.settinglist.ItemSettingGetPremium
import com.talrotec.vpnbaselibrary.data.settinglist.ItemSettingLogout
import com.talrotec.vpnbaselibrary.data.settinglist.ItemSettingUserInfo
import com.talrotec.vpnbaselibrary.data.settinglist.SettingItemData
import com.talrotec.vpn.databinding.ItemAirWallexBinding
import app.ui.binding.ItemAccountInfoBinding
import app.ui.binding.ItemAccountOrderBinding
import app.ui.binding.ItemContactBinding
import com.talrotec.vpn.databinding.ItemDuckPayBinding
import com.talrotec.vpn.databinding.ItemGooglePayBinding
import app.ui.binding.ItemSettingCommonBinding
import app.ui.binding.ItemSettingGetPremiumBinding
import app.ui.binding.ItemSettingLogoutBinding
import app.ui.binding.ItemSettingUserInfoBinding
import com.talrotec.vpn.databinding.ItemTinkOffBinding
import app.binding.InflateFunction
import language.LanguageNames
import localization.LanguageHelper
import app.callbacks.SubscriptionHelper
import java.util.Locale

class MultiItemBinder(
    inflate: InflateFunction<ViewBinding>,
    @JvmField val viewType: Int
) : BinderItemProvider<ViewBinding, Any>(inflate) {
    /**
     * Called for every bind and rebind of a row. The casts on holder and item are the only type
     * checks, so an item class or binding that does not match the configured viewType fails with
     * ClassCastException here rather than being skipped.
     */
    override fun convert(holder: BaseViewHolder, item: Any) {
        // Dispatch is on the constructor's viewType, not on the runtime class of item. The generic
        // holder casts are unchecked, so a wrong binding type surfaces only when .binding is read
        // as the concrete class.
        when (viewType) {
            // Contact list
            0 -> {
                // Types 0, 2, 4, 5 and 11 bind no data; their layouts are static and the casts
                // only assert the expected item class.
                holder as BaseItemBinderViewHolder<*>
                item as ItemChatButton
            }
            // Payment
            7 -> {
                // Payment rows 7 through 10 differ only in binding class and item wrapper; each
                // reads the same PaymentMethodData fields and the same global promotion.
                val binding = (holder as BaseItemBinderViewHolder<ItemAirWallexBinding>).binding
                val awxData = (item as ItemAWXMethod).data
                // The is check also guards against a null data, in which case the row is left as
                // it was last bound.
                if (awxData is PaymentMethodData) {
                    // method selected if not null
                    awxData.isSelected?.let { isSelected ->
                        binding.viewSelected.isSelected = isSelected
                    }
                    val promotionGoogleId = awxData.promotionId
                    val context = context
                    val isShowPromotion = awxData.isShowPromotion
                    // The gift label shows only when both conditions hold. For example,
                    // promotionId "p1" with isShowPromotion false gives GONE, and a null
                    // promotionId gives GONE whatever the flag.
                    binding.tvAddMonth.visibility =
                        if ((promotionGoogleId == null) || !isShowPromotion) GONE else VISIBLE
                    // The label text comes from the global product info, not from the item, so
                    // every payment row shows the same gift duration. The text is set even while
                    // the label is hidden.
                    val productInfo = VpnConfigStore.productInfo
                    if (productInfo != null) {
                        val promotion = productInfo.promotion
                        if (promotion != null) {
                            // The value formatted into the gift string is whatever getMonthlyPrice
                            // returns for the promotion's gift duration and duration type.
                            val month = SubscriptionHelper.getMonthlyPrice(
                                promotion.giftDuration,
                                promotion.giftDurationType
                            )
                            // context may be null here, in which case the text becomes null rather
                            // than throwing.
                            binding.tvAddMonth.text = context?.getString(
                                R.string.mg_promotion_gift_duration_key,
                                month
                            )
                        }
                    }
                }
            }
            8 -> {
                val binding = (holder as BaseItemBinderViewHolder<ItemDuckPayBinding>).binding
                val duckData = (item as ItemDuckMethod).data
                // Same steps as the type 7 row, applied to the type 8 binding.
                if (duckData is PaymentMethodData) {
                    // method selected if not null
                    duckData.isSelected?.let { isSelected ->
                        binding.viewSelected.isSelected = isSelected
                    }
                    val promotionGoogleId = duckData.promotionId
                    val context = context
                    val isShowPromotion = duckData.isShowPromotion
                    binding.tvAddMonth.visibility =
                        if ((promotionGoogleId == null) || !isShowPromotion) GONE else VISIBLE
                    val productInfo = VpnConfigStore.productInfo
                    if (productInfo != null) {
                        val promotion = productInfo.promotion
                        if (promotion != null) {
                            val month = SubscriptionHelper.getMonthlyPrice(
                                promotion.giftDuration,
                                promotion.giftDurationType
                            )
                            binding.tvAddMonth.text = context?.getString(
                                R.string.mg_promotion_gift_duration_key,
                                month
                            )
                        }
                    }
                }
            }
            9 -> {
                val binding = (holder as BaseItemBinderViewHolder<ItemGooglePayBinding>).binding
                val gpData = (item as ItemGPMethod).data
                // Same steps as the type 7 row, applied to the type 9 binding.
                if (gpData is PaymentMethodData) {
                    // method selected if not null
                    gpData.isSelected?.let { isSelected ->
                        binding.viewSelected.isSelected = isSelected
                    }
                    val promotionGoogleId = gpData.promotionId
                    val context = context
                    val isShowPromotion = gpData.isShowPromotion
                    binding.tvAddMonth.visibility =
                        if ((promotionGoogleId == null) || !isShowPromotion) GONE else VISIBLE
                    val productInfo = VpnConfigStore.productInfo
                    if (productInfo != null) {
                        val promotion = productInfo.promotion
                        if (promotion != null) {
                            val month = SubscriptionHelper.getMonthlyPrice(
                                promotion.giftDuration,
                                promotion.giftDurationType
                            )
                            binding.tvAddMonth.text = context?.getString(
                                R.string.mg_promotion_gift_duration_key,
                                month
                            )
                        }
                    }
                }
            }
            10 -> {
                val binding = (holder as BaseItemBinderViewHolder<ItemTinkOffBinding>).binding
                val toData = (item as ItemTOMethod).data
                // Same steps as the type 7 row, applied to the type 10 binding.
                if (toData is PaymentMethodData) {
                    // method selected if not null
                    toData.isSelected?.let { isSelected ->
                        binding.viewSelected.isSelected = isSelected
                    }
                    val promotionGoogleId = toData.promotionId
                    val context = context
                    val isShowPromotion = toData.isShowPromotion
                    binding.tvAddMonth.visibility =
                        if ((promotionGoogleId == null) || !isShowPromotion) GONE else VISIBLE
                    val productInfo = VpnConfigStore.productInfo
                    if (productInfo != null) {
                        val promotion = productInfo.promotion
                        if (promotion != null) {
                            val month = SubscriptionHelper.getMonthlyPrice(
                                promotion.giftDuration,
                                promotion.giftDurationType
                            )
                            binding.tvAddMonth.text = context?.getString(
                                R.string.mg_promotion_gift_duration_key,
                                month
                            )
                        }
                    }
                }
            }
            // Contact list
            2 -> {
                holder as BaseItemBinderViewHolder<*>
                item as ItemText
            }
            1 -> {
                // Contact row: the icon is set only when iconId is non-null, so a row recycled
                // without an icon keeps the previous image.
                val binding = (holder as BaseItemBinderViewHolder<ItemContactBinding>).binding
                val contactItem = (item as ItemCommon).data
                if (contactItem is ContactCommonItemData) {
                    val iconId = contactItem.iconId
                    if (iconId != null) {
                        binding.ivContactIcon.setImageResource(iconId)
                    }
                    binding.tvContactTitle.setText(contactItem.title)
                    // The copy affordance follows copyEnable on every bind, so recycled rows never
                    // keep a stale state.
                    binding.ivContactCopy.visibility =
                        if (contactItem.copyEnable) VISIBLE else GONE
                }
            }
            // Setting list
            11 -> {
                holder as BaseItemBinderViewHolder<*>
                item as ItemSettingBillingProblem
            }
            12 -> {
                val binding = (holder as BaseItemBinderViewHolder<ItemSettingGetPremiumBinding>).binding
                // Not wrapped in data like the other rows; the title and button resource ids are
                // read straight from the item.
                val premium = item as ItemSettingGetPremium
                // A resource id of 0 falls back to the default text
                binding.tvTitle.text = context.getString(
                    premium.title.takeIf { it != 0 } ?: R.string.mg_set_get_premium_key
                )
                binding.tvButton.text = context.getString(
                    premium.buttonText.takeIf { it != 0 } ?: R.string.mg_setting_payment_expired_button_key
                )
                // The description is fixed text and does not depend on the item.
                binding.tvDesc.text = context.getString(R.string.mg_setting_payment_remove_ads_key)
            }
            13 -> {
                val binding = (holder as BaseItemBinderViewHolder<ItemSettingLogoutBinding>).binding
                val itemAccount = (item as ItemSettingLogout).data
                // Logout row: icon and title resource ids both come from the SettingItemData.
                if (itemAccount is SettingItemData) {
                    binding.ivIcon.setImageResource(itemAccount.icon)
                    binding.tvTitle.setText(itemAccount.itemTitle)
                }
            }
            14 -> {
                val binding = (holder as BaseItemBinderViewHolder<ItemSettingCommonBinding>).binding
                val itemData = (item as ItemSettingCommon).data
                // Common setting row: each optional view's visibility is reset from its flag on
                // every bind before any content is filled in, and groupPremium starts hidden so
                // only the account branch can reveal it.
                if (itemData is SettingItemData) {
                    binding.ivIcon.setImageResource(itemData.icon)
                    binding.tvTitle.setText(itemData.itemTitle)
                    binding.ivNextTag.visibility = if (itemData.isCanNext) View.VISIBLE else View.GONE
                    binding.tvVersion.visibility = if (itemData.isVersion) View.VISIBLE else View.GONE
                    binding.tvLanguage.visibility = if (itemData.isLanguage) View.VISIBLE else View.GONE
                    binding.tvAccountTime.visibility = if (itemData.isAccount) View.VISIBLE else View.GONE
                    binding.ivNewMessage.visibility = if (itemData.isShowRedDot) View.VISIBLE else View.GONE
                    binding.groupPremium.visibility = GONE
                    if (itemData.isVersion) {
                        // Produces text such as "V1.2.3" from the installed version name.
                        binding.tvVersion.text = "V" + AppUtils.getAppVersionName()
                    }
                    if (itemData.isLanguage) {
                        // Stays null if reading the locale throws or returns an empty language,
                        // which both end up as English.
                        var language: String? = null
                        try {
                            val locale = LanguageHelper.getLanguageCode(context)
                            if (!TextUtils.isEmpty(locale.language)) {
                                // Lowercasing keeps the match against the lowercase codes below
                                // case-insensitive.
                                language = locale.language.lowercase(Locale.getDefault())
                            }
                        } catch (e: Exception) {
                            // an unreadable locale falls back to English below
                        }
                        if (TextUtils.isEmpty(language)) {
                            language = "en"
                        }
                        // Maps the two-letter code to an English language name that LanguageNames
                        // turns into the displayed label. "in" is the legacy Java code for
                        // Indonesian, and any unlisted code, e.g. "fr", shows as English.
                        val languageName = when (language) {
                            "ar" -> "Arabic"
                            "es" -> "Spanish"
                            "in" -> "Indonesia"
                            "ja" -> "Japanese"
                            "ko" -> "Korean"
                            "pt" -> "Portuguese"
                            "ru" -> "Russian"
                            "tr" -> "Turkish"
                            else -> "English"
                        }
                        binding.tvLanguage.text = LanguageNames.getDisplayName(languageName)
                    }
                    if (itemData.isAccount) {
                        val context1 = context
                        // The first plan is fetched to decide whether a premium user's
                        // subscription is close to expiring.
                        val premiumDetail = SubscriptionHelper.getFirstPlan()
                        // Text for the account line, by case: not premium but trial gives the
                        // free-trial label; not premium or trial but the device record says
                        // premium gives premium-expired; otherwise free-expired. Premium with no
                        // plan, or with a plan not expiring soon, gives the premium label, and
                        // premium expiring soon gives the remaining-time text.
                        var remainText = if (!UserSession.isPremium()) {
                            context1.getString(if (UserSession.isTrialOrPremium()) if (UserSession.isPremium()) R.string.mg_premium_key else R.string.mg_free_trial_key else if (VpnConfigStore.deviceInfo?.isPremium == true) R.string.mg_set_premium_expired_key else R.string.mg_set_free_expired_key)
                        } else if (premiumDetail == null) {
                            context1.getString(R.string.mg_premium_key)
                        } else if (SubscriptionHelper.isExpiringSoon(premiumDetail)) {
                            SubscriptionHelper.getExpiryText(context1, premiumDetail.remainingTime)
                        } else {
                            context1.getString(R.string.mg_premium_key)
                        }
                        // Premium users see the premium label unless their plan is expiring soon
                        var showPremium = false
                        // showPremium is true only for a premium user with no plan or a plan not
                        // expiring soon. The premium group and the time text are then shown as
                        // exact opposites.
                        if (UserSession.isPremium()) {
                            val premiumDetail1 = SubscriptionHelper.getFirstPlan()
                            if (premiumDetail1 == null || !UserSession.isPremium() || !SubscriptionHelper.isExpiringSoon(
                                    premiumDetail1
                                )
                            ) {
                                showPremium = true
                            }
                        }
                        binding.groupPremium.visibility = if (showPremium) View.VISIBLE else View.GONE
                        binding.tvAccountTime.visibility = if (!showPremium) View.VISIBLE else View.GONE
                        if (showPremium) {
                            binding.tvPremium.setText(R.string.mg_premium_key)
                        } else {
                            // The colour choice reads the plan again and uses dark text only for
                            // trial or premium users whose plan is not expiring soon. For example,
                            // a non-premium trial user gets the dark colour, while an expired free
                            // user or a premium user close to expiry gets the orange colour.
                            val premiumDetail2 = SubscriptionHelper.getFirstPlan()
                            val isNormalColor =
                                (premiumDetail2 == null || !UserSession.isPremium() || !SubscriptionHelper.isExpiringSoon(
                                    premiumDetail2
                                )) && UserSession.isTrialOrPremium()

                            // Reached only when showPremium is false, so this is the free-trial,
                            // expired or expiring-soon text.
                            binding.tvAccountTime.text = remainText
                            binding.tvAccountTime.setTextColor(
                                ContextCompat.getColor(
                                    context, if (isNormalColor) R.color.color_292D32 else R.color.color_F59700
                                )
                            )
                        }
                    }
                }
            }
            // Account list
            4 -> {
                holder as BaseItemBinderViewHolder<*>
                item as ItemAccountDelete
            }

            5 -> {
                holder as BaseItemBinderViewHolder<*>
                item as ItemAccountMorePlan
            }

            6 -> {
                val binding = (holder as BaseItemBinderViewHolder<ItemAccountOrderBinding>).binding
                val orderData = (item as ItemAccountOrder).data
                if (orderData is AccountOrderItemData) {
                    // Two colours are used for order rows: normal text and a warning tone applied
                    // separately to status and to detail.
                    val colorNormal = ContextCompat.getColor(context, R.color.color_292D32)
                    val colorRedWarming = ContextCompat.getColor(context, R.color.color_FCA00C)
                    binding.tvOrderType.text = orderData.orderType
                    binding.tvOrderTypeStatus.text = orderData.status
                    // A null status hides the status label. Its colour follows isNormalOrder,
                    // which also drives the selected state of the status indicator below.
                    binding.tvOrderTypeStatus.visibility =
                        if (orderData.status == null) GONE else View.VISIBLE
                    binding.tvOrderTypeStatus.setTextColor(
                        if (orderData.isNormalOrder) colorNormal else colorRedWarming
                    )
                    binding.tvPlanTitle.text = orderData.planTitle
                    // The billing-problem message is always assigned but shown only when
                    // isBillingProblem is set.
                    binding.tvOrderErrorInfo.visibility =
                        if (orderData.isBillingProblem) View.VISIBLE else GONE
                    binding.tvOrderErrorInfo.text = context.getString(R.string.mg_account_billing_problem_key)
                    binding.tvOrderDetail.text = orderData.detail
                    // The detail line turns to the warning colour independently of the order's
                    // overall status.
                    binding.tvOrderDetail.setTextColor(
                        if (orderData.isExpireTimeWarning) colorRedWarming else colorNormal
                    )
                    binding.tvButton.text = orderData.buttonText
                    // A null or empty buttonText hides the button, so the row has no action.
                    binding.tvButton.visibility =
                        if (orderData.buttonText.isNullOrEmpty()) GONE else View.VISIBLE
                    binding.viewOrderState.isSelected = orderData.isNormalOrder
                }
            }

            // Account
            3 -> {
                val binding = (holder as BaseItemBinderViewHolder<ItemAccountInfoBinding>).binding
                val itemAccount = (item as ItemAccountCommon).data
                if (itemAccount is AccountItemData) {
                    // The divider above the row is hidden only for the first adapter position, so
                    // the top row has no leading line.
                    binding.viewLine.visibility =
                        if (holder.bindingAdapterPosition != 0) View.VISIBLE else GONE
                    binding.tvTitle.text = context.getString(itemAccount.title)
                    binding.ivIcon.setImageResource(itemAccount.icon)
                    binding.tvContent.text = itemAccount.content
                    // Content turns orange only when the row is the premium-status row and its
                    // text equals the expired-status string. Any other title or content uses the
                    // normal colour.
                    binding.tvContent.setTextColor(
                        ContextCompat.getColor(
                            context,
                            if (itemAccount.title == R.string.mg_account_premium_status_key && itemAccount.content == context.getString(
                                    R.string.mg_account_premium_status_expired_key
                                )
                            ) R.color.color_F59700 else R.color.color_292D32
                        )
                    )
                    // The trailing arrow follows showArrow on each bind.
                    binding.ivArrow.visibility =
                        if (itemAccount.showArrow) View.VISIBLE else GONE
                }
            }
            // personal info
            else -> {
                // Catch-all branch: any viewType not matched above, including values outside 0
                // through 14, is bound as the user-info header.
                val binding = (holder as BaseItemBinderViewHolder<ItemSettingUserInfoBinding>).binding
                val info = item as ItemSettingUserInfo
                // The other paint flags are kept; only the underline bit is cleared for a
                // signed-in user and set for a guest, so the sign-in prompt looks like a link.
                val paintFlags = binding.tvEmail.paintFlags
                if (UserSession.isLoggedIn()) {
                    binding.tvEmail.paintFlags = paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
                    // Shows null text if no device info has been loaded.
                    binding.tvEmail.text = VpnConfigStore.deviceInfo?.email
                } else {
                    binding.tvEmail.paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    binding.tvEmail.text = binding.tvEmail.context.getString(R.string.mg_sign_in_key)
                }
                val userId = info.userId
                // A null userId is shown as "--" inside the formatted id string.
                binding.tvUserId.text = binding.tvEmail.context.getString(
                    R.string.mg_set_id_key,
                    userId ?: "--"
                )
                // The badge shows for both trial and premium users, unlike the settings row, which
                // separates the two.
                binding.ivUserPremiumTag.visibility =
                    if (UserSession.isTrialOrPremium()) View.VISIBLE else View.GONE
            }
        }
    }
}
