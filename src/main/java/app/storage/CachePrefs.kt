/*
 * Wraps one named preferences file. Reads and writes go through an SPUtils instance that is
 * fetched on first use, while preferences returns the raw SharedPreferences for the same name in
 * private mode.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils

/** A preferences file over SPUtils, in the forms the callers of AppCacheStore use. */
class CachePrefs(private val name: String) {
    private val sp: SPUtils by lazy { SPUtils.getInstance(name) }
    val preferences: SharedPreferences get() = Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getBoolean(key: String): Boolean = sp.getBoolean(key)
    fun getLong(key: String): Long = sp.getLong(key)
    fun getString(key: String): String = sp.getString(key)
    fun getStringValue(key: String): String = sp.getString(key)
    fun putBoolean(key: String, value: Boolean) = sp.put(key, value)
    fun putString(key: String, value: String) = sp.put(key, value)
    /**
     * The value comes before the key here, unlike putBoolean and putString, so positional callers
     * must keep that order.
     */
    fun putLong(value: Long, key: String) = sp.put(key, value)
}
