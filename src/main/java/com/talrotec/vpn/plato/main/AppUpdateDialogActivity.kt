/*
 * A dialog with two buttons whose taps go through one DispatchLambda. The handler opens the app's
 * store listing for the update button and closes the dialog afterwards. The listing is found by
 * this app's own package name, first through the market scheme and, when no app handles that,
 * through the web address.
 */
package com.talrotec.vpn.plato.main

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.callbacks.DispatchLambda
import app.device.setOnMultiClickListener
import app.ui.binding.AppUpdateDialogBinding
import app.ui2.AppUpdateDialogBindingInflater
import com.talrotec.vpn.R
import com.talrotec.vpnbaselibrary.base.BaseActivity

/**
 * Asks the user to update the app: update opens the app's store page, later closes the dialog.
 */
@Suppress("UNCHECKED_CAST")
class AppUpdateDialogActivity : BaseActivity<AppUpdateDialogBinding>(createBinding()) {

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onLazyClick() {
        val onClick = DispatchLambda(this, 22)
        binding.tvUpdateButton.setOnMultiClickListener { onClick(it) }
        binding.tvLater.setOnMultiClickListener { onClick(it) }
    }

    companion object {
        /** The inflater of this dialog's binding (ServiceFactory 8). */
        @JvmStatic
        fun createBinding(): (LayoutInflater) -> AppUpdateDialogBinding =
            AppUpdateDialogBindingInflater.INSTANCE as (LayoutInflater) -> AppUpdateDialogBinding

        @JvmStatic
        fun handleClick(activity: AppUpdateDialogActivity, view: View?) {
            // Any other view, including later or a null view, goes straight to finish.
            if (view?.id == R.id.tv_update_button) {
                val name = activity.packageName
                try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$name")))
                } catch (e: ActivityNotFoundException) {
                    activity.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$name"))
                    )
                }
            }
            // The dialog closes after the store opens as well as after later.
            activity.finish()
        }
    }
}
