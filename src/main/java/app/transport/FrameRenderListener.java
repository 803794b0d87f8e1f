/*
 * Forwards MediaCodec frame-rendered callbacks to a FrameRendererHandler, and the platform version
 * decides how the presentation time gets there. Below API 30 it posts a message at the front of
 * the handler's queue, so the event is handled on that handler's thread before pending work. From
 * API 30 it calls handleFrameRendered directly on the callback thread. The mode field picks a
 * branch, but the two branches do the same steps, and the CodecHandle argument is not stored.
 */
package app.transport;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.Message;

import androidx.media3.common.util.Util;

import renderer.FrameRendererHandler;

public final class FrameRenderListener implements MediaCodec.OnFrameRenderedListener {
    public final int mode;
    public final FrameRendererHandler frameHandler;

    public FrameRenderListener(CodecHandle codecHandle, FrameRendererHandler frameRendererHandler, int i) {
        this.mode = i;
        this.frameHandler = frameRendererHandler;
    }

    @Override
    public final void onFrameRendered(MediaCodec mediaCodec, long presentationTimeUs, long nanoTime) {
        int i = this.mode;
        FrameRendererHandler frameRendererHandler = this.frameHandler;
        switch (i) {
            case 0:
                Handler handler = frameRendererHandler.handler;
                if (Util.SDK_INT < 30) {
                    // The 64-bit timestamp travels as two ints (high and low word).
                    handler.sendMessageAtFrontOfQueue(Message.obtain(handler, 0, (int) (presentationTimeUs >> 32), (int) presentationTimeUs));
                    return;
                } else {
                    // Only presentationTimeUs goes on; nanoTime is dropped in both paths.
                    frameRendererHandler.handleFrameRendered(presentationTimeUs);
                    return;
                }
            // Any mode other than 0 lands here.
            default:
                Handler handler2 = frameRendererHandler.handler;
                if (Util.SDK_INT < 30) {
                    handler2.sendMessageAtFrontOfQueue(Message.obtain(handler2, 0, (int) (presentationTimeUs >> 32), (int) presentationTimeUs));
                    return;
                } else {
                    frameRendererHandler.handleFrameRendered(presentationTimeUs);
                    return;
                }
        }
    }
}
