/*
 * Inflates the main activity layout with no parent and builds MainActivityBinding by looking up
 * each required child view in turn. The lookups are nested safe-call lets, so a missing child
 * stops the chain and the elvis at the end throws with that child's resource name. When every
 * lookup succeeds, the innermost block returns the binding straight out of invoke.
 */
package app.ui2

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.Toolbar

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.bottomnavigation.BottomNavigationView

import com.talrotec.vpn.R

import app.ui.binding.MainActivityBinding

import androidx.viewbinding.ViewBindings
object MainBindingInflater : (LayoutInflater) -> MainActivityBinding {
    override fun invoke(layoutInflater: LayoutInflater): MainActivityBinding {
        val rootView = layoutInflater.inflate(R.layout.activity_main, null, false)
        // missingId always holds the id of the lookup in progress, so the thrown message names the
        // first view that came back null.
        var missingId = R.id.ad_view_container
        // A child found under an id but of another class fails its cast with ClassCastException,
        // not the NullPointerException.
        return (ViewBindings.findChildViewById(rootView, missingId) as FrameLayout?)?.let { adViewContainer ->
            missingId = R.id.fl_container
            (ViewBindings.findChildViewById(rootView, missingId) as FrameLayout?)?.let { fragmentContainer ->
                missingId = R.id.nav_view
                (ViewBindings.findChildViewById(rootView, missingId) as BottomNavigationView?)?.let { bottomNavigationView ->
                    missingId = R.id.toolbar
                    (ViewBindings.findChildViewById(rootView, missingId) as Toolbar?)?.let { toolbar ->
                        missingId = R.id.tv_title_first
                        (ViewBindings.findChildViewById(rootView, missingId) as AppCompatTextView?)?.let { toolbarTitle1 ->
                            missingId = R.id.tv_title_second
                            (ViewBindings.findChildViewById(rootView, missingId) as AppCompatTextView?)?.let { toolbarTitle2 ->
                                missingId = R.id.view_line
                                (ViewBindings.findChildViewById<android.view.View>(rootView, missingId))?.let { indicatorLine ->
                                    return@invoke MainActivityBinding(rootView as ConstraintLayout, adViewContainer, fragmentContainer, bottomNavigationView, toolbarTitle1, toolbarTitle2, indicatorLine)
                                }
                            }
                        }
                    }
                }
            }
        } ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(missingId)}")
    }
}
