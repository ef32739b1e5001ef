/*
 * Dialog button listener that finishes the given PrivateLiveActivity whichever button was pressed;
 * the join-live callback passes it to message dialogs.
 */
package live.dialog;

import android.content.DialogInterface;

import com.zallerix.liveme.ui.live.PrivateLiveActivity;

public class FinishActivityListener implements DialogInterface.OnClickListener {

    public final PrivateLiveActivity activity;

    public FinishActivityListener(PrivateLiveActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
