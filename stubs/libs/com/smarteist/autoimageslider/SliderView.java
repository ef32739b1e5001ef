/*
 * Stand-in for autoimageslider 1.3.x (com.smarteist.autoimageslider, not served by any
 * registry): a frame holding a ViewPager that shows the adapter's pages and, when auto cycling,
 * moves to the next page every scroll time. No page indicator is drawn and pages slide without a
 * transform.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

public class SliderView extends FrameLayout implements Runnable {

    public static final int AUTO_CYCLE_DIRECTION_RIGHT = 0;
    public static final int AUTO_CYCLE_DIRECTION_LEFT = 1;
    public static final int AUTO_CYCLE_DIRECTION_BACK_AND_FORTH = 2;

    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int autoCycleDirection = AUTO_CYCLE_DIRECTION_RIGHT;
    private long scrollTimeInMillis = 2000;
    private boolean autoCycle;
    /** Back and forth: whether the next step goes right. */
    private boolean forward = true;

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        pager.setAdapter(adapter);
    }

    /** No indicator is drawn. */
    public void setIndicatorAnimation(IndicatorAnimationType animation) {
    }

    /** Pages slide without a transform. */
    public void setSliderTransformAnimation(SliderAnimations animation) {
    }

    /** One of the AUTO_CYCLE_DIRECTION_ constants. */
    public void setAutoCycleDirection(int direction) {
        autoCycleDirection = direction;
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInMillis = seconds * 1000L;
    }

    /** Whether each step of the cycle schedules the next one. */
    public void setAutoCycle(boolean autoCycle) {
        this.autoCycle = autoCycle;
    }

    /** Schedules the next step after the scroll time. */
    public void startAutoCycle() {
        handler.removeCallbacks(this);
        handler.postDelayed(this, scrollTimeInMillis);
    }

    /** One step of the cycle: moves to the next page. */
    @Override
    public void run() {
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        int current = pager.getCurrentItem();
        if (count > 1) {
            if (autoCycleDirection == AUTO_CYCLE_DIRECTION_BACK_AND_FORTH) {
                if (current == 0) {
                    forward = true;
                } else if (current == count - 1) {
                    forward = false;
                }
                pager.setCurrentItem(forward ? current + 1 : current - 1);
            } else if (autoCycleDirection == AUTO_CYCLE_DIRECTION_LEFT) {
                pager.setCurrentItem(current == 0 ? count - 1 : current - 1);
            } else {
                pager.setCurrentItem(current == count - 1 ? 0 : current + 1);
            }
        }
        if (autoCycle) {
            handler.postDelayed(this, scrollTimeInMillis);
        }
    }
}
