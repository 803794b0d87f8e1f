/*
 * Lets api code use app.request.RequestTracker by its short name.
 */
package api

typealias RequestTracker = app.request.RequestTracker
