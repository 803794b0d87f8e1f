package app.iap

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.talrotec.vpn.plato.main.MainActivity
import kotlin.jvm.internal.Ref

/** Hands the reward a rewarded ad grants to the main screen; [earned] records that one was earned. */
class AdDialogFactory(private val earned: Ref.BooleanRef) : OnUserEarnedRewardListener {
    override fun onUserEarnedReward(item: RewardItem) {
        MainActivity.handleEarnedReward(earned, item)
    }
}
