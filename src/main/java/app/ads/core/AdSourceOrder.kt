package app.ads.core

/** The network to load from now, and the ones to fall back on in turn. */
data class AdSourceOrder(val current: AdNetwork, val remaining: List<AdNetwork> = emptyList())
