package app.ads.core

/** The ad networks an ad can come from. */
enum class AdNetwork { ADMOB, YANDEX }
