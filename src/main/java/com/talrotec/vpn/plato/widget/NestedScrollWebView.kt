/*
 * Turns on nested scrolling so the web view's scrolls are passed to a nested-scrolling parent
 * first.
 */
package com.talrotec.vpn.plato.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/** The payment sheets' web view (activity_payment_dialog, activity_russian_payment_dialog). */
class NestedScrollWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs) {
    init {
        isNestedScrollingEnabled = true
    }
}
