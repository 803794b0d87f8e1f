package app.device

import app.iap.ServiceFactory
import com.talrotec.vpnbaselibrary.data.nodelist.ItemNodeReplace
import com.talrotec.vpnbaselibrary.data.nodelist.ItemNodeTitle

/**
 * The fixed rows of the server list: the placeholder after which the recommended section goes and
 * the recommended section's title. The lists find both by identity, so each is one instance.
 */
object NodeTitleStore {
    val replaceItem: ItemNodeReplace by lazy { ServiceFactory(21).invoke() as ItemNodeReplace }

    /** The recommended title; NodeListFragment2 sets it, and a new value only passes on its data. */
    var placeholder: ItemNodeTitle = ItemNodeTitle()
        set(value) {
            field.data = value.data
        }

    val cachedUniqueId: String get() = VpnConfigStore.cachedUniqueId
}
