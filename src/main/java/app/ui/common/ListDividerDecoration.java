package app.ui.common;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.meetbay.livevideo.videochat.livebroadcast.R;

import java.util.Objects;

/**
 * Vertical list divider that draws the <code>list_divider</code> drawable between items.
 */
public class ListDividerDecoration extends DividerItemDecoration {

    /**
     * Constructor, sets the <code>Drawable</code> to be used as the divider.
     */
    public ListDividerDecoration(Context ctx) {
        // Vertical orientation draws the divider between stacked rows. If the list_divider
        // drawable is missing, requireNonNull throws NullPointerException.
        super(ctx, DividerItemDecoration.VERTICAL);

        Drawable drawable = Objects.requireNonNull(ContextCompat.getDrawable(ctx, R.drawable.list_divider));
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }

        setDrawable(drawable);
    }
}
