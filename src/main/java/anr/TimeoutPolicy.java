package anr;

/**
 * Defines the next timeout for the ANR-WatchDog thread.
 */
public interface TimeoutPolicy {

    /**
     *
     * Returns the number of milliseconds to wait for the next check of the main {@link Thread} when
     * the user interface of the Android app is considered as not responding.
     *
     * While the returned number is greater than 0, the ANR-WatchDog thread waits for this duration
     * and evaluates that an ANR occurs when no heartbeat has been received after this duration.
     * When the returned number is lower than or equals to 0, it reports immediately the stack of
     * the main thread.
     *
     * @param elapsedGraceMs total duration of time already spent while the user interface was not
     *        responding.
     * @return the number of milliseconds to wait for the next check of the main {@link Thread}.
     */
    long computeTimeout(long elapsedGraceMs);

}
