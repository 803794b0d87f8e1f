/*
 * Gives an Outline its shape from a path through Outline.setConvexPath, which expects that path to
 * be convex.
 */
package app.ui.outline;

import android.graphics.Outline;
import android.graphics.Path;

import androidx.annotation.NonNull;

public abstract class ConvexOutlineHelper {

    public static void applyConvexPath(@NonNull Outline outline, @NonNull Path path) {
        outline.setConvexPath(path);
    }
}
