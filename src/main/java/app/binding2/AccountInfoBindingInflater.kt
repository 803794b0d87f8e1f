/*
 * Builds ItemAccountInfoBinding for the account-info row. invoke inflates the layout unattached,
 * optionally adds it to the parent, and hands it to bind. bind looks up the arrow and tag images,
 * the info and title texts and the divider by id. It throws a NullPointerException naming the
 * first id it cannot find. It then passes the root and the five views to the binding in lookup
 * order.
 */
package app.binding2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ItemAccountInfoBinding
import androidx.viewbinding.ViewBindings
import com.talrotec.vpn.R

object AccountInfoBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> ItemAccountInfoBinding {
  override operator fun invoke(
      inflater: LayoutInflater,
      root: ViewGroup?,
      attachToRoot: Boolean
  ): ItemAccountInfoBinding {
    // Because attachToRoot is false, inflate returns the item's own root, which bind casts to
    // ConstraintLayout. When root is given, it only supplies layout params.
    val rootView = inflater.inflate(R.layout.item_account_info, root, false)
    if (attachToRoot) {
      // root must be non-null when attachToRoot is true, or the !! throws.
      root!!.addView(rootView)
    }
    return bind(rootView)
  }

  fun bind(rootView: View): ItemAccountInfoBinding {
        // Views
    val id_iv_arrow  =
        ViewBindings.findChildViewById(rootView, R.id.iv_arrow) as ImageView? ?: run {
          val missingId = rootView.resources.getResourceName(R.id.iv_arrow)
          throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }

    val id_iv_item_tag  =
        ViewBindings.findChildViewById(rootView, R.id.iv_item_tag) as ImageView? ?: run {
          val missingId = rootView.resources.getResourceName(R.id.iv_item_tag)
          throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }

    val id_tv_info  =
        ViewBindings.findChildViewById(rootView, R.id.tv_info) as AppCompatTextView? ?: run {
          val missingId = rootView.resources.getResourceName(R.id.tv_info)
          throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }

    val id_tv_title  =
        ViewBindings.findChildViewById(rootView, R.id.tv_title) as AppCompatTextView? ?: run {
          val missingId = rootView.resources.getResourceName(R.id.tv_title)
          throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }

    // view_line is fetched as a plain View, so any view class under that id is accepted.
    val id_view_line  =
        ViewBindings.findChildViewById<View>(rootView, R.id.view_line) ?: run {
          val missingId = rootView.resources.getResourceName(R.id.view_line)
          throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }

    return ItemAccountInfoBinding(
      rootView as ConstraintLayout,
      id_iv_arrow,
      id_iv_item_tag,
      id_tv_info,
      id_tv_title,
      id_view_line,
    )
  }
}
