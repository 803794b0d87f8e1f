/*
 * Makes x5.JsonAdapterUtils reachable under the serialization package as well.
 */
package serialization

typealias JsonAdapterUtils = x5.JsonAdapterUtils
