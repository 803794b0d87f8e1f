package language

/** Names of the app's languages as their speakers write them, looked up by their English name. */
object LanguageNames {
    private val names = mapOf(
        "Arabic" to "العربية",
        "Spanish" to "Español",
        "Indonesia" to "Bahasa Indonesia",
        "Japanese" to "日本語",
        "Korean" to "한국어",
        "Portuguese" to "Português",
        "Russian" to "Русский",
        "Turkish" to "Türkçe",
        "English" to "English",
    )

    /** The native name of [englishName]; a name not listed is returned as given. */
    fun getDisplayName(englishName: String): String = names[englishName] ?: englishName
}
