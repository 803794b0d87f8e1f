/*
 * Inflates fragment_node_list_container and builds its FragmentNodeListContainerBinding. The
 * layout is inflated unattached and added to the parent only on request. Then tabLayout, view_line
 * and viewPager are looked up, and a NullPointerException naming the resource is thrown if any is
 * absent. NodeListFragment hands the shared INSTANCE to its base class.
 */
package app.nodelist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.talrotec.vpn.R
import com.talrotec.vpn.databinding.FragmentNodeListContainerBinding
import app.binding.InflateFunction
import androidx.viewbinding.ViewBindings
/**
 * The constructor parameters are accepted but never read by this class.
 */
class NodeListContainerInflater(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : InflateFunction<FragmentNodeListContainerBinding> {
    override fun invoke(
        p0: LayoutInflater,
        p1: ViewGroup?,
        p2: Boolean
    ): FragmentNodeListContainerBinding {
        // attachToRoot is false so that attaching happens only below. When p2 is true, p1 must be
        // non-null or the !! throws.
        val root = p0.inflate(R.layout.fragment_node_list_container, p1, false)
        if (p2) {
            p1!!.addView(root)
        }

        val tabLayout = ViewBindings.findChildViewById(root, R.id.tabLayout) as TabLayout?
        if (tabLayout == null) {
            val missingId =
                root.resources.getResourceName(R.id.tabLayout)
            // getResourceName gives the full package:type/name form, which identifies the absent
            // view in the message.
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        val viewLine = ViewBindings.findChildViewById(root, R.id.view_line) as View?
        if (viewLine == null) {
            val missingId = root.resources.getResourceName(R.id.view_line)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        val viewPager = ViewBindings.findChildViewById(root, R.id.viewPager) as ViewPager2?
        if (viewPager == null) {
            val missingId = root.resources.getResourceName(R.id.viewPager)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
        return FragmentNodeListContainerBinding(
            root as ConstraintLayout,
            tabLayout,
            viewLine,
            viewPager
        )
    }

    companion object {
        @JvmField
        val INSTANCE: NodeListContainerInflater = NodeListContainerInflater(
            3,
            FragmentNodeListContainerBinding::class.java,
            "inflate",
            "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/talrotec/vpn/databinding/FragmentNodeListContainerBinding;",
            0
        )
    }
}
