/*
 * Wraps an email in a one-entry map, serializes it as a Map<String, String> JSON body and sends it
 * to one of two AuthApi calls.
 */
package auth

import com.squareup.moshi.Types
import network.AuthApi
import wa.GsonHolder
import x5.JsonAdapterUtils

suspend fun AuthApi.sendEmailFirst(email: String): Any? {
	val body = mapOf("email" to email)
	GsonHolder.list
	// The parameterized type keeps the String key and value types that erasure strips from
	// Map::class.
	return sendCode(
		JsonAdapterUtils.toJsonBody(
			Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
			body,
			"toJson(...)"
		)
	)
}

suspend fun AuthApi.sendEmailSecond(email: String): Any? {
	val body = mapOf("email" to email)
	GsonHolder.list
	return sendResetCode(
		JsonAdapterUtils.toJsonBody(
			Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
			body,
			"toJson(...)"
		)
	)
}
