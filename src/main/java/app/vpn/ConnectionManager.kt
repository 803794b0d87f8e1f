package app.vpn

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.stats.StatisticsReporter
import app.timer.RemainTimeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class ConnectionManager(val context: Context) {
    var reporter: StatisticsReporter? = null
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

    fun isFailed(): Boolean = state.value.let { it != null && it is StoppedState }

    init {
        RemainTimeManager.setListener { resetJobs() }
    }

    companion object {
        @Volatile
        var instance: ConnectionManager? = null
    }
}
