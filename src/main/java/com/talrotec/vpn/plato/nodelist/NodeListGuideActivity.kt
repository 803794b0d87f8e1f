package com.talrotec.vpn.plato.nodelist

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.callbacks.DispatchLambda
import app.device.setOnMultiClickListener
import app.nodelist.GuideBindingInflater
import app.storage.AppCacheStore

/**
 * The server list guide NodeListFragment opens until it has been seen once: a tap on the dimmed
 * background closes it for good.
 */
class NodeListGuideActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = GuideBindingInflater(layoutInflater)
        setContentView(binding.root)
        val onClick = DispatchLambda(this, 25)
        binding.viewGuideBg.setOnMultiClickListener { onClick(it) }
    }

    companion object {
        @JvmStatic
        fun handleClick(activity: NodeListGuideActivity, view: View?) {
            AppCacheStore.prefs.putBoolean("alreadyShowGuide", true)
            activity.finish()
        }
    }
}
