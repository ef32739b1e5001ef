/*
 * Handles the reply to the top-active-users request for SearchActivity. On HTTP 200 it stores the
 * list on the activity, shows it through a horizontal TopUsersAdapter and starts a user search
 * with a random single letter. On any other status, or on a network failure, it shows an error
 * dialog whose button has no further action.
 */
package app.search;

import android.content.DialogInterface;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.timeline.TopUsersAdapter;
import app.ui.common.DialogHelper;

import com.zallerix.liveme.model.TopActiveUsers;
import com.zallerix.liveme.model.TopActiveUsersListResponse;
import com.zallerix.liveme.ui.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopUsersCallback implements Callback<TopActiveUsersListResponse> {
    public final SearchActivity activity;

    public TopUsersCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<TopActiveUsersListResponse> call, Response<TopActiveUsersListResponse> response) {
        // Only a raw status of exactly 200 counts as success, so other 2xx codes go to the error
        // dialog.
        if (response.raw().code() == 200) {
            activity.topActiveUsers = new ArrayList<>();
            activity.topActiveUsers = response.body().getData();
            List<TopActiveUsers> topActiveUsers = activity.topActiveUsers;
            // The layout manager and adapter are set anew on each successful reply.
            activity.topUsersList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            activity.topUsersAdapter = new TopUsersAdapter(activity, topActiveUsers, activity);
            activity.topUsersList.setAdapter(activity.topUsersAdapter);
            String query = "a";
            try {
                // Math.random() returns a value in [0, 1), so index is 0 to 7. For example, 0.5
                // gives 4 and the query "e". If the pick fails, the default "a" stays.
                int index = (int) (Math.random() * 8.0);
                String[] charArray = {"a", "b", "c", "d", "e", "f", "g", "h"};
                query = charArray[index];
            } catch (Exception e) {
                //ignored
            }
            // Starts the user search with the chosen letter once the top users are in place.
            activity.searchUsers(query);
        } else {
            // The click listener is empty, so tapping the button takes no further step.
            DialogHelper.showNetworkAwareError(activity, "ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }

            });
        }
    }

    @Override
    public void onFailure(Call<TopActiveUsersListResponse> call, Throwable throwable) {
        DialogHelper.showNetworkAwareError(activity, "ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }

        });
    }
}
