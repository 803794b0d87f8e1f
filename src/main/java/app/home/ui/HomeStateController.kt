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
    val context: MainScreenSource,
    val binding: MainScreenSource,
    val checkVip: MainCombineFunction
) : MainViewCallbacks {

    /**
     * States 0–3 set all four layouts, so at most one stays visible and 0 hides them all. State 4
     * and unknown states change nothing unless openReward is 1.
     */
    override fun setStateVisibility(state: Int) {
        when (state) {
            0 -> {
                // Hide
                (binding() as MainBinding?)?.remainLayout?.isVisible = false
                (binding() as MainBinding?)?.connectLayout?.isVisible = false
                (binding() as MainBinding?)?.promotionLayout?.isVisible = false
                (binding() as MainBinding?)?.rewardLayout?.isVisible = false
            }

            1 -> {
                (binding() as MainBinding?)?.remainLayout?.isVisible = false
                (binding() as MainBinding?)?.connectLayout?.isVisible = true
                (binding() as MainBinding?)?.promotionLayout?.isVisible = false
                (binding() as MainBinding?)?.rewardLayout?.isVisible = false
            }

            2 -> {
                (binding() as MainBinding?)?.remainLayout?.isVisible = true
                (binding() as MainBinding?)?.connectLayout?.isVisible = false
                (binding() as MainBinding?)?.promotionLayout?.isVisible = false
                (binding() as MainBinding?)?.rewardLayout?.isVisible = false
            }

            3 -> {
                (binding() as MainBinding?)?.promotionLayout?.isVisible = true
                (binding() as MainBinding?)?.connectLayout?.isVisible = false
                (binding() as MainBinding?)?.remainLayout?.isVisible = false
                (binding() as MainBinding?)?.rewardLayout?.isVisible = false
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
        // createNewAccount becomes the visibility flag: true shows the time-remaining group and
        // hides the gift promotion.
        checkVip.invoke(null, GroupVisibilityAction(this, createNewAccount))
    }


    override fun showRewardView() {
        val adset = VpnConfigStore.deviceInfo?.adSetting?.openReward ?: 0
        // When openReward is not 1 or the config is missing, no layout changes, so whatever was
        // shown before stays.
        if (adset == 1) {
            (binding() as MainBinding?)?.rewardLayout?.isVisible = true
            (binding() as MainBinding?)?.promotionLayout?.isVisible = false
            (binding() as MainBinding?)?.connectLayout?.isVisible = false
            (binding() as MainBinding?)?.remainLayout?.isVisible = false
        }
    }

    override fun setPromotionVisible(checkPromotion: Boolean) {
        // Only a false flag touches the gift promotion; true leaves its current visibility as it
        // is.
        if (!checkPromotion) {
            (binding() as MainBinding?)?.let { b ->
                b.timeRemain.giftPromotion.root.isVisible =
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
        // Without a context nothing is bound, and the view keeps its earlier text.
        val ctx = context.host.context ?: return
        bindView.let {
            it.tvTitleGift.setText(promotionModel.showBannerTitle)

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

            // An empty product list falls back to product type 1.
            val productTypeOf = productList.firstOrNull()?.productType ?: 1

            val percent = SubscriptionHelper.getDiscountPercent(
                productList, discountPercent, productTypeOf
            )
            // The percent is shown with a "%" suffix, for example 20 becomes "20%".
            it.tvPromotionNumber.setText("${percent}%")
        }

    }

}
