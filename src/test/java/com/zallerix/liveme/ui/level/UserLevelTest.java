/*
 * Checks that the levels screen marks as unlocked only the level the backend reports for the user.
 * The test sets user 2's level to 3 in the backend state, saves that user's session and opens the
 * profile screen. Once the profile's coin count has loaded, it taps the levels row and opens the
 * activity that tap started. It then checks the adapter's item count and the background of each
 * row that has been laid out.
 */
package com.zallerix.liveme.ui.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.TestBackend;
import com.zallerix.liveme.ui.profile.UserProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserLevelTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    @Test
    public void levelsScreenUnlocksTheLevelTheServerGives() {
        // The state object is the lock the tests hold around every read and write of the backend's
        // data, so the change cannot interleave with a request being served.
        synchronized (TestBackend.server.state) {
            TestBackend.server.state.users.get(2).userLevel = 3;
        }
        TestBackend.saveSession("seed-token-2");
        // The profile screen, as the home tab's name opens it; its levels row opens the levels.
        Activity profile = TestBackend.buildActivity(UserProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class)).setup().get();
        TextView coins = profile.findViewById(R.id.tvGoldCoinCount);
        // The coin count reaching the seeded 300 shows the profile reply has been applied before
        // the levels row is tapped.
        assertTrue(TestBackend.waitFor(() -> coins.getText().toString().equals("300"), 10_000));
        profile.findViewById(R.id.levelUpContainer).performClick();

        // The tap only records the started intent; TestBackend.open builds and runs the activity
        // that intent names.
        UserLevelActivity levels = (UserLevelActivity) TestBackend.open(shadowOf(profile).getNextStartedActivity());

        assertEquals(4, levels.levelList.getAdapter().getItemCount());
        // Rows exist only after the list's first layout; without this wait the loop below could
        // see no rows and check nothing.
        TestBackend.waitFor(() -> levels.levelList.getChildCount() > 0, 2_000);
        boolean thirdSeen = false;
        for (int i = 0; i < levels.levelList.getChildCount(); i++) {
            View row = levels.levelList.getChildAt(i);
            int level = Integer.parseInt(((TextView) row.findViewById(R.id.tvLevel)).getText().toString());
            // getCreatedFromResId gives the drawable resource the background was inflated from, so
            // the assertion compares resource ids rather than drawable objects.
            int background = shadowOf(row.findViewById(R.id.relItemBackground).getBackground()).getCreatedFromResId();
            assertEquals(level == 3 ? R.drawable.bg_level_unlock : R.drawable.bg_level_lock, background);
            thirdSeen |= level == 3;
        }
        // Proves the unlocked row was among the laid-out rows, so the loop did not pass by
        // checking locked rows alone.
        assertTrue(thirdSeen);
    }
}
