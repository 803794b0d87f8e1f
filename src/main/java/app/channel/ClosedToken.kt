/*
 * Marks a closed channel, carrying the close cause; it equals any token whose cause is equal.
 */
package app.channel

class ClosedToken (
    @JvmField val cause: Throwable?
)  : ChannelSentinel(){

    override fun equals(other: Any?): Boolean = other is ClosedToken && cause == other.cause
    override fun hashCode(): Int = cause.hashCode()
    override fun toString(): String = "Closed($cause)"
}
