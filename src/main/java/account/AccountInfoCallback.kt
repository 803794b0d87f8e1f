/*
 * Reacts to values emitted for the account page, and the dialog code given at construction picks
 * the behaviour. Code 0 opens a confirm dialog whose positive button goes to ExitOrDeleteListener
 * with code 0. Codes 1 and 2 show or hide the page's loading indicator. Code 3 handles an auth
 * result, and any other code rebuilds the adapter's list. Each branch casts the value to the type
 * it expects, so a value of another type throws ClassCastException.
 */
package account

import auth.AuthResult
import com.blankj.utilcode.util.ToastUtils
import com.talrotec.vpn.R
import app.login.VerifyCodeNavigation
import com.talrotec.vpnbaselibrary.viewmodel.AuthViewModel
import app.device.VpnConfigStore
import app.dialog.ConfirmDialogFragment
class AccountInfoCallback(

    val page :AccountFragment,
    val dialog :Int
) :  (Any?) -> Any? {


    override fun invoke(it: Any?): Any {

    when(dialog){

        0->{

            it as Boolean
            // Only true opens the dialog; false does nothing, and a page without a context skips
            // it silently.
            if (it) {
                val context = page.context
                if (context != null) {

                    val childFragmentManager = page.childFragmentManager
                    val listener = ExitOrDeleteListener(page, 0)
                    // Any exception while building or showing the dialog is printed and swallowed,
                    // so the callback still returns Unit.
                    try {
                        val tips = context.getString(R.string.mg_account_delete_tips_key)
                        val miniutisDialog = ConfirmDialogFragment()
                        miniutisDialog.message = tips
                        miniutisDialog.title = null
                        miniutisDialog.positiveListener = listener
                        miniutisDialog.show(childFragmentManager, "deleteAccountLiveData")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }

        1->{

            it as Boolean
            if (it) {
                page.showLoading(null)
            } else {
                page.dismissLoading()
            }

        }

        2->{

            it as Boolean
            if (it) {
                page.showLoading(null)
            } else {
                page.dismissLoading()
            }

        }


        3->{

            it as AuthResult<*>


            val context = page.context
            if (context != null) {
                if (it.isExpired()) {

                    val data = VpnConfigStore.deviceInfo
                    val email: String? = data?.email

                    // AccountItemClickListener stores the tapped row action in selectedIndex
                    // before sending a code, so action 1 gives direction 4 and action 2 gives 3;
                    // the reset to 0 stops a later result from reusing it.
                    val direct = if (page.selectedIndex == 1) 4 else 3

                    VerifyCodeNavigation.startVerifyCode(direct, email, context)
                    page.selectedIndex = 0

                } else {

                    val t = (page.authViewModel as AuthViewModel).errorResponseMsg(it.code, it.msg, context)
                    // When errorResponseMsg yields null, the generic server-error string is shown
                    // instead.
                    ToastUtils.showShort(t ?:page.getString(R.string.mg_server_error))

                }

            }


        }

        else->

        {

            it as Boolean

            if (it) {

                page.context?.let { context ->
                    page.adapter.setList(page.buildAccountItems(context))
                }

            }

        }

    }

    // Every branch ends here with Unit; the value of the when is discarded.
    return Unit

    }
}
