package app.ui.binding

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.noober.background.view.BLTextView
import com.talrotec.vpn.plato.widget.ConnectionStateView

/** Views of fragment_home (the home tab), in the order HomeBindingInflater passes them. */
class MainBinding(
    root: NestedScrollView,
    @JvmField val cvCollectBg: CardView,
    @JvmField val cvServerGroupBg: CardView,
    @JvmField val groupAddTime: Group,
    @JvmField val groupBoostSpeed: Group,
    @JvmField val groupFreeTrail: Group,
    @JvmField val groupLocation: Group,
    @JvmField val groupRussianPayTips: Group,
    @JvmField val groupRussianPromotion: Group,
    @JvmField val includeExpired: IncludeStatusBinding,
    @JvmField val includeFreeTrial: IncludeStatusBinding,
    @JvmField val includeRussianPromotion: DiscountTimeBinding,
    @JvmField val includeTimeRemain: TimeRemainBinding,
    @JvmField val ivCollectStatus: AppCompatImageView,
    @JvmField val ivFavorite: ImageView,
    @JvmField val ivFlag: AppCompatImageView,
    @JvmField val ivLocationTips: ImageView,
    @JvmField val tvDays: BLTextView,
    @JvmField val tvHours: AppCompatTextView,
    @JvmField val tvMinutes: AppCompatTextView,
    @JvmField val tvRussianTipsText: AppCompatTextView,
    @JvmField val tvSeconds: AppCompatTextView,
    @JvmField val tvServerGroup: AppCompatTextView,
    @JvmField val tvServerGroupChild: AppCompatTextView,
    @JvmField val viewConnectionStatus: ConnectionStateView,
    @JvmField val viewRussianPayments: View,
) : ViewBinding {
    @JvmField val rootView: NestedScrollView = root

    override fun getRoot(): NestedScrollView = rootView

    // The names the home click handler (CaseDispatchLambda case 2) and HomeFragment use.
    val connectionStateView: ConnectionStateView get() = viewConnectionStatus
    /** The selected server group's card, which the location tip points at: opens all servers. */
    val locationView: CardView get() = cvServerGroupBg
    val locationTipGroup: Group get() = groupLocation
    val locationTipIcon: ImageView get() = ivLocationTips
    /** The favourites star: opens the server list on its favourites tab. */
    val nodeListView: ImageView get() = ivFavorite
    val collectButton: CardView get() = cvCollectBg
    val collectIcon: AppCompatImageView get() = ivCollectStatus
    /** The tips row (text from the device info's tips). */
    val tipsView: View get() = viewRussianPayments
    val upgradeBanner: IncludeStatusBinding get() = includeExpired
    val upgradeEntry: IncludeStatusBinding get() = includeFreeTrial
    /** The earned-time block at the top: its gift promotion and its add-time row. */
    val topBar: TimeRemainBinding get() = includeTimeRemain
    val promotionBanner: DiscountTimeBinding get() = includeRussianPromotion
}
