/*
 * Stand-in for BlurView 1.6.x (eightbitlab.com.blurview, not served by any registry): the
 * RenderScript blur, which this stand-in never runs.
 */
package eightbitlab.com.blurview;

import android.content.Context;

public class RenderScriptBlur implements BlurAlgorithm {

    public RenderScriptBlur(Context context) {
    }
}
