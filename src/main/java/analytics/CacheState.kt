package analytics

/** Guards the dial-node event upload (also report.EventReportState): [flag] is set while a batch is being sent. */
object CacheState {
    @JvmField val lock = Any()
    @Volatile @JvmField var flag = false
    val isUploading get() = flag
}
