/*
 * Fills the header of AddPostActivity from a user-profile request. On a 200 it writes the first
 * and last names into the name view. If the reply carries a non-empty image string, it also loads
 * that image into the profile image view. Unlike the other callbacks that hold AddPostActivity, it
 * never touches progressDialog.
 */
package app.timeline;

import android.app.Activity;
import android.content.DialogInterface;

import app.ui.common.DialogHelper;
import app.ui.common.ImageOptions;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.UserProfile;
import com.zallerix.liveme.model.UserProfileResponse;
import com.zallerix.liveme.ui.timeline.AddPostActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * onResponse and onFailure handle the outcome of a profile request. A result other than 200, or a
 * Throwable, shows the same error dialog.
 */
public class UserProfileCallback implements Callback<UserProfileResponse> {
    public final AddPostActivity activity;

    public UserProfileCallback(AddPostActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> r) {
        if (r.code() == 200) {
            // Only the data object inside the reply body is used.
            UserProfile user = r.body().getData();
            // The name is the first and last names joined by one space, so first "A" and last "B"
            // give "A B".
            activity.userNameView.setText(user.getFname() + " " + user.getLname());
            // Any exception thrown while reading the image field or starting the load is printed
            // and swallowed, so the name stays set and no dialog appears.
            try {
                // An empty image string skips loading and keeps whatever image the view already
                // shows.
                if (user.getProfileImage().length() > 0)
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(user.getProfileImage(), activity.profileImageView, ImageOptions.profileImageOptions);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {


            Activity context = activity ;

            DialogHelper.showNetworkAwareError(context, context.getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //do nothing
                        }
                    });
        }
    }

    @Override
    public void onFailure(Call<UserProfileResponse> call, Throwable t) {
        Activity context = activity ;

        DialogHelper.showNetworkAwareError(context, context.getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //do nothing
                    }
                });
    }
}
