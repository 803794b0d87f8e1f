/*
 * Inflates fragment_node_list and builds its FragmentNodeListBinding. The steps follow the
 * container inflater: inflate unattached, attach only when asked, and look up each required view.
 * The four views are the empty-state Group, the empty-state image, the server list RecyclerView
 * and the empty-state text. A missing view raises a NullPointerException carrying its resource
 * name. INSTANCE is the single shared inflater.
 */
package app.nodelist

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.talrotec.vpn.R
import com.talrotec.vpn.databinding.FragmentNodeListBinding
import app.binding.InflateFunction
import androidx.viewbinding.ViewBindings
/**
 * The five constructor parameters are only accepted; invoke never reads them.
 */
class NodeListInflater(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : InflateFunction<FragmentNodeListBinding> {
    override fun invoke(
        p0: LayoutInflater,
        p1: ViewGroup?,
        p2: Boolean
    ): FragmentNodeListBinding {
        // Inflating with attachToRoot false lets p2 alone decide attachment. p1 must be non-null
        // when p2 is true.
        val root = p0.inflate(R.layout.fragment_node_list, p1, false)
        if (p2) {
            p1!!.addView(root)
        }

        // A Group only references other views, so showing or hiding it switches the whole empty
        // state together.
        val groupEmpty = ViewBindings.findChildViewById(root, R.id.group_empty) as Group?
        if (groupEmpty == null) {
            val missingId =
                root.resources.getResourceName(R.id.group_empty)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        val ivEmptyTag = ViewBindings.findChildViewById(root, R.id.iv_empty_tag) as ImageView?
        if (ivEmptyTag == null) {
            val missingId = root.resources.getResourceName(R.id.iv_empty_tag)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        // The cast to RecyclerView throws ClassCastException if the view with this id has another
        // type.
        val rvServerList = ViewBindings.findChildViewById(root, R.id.rv_server_list) as RecyclerView?
        if (rvServerList == null) {
            val missingId = root.resources.getResourceName(R.id.rv_server_list)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        // This is the last of the four required lookups. Each one fails fast with the missing
        // view's resource name.
        val tvEmptyText = ViewBindings.findChildViewById(root, R.id.tv_empty_text) as AppCompatTextView?
        if (tvEmptyText == null) {
            val missingId = root.resources.getResourceName(R.id.tv_empty_text)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        // The root and all four views are passed to the binding. The root must be
        // a ConstraintLayout.
        return FragmentNodeListBinding(
            root as ConstraintLayout, groupEmpty, ivEmptyTag,
             rvServerList, tvEmptyText)
    }

    companion object {
        @JvmField
        val INSTANCE: NodeListInflater = NodeListInflater(
            3,
            FragmentNodeListBinding::class.java,
            "inflate",
            "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/talrotec/vpn/databinding/FragmentNodeListBinding;",
            0
        )
    }
}
