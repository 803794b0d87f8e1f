package app.binding

import com.chad.library.adapter.base.BaseBinderAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener

/** The contact-us list: its rows are bound by the MultiItemBinders registered on it (ServiceFactory 28). */
class ContactAdapter : BaseBinderAdapter() {
    var childClickListener: OnItemChildClickListener?
        get() = getOnItemChildClickListener()
        set(value) = setOnItemChildClickListener(value)

    fun submitList(list: List<Any>) = setList(list)

    fun setChildClickViewIds(vararg ids: Int) = addChildClickViewIds(*ids)
}
