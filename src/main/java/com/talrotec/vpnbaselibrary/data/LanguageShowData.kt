/*
 * Wraps a LanguageData with a mutable flag marking it as selected.
 */
package com.talrotec.vpnbaselibrary.data

data class LanguageShowData(
    val languageData: LanguageData,
    var selected: Boolean = false
)
