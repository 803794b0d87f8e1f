package app.ads.core

/** Where in the app an ad is asked for. */
enum class AdPlacement { COLD_START, VPN_CONNECTED, RETURN_FOREGROUND, AFTER_SHOW_AD }
