/*
 * Applies the profile reply to the activity's views and fields, then starts the feed load for
 * hostUserId. Nothing in the activity changes unless the status is 200. Both callbacks dismiss
 * loadingDialog first. A non-200 reply and a transport failure end the same way, with a
 * network-aware error whose OK does nothing, and no feed is loaded on either path. showCountry
 * adds a Geocoder lookup for the country line.
 */
package app.live.core.ui.profile;

import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallerix.liveme.model.UserProfile;
import com.zallerix.liveme.model.UserProfileResponse;
import com.zallerix.liveme.ui.profile.OtherUserProfileActivity;

import app.ui.common.DialogHelper;
import app.ui.common.ImageOptions;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills OtherUserProfileActivity from the profile owner's data, keeps the image url (for the full
 * screen view) and the uid (the channel of the owner's live), then loads the first feed page.
 */
public class UserProfileCallback implements Callback<UserProfileResponse> {

    public final OtherUserProfileActivity activity;

    public UserProfileCallback(OtherUserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {
        activity.loadingDialog.dismiss();
        if (response.code() == 200) {
            UserProfile user = response.body().getData();
            // The two names are joined with one space; a null first or last name shows as the text
            // null.
            activity.tvName.setText(user.getFname() + " " + user.getLname());
            activity.tvEmail.setText(user.getEmail());
            activity.tvBio.setText(user.getBio());
            // Adding the empty string turns the count into text; a bare int would select setText's
            // string-resource-id overload.
            activity.tvFollowersCount.setText("" + user.getFollowers());
            activity.tvFollowingsCount.setText("" + user.getFollowing());
            // Only the exact string "1" shows the badge; null, "0" or any other value hides it.
            activity.verifyContainer.setVisibility("1".equals(user.getVerified()) ? View.VISIBLE : View.GONE);
            // A null uid is stored as an empty string, so channelName is not null after a 200
            // reply.
            activity.channelName = user.getUid() == null ? "" : user.getUid();
            // The url and the shown image change only for a non-empty url; otherwise both keep
            // what they held before.
            if (user.getProfileImage() != null && user.getProfileImage().length() > 0) {
                activity.profileImageUrl = user.getProfileImage();
                ImageLoader.getInstance().displayImage(user.getProfileImage(), activity.profileImage, ImageOptions.profileImageOptions);
            }
            showCountry(user);
            // The first feed page is requested only after a successful profile reply, with the
            // hostUserId the activity already holds.
            activity.loadFeed(activity.hostUserId);
        } else {
            DialogHelper.showNetworkAwareError(activity, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }
    }

    @Override
    public void onFailure(Call<UserProfileResponse> call, Throwable t) {
        activity.loadingDialog.dismiss();
        DialogHelper.showNetworkAwareError(activity, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    /**
     * The country of the owner's last location, as on the own profile; hidden without a location.
     */
    private void showCountry(UserProfile user) {
        // A missing latitude or longitude, or exactly 0,0, counts as no location and hides the
        // country line.
        if (user.getLat() == null || user.getLon() == null || (user.getLat() == 0 && user.getLon() == 0)) {
            activity.tvCountry.setVisibility(View.GONE);
            return;
        }
        try {
            // At most one address is requested; its country name fills the country_text format.
            List<Address> addresses = new Geocoder(activity, Locale.getDefault()).getFromLocation(user.getLat(), user.getLon(), 1);
            // With no address found, or after an IOException, the text is left as it was and the
            // line stays visible.
            if (addresses != null && !addresses.isEmpty()) {
                activity.tvCountry.setText(activity.getString(R.string.country_text, addresses.get(0).getCountryName()));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
