package app.home.ui

import app.ui.binding.GiftPromotionBinding
import com.talrotec.vpnbaselibrary.data.RespProductInfoData

/** What the home tab asks of the part of its screen that shows the member state. */
interface MainViewCallbacks {
    /** 0 premium (all blocks hidden), 1 free time over, 2 trial countdown, 3 promotion, 4 earned time. */
    fun setStateVisibility(state: Int)
    fun requestVipCheck(createNewAccount: Boolean)
    fun showRewardView()
    fun setPromotionVisible(checkPromotion: Boolean)
    fun bindPromotion(
        bindView: GiftPromotionBinding,
        promotionModel: RespProductInfoData.PromotionModel,
        productList: List<RespProductInfoData.Product>,
        discountPercent: Int?
    )

    /** Shows the earned-time block when the server turns rewards on, and hands [onRemainTime] the time left (ms). */
    fun setupOpenReward(onRemainTime: (Any?) -> Any?)
}
