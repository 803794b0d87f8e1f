package com.talrotec.vpn.plato.iap.googlepay

/** The subscribe screens' one view model, written in the russianpay package. */
typealias SubscribeViewModel = com.talrotec.vpn.plato.iap.russianpay.SubscribeViewModel
