/*
 * Stand-in for BlurView 1.6.x (eightbitlab.com.blurview, not served by any registry): the blur
 * settings returned by BlurView.setupWith, each returning the facade so that they chain. No blur
 * is drawn, so they change nothing.
 */
package eightbitlab.com.blurview;

import android.graphics.drawable.Drawable;

public class BlurViewFacade {

    BlurViewFacade() {
    }

    public BlurViewFacade setFrameClearDrawable(Drawable frameClearDrawable) {
        return this;
    }

    public BlurViewFacade setBlurAlgorithm(BlurAlgorithm algorithm) {
        return this;
    }

    public BlurViewFacade setBlurRadius(float radius) {
        return this;
    }

    public BlurViewFacade setBlurAutoUpdate(boolean enabled) {
        return this;
    }

    public BlurViewFacade setHasFixedTransformationMatrix(boolean hasFixedTransformationMatrix) {
        return this;
    }
}
