/*
 * Fragment for the first welcome page whose views come from WelcomeFirstFragmentInflater; it sets
 * up nothing more.
 */
package app.guide

import android.os.Bundle
import app.base.ui.BaseBindingFragment
import app.ui.binding.WelcomeFirstBinding

class WelcomeFirstFragment :
    BaseBindingFragment<WelcomeFirstBinding>(WelcomeFirstFragmentInflater) {
    override fun initViews(savedInstanceState: Bundle?) {}
}
