package com.talrotec.vpnbaselibrary.data.paymentmethod

/** The Duck payment-method row. */
class ItemDuckMethod(type: Int = PAYMENT_METHOD_DUCK) : BasePaymentMethodItem() {
    override var type: Int = type
}
