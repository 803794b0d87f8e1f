package auth

import com.talrotec.vpnbaselibrary.data.AppUrlData

/**
 * Gives AppUrls its URL lists. They stay encoded in AppUrls.encodedData (never decoded here), so the
 * lists are empty; the API host comes from the talrotec.api.base setting instead.
 */
class AppUrlDataProvider(val kind: Int) : () -> AppUrlData {
    override fun invoke() = AppUrlData(arrayOf(), arrayOf(), arrayOf(), arrayOf(), arrayOf(), arrayOf())
}
