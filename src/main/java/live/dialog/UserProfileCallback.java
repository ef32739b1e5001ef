/*
 * Fills a UserPopupDialog with a user's profile once the Retrofit request returns. On HTTP 200 it
 * stores the data in the dialog's userProfile field, then sets the name, follower count, emerald
 * count, a country line found by reverse geocoding, and the avatar. Any other response, or a
 * failure, leaves the dialog untouched.
 */
package live.dialog;

import android.location.Address;
import android.location.Geocoder;
import android.view.View;

import app.ui.common.ImageOptions;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.UserProfileResponse;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class UserProfileCallback implements retrofit2.Callback<UserProfileResponse> {

    public final UserPopupDialog profileDialog;

    public UserProfileCallback(UserPopupDialog profileDialog) {
        this.profileDialog = profileDialog;
    }

    @Override
    public void onFailure(retrofit2.Call<UserProfileResponse> call, Throwable t) { }

    @Override
    public void onResponse(retrofit2.Call<UserProfileResponse> call, retrofit2.Response<UserProfileResponse> response) {
        UserProfileResponse userProfileResponse;
        // Only 200 is handled, and the body is used directly there, since getData() is called on
        // it without a null check.
        if (response.code() == 200) {
            userProfileResponse = response.body();
            profileDialog.userProfile = userProfileResponse.getData();

            profileDialog.userNameText.setText(profileDialog.userProfile.getFname());
            profileDialog.followersCountText.setText(String.valueOf(profileDialog.userProfile.getFollowers()));
            profileDialog.gemCountText.setText(String.valueOf(profileDialog.userProfile.getEmeralds()));

            // A latitude or longitude that is null or exactly 0 counts as unknown and hides the
            // country line; both must be set for a lookup.
            if (profileDialog.userProfile.getLat() == null || profileDialog.userProfile.getLat() == 0) {
                profileDialog.countryText.setVisibility(View.GONE);
            } else {
                if (profileDialog.userProfile.getLon() == null || profileDialog.userProfile.getLon() == 0) {
                    profileDialog.countryText.setVisibility(View.GONE);
                }
                else {
                    Geocoder geocoder;
                    List<Address> addresses;
                    geocoder = new Geocoder(profileDialog.getActivity(), Locale.getDefault());
                    try {
                        // Geocoder looks up at most one address for the point, on the callback's
                        // thread, and may return null or an empty list, either of which leaves the
                        // text unchanged.
                        addresses = geocoder.getFromLocation(profileDialog.userProfile.getLat(), profileDialog.userProfile.getLon(), 1);
                        if (addresses != null) {
                            if (!addresses.isEmpty()) {
                                try {
                                    // country_text is formatted with the first address's country
                                    // name; if formatting throws, the error is only logged.
                                    profileDialog.countryText.setText(String.format(profileDialog.getString(R.string.country_text), addresses.get(0).getCountryName()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (IOException e) {
                        // the country text is left unchanged when the lookup fails
                    }
                }
            }
            try {
                // A null image string throws into the catch, and an empty one skips loading, so
                // the current avatar stays.
                if (profileDialog.userProfile.getProfileImage().length() > 0) {
                    ImageLoader.getInstance().displayImage(
                            profileDialog.userProfile.getProfileImage(),
                            profileDialog.avatarImage, ImageOptions.profileImageOptions);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
