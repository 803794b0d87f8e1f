/*
 * Inflates the account-info fragment layout and builds its view binding. The layout is always
 * inflated without attaching, then added to the parent by hand when asked. The one required
 * RecyclerView is looked up by ID, and a missing view fails with a NullPointerException that names
 * the resource.
 */
package account

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.InflateFunction
import com.talrotec.vpn.R
import com.talrotec.vpn.databinding.FragmentAccountInfoBinding

object AccountInfoBindingInflater : InflateFunction<FragmentAccountInfoBinding> {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): FragmentAccountInfoBinding {
        val layoutInflater = p1 as LayoutInflater
        val viewGroup = p2 as ViewGroup?
        val attachToRoot = p3 as Boolean
        // Passing false keeps the returned view as the layout's own root, which the
        // ConstraintLayout cast below relies on; when attachToRoot is true, a null parent throws
        // at the !! on the next line.
        val root: View = layoutInflater.inflate(R.layout.fragment_account_info, viewGroup, false)
        if (attachToRoot) {
            viewGroup!!.addView(root)
        }
        // The ID is kept outside run so that the error message can name the view that was not
        // found.
        var i: Int
        val rvAccountInfo: RecyclerView = run {
            i = R.id.rv_account_info
            ViewBindings.findChildViewById<RecyclerView>(root, i)
        } ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(i)}")
        return FragmentAccountInfoBinding(root as ConstraintLayout, rvAccountInfo)
    }

}
