package auth

import network.AuthApi

/**
 * Each wrapper forwards to one AuthApi call and returns its result as is.
 */
suspend fun AuthApi.apiCallFirst() = fetch()

suspend fun AuthApi.apiCallSecond() = refresh()
