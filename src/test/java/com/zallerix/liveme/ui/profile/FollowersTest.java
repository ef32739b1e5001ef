package com.zallerix.liveme.ui.profile;

import static com.zallerix.liveme.TestBackend.answer;
import static com.zallerix.liveme.TestBackend.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.TestBackend;
import com.zallerix.liveme.model.ChatParseData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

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
    public void anUnfollowAnsweredWithAnErrorStatusKeepsTheRow() {
        FollowersAndFollowingsActivity screen = open(4, "Followings");
        TestBackend.failEndpoint("follow-user", 500);
        row(screen.recyclerView, 0).findViewById(R.id.followContainer).performClick();
        answer("Do you want to unfollow this user?", R.id.tvYes);
        assertTrue(TestBackend.waitFor(() -> "Something went wrong. Please try again.".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        assertEquals(2, screen.adapter.getItemCount());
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

    @Test
    public void aRecycledRowOfAUserWithoutAPictureKeepsNoOtherPicture() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
        synchronized (TestBackend.server.state) {
            TestBackend.server.state.uploads.put("ben.png", png.toByteArray());
            TestBackend.server.state.users.get(2).profileImage = RuntimeEnvironment.getApplication().getString(R.string.base_url) + "uploads/ben.png";
            TestBackend.server.state.users.get(3).profileImage = null;
        }
        FollowersAndFollowingsActivity screen = open(1, "Followers");
        ImageView avatar = row(screen.recyclerView, 0).findViewById(R.id.profileImage);
        assertTrue(TestBackend.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 64, 10_000));
        Drawable bens = avatar.getDrawable();

        // Chloe, who has no picture, bound into Ben's row view, as the list does when it recycles a row.
        RecyclerView.ViewHolder holder = screen.recyclerView.findViewHolderForAdapterPosition(0);
        screen.adapter.bindViewHolder(holder, 1);
        TestBackend.waitFor(() -> false, 300);
        assertNotSame(bens, avatar.getDrawable());
    }
}
