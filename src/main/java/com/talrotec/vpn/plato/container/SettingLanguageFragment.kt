package com.talrotec.vpn.plato.container

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.fragment.app.Fragment
import app.locale.LanguageHelper
import language.LanguageNames

/**
 * The language list of the settings: the app's languages by their own names; picking one makes it
 * the app's language (the screens are recreated in it) and closes the page.
 */
class SettingLanguageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val names = LANGUAGES.map { LanguageNames.getDisplayName(it.second) }
        return ListView(context).apply {
            choiceMode = ListView.CHOICE_MODE_SINGLE
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_single_choice, names)
            val current = LanguageHelper.getLanguageCode(context).language
            setItemChecked(LANGUAGES.indexOfFirst { it.first == current }.takeIf { it >= 0 } ?: 0, true)
            setOnItemClickListener { _, _, position, _ ->
                AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(LANGUAGES[position].first))
                activity?.finish()
            }
        }
    }

    companion object {
        /** Language code (as java.util.Locale gives it) and English name, as the settings row reads them. */
        val LANGUAGES = listOf(
            "en" to "English", "ar" to "Arabic", "es" to "Spanish", "in" to "Indonesia", "ja" to "Japanese",
            "ko" to "Korean", "pt" to "Portuguese", "ru" to "Russian", "tr" to "Turkish",
        )
    }
}
