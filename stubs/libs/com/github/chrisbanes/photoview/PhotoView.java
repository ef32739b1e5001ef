/*
 * Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview, not served by any registry): an
 * image view that shows its image; pinch zoom is left out.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
