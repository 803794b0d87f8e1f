package com.talrotec.vpnbaselibrary.data.paymentmethod

/** The Google Play payment-method row. */
class ItemGPMethod(type: Int = PAYMENT_METHOD_GP) : BasePaymentMethodItem() {
    override var type: Int = type
}
