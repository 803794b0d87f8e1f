/*
 * Wraps a receive result and compares it by value; a ClosedToken prints as itself and any other
 * value prints as Value(...).
 */
package app.channel

class ChannelResult(
    val value: Any?
) {
    override fun equals(other: Any?): Boolean = other is ChannelResult && value == other.value
    override fun hashCode(): Int = value?.hashCode() ?: 0

    override fun toString(): String =
        when (value) {
            is ClosedToken -> value.toString()
            else -> "Value($value)"
        }


    companion object{
        @JvmField val EMPTY = ChannelSentinel()
    }
}
