/*
 * Lets app.language code use the app.locale helper unchanged.
 */
package app.language

typealias LanguageHelper = app.locale.LanguageHelper
