package app.binding2

import com.chad.library.adapter.base.BaseBinderAdapter

/** The account page list: its rows are bound by the MultiItemBinders registered on it (ProviderFactory 0). */
class AccountItemAdapter : BaseBinderAdapter() {
    val items: List<Any>
        get() = data
}
