package app.device

import account.DispatchFunction
import factory.InstanceFactory
import memo.Memoizer
import tasks.ContextRunner
import tasks.TaskScope

object JsonUtils {
    val scope = Memoizer.of(InstanceFactory(22))

    /** Applies the key transform to every quoted JSON key */
    fun unquoteKeys(json: String?): String? {
        if (json == null) return null
        // Matches quoted keys only when followed by optional whitespace and a colon, so string
        // values are left alone; the lookahead leaves the colon in place.
        return """"(\w+)(_[\w]+)*"(?=\s*:)""".toRegex()
            .replace(json, DispatchFunction(19))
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
        ContextRunner.launch(scope.value as TaskScope, null, androidx.lifecycle.l_2(url, callback, null, 13), 3)
    }
}
