package anr;

/**
 * The stack holder of an {@link AnrError}.
 */
public final class AnrStackException extends Throwable {

    public final ThreadDump details;

    /**
     *
     * Constructor of the stack holder of an {@link AnrError}. Call recursively to report the stack
     * of each hanging {@link Thread}.
     *
     * @param details the {@link ThreadDump} of the stack.
     * @param cause the previous stack of hanging {@link Thread} if exists, else {@code null}.
     */
    public AnrStackException(ThreadDump details, AnrStackException cause) {
        // The message is the thread description, and the cause is the previously dumped thread.
        // Repeated calls form one chain.
        super(details.name, cause);
        this.details = details;
        setStackTrace(details.stackTrace);
    }

    /**
     * Fills the stack trace in.
     * 
     * @return {@code this}
     */
    @Override
    public final Throwable fillInStackTrace() {
        // Runs inside the Throwable constructor, before details is set; the constructor sets the
        // stack once details is known.
        return this;
    }
}
