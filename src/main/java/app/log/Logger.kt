/*
 * Both names send app.log callers to the one logging.Logger2.
 */
package app.log

typealias Logger = logging.Logger2
typealias Logger2 = logging.Logger2
