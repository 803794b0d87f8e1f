package app.locale

import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import androidx.appcompat.app.AppCompatDelegate
import com.blankj.utilcode.util.Utils
import java.util.Locale

/**
 * Language and region of the device (also imported as app.language/localization LanguageHelper).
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
     * Applies [locale] to the app's resources, as the main screen does when the app returns to the
     * foreground (mode 3, no locale); without one, the language picked in Settings (the app's chosen
     * locales), else the device's.
     */
    fun setLocaleMode(mode: Int, locale: Locale?) {
        val resources = Utils.getApp().resources
        val config = Configuration(resources.configuration)
        config.setLocale(locale ?: AppCompatDelegate.getApplicationLocales()[0] ?: Resources.getSystem().configuration.locales[0])
        @Suppress("DEPRECATION")
        resources.updateConfiguration(config, resources.displayMetrics)
    }
}
