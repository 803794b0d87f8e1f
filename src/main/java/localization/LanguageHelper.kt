/*
 * Exposes app.locale.LanguageHelper under the localization package without its own implementation.
 */
package localization

typealias LanguageHelper = app.locale.LanguageHelper
