package com.talrotec.vpn.singbox

import android.content.Context

/** Holds the application context the sing-box parts use (set by BoxService on start). */
object SingboxCore {
    private var appContext: Context? = null

    val context: Context
        get() = appContext ?: throw IllegalStateException("SingboxCore.setContext was not called")

    fun setContext(context: Context) {
        appContext = context.applicationContext ?: context
    }
}
