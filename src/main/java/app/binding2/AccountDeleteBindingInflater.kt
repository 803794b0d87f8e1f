/*
 * Inflates the account-delete item layout and wraps its root ConstraintLayout in
 * ItemAccountDeleteBinding. invoke always inflates detached and adds the view to the parent itself
 * when asked. bind requires tv_delete_button and tv_delete_tips to exist and otherwise throws a
 * NullPointerException naming the missing resource.
 */
package app.binding2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ItemAccountDeleteBinding
import androidx.viewbinding.ViewBindings
import com.talrotec.vpn.R

object AccountDeleteBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> ItemAccountDeleteBinding {
  override operator fun invoke(
      inflater: LayoutInflater,
      root: ViewGroup?,
      attachToRoot: Boolean
  ): ItemAccountDeleteBinding {
    // With false, inflate returns the layout's own root view rather than the parent, and bind
    // needs that root view.
    val rootView = inflater.inflate(R.layout.item_account_delete, root, false)
    if (attachToRoot) {
      // A null root with attachToRoot true makes the !! throw NullPointerException here.
      root!!.addView(rootView)
    }
    return bind(rootView)
  }

  fun bind(rootView: View): ItemAccountDeleteBinding {
        // Views
    val id_tv_delete_button  =
        ViewBindings.findChildViewById(rootView, R.id.tv_delete_button) as AppCompatTextView? ?: run {
          val missingId = rootView.resources.getResourceName(R.id.tv_delete_button)
          throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }

    val id_tv_delete_tips  =
        ViewBindings.findChildViewById(rootView, R.id.tv_delete_tips) as AppCompatTextView? ?: run {
          val missingId = rootView.resources.getResourceName(R.id.tv_delete_tips)
          throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }

    return ItemAccountDeleteBinding(rootView as ConstraintLayout)
  }
}
