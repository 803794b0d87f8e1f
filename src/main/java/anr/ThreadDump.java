package anr;

import java.io.Serializable;

/**
 * The dump of the stack of a {@link Thread}.
 */
public final class ThreadDump implements Serializable {

    public final String name;
    public final StackTraceElement[] stackTrace;

    /**
     * Keeps the array as given. The name becomes the message of AnrStackException.
     */
    public ThreadDump(final String name, final StackTraceElement[] stackTrace) {
        this.name = name;
        this.stackTrace = stackTrace;
    }
}
