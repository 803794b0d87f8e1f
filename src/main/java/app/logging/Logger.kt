/*
 * Both aliases let app.logging callers reach logging.Logger2 under either name.
 */
package app.logging

typealias Logger = logging.Logger2
typealias Logger2 = logging.Logger2
