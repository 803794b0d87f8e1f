package app.ads.core

import android.app.Activity
import app.ads.AdLoadCallback

/** One ad request: where it shows, who hears the result, and the networks still to try. */
class AdLoadParams(
    val activity: Activity,
    val placement: AdPlacement,
    val callback: AdLoadCallback?,
    var sourceOrder: AdSourceOrder = AdSourceOrder(AdNetwork.ADMOB),
)
