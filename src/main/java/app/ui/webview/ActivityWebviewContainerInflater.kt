/*
 * Inflates the web view container layout and builds its binding from the root, the bound title-bar
 * include and the WebView, throwing a NullPointerException that names the first missing ID.
 */
package app.ui.webview

import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ActivityWebviewContainerBinding
import app.ui.binding.PageTitleBarBinding
import com.talrotec.vpn.R
import androidx.viewbinding.ViewBindings
object ActivityWebviewContainerInflater : (LayoutInflater) -> ActivityWebviewContainerBinding {
  override fun invoke(p1: LayoutInflater): ActivityWebviewContainerBinding {
    val root = p1.inflate(R.layout.activity_webview_container, null, false)
    val id = R.id.include_bar
    val includeBar = ViewBindings.findChildViewById<View>(root, id)
    if (includeBar == null) {
      val missingId = root.resources.getResourceName(id)
      throw NullPointerException("Missing required view with ID: ".plus(missingId))
    } else {
      // The include_bar view is handed to PageTitleBarBinding.bind to get the title-bar binding,
      // before web_view_container is looked up.
      val titleBar = PageTitleBarBinding.bind(includeBar)
      val id_ = R.id.web_view_container
      val webViewContainer = ViewBindings.findChildViewById<WebView>(root, id_)
      if (webViewContainer == null) {
        val missingId = root.resources.getResourceName(id_)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
      } else {
        // The root must be a ConstraintLayout for this cast to succeed.
        return ActivityWebviewContainerBinding(root as ConstraintLayout, titleBar, webViewContainer)
      }
    }
  }
}
