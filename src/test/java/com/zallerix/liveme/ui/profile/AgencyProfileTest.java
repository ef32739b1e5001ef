/*
 * Robolectric test of the agency profile for user 3's session: the agency's name, id and user
 * count are shown, and tapping a listed user opens that user's profile with a ChatParseData extra.
 */
package com.zallerix.liveme.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.TestBackend;
import com.zallerix.liveme.model.ChatParseData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AgencyProfileActivity, opened from the profile's agency row (shown to agents). */
@RunWith(RobolectricTestRunner.class)
public class AgencyProfileTest {

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    @Test
    public void showsTheAgencyAndOpensItsUsers() {
        TestBackend.startWithPausedFrames();
        TestBackend.saveSession("seed-token-3");
        AgencyProfileActivity screen = TestBackend.buildActivity(AgencyProfileActivity.class).setup().get();
        // The users adapter is set only after the server's answer is shown, so it marks the point
        // where the labels can be read.
        assertTrue(TestBackend.waitFor(() -> screen.usersAdapter != null, 10_000));
        assertEquals("Martin Talent", screen.agencyNameText.getText().toString());
        assertEquals("ID : 001", screen.agencyIdText.getText().toString());
        // The count in the label matches the one user listed.
        assertEquals("Your users (1)", screen.bouncersCountText.getText().toString());

        TestBackend.row(screen.usersRecycler, 0).findViewById(R.id.itemContainer).performClick();
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(OtherUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        // Row 0 belongs to user 4, whose id travels in the data extra.
        assertEquals(Integer.valueOf(4), ((ChatParseData) profile.getSerializableExtra("data")).getUsersId());
    }
}
