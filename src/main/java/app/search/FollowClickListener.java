/*
 * Click handler for a row's follow area that passes the row position and the row's data to the
 * adapter's SearchActionListener as a follow click.
 */
package app.search;

import android.view.View;

import com.zallerix.liveme.model.SearchData;

public class FollowClickListener implements View.OnClickListener {
    public final SearchUserAdapter adapter;
    public final int position;
    public final SearchData data;

    public FollowClickListener(SearchUserAdapter adapter, int position, SearchData data) {
        this.adapter = adapter;
        this.position = position;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        // The listener is read from the adapter when the tap happens, so a listener replaced after
        // binding still gets the event.
        adapter.listener.onFollowClick(position, data);
    }
}
