package d.p.a.call;

import com.zallerix.liveme.model.UserProfile;
import com.zallerix.liveme.model.UserProfileResponse;
import com.zallerix.liveme.sinch.IncomingCallScreenActivity;

import java.net.HttpURLConnection;

import app.ui.common.ImageOptions;
import n.n_2;

public class ProfileCallback implements n.d_2<UserProfileResponse>
{
    public final IncomingCallScreenActivity activity;

    public ProfileCallback(IncomingCallScreenActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void a(n.b_2<UserProfileResponse> call, n_2<UserProfileResponse> response)
    {
        // Only an HTTP 200 (OK) reply updates the views; other codes leave them as they were.
        if (response.a.e == HttpURLConnection.HTTP_OK) {
            UserProfile user = response.b.getData();
            // A null name part shows as the text "null", because Java string concatenation renders
            // null that way.
            activity.remoteUserView.setText(user.getFname() + " " + user.getLname());

            try {
                // An empty image path skips loading. A null path throws here, and the catch below
                // logs it.
                if (user.getProfileImage().length() > 0) {
                    d.k.a.b.d_2.a().a(user.getProfileImage(),
                            activity.profilePicView,
                            ImageOptions.sampleImageOptions);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void a(n.b_2<UserProfileResponse> call, Throwable throwable)
    {

    }
}
