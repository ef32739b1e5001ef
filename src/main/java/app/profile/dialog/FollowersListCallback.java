package app.profile.dialog;

import android.content.DialogInterface;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.FollowersAndFollowings;
import com.zallerix.liveme.model.FollowersAndFollowingsListResponse;
import com.zallerix.liveme.ui.profile.FollowersAndFollowingsActivity;

import app.ui.common.DialogHelper;

import java.util.List;

import n.b_2;
import n.d_2;
import n.n_2;

/**
 * Loads the followers or followings list and builds a new adapter around it.
 */
public class FollowersListCallback implements d_2<FollowersAndFollowingsListResponse> {
    public final FollowersAndFollowingsActivity activity;

    public FollowersListCallback(FollowersAndFollowingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2<FollowersAndFollowingsListResponse> call, n_2<FollowersAndFollowingsListResponse> response) {

        if (response.a.e == 200) {
            activity.progressDialog4.dismiss();
            FollowersAndFollowingsListResponse body = response.b;
            // followingsList becomes the same list the adapter shows. Removals made through it, as
            // in UnfollowCallback, therefore change the adapter's data.
            activity.followingsList = body.getData();
            List<FollowersAndFollowings> followers = activity.followingsList;
            activity.recyclerView.setLayoutManager(new LinearLayoutManager(1, false));
            // The activity serves as both click listener and context. listType decides whether
            // follow buttons are shown.
            activity.adapter = new FollowersAdapter(activity, followers, activity, activity.listType);
            activity.recyclerView.setAdapter(activity.adapter);
        } else {
            activity.progressDialog4.dismiss();
            // The error dialog's button only closes it. The list is not requested again.
            DialogHelper.showNetworkAwareError(activity, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }
    }

    @Override
    public void a(b_2<FollowersAndFollowingsListResponse> call, Throwable throwable) {
        // A failure is handled like a non-200 reply: the dialog is dismissed and the same error is
        // shown.
        activity.progressDialog4.dismiss();
        DialogHelper.showNetworkAwareError(activity, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }
}
