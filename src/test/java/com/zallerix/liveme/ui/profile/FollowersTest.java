package com.zallerix.liveme.ui.profile;

import static com.zallerix.liveme.TestBackend.answer;
import static com.zallerix.liveme.TestBackend.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.TestBackend;
import com.zallerix.liveme.model.ChatParseData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FollowersAndFollowingsActivity, opened from the profile's followers and followings rows. */
@RunWith(RobolectricTestRunner.class)
public class FollowersTest {

    @Before
    public void setUp() {
        TestBackend.startWithPausedFrames();
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    private static FollowersAndFollowingsActivity open(int seedUser, String type) {
        TestBackend.saveSession("seed-token-" + seedUser);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowersAndFollowingsActivity.class).putExtra("type", type);
        FollowersAndFollowingsActivity screen = TestBackend.buildActivity(FollowersAndFollowingsActivity.class, intent).setup().get();
        assertTrue(TestBackend.waitFor(() -> screen.adapter != null, 10_000));
        return screen;
    }

    @Test
    public void unfollowsEachFollowedUser() {
        FollowersAndFollowingsActivity screen = open(4, "Followings");
        assertEquals("Followings", screen.titleText.getText().toString());
        assertEquals(2, screen.followingsList.size());
        // The first row, then the one that moved up into its place.
        for (int left = 1; left >= 0; left--) {
            row(screen.recyclerView, 0).findViewById(R.id.followContainer).performClick();
            answer("Do you want to unfollow this user?", R.id.tvYes);
            int rows = left;
            assertTrue(TestBackend.waitFor(() -> screen.adapter.getItemCount() == rows, 10_000));
        }
        synchronized (TestBackend.server.state) {
            assertEquals(0, TestBackend.server.state.count(false, 4));
        }
    }

    @Test
    public void followerRowOpensTheFollowersProfile() {
        FollowersAndFollowingsActivity screen = open(1, "Followers");
        assertEquals(3, screen.followingsList.size());
        View first = row(screen.recyclerView, 0);
        assertEquals(View.GONE, first.findViewById(R.id.followContainer).getVisibility());
        first.findViewById(R.id.itemContainer).performClick();
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(OtherUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(Integer.valueOf(2), ((ChatParseData) profile.getSerializableExtra("data")).getUsersId());
    }
}
