/*
 * Builds the segment that follows prev, taking prev's channel and starting with zero pointers.
 */
package app.channel

class SegmentFactory<E> : Function2<Long, ChannelSegment<E>, ChannelSegment<E>> {
    override fun invoke(id: Long, prev: ChannelSegment<E>): ChannelSegment<E> =
        ChannelSegment(id, prev, prev.channel!!, 0)
    companion object {
        val CREATE_SEGMENT = SegmentFactory<Any?>()
    }
}
