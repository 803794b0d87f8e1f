/*
 * Inflates the contact-us layout and wraps it in a ContactUsBinding, throwing when the required
 * list view is absent. It is a three-argument function so that a binding fragment base class can
 * call it with an inflater, an optional parent and an attach flag.
 */
package app.chat.ui2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ContactUsBinding
import androidx.viewbinding.ViewBindings
import com.talrotec.vpn.R

internal object ContactUsBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, ContactUsBinding> {
  override operator fun invoke(
    inflater: LayoutInflater,
    parent: ViewGroup?,
    attachToParent: Boolean,
  ): ContactUsBinding {
    // Inflation never attaches here, so the inflated view itself comes back rather than the
    // parent.
    val root = inflater.inflate(R.layout.fragment_contact_us, parent, false)
    if (attachToParent) {
      // When attachToParent is true, the parent must be non-null or this throws.
      parent!!.addView(root)
    }
    val viewRvContactList = ViewBindings.findChildViewById(root, R.id.rv_contact_list) as RecyclerView?
    
    if(viewRvContactList == null){
      
      val missingId = root.resources.getResourceName(R.id.rv_contact_list)
      
      throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
    
    return ContactUsBinding(root as ConstraintLayout, viewRvContactList)
  }
}
