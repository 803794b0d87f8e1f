/*
 * Makes logging.Logger2 reachable as wh.Logger2 through a typealias.
 */
package wh

typealias Logger2 = logging.Logger2
