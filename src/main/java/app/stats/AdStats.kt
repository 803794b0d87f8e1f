package app.stats

/** How many open ads each network has loaded in this process; the load limits read them. */
object AdStats {
    @JvmField
    var admobCount = 0

    @JvmField
    var yandexCount = 0
}
