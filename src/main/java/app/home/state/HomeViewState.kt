package app.home.state

/**
 * What the home screen's connect button shows; MainActionHandler kind 4 and MainScreenSource 5-8
 * map the VPN states onto these.
 */
sealed class HomeViewState

/** StoppedState: nothing running. */
object StateIdle : HomeViewState()

/** StartedState: the engine is up and the tunnel is being brought up. */
object StateRewardReady : HomeViewState()

/** ConnectedState; [vip] tells a trial or premium member from a free one. */
data class StateLoading(val vip: Boolean) : HomeViewState()

/** StartingState, which the engines report once the tunnel has gone down. */
object StateNoReward : HomeViewState()
