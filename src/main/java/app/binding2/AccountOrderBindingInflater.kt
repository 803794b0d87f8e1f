/*
 * Creates ItemAccountOrderBinding for the account-order item. invoke inflates the layout
 * unattached, adds it to the parent only when attachToRoot is set, and delegates to bind. bind
 * fetches seven children by id: the background BLConstraintLayout, two BLTextViews and four
 * AppCompatTextViews. It fails with a NullPointerException naming the first missing id. The
 * binding receives the views in lookup order after the root.
 */
package app.binding2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ItemAccountOrderBinding
import androidx.viewbinding.ViewBindings
import com.noober.background.view.BLConstraintLayout
import com.noober.background.view.BLTextView
import com.talrotec.vpn.R

object AccountOrderBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> ItemAccountOrderBinding {
  override operator fun invoke(
      inflater: LayoutInflater,
      root: ViewGroup?,
      attachToRoot: Boolean
  ): ItemAccountOrderBinding {
    // With attachToRoot false, inflate returns the item's own root. bind later casts that root to
    // ConstraintLayout, so a layout with a different root class throws ClassCastException.
    val rootView = inflater.inflate(R.layout.item_account_order, root, false)
    if (attachToRoot) {
      // A null root with attachToRoot true throws NullPointerException here.
      root!!.addView(rootView)
    }
    return bind(rootView)
  }

  /**
   * Each lookup uses a nullable cast (as T?), so a missing view falls through to the error branch.
   * A view of the wrong class under the id throws ClassCastException instead of the missing-id
   * error.
   */
  fun bind(rootView: View): ItemAccountOrderBinding {
        // Views
    val id_cv_bg  =
        ViewBindings.findChildViewById(rootView, R.id.cv_bg) as BLConstraintLayout? ?: run {
          val missingId = rootView.resources.getResourceName(R.id.cv_bg)
          throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }

    val id_tv_button  =
        ViewBindings.findChildViewById(rootView, R.id.tv_button) as BLTextView? ?: run {
          val missingId = rootView.resources.getResourceName(R.id.tv_button)
          throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }

    val id_tv_expired_on  =
        ViewBindings.findChildViewById(rootView, R.id.tv_expired_on) as BLTextView? ?: run {
          val missingId = rootView.resources.getResourceName(R.id.tv_expired_on)
          throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }

    val id_tv_order_error_info  =
        ViewBindings.findChildViewById(rootView, R.id.tv_order_error_info) as AppCompatTextView? ?:
            run {
          // getResourceName gives the id in package:type/name form for the message.
          val missingId = rootView.resources.getResourceName(R.id.tv_order_error_info)
          throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }

    val id_tv_order_title  =
        ViewBindings.findChildViewById(rootView, R.id.tv_order_title) as AppCompatTextView? ?: run {
          val missingId = rootView.resources.getResourceName(R.id.tv_order_title)
          throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }

    val id_tv_order_type  =
        ViewBindings.findChildViewById(rootView, R.id.tv_order_type) as AppCompatTextView? ?: run {
          val missingId = rootView.resources.getResourceName(R.id.tv_order_type)
          throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }

    val id_tv_order_type_status  =
        ViewBindings.findChildViewById(rootView, R.id.tv_order_type_status) as AppCompatTextView? ?:
            run {
          val missingId = rootView.resources.getResourceName(R.id.tv_order_type_status)
          throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }

    // Nothing is constructed unless all seven lookups above succeeded.
    return ItemAccountOrderBinding(
      rootView as ConstraintLayout,
      id_cv_bg,
      id_tv_button,
      id_tv_expired_on,
      id_tv_order_error_info,
      id_tv_order_title,
      id_tv_order_type,
      id_tv_order_type_status,
    )
  }
}
