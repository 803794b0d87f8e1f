/*
 * Starts LoginEmailActivity with a boolean extra taken from the lowest bit of source. The
 * extension on the activity's companion forwards to the static helper with a new, stateless
 * navigation object.
 */
package app.login

import android.content.Context
import android.content.Intent
import com.talrotec.vpn.plato.login.LoginEmailActivity

class LoginEmailNavigation {
    companion object {
        @JvmStatic
        fun startLoginEmail(navigation: LoginEmailNavigation, context: Context, source: Int) {
            // Bit 0 set in source selects the default value, false.
            val fromPaymentSuccess: Boolean = (source and 1) == 0
            val intent = Intent(context, LoginEmailActivity::class.java)
            // For example, a source of 0 or 2 puts true and a source of 1 or 3 puts false. Higher
            // bits have no effect.
            intent.putExtra("extraPaymentSuccessEntry", fromPaymentSuccess)
            context.startActivity(intent)
        }
    }
}

fun LoginEmailActivity.Companion.startLoginEmail(context: Context, source: Int) = LoginEmailNavigation.startLoginEmail(LoginEmailNavigation(), context, source)
