/*
 * Checks the live summary table of LiveSummeryActivity, opened with a user id after that user's
 * session is saved. Each test starts the backend itself, optionally seeds a finished live, and
 * polls the table's child count until the expected rows appear. The first test reads cells of the
 * current week's rows, then taps the all-lives button and checks the added row and the totals; the
 * second checks the empty text for a user with no lives.
 */
package com.zallerix.liveme.ui.live_summery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.TestBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.State;

/** LiveSummeryActivity, opened from the profile's live summary row with the user's id. */
@RunWith(RobolectricTestRunner.class)
public class LiveSummaryTest {

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    private static LiveSummeryActivity open(int userId) {
        // The session token follows the seeded pattern, so user 1 signs in with "seed-token-1".
        TestBackend.saveSession("seed-token-" + userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveSummeryActivity.class).putExtra("user_id", userId);
        return TestBackend.buildActivity(LiveSummeryActivity.class, intent).setup().get();
    }

    private static String cell(LiveSummeryActivity screen, int row, int column) {
        // Rows are TableRows of TextViews; row and column are child indexes, so row 0 is the
        // header.
        return ((TextView) ((TableRow) screen.invoicesTable.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    @Test
    public void showsTheWeeksLivesThenAll() {
        // With no @Before here, each test starts the backend itself before touching its state.
        TestBackend.startWithPausedFrames();
        synchronized (TestBackend.server.state) {
            // Asha's two-hour live of ten days ago, which earned 300 emeralds.
            State.Live old = new State.Live();
            old.id = 50;
            old.usersId = 1;
            // Ten days is 10 × 24 × 3,600,000 = 864,000,000 ms, so the live falls outside the
            // current week.
            old.startTime = System.currentTimeMillis() - 10 * 24 * 3600_000L;
            old.earnings = 300;
            TestBackend.server.state.endLive(old);
            // Set after endLive, so the live lasts exactly 2 × 3,600,000 = 7,200,000 ms whatever
            // endLive records.
            old.endTime = old.startTime + 2 * 3600_000L;
            TestBackend.server.state.lives.put(old.id, old);
        }
        LiveSummeryActivity screen = open(1);
        // The header, then a row and its divider for the live on air.
        assertTrue(TestBackend.waitFor(() -> screen.invoicesTable.getChildCount() == 3, 10_000));
        assertEquals("Live", cell(screen, 1, 4));

        screen.findViewById(R.id.btnAll).performClick();
        // Two more children are the old live's row and its divider, giving five.
        assertTrue(TestBackend.waitFor(() -> screen.invoicesTable.getChildCount() == 5, 10_000));
        // The old live's two hours show as "02:00" in column 5 of its row.
        assertEquals("02:00", cell(screen, 3, 5));
        // The totals count the old live: its 300 emeralds and its 2 hours.
        assertEquals("300", screen.emeraldCountText.getText().toString());
        assertEquals("2 h", screen.hoursCountText.getText().toString());
    }

    @Test
    public void noLivesShowsTheEmptyText() {
        TestBackend.startWithPausedFrames();
        // User 4 has no lives, so the screen shows its empty text instead of rows.
        LiveSummeryActivity screen = open(4);
        assertTrue(TestBackend.waitFor(() -> screen.errorText.getVisibility() == View.VISIBLE, 10_000));
    }
}
