/*
 * Implements MainViewCallbacks by switching which of four home-screen groups is visible (free
 * trial, expired, promotion, add-time) and by filling the gift-promotion card. Every view access
 * goes through getBinding and is skipped when that yields no MainBinding. The openReward flag from
 * VpnConfigStore gates the add-time group: showRewardView, the fallback state and setupOpenReward
 * do nothing unless it equals 1. requestVipCheck gives onVipReceive a GroupVisibilityAction
 * carrying its flag, so the remaining-time group is switched by that callback, not here.
 */
package app.home.ui

import androidx.core.view.isVisible
import app.bootstrap.MainCombineFunction
import app.bootstrap.MainScreenSource
import app.callbacks.SubscriptionHelper
import app.device.VpnConfigStore
import app.ui.binding.GiftPromotionBinding
import app.ui.binding.MainBinding
import com.talrotec.vpn.R
import com.talrotec.vpnbaselibrary.data.RespProductInfoData

class HomeStateController(
    val getContext: MainScreenSource,
    val getBinding: MainScreenSource,
    val onVipReceive: MainCombineFunction
) : MainViewCallbacks {
    val binding get() = getBinding

    /** ActionRunner kind 6's name for [setStateVisibility]. */
    fun updateState(state: Int) = setStateVisibility(state)

    /**
     * States 0 to 3 each leave at most one group visible: 0 hides all four, 1 shows expired, 2
     * shows free trial, and 3 shows promotion. State 4 and any unknown value both end in
     * showRewardView, which acts only when openReward is 1.
     */
    override fun setStateVisibility(state: Int) {
        when (state) {
            0 -> {
                // Hide
                (binding() as MainBinding?)?.groupFreeTrail?.isVisible = false
                (binding() as MainBinding?)?.includeExpired?.root?.isVisible = false
                (binding() as MainBinding?)?.groupRussianPromotion?.isVisible = false
                (binding() as MainBinding?)?.groupAddTime?.isVisible = false
            }

            1 -> {
                (binding() as MainBinding?)?.groupFreeTrail?.isVisible = false
                (binding() as MainBinding?)?.includeExpired?.root?.isVisible = true
                (binding() as MainBinding?)?.groupRussianPromotion?.isVisible = false
                (binding() as MainBinding?)?.groupAddTime?.isVisible = false
            }

            2 -> {
                (binding() as MainBinding?)?.groupFreeTrail?.isVisible = true
                (binding() as MainBinding?)?.includeExpired?.root?.isVisible = false
                (binding() as MainBinding?)?.groupRussianPromotion?.isVisible = false
                (binding() as MainBinding?)?.groupAddTime?.isVisible = false
            }

            3 -> {
                (binding() as MainBinding?)?.groupRussianPromotion?.isVisible = true
                (binding() as MainBinding?)?.includeExpired?.root?.isVisible = false
                (binding() as MainBinding?)?.groupFreeTrail?.isVisible = false
                (binding() as MainBinding?)?.groupAddTime?.isVisible = false
            }

            4 -> {
                showRewardView()
            }

            else -> {
                // Fallback to reward check for any other state
                val adset = VpnConfigStore.deviceInfo?.adSetting?.openReward ?: 0
                if (adset == 1) {
                    showRewardView()
                }
            }
        }
    }

    override fun requestVipCheck(createNewAccount: Boolean) {
        // The first argument is passed as null. createNewAccount becomes the action's visible
        // flag, so true shows the remaining-time group.
        onVipReceive.invoke(null, GroupVisibilityAction(this, createNewAccount))
    }


    /**
     * When openReward is not 1, no view is changed and whatever state was shown before stays on
     * screen.
     */
    override fun showRewardView() {
        val adset = VpnConfigStore.deviceInfo?.adSetting?.openReward ?: 0
        if (adset == 1) {
            (binding() as MainBinding?)?.groupAddTime?.isVisible = true
            (binding() as MainBinding?)?.groupRussianPromotion?.isVisible = false
            (binding() as MainBinding?)?.includeExpired?.root?.isVisible = false
            (binding() as MainBinding?)?.groupFreeTrail?.isVisible = false
        }
    }

    override fun setPromotionVisible(checkPromotion: Boolean) {
        // Acts only when checkPromotion is false. The promotion block is then shown exactly when
        // productInfo has a promotion.
        if (!checkPromotion) {
            (binding() as MainBinding?)?.let { b ->
                b.includeTimeRemain.inPromotionContent.root.isVisible =
                        VpnConfigStore.productInfo?.promotion != null
            }
        }
    }


    override fun bindPromotion(
        bindView: GiftPromotionBinding,
        promotionModel: RespProductInfoData.PromotionModel,
        productList: List<RespProductInfoData.Product>,
        discountPercent: Int?
    ) {
        // Returns before touching any view when no Context is available.
        val ctx = getContext() as android.content.Context? ?: return
        bindView.let {
            it.tvTitleGift.setText(promotionModel.showBannerTitle)

            // The discount title is formatted with an empty argument; the actual percent is
            // written to tvPromotionNumber below.
            it.tvPromotionNumberTitle.setText(
                ctx.getString(
                    R.string.mg_promotion_discount_title_key,
                    ""
                )
            )
            val monthlyText = SubscriptionHelper.getMonthlyPrice(
                promotionModel.giftDuration, promotionModel.giftDurationType
            )

            it.tvAddMonths.setText(ctx.getString(R.string.mg_promotion_gift_info_key, monthlyText))

            // The productType of the first product is used, or 1 when the list is empty; it is
            // passed on to getDiscountPercent.
            val productTypeOf = productList.firstOrNull()?.productType ?: 1

            val percent = SubscriptionHelper.getDiscountPercent(
                productList, discountPercent, productTypeOf
            )
            // Shows the computed value followed by a percent sign, so 20 becomes "20%".
            it.tvPromotionNumber.setText("${percent}%")
        }

    }

    override fun setupOpenReward(onRemainTime: (Any?) -> Any?) {
        if ((VpnConfigStore.deviceInfo?.adSetting?.openReward ?: 0) == 1) {
            showRewardView()
            // Remaining time is clamped at 0 before it reaches the callback, so a negative stored
            // value is reported as 0.
            onRemainTime(app.timer.RemainTimeManager.getRemainTime().coerceAtLeast(0L))
        }
    }
}
