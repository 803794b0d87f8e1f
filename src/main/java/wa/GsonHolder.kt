/*
 * Makes app.json.GsonHolder reachable under the wa package name too.
 */
package wa

typealias GsonHolder = app.json.GsonHolder
