/*
 * Exposes one private SharedPreferences file to other components through a ContentProvider. insert
 * writes a key/value pair and call reads a value back by key. The other provider operations return
 * null or 0.
 */
package com.talrotec.vpn.plato.utils

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

class ProfileSpProvider : ContentProvider() {

    companion object {
        const val PROFILE_SHARED_PREFERENCE = "profile_shared_preferences"
    }

    private lateinit var sharedPreferences: SharedPreferences
    /**
     * method is ignored; the value is returned under its own key, a missing key yields null, and a
     * null arg yields an empty Bundle.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        return Bundle().apply {
            arg?.let {
                putString(it, sharedPreferences.getString(it, null))
            }
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        values?.let {
            val key = it.getAsString("key")
            val value = it.getAsString("value")
            // clear() runs in the same editor before putString, so the file keeps only the latest
            // pair; null values write nothing.
            sharedPreferences.edit()
                .also { it.clear() }
                .putString(key, value)
                .apply()
        }
        return uri
    }

    /**
     * Returns false and leaves sharedPreferences unset when no context exists.
     */
    override fun onCreate(): Boolean {
        context?.apply {
            sharedPreferences = getSharedPreferences(PROFILE_SHARED_PREFERENCE, Context.MODE_PRIVATE)
            return true
        }
        return false
    }

    /**
     * Cursor queries are unsupported; reads go through call.
     */
    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

}
