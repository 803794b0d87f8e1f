package com.talrotec.vpnbaselibrary.data.paymentmethod

/** The Tinkoff payment-method row. */
class ItemTOMethod(type: Int = PAYMENT_METHOD_TO) : BasePaymentMethodItem() {
    override var type: Int = type
}
