/*
 * Shows an animated GIF: each constructor inflates a layout that holds a GifImageView into this
 * RelativeLayout and then makes that view visible.
 */
package com.zallerix.liveme.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.meetbay.livevideo.videochat.livebroadcast.R;

import pl.droidsonroids.gif.GifImageView;

public class CustomProgressBar extends RelativeLayout {
    /**
     * Runs after super in every constructor, so the GIF child is attached to this view and shown
     * as soon as the view exists.
     */
    public final void initView() {
        View view = inflate(getContext(), R.layout.layout_custom_progress_view, this);
        GifImageView gifImageView = view.findViewById(R.id.gifImageView);
        gifImageView.setVisibility(View.VISIBLE);
    }

    public CustomProgressBar(Context context) {
        super(context);
        initView();
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
