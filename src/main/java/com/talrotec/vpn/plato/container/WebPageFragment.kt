/*
 * Shows one of two built-in HTML pages, taken from string resources, in a WebView: the terms when
 * the page argument equals PAGE_TERMS, and the privacy policy otherwise. The web view client
 * reports load start and finish through PageListener, which shows and hides the loading dialog.
 * onDestroyView hides it as well, so leaving in mid-load does not leave it showing.
 */
package com.talrotec.vpn.plato.container

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.dialog.LoadingDialog
import app.ui.webview.WebViewLoadListener
import com.talrotec.vpn.R
import page.PageListener

/** The privacy policy or the terms of service, shown in a web view while the page loads. */
class WebPageFragment : Fragment(), PageListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).apply {
            webViewClient = WebViewLoadListener(this@WebPageFragment, 1)
            // A missing argument bundle gives null, and a missing key gives 0. Neither equals
            // PAGE_TERMS, so the privacy page is the default.
            val page = if (arguments?.getInt(ARG_PAGE) == PAGE_TERMS) R.string.screens_terms_page else R.string.screens_privacy_policy_page
            loadDataWithBaseURL(null, getString(page), "text/html", "utf-8", null)
        }

    override fun onPageLoadStarted(url: String?) = LoadingDialog.show(true, context)

    override fun onPageLoadFinished() = LoadingDialog.show(false, context)

    override fun onDestroyView() {
        LoadingDialog.show(false, context)
        super.onDestroyView()
    }

    companion object {
        const val ARG_PAGE = "page"
        const val PAGE_PRIVACY = 0
        const val PAGE_TERMS = 1

        fun newInstance(page: Int) = WebPageFragment().apply { arguments = bundleOf(ARG_PAGE to page) }
    }
}
