package anr;

/**
 * When calls within the time out period have taken longer than AnrWatchdog#TIME_OUT_MILLIS_DEFAULT
 * Milliseconds, this interface will be invoked.
 */
public interface AnrListener {

    /**
     * Method invoked with the reported {@link AnrError}.
     * 
     * @param error non-null instance of the ANR error
     */
    void onAnr(final AnrError error);
}
