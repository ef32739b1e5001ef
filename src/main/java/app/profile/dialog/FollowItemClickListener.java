/*
 * Passes a tap on a whole row to the adapter's FollowActionListener as onItemClick, with the
 * position and item captured when the row was bound.
 */
package app.profile.dialog;

import android.view.View;

import com.zallerix.liveme.model.FollowersAndFollowings;

public class FollowItemClickListener implements View.OnClickListener {

    public final FollowersAdapter adapter;

    public final int position;

    public final FollowersAndFollowings followings;

    public FollowItemClickListener(FollowersAdapter adapter, int position, FollowersAndFollowings followings) {
        this.adapter = adapter;
        this.position = position;
        this.followings = followings;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(position, followings);
    }
}
