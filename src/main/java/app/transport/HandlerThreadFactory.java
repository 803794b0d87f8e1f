/*
 * Supplies a new, unstarted HandlerThread on each get call, named from the index and a prefix that
 * kind selects: 0 gives the async adapter prefix, and any other value gives the queueing thread
 * prefix.
 */
package app.transport;

import android.os.HandlerThread;

import function.Supplier;

public final class HandlerThreadFactory implements Supplier {
    public final int kind;
    public final int index;

    /**
     * Arguments come in the order index then kind, the reverse of the field declarations.
     */
    public HandlerThreadFactory(int index, int kind) {
        this.kind = kind;
        this.index = index;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return new HandlerThread(Strings.concat(this.index, "ExoPlayer:MediaCodecAsyncAdapter:"));
            default:
                return new HandlerThread(Strings.concat(this.index, "ExoPlayer:MediaCodecQueueingThread:"));
        }
    }
}
