/*
 * Starts LoginVerifyCodeActivity with the source always attached as an extra. The email is
 * attached only when it is non-null and non-empty.
 */
package app.login

import android.content.Context
import android.content.Intent
import com.talrotec.vpn.plato.login.LoginVerifyCodeActivity

object VerifyCodeNavigation {
    @JvmStatic
    fun startVerifyCode(source: Int, email: String?, context: Context) {
        val intent = Intent(context, LoginVerifyCodeActivity::class.java)
        if (email != null && email.isNotEmpty()) {
            intent.putExtra("extraEmail", email)
        }
        intent.putExtra("extraSource", source)
        context.startActivity(intent)
    }
}
