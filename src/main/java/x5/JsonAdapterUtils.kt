package x5

import app.json.GsonHolder
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.lang.reflect.Type

/** A request body: [value] written as JSON through the app's Moshi (also serialization.JsonAdapterUtils). */
object JsonAdapterUtils {
    fun toJsonBody(type: Type, value: Any?, label: String): RequestBody =
        GsonHolder.moshi().adapter<Any?>(type).toJson(value).toRequestBody("application/json; charset=UTF-8".toMediaType())
}
