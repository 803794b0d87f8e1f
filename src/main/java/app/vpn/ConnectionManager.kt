package app.vpn

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.background.BackgroundJobCoroutine
import app.stats.StatisticsReporter
import app.timer.RemainTimeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class ConnectionManager(@JvmField val context: Context) {
    var reporter: StatisticsReporter? = StatisticsReporter()
        private set
    var protocol: VpnConnection? = null
    private var connectJob: Job? = null
    var disconnectJob: Job? = null

    val state: MutableLiveData<VpnState> = MutableLiveData(FailedState.INSTANCE)
    /**
     * SupervisorJob keeps one failed job from cancelling the others in this scope.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    @Suppress("UNCHECKED_CAST")
    val protocols: Map<Int, VpnConnection> by lazy { ModuleProvider(this, 0).invoke() as Map<Int, VpnConnection> }

    fun resetJobs() {
        connectJob?.cancel()
        disconnectJob?.cancel()
        // Cancels any pending connect or disconnect first, so only this newest stop keeps running.
        disconnectJob = scope.launch {
            protocol?.stop()
        }
    }

    fun restartJob() {
        connectJob?.cancel()
        // The new job waits for the previous one instead of cancelling it
        val previousJob = disconnectJob
        disconnectJob = scope.launch {
            // Stops run one after another, never overlapping, because each waits for the earlier
            // one.
            previousJob?.join()
            protocol?.stop()
        }
    }

    fun isConnected(): Boolean = state.value.let { it != null && it is ConnectedState }

    fun isFailed(): Boolean = state.value.let { it != null && it is FailedState }

    init {
        RemainTimeManager.setListener { resetJobs() }
    }

    /** Tries [targets] in turn (ProtocolRetryCoroutine) until one connects or [budgetMs] runs out. */
    fun connect(targets: List<ConnectionInfo>, budgetMs: Long) {
        connectJob?.cancel()
        connectJob = scope.launch {
            with(ProtocolRetryCoroutine(this@ConnectionManager, budgetMs, targets)) { run() }
        }
    }

    /** Stops the connect in progress and the protocol; the state becomes StartingState once it has stopped. */
    fun disconnect() {
        resetJobs()
        val stopJob = disconnectJob
        scope.launch {
            stopJob?.join()
            state.value = StartingState.INSTANCE
        }
    }

    /** Re-reads whether the protocol in use still runs; a connection whose protocol has gone counts as stopped. */
    fun refreshState() {
        if (state.value is ConnectedState && protocol?.isActive() != true) {
            state.value = StartingState.INSTANCE
        }
    }

    /** The user or the system took the VPN permission back (BackgroundJobCoroutine kind 7). */
    fun onSystemVpnRevoked() {
        connectJob?.cancel()
        scope.launch { BackgroundJobCoroutine(7, this@ConnectionManager).run() }
    }

    /** The service's engine has stopped; outside a connect attempt the state becomes StartingState. */
    fun onTunnelStopped() {
        if (connectJob?.isActive != true && state.value !is StartingState) {
            state.value = StartingState.INSTANCE
        }
    }

    companion object {
        @Volatile
        var instance: ConnectionManager? = null

        /**
         * The unlocked read is the fast path. The locked re-read stops two racing callers from
         * building two instances. Only the application context is stored, so no Activity is kept
         * alive.
         */
        @JvmStatic
        fun get(context: Context): ConnectionManager {
            val current = instance
            if (current == null) {
                synchronized(this) {
                    var created = instance
                    if (created == null) {
                        created = ConnectionManager(context.applicationContext)
                        instance = created
                    }
                    return created
                }
            }
            return current
        }
    }
}
