/*
 * Static wrappers over Android hardware rendering calls: they create a renderer and an
 * ImageReader, draw a bitmap into a recording canvas, make a frame request wait for presentation
 * and submit it, and wrap a HardwareBuffer as a Bitmap.
 */
package app.render.hardware;

import android.graphics.Bitmap;
import android.graphics.HardwareRenderer;
import android.graphics.RecordingCanvas;
import android.hardware.HardwareBuffer;
import android.media.ImageReader;

public abstract class HardwareRenderUtils {
    public static Bitmap wrapHardwareBuffer(HardwareBuffer buffer) {
        return Bitmap.wrapHardwareBuffer(buffer, null);
    }

    public static HardwareRenderer.FrameRenderRequest enableWaitForPresent(HardwareRenderer.FrameRenderRequest frameRenderRequest) {
        return frameRenderRequest.setWaitForPresent(true);
    }

    public static HardwareRenderer createRenderer() {
        return new HardwareRenderer();
    }

    public static ImageReader createImageReader(int width, int height) {
        // maxImages is 1, so an acquired image must be closed before the next one can be acquired.
        ImageReader imageReader = ImageReader.newInstance(width, height, 1, 1, 768L);
        return imageReader;
    }

    public static void drawFrame(HardwareRenderer.FrameRenderRequest frameRenderRequest) {
        frameRenderRequest.syncAndDraw();
    }

    public static void drawBitmapToCanvas(RecordingCanvas canvas, Bitmap bitmap) {
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
    }
}
