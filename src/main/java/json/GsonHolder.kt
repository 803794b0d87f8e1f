/*
 * Lets code in package json reach app.json.GsonHolder under two names.
 */
package json

typealias GsonHolder = app.json.GsonHolder
typealias JsonHolder = app.json.GsonHolder
