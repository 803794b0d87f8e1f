/*
 * A clickable text span on the guide screen that calls ContainerLauncher.startContainer from
 * GuideActivity. Kind 0 opens privacyPolicyFragment with the privacy policy string key. Any other
 * kind value, not just 1, opens termsServiceFragment with the terms key.
 */
package app.guide

import android.text.style.ClickableSpan
import android.view.View
import com.talrotec.vpn.R
import com.talrotec.vpn.plato.container.ContainerActivity
import com.talrotec.vpn.plato.welcome.GuideActivity
import app.container.ContainerLauncher

class LegalLinkSpan(
    val activity: GuideActivity,
    val kind: Int,
) : ClickableSpan() {
    override fun onClick(view: View) {
        when (kind) {
            0 -> ContainerLauncher.startContainer(
                activity,
                "privacyPolicyFragment",
                R.string.mg_privacy_policy_key,
            )

            else -> ContainerLauncher.startContainer(
                activity,
                "termsServiceFragment",
                R.string.mg_terms_key,
            )
        }
    }
}
