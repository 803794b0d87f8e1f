package app.ui.dialog

import com.chad.library.adapter.base.BaseBinderAdapter

/** The settings list: its rows are bound by the MultiItemBinders registered on it (ServiceFactory). */
class SettingListAdapter : BaseBinderAdapter()
