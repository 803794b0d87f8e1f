/*
 * Decodes a response envelope into a Result, reading code, msg or message, tips and one payload
 * key and skipping the rest, then picking OkResult or BizError by code. The payload uses the first
 * GsonHolder factory that accepts outerType, else dataTypeAdapter; if decoding fails, it keeps the
 * raw string, or the JSON value as text.
 */
package app.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type
import json.GsonHolder
import logging.Logger2

class ResponseJsonAdapter(
        moshi: Moshi,
        private val outerType: Type,
        private val dataTypeAdapter: JsonAdapter<Any?>,
        private val annotations: Set<Annotation>
) : JsonAdapter<Result<Any?>>() {
	
	override fun fromJson(reader: JsonReader): Result<Any?> {
		var code: Int? = null
		var msg: String? = null
		var tips: String? = null
		var data: Any? = null
		reader.beginObject()
		
		while (reader.hasNext()) {
			// A key seen twice overwrites the earlier one: the last of msg and message wins, and
			// likewise for data, url and orderString.
			when (reader.nextName()) {
				"code" -> code = reader.nextString().toIntOrNull()
				"msg" -> msg = reader.nextString()
				"message" -> msg = reader.nextString()
				"tips" -> tips = reader.nextString()
				"data", "url", "orderString", -> {
					val factory = GsonHolder.factories.firstOrNull {
						it.create(outerType, annotations, GsonHolder.moshi()) != null
					}
					val adapter = if (factory != null) factory.create(outerType, annotations, GsonHolder.moshi()) else dataTypeAdapter
					
					try {
						// peekJson decodes from a copy, so skipValue then moves past the real
						// value; if decoding throws, the reader still sits on that value for the
						// fallback.
						data = adapter!!.fromJson(reader.peekJson())
						reader.skipValue()
					} catch (e: Exception) {
						Logger2.tag("JsonDataException").log(e.toString())
						val token = reader.peek()
						data = if (token == JsonReader.Token.STRING || token == JsonReader.Token.NUMBER) reader.nextString() else reader.readJsonValue()?.toString()
					}
					
				}
				
				else -> reader.skipValue()
			}
		}
		
		reader.endObject()
		return when {
			// Only code 0 or 200 is success. A missing or non-numeric code gives BizError(-1, msg
			// or "N/A"). For example, {"code":200,"tips":"a","msg":"b"} gives OkResult(data=null,
			// code=200, msg="a").
			code == null || code != 0 && code != 200 -> BizError(code ?: -1, msg ?: "N/A")
			else -> OkResult(data, code = code, msg = tips ?: msg)
		}
	}
	
	// Writing is not supported.
	override fun toJson(writer: JsonWriter, value: Result<Any?>?) {
	}
}
