/*
 * Robolectric tests for the live tab of the home screen. Each test starts the test backend and
 * then seeds or edits its state through state(...). It opens the tab with liveTab and drives rows
 * and dialogs with the shared helpers. The assertions cover both the screens opened and the server
 * state they leave behind. liveTab keeps one MainActivity per test, so later calls reuse it.
 */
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
import android.widget.ScrollView;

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
import org.robolectric.util.ReflectionHelpers;

import app.ui.common.SessionPrefs;
import backend.State;

/** The live tab: the public and following lists, the checks before joining, the paid entry. */
@RunWith(RobolectricTestRunner.class)
public class LiveListsTest {

    /**
     * Null at the start of each test and set by the first liveTab call. A second liveTab call in
     * the same test reuses it, so that call's token is ignored and the first sign-in stays.
     */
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
        if (main == null) {
            main = TestBackend.openHome(token);
        }
        // Tapping search puts LiveUserHomeFragment into fragmentHolder. The wait allows up to 5
        // seconds for the swap.
        main.ivSearch.performClick();
        TestBackend.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder) instanceof LiveUserHomeFragment, 5_000);
        LiveUserHomeFragment home = (LiveUserHomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder);
        // The tab index is the page argument itself: 0 for public lives, 1 for followed users'
        // lives.
        home.tabLayout.getTabAt(page).select();
        // The lambda cannot assign a local variable, so a one-element array carries the match out
        // of it.
        Fragment[] found = new Fragment[1];
        // The assignment is the last term of the &&, so it runs only for a fragment of the wanted
        // type whose list has an adapter and at least one row. A non-null fragment makes that term
        // true, which ends the wait.
        until(() -> home.getChildFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.getView() != null
                && ((RecyclerView) f.getView().findViewById(R.id.recyclerViewLive)).getAdapter() != null
                && ((RecyclerView) f.getView().findViewById(R.id.recyclerViewLive)).getAdapter().getItemCount() > 0 && (found[0] = f) != null));
        return type.cast(found[0]);
    }

    /** Puts more public lives of the user on air, as the lists' newest. */
    private static void goLive(int usersId, int count) {
        // The change runs inside state(...), and null is returned because no value is needed.
        state(s -> {
            for (int i = 0; i < count; i++) {
                State.Live l = new State.Live();
                l.id = s.newId();
                l.usersId = usersId;
                // Type 1 is the public kind; the paid test expects type 2 for a private live. Each
                // new live gets a fresh id and a start time of now, so it sorts above the seeded
                // lives. For example, goLive(3, 10) next to the two seeded lives gives the 12 rows
                // asserted below.
                l.liveType = 1;
                l.image = "";
                l.caption = "Live " + l.id;
                l.startTime = System.currentTimeMillis();
                s.lives.put(l.id, l);
            }
            return null;
        });
    }

    /** Scrolls the list's page to its bottom once its rows are laid out, as a user's swipe does. */
    private static void scrollToBottom(ScrollView scroll) {
        // The scroll target depends on laid-out sizes, so the test fails if layout is still
        // pending after 2 seconds.
        assertTrue(TestBackend.waitFor(() -> !scroll.isLayoutRequested(), 2_000));
        // The offset is the content's bottom minus the viewport height. With content ending at
        // 3000 and a viewport of 800, this scrolls to 2200, the last full screen.
        scroll.scrollTo(0, scroll.getChildAt(0).getBottom() - scroll.getHeight());
        // No frame is drawn here, so the scroll-changed listeners that start the next page are
        // fired by hand.
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    @Test
    public void publicLiveIsCheckedThenOpenedAsAudience() {
        // The test signs in with seed token 3 and opens the public page.
        PublicLiveUsersFragment lives = liveTab("seed-token-3", 0, PublicLiveUsersFragment.class);
        // Newest first: Ben's private live 2, then Asha's public live 1.
        assertEquals("Asha Rao", lives.adapter.getItem(1).getName());
        new SessionPrefs(main).saveLoginType("guest");
        // A guest login type only brings up the login prompt, and no screen opens.
        tapRow(lives.recyclerView, 1, R.id.userContainer);
        assertTrue(dialogSays("Please login to access this feature"));

        new SessionPrefs(main).saveLoginType("normal");
        tapRow(lives.recyclerView, 1, R.id.userContainer);
        Intent next = TestBackend.waitForNextActivity(10_000);
        assertEquals(LiveActivity.class.getName(), next.getComponent().getClassName());
        LiveParseData data = (LiveParseData) next.getSerializableExtra("data");
        // The viewer joins live 1's channel "u1" with role 2, the role the test name calls
        // audience.
        assertEquals(1, data.getLiveUserId());
        assertEquals("u1", data.getChannel());
        assertEquals(2, data.getRole());

        // The live ends before the next tap.
        state(s -> {
            s.endLive(s.lives.get(1));
            return null;
        });
        // The same row, tapped after the live ended, gives the finished message instead of opening
        // the live. Confirming it removes the row, so one live is left.
        tapRow(lives.recyclerView, 1, R.id.userContainer);
        until(() -> dialogSays(main.getString(R.string.already_finished_live)));
        tapInDialog(R.id.tvOK);
        until(() -> lives.adapter.getItemCount() == 1);
    }

    @Test
    public void followedPrivateLiveIsPaidOnceThenOpened() {
        // Seed token 1 opens the followed page. The coin balance is read first so that the charge
        // can be checked as a difference.
        LiveUsersFragment lives = liveTab("seed-token-1", 1, LiveUsersFragment.class);
        int coins = state(s -> s.users.get(1).coins);
        RecyclerView.ViewHolder row = lives.recyclerView.findViewHolderForAdapterPosition(0);
        // The lock shows on the first row, so entering it costs coins.
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.lockContainer).getVisibility());

        tapRow(lives.recyclerView, 0, R.id.userContainer);
        // Two dialogs come in order: first the deduction of 50 coins, then the eligibility notice.
        // Each is confirmed with tvYes.
        until(() -> dialogSays(main.getString(R.string.deducted_coins, "50")));
        tapInDialog(R.id.tvYes);
        until(() -> dialogSays(main.getString(R.string.eligible)));
        tapInDialog(R.id.tvYes);

        Intent next = TestBackend.waitForNextActivity(10_000);
        assertEquals(2, ((LiveParseData) next.getSerializableExtra("data")).getLiveType());
        // The viewer lost exactly 50 coins, and user 2, the host, holds 1250 emeralds.
        assertEquals(coins - 50, (int) state(s -> s.users.get(1).coins));
        assertEquals(1250, (int) state(s -> s.users.get(2).emeralds));
        // In the live, the entry is not charged again.
        LiveActivity live = (LiveActivity) TestBackend.open(next);
        // Opening the live screen runs its own loading. The test waits for the host's name so that
        // the private layout and the balance are checked after that loading ran.
        until(() -> live.nameText.getText().toString().equals("Ben Carter"));
        assertEquals(View.VISIBLE, live.privateLayout.getVisibility());
        // The balance is unchanged after opening, so the entry is charged only once.
        assertEquals(coins - 50, (int) state(s -> s.users.get(1).coins));
    }

    @Test
    public void eligibilityCheckAnsweredWithAnErrorIsShownAsAnEndedLive() {
        // Every eligibility check in this test gets a 500 from the server.
        TestBackend.failEndpoint("check-eligible", 500);
        // Public lives: Ben's private live 2, then Asha's live 1.
        PublicLiveUsersFragment everyone = liveTab("seed-token-4", 0, PublicLiveUsersFragment.class);
        tapRow(everyone.recyclerView, 1, R.id.userContainer);
        TestBackend.answer(main.getString(R.string.already_finished_live), R.id.tvOK);
        // Unlike an ended live, the row stays, so the list still holds both lives.
        until(() -> everyone.adapter.getItemCount() == 2);

        // Dev follows both: live 2 takes the paid check, live 1 EligibilityCallback.
        LiveUsersFragment followed = liveTab("seed-token-4", 1, LiveUsersFragment.class);
        // Each followed row in turn gives the same finished message, and neither row is removed.
        for (int row = 0; row < 2; row++) {
            tapRow(followed.recyclerView, row, R.id.userContainer);
            TestBackend.answer(main.getString(R.string.already_finished_live), R.id.tvOK);
            until(() -> followed.adapter.getItemCount() == 2);
        }
    }

    @Test
    public void publicListPagesOnAfterAFailedOrEmptyPage() {
        goLive(3, 10);
        PublicLiveUsersFragment lives = liveTab("seed-token-3", 0, PublicLiveUsersFragment.class);
        // 10 added lives plus the 2 seeded ones.
        assertEquals(12, lives.adapter.getItemCount());
        // The next page is lost to the network, then answered with an error: the loading row goes.
        for (int code : new int[]{0, 500}) {
            TestBackend.failEndpoint("pub-live-users", code);
            scrollToBottom(lives.scrollView);
            TestBackend.answer(main.getString(R.string.msg_toast_generic_exception), R.id.tvOK);
            assertEquals(12, lives.adapter.getItemCount());
            assertEquals(View.GONE, lives.paginationLoader.getVisibility());
        }
        // Asked again, the page is empty: 12 lives in all.
        TestBackend.restoreEndpoint("pub-live-users");
        scrollToBottom(lives.scrollView);
        // allLoaded is set once an empty page comes back, and the loading flags are cleared by
        // then.
        until(() -> lives.allLoaded);
        assertEquals(12, lives.adapter.getItemCount());
        assertTrue(!lives.adapter.showLoading && !lives.loadingMore);
    }

    @Test
    public void followedListPagesOnAfterAFailedOrEmptyPageAndAfterARefresh() {
        // Asha follows Ben: 12 of his lives.
        goLive(2, 11);
        LiveUsersFragment lives = liveTab("seed-token-1", 1, LiveUsersFragment.class);
        assertEquals(12, lives.adapter.getItemCount());
        for (int code : new int[]{0, 500}) {
            TestBackend.failEndpoint("following-live-users", code);
            scrollToBottom(lives.contentScroll);
            TestBackend.answer(main.getString(R.string.msg_toast_generic_exception), R.id.tvOK);
            assertEquals(12, lives.adapter.getItemCount());
            assertEquals(View.GONE, lives.paginationLoader.getVisibility());
        }

        TestBackend.restoreEndpoint("following-live-users");
        scrollToBottom(lives.contentScroll);
        until(() -> lives.allLoaded);
        assertEquals(12, lives.adapter.getItemCount());
        assertTrue(!lives.adapter.showLoading && !lives.loadingMore);

        // A refresh reloads the first page and clears allLoaded, so paging can start again.
        lives.onRefresh();
        until(() -> lives.adapter.getItemCount() == 12 && !lives.allLoaded);
        // Pulled to refresh again while the next page is on its way.
        scrollToBottom(lives.contentScroll);
        // The page asked for by the scroll is still out when the refresh runs.
        lives.onRefresh();
        // The condition is never true, so this is a fixed one-second pause for any late reply.
        TestBackend.waitFor(() -> false, 1_000);
        // The late page added no rows and left no loading state behind.
        assertEquals(12, lives.adapter.getItemCount());
        assertTrue(!lives.adapter.showLoading && !lives.loadingMore);
    }
}
