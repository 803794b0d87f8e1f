/*
 * Offers two ways on from here: to the main screen, which also posts a vip change, or to password
 * creation with the email passed along. Both buttons share one handler in the companion, and each
 * branch finishes this screen so that back does not return to it.
 */
package com.talrotec.vpn.plato.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.device.ResponseWrapper
import app.device.UserSession
import app.login.AccountActivatedBindingInflater
import app.ui.binding.AccountActivatedBinding
import app.ui2.MainActivityLauncher
import com.talrotec.vpnbaselibrary.base.BaseActivity

/** Shown after a registration by code: start using the app, or create a password first. */
class AccountActivatedActivity :
    BaseActivity<AccountActivatedBinding>(AccountActivatedBindingInflater.INFLATER) {

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onLazyClick() {
        binding.tvGetStarted.setOnClickListener { handleClick(this, it) }
        binding.tvCreatePassword.setOnClickListener { handleClick(this, it) }
    }

    companion object {
        fun handleClick(activity: AccountActivatedActivity, view: View?) {
            when (view) {
                activity.binding.tvGetStarted -> {
                    with(MainActivityLauncher) { activity.launchMainActivity() }
                    // A new ResponseWrapper is made on each tap, so MainActivity, which compares
                    // the value by identity, sees it as a fresh change and refreshes the account
                    // once.
                    UserSession.vipChanged.postValue(ResponseWrapper(true))
                    activity.finish()
                }

                activity.binding.tvCreatePassword -> {
                    val intent = Intent(activity, CreatePasswordActivity::class.java)
                    // The email is passed on only when this screen received one; without it,
                    // CreatePasswordActivity shows an empty address line.
                    activity.intent.getStringExtra("extraEmail")?.let { intent.putExtra("extraEmail", it) }
                    activity.startActivity(intent)
                    activity.finish()
                }
            }
        }
    }
}
