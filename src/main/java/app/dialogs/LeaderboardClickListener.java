/*
 * Forwards a tap on a leaderboard row to the adapter's OnUserClickListener, passing the position
 * and entry captured when the row was bound.
 */
package app.dialogs;

import android.view.View;

import com.zallerix.liveme.model.Leaderboard;

public class LeaderboardClickListener implements View.OnClickListener {

    public final LeaderboardAdapter adapter;
    public final int position;
    public final Leaderboard leaderboard;

    public LeaderboardClickListener(LeaderboardAdapter adapter, int position, Leaderboard leaderboard) {
        this.adapter = adapter;
        this.position = position;
        this.leaderboard = leaderboard;
    }

    @Override
    public void onClick(View view) {
        // The listener is read from the adapter at click time, so replacing adapter.listener later
        // also changes where taps go.
        adapter.listener.onUserClick(position, leaderboard);
    }
}
