package app.ads.core

/** Which networks an ad policy uses, and which one first. */
enum class AdOrder {
    ADMOB_ONLY, YANDEX_ONLY, ADMOB_FIRST, YANDEX_FIRST;

    companion object {
        /** The order a policy number names (2, 11, 12, 13); others name none. */
        @JvmStatic
        fun of(policyV2: Int?): AdOrder? = when (policyV2) {
            2 -> ADMOB_ONLY
            11 -> YANDEX_ONLY
            12 -> YANDEX_FIRST
            13 -> ADMOB_FIRST
            else -> null
        }

        /** The load order of this policy's networks. */
        @JvmStatic
        fun sourceOrder(order: AdOrder): AdSourceOrder = when (order) {
            ADMOB_ONLY -> AdSourceOrder(AdNetwork.ADMOB)
            YANDEX_ONLY -> AdSourceOrder(AdNetwork.YANDEX)
            ADMOB_FIRST -> AdSourceOrder(AdNetwork.ADMOB, listOf(AdNetwork.YANDEX))
            YANDEX_FIRST -> AdSourceOrder(AdNetwork.YANDEX, listOf(AdNetwork.ADMOB))
        }
    }
}
