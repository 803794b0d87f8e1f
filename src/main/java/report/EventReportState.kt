/*
 * Lets report code name analytics.CacheState simply as EventReportState.
 */
package report

typealias EventReportState = analytics.CacheState
