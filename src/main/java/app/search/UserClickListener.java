/*
 * Click handler for a whole search row that passes the row position and the row's data to the
 * adapter's SearchActionListener as a user click.
 */
package app.search;

import android.view.View;

import com.zallerix.liveme.model.SearchData;

public class UserClickListener implements View.OnClickListener {
    public final SearchUserAdapter adapter;
    public final int position;
    public final SearchData data;

    public UserClickListener(SearchUserAdapter adapter, int position, SearchData data) {
        this.adapter = adapter;
        this.position = position;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        // The listener is read from the adapter when the tap happens, not when this object was
        // created.
        adapter.listener.onUserClick(position, data);
    }
}
