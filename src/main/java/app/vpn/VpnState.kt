package app.vpn

/**
 * Base of the connection states that ConnectionManager.state holds and the engines report
 * (StoppedState, StartingState, StartedState, ConnectedState, FailedState, ErrorState).
 */
abstract class VpnState {
    companion object {
        /** The state an engine reports when its tunnel has stopped (DispatchLambda, ConnectionStateListener). */
        @JvmStatic
        val Stopped: VpnState
            get() = StartingState.INSTANCE
    }
}
