/*
 * Supplies one view-model component of the payment activity, chosen by kind: 0 the provider
 * factory, 1 the store, and any other value the creation extras.
 */
package app.payment

import com.talrotec.vpn.plato.iap.otherpay.CommonPaymentDialogActivity

class ActivityViewModelLambda (val activity: CommonPaymentDialogActivity, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> activity.defaultViewModelProviderFactory
        1 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
