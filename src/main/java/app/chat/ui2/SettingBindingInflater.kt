/*
 * Inflates the settings layout into a SettingBinding. If the required RecyclerView is missing, it
 * throws a NullPointerException that names the resource.
 */
package app.chat.ui2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SettingBinding
import androidx.viewbinding.ViewBindings
import com.talrotec.vpn.R

internal object SettingBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, SettingBinding> {
  override operator fun invoke(
    inflater: LayoutInflater,
    parent: ViewGroup?,
    attachToParent: Boolean,
  ): SettingBinding {
    // Inflated unattached so the new view itself is returned. Attachment is done by hand below,
    // which needs a non-null parent whenever attachToParent is true.
    val root = inflater.inflate(R.layout.fragment_setting, parent, false)
    if (attachToParent) {
      parent!!.addView(root)
    }
    val viewRvContent = ViewBindings.findChildViewById(root, R.id.rv_content) as RecyclerView?
    
    if(viewRvContent == null){
      
      val missingId = root.resources.getResourceName(R.id.rv_content)
      
      throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
    
    return SettingBinding(root as ConstraintLayout, viewRvContent)
  }
}
