/*
 * Gives an Outline its shape from any path through Outline.setPath, which does not need the path
 * to be convex.
 */
package app.ui.outline;

import android.graphics.Outline;
import android.graphics.Path;

import androidx.annotation.NonNull;

public abstract class PathOutlineHelper {

    public static void applyPath(@NonNull Outline outline, @NonNull Path path) {
        outline.setPath(path);
    }
}
