/*
 * Fills the followers or followings screen when its list request returns. A 200 reply stores the
 * list on the activity and gives the RecyclerView a vertical layout manager. It also attaches a
 * new FollowersAdapter that uses the activity as both listener and context, and the activity's
 * list type as its tab. Any other status, or a failed call, shows a network-aware error whose OK
 * button does nothing more. The loading dialog is dismissed on every path.
 */
package app.profile.dialog;

import android.content.DialogInterface;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.FollowersAndFollowings;
import com.zallerix.liveme.model.FollowersAndFollowingsListResponse;
import com.zallerix.liveme.ui.profile.FollowersAndFollowingsActivity;

import app.ui.common.DialogHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowersListCallback implements Callback<FollowersAndFollowingsListResponse> {
    public final FollowersAndFollowingsActivity activity;

    public FollowersListCallback(FollowersAndFollowingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<FollowersAndFollowingsListResponse> call, Response<FollowersAndFollowingsListResponse> response) {

        if (response.code() == 200) {
            activity.loadingDialog.dismiss();
            FollowersAndFollowingsListResponse body = response.body();
            // Stored on the activity so that changes made there, such as the removal after an
            // unfollow, act on the same list this adapter shows.
            activity.followingsList = body.getData();
            List<FollowersAndFollowings> followers = activity.followingsList;
            // The layout manager is set anew on each successful load, before the adapter is
            // attached.
            activity.recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            activity.adapter = new FollowersAdapter(activity, followers, activity, activity.listType);
            activity.recyclerView.setAdapter(activity.adapter);
        } else {
            activity.loadingDialog.dismiss();
            DialogHelper.showNetworkAwareError(activity, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }
    }

    @Override
    public void onFailure(Call<FollowersAndFollowingsListResponse> call, Throwable throwable) {
        activity.loadingDialog.dismiss();
        DialogHelper.showNetworkAwareError(activity, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }
}
