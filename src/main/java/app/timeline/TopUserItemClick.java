/*
 * Forwards a tap on a top-user row to the adapter's listener, with the position and user captured
 * when this listener was made.
 */
package app.timeline;

import android.view.View;

import com.zallerix.liveme.model.TopActiveUsers;

public class TopUserItemClick implements View.OnClickListener {
    public final int position;
    public final TopActiveUsers user;
    public final TopUsersAdapter adapter;
    public TopUserItemClick(TopUsersAdapter adapter, int position, TopActiveUsers user) {
        this.adapter = adapter;
        this.position = position;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(this.position, this.user);
    }
}
