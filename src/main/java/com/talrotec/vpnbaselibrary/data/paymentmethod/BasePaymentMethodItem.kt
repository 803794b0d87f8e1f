package com.talrotec.vpnbaselibrary.data.paymentmethod

/**
 * A row of the payment-method list; type picks the payment channel on click (1 Google Play,
 * 2 Tinkoff, 3 Airwallex, 4 Duck).
 */
open class BasePaymentMethodItem {
    open var type: Int = 0
    open var data: PaymentMethodData? = null

    companion object {
        const val PAYMENT_METHOD_GP = 1
        const val PAYMENT_METHOD_TO = 2
        const val PAYMENT_METHOD_AWX = 3
        const val PAYMENT_METHOD_DUCK = 4
    }
}
