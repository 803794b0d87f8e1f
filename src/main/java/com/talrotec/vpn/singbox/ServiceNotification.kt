package com.talrotec.vpn.singbox

import android.app.Service
import androidx.lifecycle.MutableLiveData as h0_2

class ServiceNotification(
    private val status: h0_2<Status>,
    private val service: Service,
) {
    fun start() {
    }

    fun close() {
    }

    fun show(lastProfileName: String, contentText: String) {
    }
}
