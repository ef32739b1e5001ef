package com.zallerix.liveme.ui.profile;

import static com.zallerix.liveme.TestBackend.answer;
import static com.zallerix.liveme.TestBackend.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.TestBackend;
import com.zallerix.liveme.model.ChatParseData;
import com.zallerix.liveme.model.LiveParseData;
import com.zallerix.liveme.ui.chat.ChatActivity;
import com.zallerix.liveme.ui.live.LiveActivity;
import com.zallerix.liveme.ui.live.LiveActivityTest;
import com.zallerix.liveme.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.ui.common.SessionPrefs;

/** Another user's profile, opened as search and the lists open it: a ChatParseData under "data". */
@RunWith(RobolectricTestRunner.class)
public class OtherUserProfileTest {

    @Before
    public void setUp() {
        TestBackend.startWithPausedFrames();
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    /** The profile of userId seen by the seed user me, once its posts and live state have come. */
    private static OtherUserProfileActivity open(int me, int userId) {
        TestBackend.saveSession("seed-token-" + me);
        ChatParseData data = new ChatParseData();
        data.setUsersId(userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherUserProfileActivity.class).putExtra("data", data);
        OtherUserProfileActivity screen = TestBackend.buildActivity(OtherUserProfileActivity.class, intent).setup().get();
        assertTrue(TestBackend.waitFor(() -> screen.feedList != null && screen.liveUserData != null, 10_000));
        return screen;
    }

    private static int coins(int userId) {
        synchronized (TestBackend.server.state) {
            return TestBackend.server.state.users.get(userId).coins;
        }
    }

    /** Scrolls to the bottom of the content once it is laid out, as the user does. */
    private static void scrollToBottom(ScrollView scroll) {
        assertTrue(TestBackend.waitFor(() -> !scroll.isLayoutRequested(), 10_000));
        scroll.scrollTo(0, scroll.getChildAt(0).getBottom() - scroll.getHeight());
        // What the window does on its next frame after a scroll.
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    /** Waits for the count-th toast and checks that it gives the general error. */
    private static void toastedError(int count) {
        assertTrue(TestBackend.waitFor(() -> ShadowToast.shownToastCount() == count, 10_000));
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
    }

    private static LiveParseData joined() {
        Intent live = TestBackend.waitForNextActivity(10_000);
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        return (LiveParseData) live.getSerializableExtra("data");
    }

    @Test
    public void showsTheirPostsThenUnfollowsAndReacts() {
        OtherUserProfileActivity screen = open(1, 2);
        assertEquals("Ben Carter", screen.tvName.getText().toString());
        assertEquals("Following", screen.tvFollow.getText().toString());
        // Ben's own posts only.
        assertEquals(1, screen.feedList.size());
        assertEquals("Live tonight at 8", screen.feedList.get(0).getDescription());

        screen.tvFollow.performClick();
        assertTrue(TestBackend.waitFor(() -> screen.tvFollow.getText().toString().equals("Follow"), 10_000));
        row(screen.timelineRecycler, 0).findViewById(R.id.animationViewContainer).performClick();
        int post = screen.feedList.get(0).getId();
        assertTrue(TestBackend.waitFor(() -> {
            synchronized (TestBackend.server.state) {
                return TestBackend.server.state.posts.get(post).reactors.contains(1);
            }
        }, 10_000));
        synchronized (TestBackend.server.state) {
            assertNull(TestBackend.server.state.follow(1, 2));
        }
    }

    @Test
    public void reportNeedsAReason() {
        OtherUserProfileActivity screen = open(1, 2);
        screen.reportContainer.performClick();
        assertTrue(TestBackend.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("ReportDialogFragment") != null, 2_000));
        DialogFragment report = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ReportDialogFragment");
        View submit = report.getDialog().findViewById(R.id.btnUpdate);
        submit.performClick();
        assertEquals("Enter your reason", ((TextView) report.getDialog().findViewById(R.id.tvFNameError)).getText().toString());

        TextView reason = report.getDialog().findViewById(R.id.etFName);
        // The user touches the field, which clears the error, and types.
        reason.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        reason.setText("Spam");
        submit.performClick();
        assertTrue(TestBackend.waitFor(() -> {
            synchronized (TestBackend.server.state) {
                return TestBackend.server.state.reports.size() == 1 && TestBackend.server.state.reports.get(0).targetId == 2;
            }
        }, 10_000));
    }

    @Test
    public void giftIsPaidFromTheSendersCoinsUnlessTooFew() throws Exception {
        LiveActivityTest.startApp("seed-token-1");
        int coins = coins(1);
        OtherUserProfileActivity screen = open(1, 2);
        row(screen.giftRecycler, 0).findViewById(R.id.giftContainer).performClick();
        answer("Send the gift Rose? ", R.id.tvYes);
        assertTrue(TestBackend.waitFor(() -> coins(1) == coins - 10, 10_000));

        // Dev has 20 coins: the Crown (500) is refused and the coin store offered.
        OtherUserProfileActivity poor = open(4, 2);
        row(poor.giftRecycler, 2).findViewById(R.id.giftContainer).performClick();
        answer("Send the gift Crown? ", R.id.tvYes);
        answer("You do not have enough coins. Do you want to buy more?", R.id.tvNo);
        assertEquals(20, coins(4));

        // An error status with no body.
        TestBackend.failEndpoint("send-gifts", 500);
        int toasts = ShadowToast.shownToastCount();
        row(poor.giftRecycler, 0).findViewById(R.id.giftContainer).performClick();
        answer("Send the gift Rose? ", R.id.tvYes);
        toastedError(toasts + 1);
    }

    @Test
    public void paysTheEntryAndJoinsTheirPrivateLive() {
        open(1, 2).liveContainer.performClick();
        answer("50 coins will be taken from your balance to join this live show.", R.id.tvYes);
        answer("Do you want to join this live show?", R.id.tvYes);
        assertEquals("u2", joined().getChannel());
        assertEquals(4950, coins(1));
    }

    @Test
    public void joinsTheirPublicLiveButAGuestIsSentToLogIn() {
        open(2, 1).liveContainer.performClick();
        LiveParseData data = joined();
        assertEquals("u1", data.getChannel());
        assertEquals(1, data.getLiveType());

        OtherUserProfileActivity screen = open(2, 1);
        new SessionPrefs(screen).saveLoginType("guest");
        screen.liveContainer.performClick();
        answer("Please login to access this feature", R.id.tvOK);
        assertEquals(LoginActivity.class.getName(), TestBackend.waitForNextActivity(1000).getComponent().getClassName());
    }

    @Test
    public void sharesTheProfileAndOpensTheChat() {
        OtherUserProfileActivity screen = open(1, 2);
        screen.findViewById(R.id.rlShare).performClick();
        Intent send = TestBackend.waitForNextActivity(10_000);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/2/profile"));

        ((ViewGroup) screen.tvFollow.getParent()).getChildAt(1).performClick();
        Intent chat = TestBackend.waitForNextActivity(1000);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(Integer.valueOf(2), ((ChatParseData) chat.getSerializableExtra("data")).getUsersId());
    }

    @Test
    public void errorStatusesWithNoBodyShowTheGeneralErrorOrTheEndedLive() {
        TestBackend.failEndpoint("check-follow", 500);
        OtherUserProfileActivity screen = open(1, 2);
        toastedError(1);

        TestBackend.failEndpoint("follow-user", 500);
        screen.tvFollow.performClick();
        toastedError(2);

        // Ben's private live, then Asha's public one, as Ben sees it.
        TestBackend.failEndpoint("check-eligible", 500);
        screen.liveContainer.performClick();
        answer("This live show has already ended.", R.id.tvOK);
        assertEquals(View.GONE, screen.liveContainer.getVisibility());
        open(2, 1).liveContainer.performClick();
        answer("This live show has already ended.", R.id.tvOK);
    }

    @Test
    public void opensWithoutTheUsersData() {
        TestBackend.saveSession("seed-token-1");
        OtherUserProfileActivity screen = TestBackend.buildActivity(OtherUserProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OtherUserProfileActivity.class)).setup().get();
        assertEquals(-1, screen.hostUserId);
    }

    @Test
    public void theBottomOfAProfileWithoutPostsAsksForNoPage() {
        synchronized (TestBackend.server.state) {
            TestBackend.server.state.posts.values().removeIf(p -> p.usersId == 2);
        }
        OtherUserProfileActivity screen = open(1, 2);
        assertEquals(View.VISIBLE, screen.tvNoFeedData.getVisibility());
        scrollToBottom(screen.contentScroll);
        assertFalse(screen.isLoadingMore);
    }

    @Test
    public void aFailedPageIsAskedForAgainAndAnEmptyLastPageKeepsTheList() {
        for (int i = 1; i <= 9; i++) {
            TestBackend.addPost(2, "Ben post " + i, "");
        }
        OtherUserProfileActivity screen = open(1, 2);
        assertEquals(10, screen.feedAdapter.getItemCount());

        TestBackend.failEndpoint("private-feed", 500);
        scrollToBottom(screen.contentScroll);
        assertTrue(screen.isLoadingMore);
        answer("Something went wrong. Please try again later.", R.id.tvOK);
        assertFalse(screen.isLoadingMore);
        assertEquals(View.GONE, screen.paginationLoader.getVisibility());

        // Ben has no eleventh post: the next page is empty.
        TestBackend.restoreEndpoint("private-feed");
        scrollToBottom(screen.contentScroll);
        assertTrue(TestBackend.waitFor(() -> screen.isEndReached, 10_000));
        assertFalse(screen.isLoadingMore);
        assertEquals(View.GONE, screen.tvNoFeedData.getVisibility());
        assertEquals(10, screen.feedAdapter.getItemCount());
    }
}
