/*
 * Sets up the three-page pager, a row of dot views that updateIndicator marks, and a legal
 * sentence whose privacy and terms parts are clickable spans. Both buttons store KEY_GUIDE_DONE
 * before leaving, and SplashActivity reads that flag to choose between this guide and the main
 * screen. The dots are built in initData before the first one is marked, so updateIndicator needs
 * initData to have run.
 */
package com.talrotec.vpn.plato.welcome

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.callbacks.DispatchLambda
import app.device.setOnMultiClickListener
import app.guide.GuideActivityBindingInflater
import app.guide.GuidePagerAdapter
import app.guide.LegalLinkSpan
import app.guide.PageChangeDispatcher
import app.login.LoginEmailNavigation
import app.storage.AppCacheStore
import app.ui.binding.GuideBinding
import app.ui2.MainActivityLauncher.launchMainActivity
import com.talrotec.vpn.R
import com.talrotec.vpnbaselibrary.base.BaseActivity

/**
 * First-run welcome: three pages with their dots, the privacy and terms links, and the trial and
 * sign-in buttons, either of which ends the guide for good.
 */
class GuideActivity : BaseActivity<GuideBinding>(GuideActivityBindingInflater) {
    /**
     * A plain public field through JvmField; initData marks its dot at start.
     */
    @JvmField
    var currentPage = 0

    override fun initData(savedInstanceState: Bundle?) {
        binding.banner.adapter = GuidePagerAdapter(supportFragmentManager, lifecycle)
        binding.banner.registerOnPageChangeCallback(PageChangeDispatcher(this, 0))
        val size = resources.getDimensionPixelSize(R.dimen.guide_dot_size)
        // One dot per page, with half a dot of margin on each side. Example: a 12 px dot gets 6 px
        // margins, so 12 px lies between neighbouring dots.
        repeat(PAGES) {
            binding.indicatorContainer.addView(ImageView(this), LinearLayout.LayoutParams(size, size).apply {
                marginStart = size / 2
                marginEnd = size / 2
            })
        }
        updateIndicator(currentPage)

        val privacy = getString(R.string.mg_privacy_policy_key)
        val terms = getString(R.string.mg_terms_key)
        // Both parts are found by searching the formatted sentence, so every translation of
        // mg_guide_legal must contain the two strings exactly; a missing one gives index -1, which
        // setSpan rejects.
        val text = getString(R.string.mg_guide_legal, privacy, terms)
        binding.tvPrivacy.text = SpannableString(text).apply {
            text.indexOf(privacy).let { setSpan(LegalLinkSpan(this@GuideActivity, 0), it, it + privacy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            // lastIndexOf takes the later match when the terms words also occur earlier in the
            // sentence.
            text.lastIndexOf(terms).let { setSpan(LegalLinkSpan(this@GuideActivity, 1), it, it + terms.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        }
        // LinkMovementMethod is what lets the spans receive taps.
        binding.tvPrivacy.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onLazyClick() {
        val onClick = DispatchLambda(this, 6)
        // Both buttons share one listener, which handleClick splits by view.
        arrayOf<View>(binding.tvTrial, binding.tvSignIn).setOnMultiClickListener { onClick(it) }
    }

    /** Marks the dot of [position] as the current page. */
    fun updateIndicator(position: Int) {
        // Walks however many dots the container has; a position outside that range leaves every
        // dot off.
        for (i in 0 until binding.indicatorContainer.childCount) {
            (binding.indicatorContainer.getChildAt(i) as ImageView).setImageResource(
                if (i == position) R.drawable.guide_dot_on else R.drawable.guide_dot_off
            )
        }
    }

    companion object {
        /** Set once the user has left the guide; the splash then opens the main screen. */
        const val KEY_GUIDE_DONE = "isGuideDone"
        private const val PAGES = 3

        @JvmStatic
        fun handleClick(a: GuideActivity, view: View?) {
            when (view) {
                a.binding.tvTrial -> {
                    // The flag is written before any screen is started.
                    AppCacheStore.getPrefs().putBoolean(KEY_GUIDE_DONE, true)
                    a.launchMainActivity()
                    a.finish()
                }
                a.binding.tvSignIn -> {
                    AppCacheStore.getPrefs().putBoolean(KEY_GUIDE_DONE, true)
                    // The sign-in page opens over the main screen, which stays behind it.
                    a.launchMainActivity()
                    LoginEmailNavigation.startLoginEmail(LoginEmailNavigation(), a, 3)
                    a.finish()
                }
            }
        }
    }
}
