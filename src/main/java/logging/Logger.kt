/*
 * Logger in package logging is another name for Logger2.
 */
package logging

typealias Logger = Logger2
