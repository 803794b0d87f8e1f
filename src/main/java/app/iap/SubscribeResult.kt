package app.iap

/**
 * Why a subscribe step failed, posted for the error dialogs.
 */
abstract class SubscribeResult
