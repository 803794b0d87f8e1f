package vd

import app.vpn.UrlTestHit

/** URL-test hits by delay, the lowest first: the timer checks take the least. */
object UrlTestHitComparator : Comparator<UrlTestHit> by compareBy({ it.delayMs })
