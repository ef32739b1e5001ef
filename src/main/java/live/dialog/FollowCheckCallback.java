package live.dialog;

import android.view.View;

import com.zallerix.liveme.model.CheckFollowResponse;

import n.b_2;
import n.d_2;
import n.n_2;

/**
 * Shows or hides the popup's follow button based on the server's follow check.
 */
public class FollowCheckCallback implements d_2<CheckFollowResponse> {
    public final UserPopupDialog userPopup;

    public FollowCheckCallback(UserPopupDialog userPopup) {
        this.userPopup = userPopup;
    }

    @Override
    public void a(b_2<CheckFollowResponse> call, n_2<CheckFollowResponse> response) {

            CheckFollowResponse checkFollowResponse = response.b;
            int responseCode = response.a.e;

            // Only code 200 changes the button. A check of true means already followed, so the
            // button is hidden.
            if (responseCode == 200) {
                if (checkFollowResponse.getCheck()) {

                    userPopup.followButton.setVisibility(View.GONE);

                } else {
                    userPopup.followButton.setVisibility(View.VISIBLE);
                }
            }
    }

    /**
     * On failure the button keeps its layout visibility.
     */
    @Override
    public void a(b_2<CheckFollowResponse> call, Throwable t) {
    }
}
