/*
 * Dialog button listener whose onClick does nothing; the activity it stores is never read in this
 * class.
 */
package live.dialog;

import android.content.DialogInterface;

import com.zallerix.liveme.ui.live.LiveActivity;

public class EmptyClickListener implements DialogInterface.OnClickListener {
    public final LiveActivity activity;

    public EmptyClickListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
