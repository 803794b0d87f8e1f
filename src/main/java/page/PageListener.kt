package page

/** What a page hosting a web view hears from app.ui.webview.WebViewLoadListener (any type but 0). */
interface PageListener {
    /** A page began loading; [url] is the address when known. */
    fun onPageLoadStarted(url: String?)

    fun onPageLoadFinished()
}
