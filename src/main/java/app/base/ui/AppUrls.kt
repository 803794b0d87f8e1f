package app.base.ui

import com.talrotec.vpnbaselibrary.data.AppUrlData
import app.storage.AppCacheStore
import com.blankj.utilcode.util.GsonUtils
import app.locale.LanguageHelper
import auth.AppUrlDataProvider

object AppUrls {
    const val baseUrl = "https://stats.service.example/"
    /** The setting that points the app at another API host, e.g. http://127.0.0.1:PORT/ (tests and the start script set it). */
    val apiBaseSetting: String? get() = System.getProperty("talrotec.api.base")?.takeIf { it.isNotEmpty() }
    /**
     * This is a getter, so it reads the property on each access and sees a value set after
     * startup; it always holds exactly one entry.
     */
    val baseUrls get() = arrayOf(apiBaseSetting ?: baseUrl)
    val backupUrls = arrayOf("https://api.backend.example/", "https://api.backend.example/", "https://api.backend.example/")
    val encodedData = "+jzUVWMP7P2Oej4PMZQLtWZ8sWBx/41PNOKmiToe/w6blKcTKM82WjEr8kuVr8dU1twBIoX4uwvP\ni3R3YhOKAXFkeDcmHVRpZrBvBDRTOgQmMfNzrPttUw1gr6WxnsMc2f1v6h4bd+z1PSE8+z/1u4AZ\nIJYE5cLpEa9SKpe54fGoPxm1YIRqQsYqCgUuQfAB3mqUCbgOJf5j55gvy5FXgeZTDxF34S0ZBH2K\nm/1NGmHgwU3LjYHoJYdJOBrlErZm1dfj4GcVqf5N/PxCvIMJIl7DXa7YKOPF+0eVSaCfsu6cNjb2\nfdKkjj7kyTJ9rnkWVLcn1pwOl0KaQjCVXsvSxQEkalQINlavDez/aiXZH0VnsHk0/MunbOAgcBLV\n5pwCtjEWSadp2IG7JDWmC72fbi6kiju8YqCFHokB5HJEE/vC10Uq4Po9n6VVvfVKjCFH4wXJw3NY\n5dsEwPpfTlwWf2kzUJJAkDWPlaUqGh1Ee+oQ/QNnjUnMOu/q1FiQqfHnyFjlbkTBiPT2EsUB3zun\nYtMjjkvu/LkmsOQjcwnWqLjwWV01yGNdkO20o+23/hZDV/oIOROW4ZR/Cl1YWzaHN9Y+AvBpdXRn\n9RoSIGde2R8OPdv0mRovB7z7GVVcxKimxK+mqqxb8N59n59JEaKlb1epHvtg9DS+cCxUT1e1U9Wz\nevS8OL6JoAedsKr0k6VH9tq+X7GuYha4BMYDtt95nBX292oINwwjQOyhMyaPuWRO5mr4u9QWy6hE\nqRMoQDd6abf/Ylc3V9K1DHNi4lfS7BZRp1ewourC1gYqFFF0rx371qtRlPjxfkB5yqPDUlj9\n"
    /**
     * When null, language alone picks the fallback list; 2 selects the base list when one exists;
     * any other value acts like null.
     */
    var regionMode: Int? = null
    /**
     * The provider runs once, on the first getAppUrlData call, and both getters then share that
     * AppUrlData.
     */
    private val appUrlData = lazy(AppUrlDataProvider(15))
    fun getAppUrlData(): AppUrlData = appUrlData.value
    fun getCommonUrls() : Array<String>? {
        // The override returns before preferences are touched, so cached hosts are ignored while
        // it is set.
        apiBaseSetting?.let { return arrayOf(it) }
        var commonUrl: Array<String>? =
            GsonUtils.fromJson(AppCacheStore.prefs.getStringValue("commonApi"), Array<String>::class.java)
        val commonUrlList = if (commonUrl.isNullOrEmpty()) ArrayList<String>() else ArrayList<String>(
            commonUrl.toList()
        )
        val urlList = if (commonUrlList.isEmpty()) null else commonUrlList.map { baseUrl ->
            "https://$baseUrl/"
        }.toTypedArray()
        if(urlList.isNullOrEmpty()) {
            val rus = getAppUrlData().lRussian
            val oth = getAppUrlData().lOther
            val base = getAppUrlData().lBase
            // Despite its name, ru holds the "other" list when the locale is not Russian.
            val ru = if (LanguageHelper.isRussian) rus else oth
            if( regionMode != null ) {
                // With regionMode 2 and a null lBase, the language-chosen list is returned
                // instead.
                return if (regionMode == 2) base ?: ru else ru
            }
            return ru
        }
        return urlList
    }
    /**
     * Same steps as getCommonUrls, but it reads the "highFrequencyApi" key and the h-prefixed
     * AppUrlData fields.
     */
    fun getHighFrequencyUrls() : Array<String>? {
        apiBaseSetting?.let { return arrayOf(it) }
        var hhUrl: Array<String>? =
            GsonUtils.fromJson(AppCacheStore.prefs.getStringValue("highFrequencyApi"), Array<String>::class.java)
        val hhUrlList = if (hhUrl.isNullOrEmpty()) ArrayList<String>() else ArrayList<String>(
            hhUrl.toList()
        )
        val urlList = if (hhUrlList.isEmpty()) null else hhUrlList.map { baseUrl ->
            "https://$baseUrl/"
        }.toTypedArray()
        if(urlList.isNullOrEmpty()) {
            val rus = getAppUrlData().hRussian
            val oth = getAppUrlData().hOther
            val base = getAppUrlData().hBase
            val ru = if (LanguageHelper.isRussian) rus else oth
            if( regionMode != null ) {
                return if (regionMode == 2) base ?: ru else ru
            }
            return ru
        }
        return urlList
    }
}
