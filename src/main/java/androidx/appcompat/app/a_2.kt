package androidx.appcompat.app

/**
 * The stored-text pair (x writes, v reads) that UserTaskCoroutine and JsonUtils call. The code's
 * own encoding is hidden and stays so: x stores the text as it is, and v, which the callers use only
 * for text that is no JSON, reports "NULL" (not decodable), so they read the raw text.
 */
object a_2 {
    @JvmStatic
    fun x(text: String?): String = text.orEmpty()

    @JvmStatic
    fun v(text: String?): String = "NULL"
}
