package app.transport

/** Joins a text to a prefix or suffix. */
object StringUtils {
    @JvmStatic
    fun prefix(prefix: String, text: String): String = prefix + text

    @JvmStatic
    fun suffix(text: String, suffix: String): String = text + suffix
}
