package app.live.users;

import static com.zallerix.liveme.ui.live.LiveActivityTest.dialogSays;
import static com.zallerix.liveme.ui.live.LiveActivityTest.state;
import static com.zallerix.liveme.ui.live.LiveActivityTest.tapInDialog;
import static com.zallerix.liveme.ui.live.LiveActivityTest.tapRow;
import static com.zallerix.liveme.ui.live.LiveActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.TestBackend;
import com.zallerix.liveme.model.LiveParseData;
import com.zallerix.liveme.ui.live.LiveActivity;
import com.zallerix.liveme.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.common.SessionPrefs;

/** The live tab: the public and following lists, the checks before joining, the paid entry. */
@RunWith(RobolectricTestRunner.class)
public class LiveListsTest {

    private MainActivity main;

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    /** Starts the app and opens its live tab at the page: 0 public lives, 1 lives of followed users. */
    private <T extends Fragment> T liveTab(String token, int page, Class<T> type) {
        main = TestBackend.openHome(token);
        main.ivSearch.performClick();
        TestBackend.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder) instanceof LiveUserHomeFragment, 5_000);
        LiveUserHomeFragment home = (LiveUserHomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder);
        home.tabLayout.getTabAt(page).select();
        Fragment[] found = new Fragment[1];
        until(() -> home.getChildFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.getView() != null
                && ((RecyclerView) f.getView().findViewById(R.id.recyclerViewLive)).getAdapter() != null
                && ((RecyclerView) f.getView().findViewById(R.id.recyclerViewLive)).getAdapter().getItemCount() > 0 && (found[0] = f) != null));
        return type.cast(found[0]);
    }

    @Test
    public void publicLiveIsCheckedThenOpenedAsAudience() {
        LiveUsersFragment2 lives = liveTab("seed-token-3", 0, LiveUsersFragment2.class);
        // Newest first: Ben's private live 2, then Asha's public live 1.
        assertEquals("Asha Rao", lives.adapter.getItem(1).getName());
        new SessionPrefs(main).saveLoginType("guest");
        tapRow(lives.recyclerView, 1, R.id.userContainer);
        assertTrue(dialogSays("Please login to access this feature"));

        new SessionPrefs(main).saveLoginType("normal");
        tapRow(lives.recyclerView, 1, R.id.userContainer);
        Intent next = TestBackend.waitForNextActivity(10_000);
        assertEquals(LiveActivity.class.getName(), next.getComponent().getClassName());
        LiveParseData data = (LiveParseData) next.getSerializableExtra("data");
        assertEquals(1, data.getLiveUserId());
        assertEquals("u1", data.getChannel());
        assertEquals(2, data.getRole());

        // The live ends before the next tap.
        state(s -> {
            s.endLive(s.lives.get(1));
            return null;
        });
        tapRow(lives.recyclerView, 1, R.id.userContainer);
        until(() -> dialogSays(main.getString(R.string.already_finished_live)));
        tapInDialog(R.id.tvOK);
        until(() -> lives.adapter.getItemCount() == 1);
    }

    @Test
    public void followedPrivateLiveIsPaidOnceThenOpened() {
        LiveUsersFragment lives = liveTab("seed-token-1", 1, LiveUsersFragment.class);
        int coins = state(s -> s.users.get(1).coins);
        RecyclerView.ViewHolder row = lives.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.lockContainer).getVisibility());

        tapRow(lives.recyclerView, 0, R.id.userContainer);
        until(() -> dialogSays(main.getString(R.string.deducted_coins, "50")));
        tapInDialog(R.id.tvYes);
        until(() -> dialogSays(main.getString(R.string.eligible)));
        tapInDialog(R.id.tvYes);

        Intent next = TestBackend.waitForNextActivity(10_000);
        assertEquals(2, ((LiveParseData) next.getSerializableExtra("data")).getLiveType());
        assertEquals(coins - 50, (int) state(s -> s.users.get(1).coins));
        assertEquals(1250, (int) state(s -> s.users.get(2).emeralds));
        // In the live, the entry is not charged again.
        LiveActivity live = (LiveActivity) TestBackend.open(next);
        until(() -> live.nameText.getText().toString().equals("Ben Carter"));
        assertEquals(View.VISIBLE, live.privateLayout.getVisibility());
        assertEquals(coins - 50, (int) state(s -> s.users.get(1).coins));
    }
}
