/*
 * Opens a policy page in the container activity when the span's text is tapped. Type 0 opens the
 * privacy policy fragment and any other value opens the terms of service fragment, each with its
 * own title string. Nothing opens while the host fragment has no context.
 */
package app.iap

import android.text.style.ClickableSpan
import android.view.View
import app.container.startContainer
import com.talrotec.vpn.R
import com.talrotec.vpn.plato.container.ContainerActivity

/**
 * type 0 : 隐私条款， 1：服务条款
 */
class PolicyClickSpan(val host: SubscribeFragment, val type: Int): ClickableSpan() {
    override fun onClick(view: View) {
        when(type) {
            0 -> host.context?.let {
                ContainerActivity.startContainer(
                    context = it,
                    fragmentIdentifier = "privacyPolicyFragment",
                    title = R.string.mg_privacy_policy_key
                )
            }
            else -> host.context?.let {
                ContainerActivity.startContainer(
                    context = it,
                    fragmentIdentifier = "termsServiceFragment",
                    title = R.string.mg_terms_key
                )
            }
        }
    }

}
