/*
 * Static one-line wrappers around newer Android platform calls: pending-intent background start
 * modes, dimension conversion, Topics request builders, a measurement deletion builder and an
 * audio track context. The wrappers that return a value return the platform call's result
 * directly.
 */
package app.compat;

import android.adservices.measurement.DeletionRequest;
import android.adservices.topics.GetTopicsRequest;
import android.app.ActivityOptions;
import android.content.Context;
import android.media.AudioTrack;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public abstract class PlatformCompat {
    public static ActivityOptions setBackgroundStartModeAllowed(ActivityOptions activityOptions) {
        return activityOptions.setPendingIntentBackgroundActivityStartMode(1);
    }

    public static void noOpFirst() {
    }

    public static void noOpSecond() {
    }

    /**
     * deriveDimension converts the pixel value into the unit given as its first argument, using
     * the display density from the metrics.
     */
    public static float pixelsToDip(float f, DisplayMetrics displayMetrics) {
        return TypedValue.deriveDimension(1, f, displayMetrics);
    }

    public static GetTopicsRequest.Builder newTopicsRequestBuilder() {
        return new GetTopicsRequest.Builder();
    }

    /**
     * The SDK name is a fixed string, so every request built through this wrapper names the same
     * ads SDK.
     */
    public static GetTopicsRequest.Builder withAdsSdkName(GetTopicsRequest.Builder builder) {
        return builder.setAdsSdkName("com.google.android.gms.ads");
    }

    public static ActivityOptions setBackgroundStartModeAlways(ActivityOptions activityOptions) {
        return activityOptions.setPendingIntentBackgroundActivityStartMode(3);
    }

    public static void newDeletionRequestBuilder() {
        new DeletionRequest.Builder();
    }

    public static void setAudioContext(AudioTrack.Builder builder, Context context) {
        builder.setContext(context);
    }
}
