package app.iap

/**
 * The subscribe step failed because the network call failed.
 */
class NetworkErrorResult : SubscribeResult()
