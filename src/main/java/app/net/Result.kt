/*
 * Sealed base type of call outcomes; OkResult, BizError and OtherError extend it.
 */
package app.net

sealed class Result<out T>
