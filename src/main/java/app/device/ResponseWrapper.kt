package app.device

/** A value posted to the change LiveDatas (UserSession's and the view models'); observers read it back. */
class ResponseWrapper<T>(val data: T) {
    fun getContent(): T = data
    fun content(): T = data
}
