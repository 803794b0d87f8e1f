/*
 * Plain value holder pairing a language's type, name, code and Locale.
 */
package com.talrotec.vpnbaselibrary.data

import java.util.Locale

data class LanguageData(
    val type: String,
    val name: String,
    val languageCode: String,
    val locale: Locale
)
