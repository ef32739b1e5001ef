/*
 * Fills HomeFragment's leaderboard section from the server reply. Both callbacks first hide the
 * progress bar and show the content layout. A 200 reply copies at most three entries and binds
 * them to the leaderboard RecyclerView through a new LeaderboardAdapter. A non-200 status or a
 * transport failure hides the whole leaderboard container instead.
 */
package app.dialogs;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zallerix.liveme.model.LeaderboardResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaderboardCallback implements Callback<LeaderboardResponse> {

    public final HomeFragment homeFragment;

    public LeaderboardCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onResponse(Call<LeaderboardResponse> call, Response<LeaderboardResponse> response) {
        homeFragment.progressBar.setVisibility(View.GONE);
        homeFragment.layoutContent.setVisibility(View.VISIBLE);
        if (response.code() == 200) {
            LeaderboardResponse model = response.body();
            // leaderboardList is reset to an empty list here, but the adapter receives topEntries,
            // not this list.
            homeFragment.leaderboardList = new ArrayList<>();
            // Only the first three entries are shown.
            List data = model.getData();
            ArrayList topEntries = new ArrayList<>();
            // With 5 entries the first 3 are copied and the see-all link is left as it was. With 2
            // entries both are copied and the link is hidden, because there is nothing more to
            // see.
            if (data.size() >= 3) {
                for (int i = 0; i < 3; i++) {
                    topEntries.add(i, data.get(i));
                }
            } else {
                for (int i = 0; i < data.size(); i++) {
                    topEntries.add(i, data.get(i));
                }
                homeFragment.tvSeeAllLeaderBoard.setVisibility(View.GONE);
            }
            // The layout manager and the adapter are replaced on each 200 reply, not updated in
            // place.
            homeFragment.recyclerViewLeaderboard.setLayoutManager(new LinearLayoutManager(homeFragment.activity));
            homeFragment.leaderboardAdapter = new LeaderboardAdapter(homeFragment, topEntries, homeFragment.activity);
            homeFragment.recyclerViewLeaderboard.setAdapter(homeFragment.leaderboardAdapter);
        } else {
            homeFragment.leaderboardContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Call<LeaderboardResponse> call, Throwable t) {
        homeFragment.progressBar.setVisibility(View.GONE);
        homeFragment.layoutContent.setVisibility(View.VISIBLE);
        homeFragment.leaderboardContainer.setVisibility(View.GONE);
    }
}
