package com.talrotec.vpnbaselibrary.data.settinglist

/**
 * A settings row's content. The list builds it with show* flags; the row binder reads the is*
 * names: the arrow and the account state go with showNext, the current language with
 * showCurrentState, the version text with showNote, the red dot with showContactAlert.
 */
data class SettingItemData(
    val icon: Int,
    val title: String,
    val showNext: Boolean = false,
    val showTitle: Boolean = false,
    val showCurrentState: Boolean = false,
    val showContactAlert: Boolean = false,
    val showNote: Boolean = false,
) {
    val itemTitle: String get() = title
    var isCanNext: Boolean = showNext
    var isAccount: Boolean = showNext
    val isLanguage: Boolean get() = showCurrentState
    val isVersion: Boolean get() = showNote
    val isShowRedDot: Boolean get() = showContactAlert

    /** The older list's form: the account row has the icon flag, arrows go with nextIconVisible. */
    constructor(
        icon: Int,
        itemTitle: String,
        iconVisible: Boolean = false,
        nextIconVisible: Boolean = false,
        iconLanguageVisible: Boolean = false,
        isShowPurchased: Boolean = false,
    ) : this(icon, itemTitle, showCurrentState = iconLanguageVisible, showNote = isShowPurchased) {
        isCanNext = nextIconVisible
        isAccount = iconVisible
    }
}
