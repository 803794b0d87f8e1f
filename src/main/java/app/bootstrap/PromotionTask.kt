/*
 * Runs one-shot UI jobs for the home screen, picked by kind: binding a promotion offer and
 * starting its countdown, updating the remaining-time display, handling the earn-time screen's
 * result, and resetting the add-minutes panel. The two arguments have a different type for each
 * kind and are cast on entry, so a mismatch throws. Kind 0 binds the same promotion data to the
 * top and bottom panels, then hands the seconds left to MainActionHandler action 9.
 */
package app.bootstrap

import android.content.Context
import android.widget.TextView

import com.talrotec.vpn.R
import com.talrotec.vpnbaselibrary.data.RespProductInfoData

import java.util.Date
import java.util.concurrent.TimeUnit

import app.callbacks.SubscribeObservers
import app.callbacks.SubscriptionHelper
import app.device.UserSession
import app.device.VpnConfigStore
import androidx.activity.result.ActivityResult
import app.timer.RemainTimeManager
import app.ui.binding.MainBinding
import app.home.ui.HomeStateController

class PromotionTask(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?
) : () -> Unit {

    /**
     * Builds kind 2 from an activity result, with the fragment first and the result second.
     */
    constructor(result: ActivityResult, owner: HomeFragment) : this(2, owner, result)

    override fun invoke(): Unit {
        when (kind) {
            0 -> {
                val owner = first as HomeFragment
                val promotionModel = second as RespProductInfoData.PromotionModel
                // With no promotion products nothing is bound, and visibility is left unchanged.
                val promotionList = SubscribeObservers.selectPromotionProducts(1, owner.viewModel.value) as List<RespProductInfoData.Product>?
                if (promotionList.isNullOrEmpty()) return

                // 取年订阅商品中带 promotionId 的 price
                val product: RespProductInfoData.Product? = promotionList.firstOrNull { product ->
                    product ?: return@firstOrNull false
                    // The offer comes from the first product whose id contains "12m" in any case;
                    // null entries and null ids are skipped.
                    product.productId?.contains("12m", ignoreCase = true) == true
                }
                val firstPromotionPrice: List<RespProductInfoData.Product.Price?>? = product?.let { product ->
                    product.price?.filter {
                        it?.promotionId != null
                    }
                }

                // Returns when no such product exists or none of its prices carry a promotionId.
                if (firstPromotionPrice.isNullOrEmpty()) {
                    // 无促销价格则不执行后续逻辑
                    return
                }

                // Only the payment type of the first promoted price is used to find the price
                // pair, and both halves must be present to go on.
                val paymentType = firstPromotionPrice.firstOrNull()?.paymentType
                // 在 promotionList 中查找同 payment type 的价格对
                val pricePair = SubscriptionHelper.findPricePair(promotionList, paymentType, 1)
                if (pricePair.first == null || pricePair.second == null) return


                // Whether MainScreenSource action 9 actually opens the promotion page is left to
                // ConnectionReporter.
                ConnectionReporter.showPromotionPageIfNeeded(MainScreenSource(owner, 9), null, 2)
                val stateController = owner.subscriptionPresenter as HomeStateController
                val onStartCountdownTimer = MainActionHandler(owner, 9)
                // With no binding the panels and the countdown are skipped, but the visibility
                // steps below still run.
                val subState = stateController.getBinding.invoke() as MainBinding?
                if (subState != null) {
                  val  topPromotionBinding = subState.includeRussianPromotion.promotionContent
                    stateController.bindPromotion(
                   topPromotionBinding ,
                    promotionModel,
                    promotionList,
                    paymentType
                    )


                    val bottomPromotionBinding  = subState.includeTimeRemain.inPromotionContent

                    stateController.bindPromotion(
                        bottomPromotionBinding ,
                        promotionModel,
                        promotionList,
                        paymentType
                    )

                    val now = Date()
                    // expirationTime is in seconds; a null value makes the end time equal to now,
                    // so zero time is left.
                    val endTimeMs = promotionModel.expirationTime?.times(1000) ?: now.time
                    // Seconds left, e.g. an expiry 3600 s ahead gives 3,600,000 ms and then 3600.
                    // An expired offer gives a negative number.
                    val remainTimeMs = (endTimeMs - now.time) / 1000

                    onStartCountdownTimer.invoke(remainTimeMs)
                }

                // 按 VPN 连接状态控制促销区域显隐
                (owner.subscriptionPresenter as HomeStateController).setPromotionVisible(owner.homeViewModel.vpnManager.isConnected())

                // 非 FREE 用户或未开启奖励时切换状态显示
                val deviceInfo = VpnConfigStore.deviceInfo
                val openReward = deviceInfo?.adSetting?.openReward
                // The state area switches to visibility 3 unless device info exists, openReward is
                // 1 and the user is a free member.
                if (deviceInfo == null || openReward == null || openReward != 1 || !UserSession.isFreeMember()) {
                    (owner.subscriptionPresenter as HomeStateController).setStateVisibility(3)
                }
            }
            1 -> {
                val owner = first as HomeFragment
                val remainTimeMillis = second as Long
                // The nullable input from MainActionHandler's default branch is cast to a non-null
                // Long here.
                owner.trialPresenter.updateRemainTime(remainTimeMillis)
            }
            2 -> {
                val result = second as ActivityResult
                val owner = first as HomeFragment
                // A result without data gives a null page type and is ignored; only page type 5 is
                // handled.
                val pageType = result.data?.getIntExtra("earnTimePageType", 0)
                if (pageType != null && pageType == 5) {
                    // At ad frequency level 3, the remaining time is reset and then given one ad
                    // interval: minInterval seconds times 1000, e.g. 1800 gives 1,800,000 ms, or
                    // 3,600,000 ms when unset.
                    if (ConnectionReporter.getAdFrequencyLevel() == 3) {
                        RemainTimeManager.saveRemainTime(0L)
                        val deviceInfo = VpnConfigStore.deviceInfo
                        val adIntervalMs = deviceInfo?.adSetting?.minInterval?.let { it.toInt() * 1000L } ?: 3600000L
                        RemainTimeManager.addRemainTime(adIntervalMs)
                    }
                    // The display is clamped at 0 before the ad manager and the connect controller
                    // are told the reward ad closed.
                    val remainTimeMs = RemainTimeManager.getRemainTime()
                    owner.trialPresenter.updateRemainTime(if (remainTimeMs >= 0L) remainTimeMs else 0L)
                    owner.adManager?.onShowRewardedAdResult()
                    owner.adPresenter.onRewardAdFinishedClosed()
                }
            }
            else -> {
                // Unlike the other kinds, this one takes a state controller and a
                // MainActionHandler, not the fragment.
                val stateController = first as HomeStateController
                val onStartCountdown = second as MainActionHandler
                val context = stateController.getContext.invoke() as Context?
                if (context != null) {
                    val binding = stateController.getBinding.invoke() as MainBinding?
                    if (binding != null) {
                        val addMinsView: TextView = binding.includeTimeRemain.tvAddMinute60
                        val format = context.getString(R.string.mg_add_mins_key)
                        // The add-time amount is shown in whole minutes, e.g. 3,600,000 ms gives
                        // 60, and any remainder is dropped.
                        val minutes = TimeUnit.MILLISECONDS.toMinutes(VpnConfigStore.getAddTimeMillis())
                        addMinsView.text = String.format(format, minutes)
                        stateController.setPromotionVisible(false)
                    }
                    // This runs whenever a context exists, even with no binding; a negative
                    // remaining time is passed as 0.
                    onStartCountdown.invoke(Math.max(RemainTimeManager.getRemainTime(), 0L))
                }
            }
        }
    }
}
