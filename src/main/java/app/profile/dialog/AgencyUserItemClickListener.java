/*
 * A per-row click handler created in AgencyUsersAdapter.onBindViewHolder. It keeps the row's
 * bind-time position and user, and on click forwards them to whatever listener the adapter holds
 * at that moment.
 */
package app.profile.dialog;

import android.view.View;

import com.zallerix.liveme.model.AgencyUsers;

public class AgencyUserItemClickListener implements View.OnClickListener {

    public final AgencyUsersAdapter adapter;
    public final int position;
    public final AgencyUsers user;

    public AgencyUserItemClickListener(AgencyUsersAdapter adapter, int position, AgencyUsers user) {
        this.adapter = adapter;
        this.position = position;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onUserClick(position, user);
    }
}
