/*
 * Sets the follow button of a UserPopupDialog from the server's check-follow reply. The button is
 * hidden when the check is true and shown when it is false. Non-200 replies and transport failures
 * leave the button as it was.
 */
package live.dialog;

import android.view.View;

import com.zallerix.liveme.model.CheckFollowResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowCheckCallback implements Callback<CheckFollowResponse> {
    public final UserPopupDialog userPopup;

    public FollowCheckCallback(UserPopupDialog userPopup) {
        this.userPopup = userPopup;
    }

    @Override
    public void onResponse(Call<CheckFollowResponse> call, Response<CheckFollowResponse> response) {

            // The body is read before the status check but used only inside the 200 branch.
            CheckFollowResponse checkFollowResponse = response.body();
            int responseCode = response.code();

            if (responseCode == 200) {
                if (checkFollowResponse.getCheck()) {

                    // A true check hides the button, so follow is offered only when the check
                    // comes back false.
                    userPopup.followButton.setVisibility(View.GONE);

                } else {
                    userPopup.followButton.setVisibility(View.VISIBLE);
                }
            }
    }

    @Override
    public void onFailure(Call<CheckFollowResponse> call, Throwable t) {
    }
}
