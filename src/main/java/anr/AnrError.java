package anr;

/**
 * The reported Application Not Responding.
 */
public final class AnrError extends Error {

    public static final int DEFAULT_KIND;

    private static final long serialVersionUID = 1L;

    static {
        DEFAULT_KIND = 0;
    }

    /**
     * Construct a AnrError with a given stack trace.
     * 
     * @param stack the stack trace.
     * @param timeoutMs timeout in ms
     */
    public AnrError(AnrStackException stack, long timeoutMs) {
        super("Application Not Responding for at least " + timeoutMs + " ms.", stack);
    }

    /**
     * Returns this error without stack trace.
     * 
     * @return {@code this}
     */
    @Override
    public final Throwable fillInStackTrace() {
        // The error carries no stack of its own. The thread stacks live in the cause chain.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

    /**
     * Example: a thread "main" in RUNNABLE gives "main (state = RUNNABLE)".
     */
    public static String describeThread(Thread thread) {
        return thread.getName() + " (state = " + thread.getState() + ")";
    }

}
