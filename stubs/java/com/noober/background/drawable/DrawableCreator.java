// Stand-in for com.noober.background.drawable.DrawableCreator (BackgroundLibrary, not served): builds a
// rounded solid background whose colour follows the view's selected state.
package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableCreator {
    public static class Builder {
        private final float[] radii = new float[8];
        private Integer selectedColor;
        private Integer unselectedColor;

        public Builder setCornersRadius(float radius) {
            return setCornersRadius(radius, radius, radius, radius);
        }

        /** Corners in the order top-left, top-right, bottom-right, bottom-left. */
        public Builder setCornersRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
            float[] corners = {topLeft, topRight, bottomRight, bottomLeft};
            for (int i = 0; i < 4; i++) {
                radii[2 * i] = corners[i];
                radii[2 * i + 1] = corners[i];
            }
            return this;
        }

        public Builder setSelectedSolidColor(int selectedColor, int unselectedColor) {
            this.selectedColor = selectedColor;
            this.unselectedColor = unselectedColor;
            return this;
        }

        private GradientDrawable shape(Integer color) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadii(radii.clone());
            if (color != null) drawable.setColor(color);
            return drawable;
        }

        public Drawable build() {
            if (selectedColor == null) return shape(null);
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_selected}, shape(selectedColor));
            states.addState(new int[]{}, shape(unselectedColor));
            return states;
        }
    }
}
