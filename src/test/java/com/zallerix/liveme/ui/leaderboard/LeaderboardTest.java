/*
 * Robolectric tests open the leaderboard against the test backend after setting users' received
 * counts, then check the podium texts, the list below and what a tap on a row starts. The board
 * helper builds the activity and waits until its content is visible with rows, and row finds a
 * list row's tappable container. Each test edits the server state under its lock before opening
 * the board, because the ranking follows those received values.
 */
package com.zallerix.liveme.ui.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.TestBackend;
import com.zallerix.liveme.model.ChatParseData;
import com.zallerix.liveme.ui.login.LoginActivity;
import com.zallerix.liveme.ui.profile.OtherUserProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ui.common.SessionPrefs;
import backend.State;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    /** Opens the board as the home tab's "see all" does and waits for the ranking. */
    private static LeaderboardActivity board() {
        LeaderboardActivity board = TestBackend.buildActivity(LeaderboardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LeaderboardActivity.class)).setup().get();
        // The ranking counts as loaded only when the content is visible and at least one list row
        // exists, polled for up to ten seconds.
        assertTrue(TestBackend.waitFor(() -> board.contentLayout.getVisibility() == View.VISIBLE
                && board.leaderboardList.getChildCount() > 0, 10_000));
        return board;
    }

    private static View row(LeaderboardActivity board, int position) {
        return board.leaderboardList.getChildAt(position).findViewById(R.id.itemContainer);
    }

    @Test
    public void boardRanksByCoinsReceivedAndATapOpensThatProfile() {
        synchronized (TestBackend.server.state) {
            // Setting user 4's received count to 1500 puts Dev above Ben, in second place.
            TestBackend.server.state.users.get(4).received = 1500;
        }
        TestBackend.saveSession("seed-token-1");
        LeaderboardActivity board = board();

        assertEquals("Asha", board.oneNameText.getText().toString());
        // First place shows a score of 9000.
        assertEquals("9000", board.oneScoreText.getText().toString());
        assertEquals("Dev", board.twoNameText.getText().toString());
        assertEquals("Ben", board.threeNameText.getText().toString());
        assertEquals(View.VISIBLE, board.verifyOneText.getVisibility());
        assertEquals(View.GONE, board.verifyTwoText.getVisibility());
        assertEquals(4, board.leaderboardList.getAdapter().getItemCount());

        row(board, 0).performClick();
        // Row 0 is the viewer's own entry, so tapping it starts no activity.
        assertNull(shadowOf(board).getNextStartedActivity());
        row(board, 1).performClick();
        Intent profile = shadowOf(board).getNextStartedActivity();
        assertEquals(OtherUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile gets the tapped user as a ChatParseData under the "data" extra: user 4,
        // named Dev Patel.
        ChatParseData data = (ChatParseData) profile.getSerializableExtra("data");
        assertEquals(Integer.valueOf(4), data.getUsersId());
        assertEquals("Dev Patel", data.getName());
    }

    @Test
    public void boardOfOneShowsItFirstAndLeavesTheOtherPlacesEmpty() {
        synchronized (TestBackend.server.state) {
            // With users 2 and 3 at zero received, the ranking holds one user.
            TestBackend.server.state.users.get(2).received = 0;
            TestBackend.server.state.users.get(3).received = 0;
        }
        TestBackend.saveSession("seed-token-1");
        LeaderboardActivity board = board();

        assertEquals("Asha", board.oneNameText.getText().toString());
        // Empty places show an empty name.
        assertEquals("", board.twoNameText.getText().toString());
        assertEquals(1, board.leaderboardList.getAdapter().getItemCount());
    }

    @Test
    public void guestIsAskedToSignIn() {
        String token;
        synchronized (TestBackend.server.state) {
            // A new guest user with its own session, so the board loads for a guest.
            State.User guest = TestBackend.server.state.newUser("guest:x", "Guest", "x");
            guest.userType = "guest";
            token = TestBackend.server.state.newSession(guest.id);
        }
        TestBackend.saveSession(token);
        // The app's own login type is saved as guest too, alongside the server's user type.
        new SessionPrefs(RuntimeEnvironment.getApplication()).saveLoginType("guest");
        LeaderboardActivity board = board();

        // The tap on another user's row is expected to ask for sign-in instead of opening a
        // profile.
        row(board, 1).performClick();

        assertEquals("Please login to access this feature", TestBackend.message());
        // Tapping OK on that message must start LoginActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOK).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
    }
}
