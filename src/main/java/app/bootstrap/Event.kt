package app.bootstrap

/** One-off events the home view model sends down to the home screen (HomeEventCollector). */
sealed class Event {
    sealed class Down : Event() {
        /** A purchase may have changed: billing is queried again. */
        object HandlePurchase : Down()

        /** The VPN has connected: the ads a free user sees are loaded. */
        object ShowFullScreenAd : Down()

        /** The user has connected by hand: the Play in-app review may be asked for. */
        object ShowInAppReview : Down()

        /** The node list has arrived: connecting goes on with it. */
        object LoadItems : Down()
    }
}
