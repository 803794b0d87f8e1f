package helpers

typealias Logger2 = logging.Logger2
typealias LanguageHelper = app.locale.LanguageHelper
