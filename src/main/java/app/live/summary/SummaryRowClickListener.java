/*
 * Click listener that keeps a LiveSummeryActivity reference; each click casts the clicked view to
 * TableRow, so it must only be attached to TableRow views.
 */
package app.live.summary;

import android.view.View;
import android.widget.TableRow;

import com.zallerix.liveme.ui.live_summery.LiveSummeryActivity;

public class SummaryRowClickListener implements View.OnClickListener {

    public final LiveSummeryActivity activity;

    public SummaryRowClickListener(LiveSummeryActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        TableRow tableRow = (TableRow) view;
    }

}
