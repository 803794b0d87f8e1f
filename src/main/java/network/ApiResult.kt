/*
 * Network-layer names for app.net's result, success, business-error and other-error types.
 */
package network

typealias ApiResult<T> = app.net.Result<T>
typealias ApiSuccess<T> = app.net.OkResult<T>
typealias ApiError = app.net.BizError
typealias ApiNetworkError = app.net.OtherError
