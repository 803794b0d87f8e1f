/*
 * Routes navigation and page-load events of the payment WebView by dialogType: 0 and 1 drive a
 * CommonPaymentDialogActivity, and any other value drives a RussiaPaymentActivity, with the
 * activity cast on each call. URLs are reported to the activity's checkResult. A payment-result
 * URL is swapped for the URL taken from its parameter, and some non-web schemes are handed to
 * other apps through ACTION_VIEW intents. Page start and finish show and hide the activity's
 * loading dialog.
 */
package app.payment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.talrotec.vpn.plato.iap.otherpay.CommonPaymentDialogActivity
import com.talrotec.vpn.plato.iap.russianpay.RussiaPaymentActivity
import com.talrotec.vpn.plato.widget.NestedScrollWebView
import com.talrotec.vpnbaselibrary.base.BaseActivity
import logging.Logger2
import org.json.JSONObject

class PaymentWebViewClient(
    val activity: BaseActivity<*>,
    val webView: NestedScrollWebView,
    val dialogType: Int
) : WebViewClient() {
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // Returning true stops the WebView from loading the URL itself; each branch starts at true
        // and defers to the superclass only for ordinary navigation.
        when (dialogType) {
            0 -> {
                val activity = activity as CommonPaymentDialogActivity
                var isIntercept = true
                val url = request?.url.toString()
                Logger2.log("url$url")
                // Once the server-to-server result has arrived, every later navigation is blocked
                // without being checked.
                if (activity.isGetServer2ServerResult) {
                    return isIntercept
                }
                when {
                    activity.isPaymentResultUrl(url) -> {
                        val realUrl = activity.extractUrlParam(url)
                        // Redirects only while no server-to-server result has been received;
                        // location.replace keeps the result page out of the page history.
                        if (realUrl != null && !activity.alreadyGetServer2ServerResult()) {
                            activity.checkResult(url)
                            // JSONObject.quote makes the URL a quoted, escaped JavaScript string,
                            // so quotes inside it cannot break the script.
                            val javascriptCode =
                                "window.location.replace(${JSONObject.quote(realUrl)});"
                            webView.evaluateJavascript(javascriptCode, null)
                        }
                    }
                    else -> {
                        activity.checkResult(url)
                        // Web URLs get default handling; any other scheme is offered to other apps
                        // and the WebView does not load it.
                        if (url.startsWith("https") || url.startsWith("http")) {
                            isIntercept = super.shouldOverrideUrlLoading(view, request)
                        } else {
                            try {
                                val intent =
                                    Intent(Intent.ACTION_VIEW)
                                intent.data = Uri.parse(url)
                                activity.startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                Logger2.log("shouldOverrideUrlLoading url" + url)
                            }
                        }
                    }
                }
                return isIntercept
            }
            // Type 1 checks every URL first and loads the extracted result URL directly instead of
            // going through JavaScript; other schemes fall to the superclass.
            1 -> {
                val activity = (activity as CommonPaymentDialogActivity)
                var isIntercept = true
                val url = request?.url.toString()
                Logger2.log("url$url")
                activity.checkResult(url)
                when {
                    activity.isPaymentResultUrl(url) -> {
                        val realUrl = activity.extractUrlParam(url)
                        if (realUrl != null) {
                            webView.loadUrl(realUrl)
                        }
                    }
                    else -> {
                        isIntercept = super.shouldOverrideUrlLoading(view, request)
                    }
                }
                return isIntercept
            }
            else -> {
                // Works like type 1, but the two bank-link schemes are opened in an external app
                // when one can handle them.
                val activity = (activity as RussiaPaymentActivity)
                var isIntercept = true
                val url = request?.url.toString()
                activity.checkResult(url)
                Logger2.log("url$url")
                when {
                    activity.isPaymentResultUrl(url) -> {
                        val realUrl = activity.extractUrlParam(url)
                        if (realUrl != null) {
                            webView.loadUrl(realUrl)
                        }
                    }
                    // The prefix test ignores case; if no app resolves the intent, the link is
                    // dropped and the navigation stays blocked.
                    url.startsWith("bank", true) -> {
                        val intent =
                            Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        if (intent.resolveActivity(activity.packageManager) != null) {
                            activity.startActivity(intent)
                        }
                    }
                    url.startsWith("tinkoffbank", true) -> {
                        val intent =
                            Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        if (intent.resolveActivity(activity.packageManager) != null) {
                            activity.startActivity(intent)
                            // After the hand-off, the activity's paymentUrl, if set, is reloaded
                            // so the WebView goes back to the payment page.
                            activity.paymentUrl?.let {
                                webView.loadUrl(it)
                            }
                        }
                    }
                    else -> {
                        isIntercept = super.shouldOverrideUrlLoading(view, request)
                    }
                }
                return isIntercept
            }
        }
    }

    override fun onPageStarted(
        view: WebView?,
        url: String?,
        favicon: Bitmap?
    ) {
        // Every page start shows the loading dialog of the activity type that matches dialogType.
        when (dialogType) {
            0 -> {
                (activity as CommonPaymentDialogActivity).showLoadingDialog()
            }
            1 -> {
                (activity as CommonPaymentDialogActivity).showLoadingDialog()
            }
            else -> {
                (activity as RussiaPaymentActivity).showLoadingDialog()
            }
        }
    }

    /**
     * All types hide the loading dialog; only type 0 also calls the superclass first.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        when (dialogType) {
            0 -> {
                super.onPageFinished(view, url)
                (activity as CommonPaymentDialogActivity).hideLoadingDialog()
            }
            1 -> {
                (activity as CommonPaymentDialogActivity).hideLoadingDialog()
            }
            else -> {
                (activity as RussiaPaymentActivity).hideLoadingDialog()
            }
        }
    }

}
