package app.storage

import account.ProviderFactory

/** The stored ping results, one JSON RespPingData per node id (prefs "pingResultData"). */
object PingStorage {
    val spLazy: Lazy<Any?> = lazy { ProviderFactory(16).invoke() }
}
