package app.device

import account.DispatchFunction
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object JsonUtils {
    val scope = lazy { CoroutineScope(SupervisorJob() + Dispatchers.IO) }

    /** Applies the key transform to every quoted JSON key */
    fun unquoteKeys(json: String?): String? {
        if (json == null) return null
        // Matches quoted keys only when followed by optional whitespace and a colon, so string
        // values are left alone; the lookahead leaves the colon in place.
        return """"(\w+)(_[\w]+)*"(?=\s*:)""".toRegex()
            .replace(json) { DispatchFunction(19)(it) as CharSequence }
    }

    /**
     * Null gives ""; input starting with { or [ after trimming is transformed untrimmed.
     */
    fun normalizeJson(json: String?): String {
        if (json == null) return ""
        val trimmed = json.trim()
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            return unquoteKeys(json) ?: ""
        }
        val input = androidx.appcompat.app.a_2.v(json)
        // If the converted input is "NULL", the raw json is transformed instead.
        if (input == "NULL") {
            return unquoteKeys(json) ?: ""
        }
        return unquoteKeys(input) ?: ""
    }

    fun launchRequest(url: String?, callback: Function1<Any?, Unit>) {
        // A null url launches nothing.
        if (url == null) return
        // The text is read on the IO scope and handed to the callback on the main thread.
        scope.value.launch { val text = try { URL(url).readText() } catch (e: Exception) { return@launch }; withContext(Dispatchers.Main) { callback(text) } }
    }
}
