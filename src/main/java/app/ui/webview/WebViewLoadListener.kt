/*
 * Forwards WebView page start and finish events either to a WebViewContainerActivity, which shows
 * and hides its loading dialog, or to a PageListener, chosen by type and cast on every callback.
 */
package app.ui.webview

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import com.talrotec.vpn.plato.webview.WebViewContainerActivity
import page.PageListener

// type 0: target is a WebViewContainerActivity; any other type: target is a PageListener
class WebViewLoadListener(val target: Any, val type: Int) : WebViewClient() {
  /**
   * A target that doesn't match type throws ClassCastException at the cast; the URL is not passed
   * on.
   */
  override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
    when (type) {
      0 -> (target as WebViewContainerActivity).showLoadingDialog()
      else -> (target as PageListener).onPageLoadStarted(null)
    }
  }

  override fun onPageFinished(view: WebView?, url: String?) {
    when (type) {
      0 -> (target as WebViewContainerActivity).hideLoadingDialog()
      else -> (target as PageListener).onPageLoadFinished()
    }
  }
}
