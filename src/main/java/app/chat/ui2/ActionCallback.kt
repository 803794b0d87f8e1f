package app.chat.ui2

import android.content.DialogInterface
import app.login.startLoginEmail
import com.talrotec.vpn.plato.login.LoginEmailActivity

/**
 * The confirm buttons of the settings dialogs: kind 0 (link the purchase) opens the email sign-in
 * as after a payment; any other kind (sign out) signs the user out.
 */
class ActionCallback(private val fragment: SettingFragment, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val context = fragment.context ?: return
        when (kind) {
            0 -> LoginEmailActivity.startLoginEmail(context, 0)
            else -> fragment.settingViewModel.requestLogout(context)
        }
    }
}
