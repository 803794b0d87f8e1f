package app.promotion

import com.talrotec.vpn.plato.promotion.PromotionActivity
import kotlin.jvm.internal.Lambda

// Supplies PromotionActivity's view-model factory (kind 0), view-model store (kind 1)
// or default creation extras (any other kind).
class PromotionActivityLambda(
    val activity: PromotionActivity,
    val kind: Int
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Any kind other than 0 or 1 yields creation extras rather than throwing.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> activity.defaultViewModelProviderFactory
        1 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
