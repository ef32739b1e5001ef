/*
 * Passes a tap on a row's follow control to the adapter's FollowActionListener as onFollowClick,
 * with the position and item captured when the row was bound.
 */
package app.profile.dialog;

import android.view.View;

import com.zallerix.liveme.model.FollowersAndFollowings;

public class FollowButtonClickListener implements View.OnClickListener {

    public final FollowersAdapter adapter;

    public final int position;

    public final FollowersAndFollowings followings;

    public FollowButtonClickListener(FollowersAdapter adapter, int position, FollowersAndFollowings followings) {
        this.adapter = adapter;
        this.position = position;
        this.followings = followings;
    }

    @Override
    public void onClick(View v) {
        // adapter.listener is read at tap time, so the listener called is the one the adapter
        // holds at that moment.
        adapter.listener.onFollowClick(position, followings);
    }
}
