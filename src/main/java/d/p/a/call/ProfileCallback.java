/*
 * Fills the incoming-call screen with the caller's profile: on HTTP 200 it sets the name text and
 * loads the profile picture through the image loader. Any other status code or failure leaves the
 * screen as it was.
 */
package d.p.a.call;

import com.zallerix.liveme.model.UserProfile;
import com.zallerix.liveme.model.UserProfileResponse;
import com.zallerix.liveme.sinch.IncomingCallScreenActivity;

import java.net.HttpURLConnection;

import app.ui.common.ImageOptions;
import retrofit2.Response;

public class ProfileCallback implements retrofit2.Callback<UserProfileResponse>
{
    public final IncomingCallScreenActivity activity;

    public ProfileCallback(IncomingCallScreenActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(retrofit2.Call<UserProfileResponse> call, Response<UserProfileResponse> response)
    {
        if (response.code() == HttpURLConnection.HTTP_OK) {
            UserProfile user = response.body().getData();
            // With first name "Ann" and last name "Lee" the text reads "Ann Lee".
            activity.remoteUserView.setText(user.getFname() + " " + user.getLname());

            try {
                // An empty image string leaves the picture view unchanged; any exception, such as
                // one from a null string, is caught and printed.
                if (user.getProfileImage().length() > 0) {
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(user.getProfileImage(),
                            activity.profilePicView,
                            ImageOptions.sampleImageOptions);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(retrofit2.Call<UserProfileResponse> call, Throwable throwable)
    {

    }
}
