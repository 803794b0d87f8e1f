/*
 * Serializes a two-field string map as a JSON body and submits it: a secret key with a password,
 * or an email with its code.
 */
package auth

import com.squareup.moshi.Types
import network.AuthApi
import wa.GsonHolder
import x5.JsonAdapterUtils

suspend fun AuthApi.verifyBySecretKey(secretKey: String, password: String): Any? {
	val body = mapOf("secret_key" to secretKey, "password" to password)
	GsonHolder.list
	return submitSecretKey(
		JsonAdapterUtils.toJsonBody(
			Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
			body,
			"toJson(...)"
		)
	)
}

/**
 * Same serialization as verifyBySecretKey; only the keys and the endpoint, submitEmailCode,
 * differ.
 */
suspend fun AuthApi.verifyByEmail(email: String, code: String): Any? {
	val body = mapOf("email" to email, "code" to code)
	GsonHolder.list
	return submitEmailCode(
		JsonAdapterUtils.toJsonBody(
			Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
			body,
			"toJson(...)"
		)
	)
}
