/*
 * Stand-in for BlurView 1.6.x (eightbitlab.com.blurview, not served by any registry): a plain
 * frame. Nothing is blurred; the frame shows its children over whatever lies beneath it.
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Returns the settings of the blur of rootView behind this view; none of them changes it. */
    public BlurViewFacade setupWith(ViewGroup rootView) {
        return new BlurViewFacade();
    }
}
