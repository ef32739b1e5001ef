/*
 * Handles the top users response: on HTTP 200 it stops and hides the loading shimmer, shows the
 * fragment's content container, stores the returned users on the fragment and sets a new
 * horizontal adapter over them. Any other code, or a failed request, shows the network error
 * dialog and leaves the shimmer and the hidden content as they were.
 */
package app.timeline;

import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.TopActiveUsers;
import com.zallerix.liveme.model.TopActiveUsersListResponse;

import app.ui.common.DialogHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class TopUsersCallback implements Callback<TopActiveUsersListResponse> {

    public final TimeLineFragment owner;

    public TopUsersCallback(TimeLineFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Call<TopActiveUsersListResponse> call, Throwable t) {
        DialogHelper.showNetworkAwareError(TimeLineFragment.hostActivity, owner.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    @Override
    public void onResponse(Call<TopActiveUsersListResponse> call, Response<TopActiveUsersListResponse> response) {
        // The content container is made visible here, so the timeline's content appears once this
        // list loads.
        if (response.code() == 200){
            final TimeLineFragment self = this.owner;
            self.shimmerContainer.setVisibility(View.GONE);
            self.shimmerContainer.stopShimmer();
            self.contentContainer.setVisibility(View.VISIBLE);
            self.topUsers = new ArrayList<>();
            TopActiveUsersListResponse listResponse = response.body();
            // Replaces the empty list set just above; the fragment's topUsers and the new adapter
            // share this list.
            this.owner.topUsers = listResponse.getData();

            List<TopActiveUsers> users = self.topUsers;
            self.topUsersList.setLayoutManager(new LinearLayoutManager(TimeLineFragment.hostActivity, LinearLayoutManager.HORIZONTAL, false));
            // A new adapter is made on every success, so a reload replaces the old one rather than
            // appending to it.
            TopUsersAdapter adapter = self.topUsersAdapter = new TopUsersAdapter(self , users , TimeLineFragment.hostActivity);
            self.topUsersList.setAdapter(adapter);
        } else {
            DialogHelper.showNetworkAwareError(TimeLineFragment.hostActivity, owner.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }
    }
}
