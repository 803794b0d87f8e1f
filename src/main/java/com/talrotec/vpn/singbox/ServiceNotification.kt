/*
 * Holds the status and service for a notification, but start, close and show have empty bodies.
 */
package com.talrotec.vpn.singbox

import android.app.Service
import androidx.lifecycle.MutableLiveData
class ServiceNotification(
    private val status: MutableLiveData<Status>,
    private val service: Service,
) {
    fun start() {
    }

    fun close() {
    }

    fun show(lastProfileName: String, contentText: String) {
    }
}
