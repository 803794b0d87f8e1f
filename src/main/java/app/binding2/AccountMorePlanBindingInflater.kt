/*
 * Inflates the more-plan item layout and binds its divider and delete-button text into
 * ItemAccountMorePlanBinding, casting the root to ConstraintLayout. If either id is absent, bind
 * throws a NullPointerException carrying the resource name.
 */
package app.binding2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ItemAccountMorePlanBinding
import androidx.viewbinding.ViewBindings
import com.talrotec.vpn.R

object AccountMorePlanBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> ItemAccountMorePlanBinding {
  override operator fun invoke(
      inflater: LayoutInflater,
      root: ViewGroup?,
      attachToRoot: Boolean
  ): ItemAccountMorePlanBinding {
    // Inflated detached, so inflate returns the item root. An attachToRoot of true with a null
    // root fails at the !! below.
    val rootView = inflater.inflate(R.layout.item_account_more_plan, root, false)
    if (attachToRoot) {
      root!!.addView(rootView)
    }
    return bind(rootView)
  }

  /**
   * bind takes no inflater, so it can bind a view that was inflated elsewhere. line is taken as a
   * plain View with no cast.
   */
  fun bind(rootView: View): ItemAccountMorePlanBinding {
        // Views
    val id_line  =
        ViewBindings.findChildViewById<View>(rootView, R.id.line) ?: run {
          val missingId = rootView.resources.getResourceName(R.id.line)
          throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }

    val id_tv_delete_button  =
        ViewBindings.findChildViewById(rootView, R.id.tv_delete_button) as AppCompatTextView? ?: run {
          val missingId = rootView.resources.getResourceName(R.id.tv_delete_button)
          throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }

    return ItemAccountMorePlanBinding(
      rootView as ConstraintLayout,
      id_line,
      id_tv_delete_button,
    )
  }
}
