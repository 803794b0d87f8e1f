/*
 * Fragment for the third welcome page whose views come from WelcomeThirdFragmentInflater; it sets
 * up nothing more.
 */
package app.guide

import android.os.Bundle
import app.base.ui.BaseBindingFragment
import app.ui.binding.WelcomeThirdBinding

class WelcomeThirdFragment :
    BaseBindingFragment<WelcomeThirdBinding>(WelcomeThirdFragmentInflater) {
    override fun initViews(savedInstanceState: Bundle?) {}
}
