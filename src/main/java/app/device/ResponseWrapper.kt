package app.device

/** A value posted to the UserSession change LiveDatas. */
data class ResponseWrapper<T>(val value: T)
