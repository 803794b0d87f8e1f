package app.locale

import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import com.blankj.utilcode.util.Utils
import java.util.Locale

/**
 * Language and region of the device (also imported as helpers/app.language/localization LanguageHelper).
 */
object LanguageHelper {
    val isRussian: Boolean get() = Locale.getDefault().language == "ru"

    fun getLocale(context: Context): Locale = context.resources.configuration.locales[0]

    fun getLanguageCode(context: Context): Locale = getLocale(context)

    /** Region code of a time zone id, e.g. "Europe/Moscow" gives "RU"; "" when it has none. */
    fun getRegionByTimeZone(timeZoneId: String): String =
        runCatching { android.icu.util.TimeZone.getRegion(timeZoneId) }.getOrNull()?.takeIf { it != "001" } ?: ""

    /** The process importance, written into the ANR log. */
    fun getState(context: Context): Int =
        ActivityManager.RunningAppProcessInfo().also { ActivityManager.getMyMemoryState(it) }.importance

    /**
     * Applies [locale] (the device's language when null) to [context]'s resources, as the main
     * screen does when the app returns to the foreground.
     */
    fun setLocaleMode(context: Context = Utils.getApp(), locale: Locale? = null) {
        val resources = context.resources
        val config = Configuration(resources.configuration)
        config.setLocale(locale ?: Resources.getSystem().configuration.locales[0])
        @Suppress("DEPRECATION")
        resources.updateConfiguration(config, resources.displayMetrics)
    }
}
