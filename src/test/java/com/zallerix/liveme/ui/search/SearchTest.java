/*
 * Runs SearchActivity against the test server, with frames paused from the start of each test and
 * the backend stopped after it. A name set in the input and submitted with the keyboard's search
 * action must give exactly one match. Tapping that match opens the user's profile, unless the
 * match is the signed-in user. A second test checks that a reused result row does not keep the
 * picture shown before it was bound again.
 */
package com.zallerix.liveme.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.TestBackend;
import com.zallerix.liveme.model.ChatParseData;
import com.zallerix.liveme.ui.profile.OtherUserProfileActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SearchActivity, opened from the toolbar's search button. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Assigned inside each test after the backend starts, so that the helper can reach it.
     */
    private SearchActivity screen;

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    /** Searches as the keyboard's search key does, then taps the one user found. */
    private Intent searchAndTap(String name) {
        screen.searchInput.setText(name);
        screen.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The lowercased first name is compared with the query as given, so callers pass the query
        // in lowercase.
        assertTrue(TestBackend.waitFor(() -> screen.searchResults.size() == 1
                && screen.searchResults.get(0).getFname().toLowerCase().startsWith(name), 10_000));
        TestBackend.row(screen.searchResultsList, 0).findViewById(R.id.itemContainer).performClick();
        // getNextStartedActivity returns null when the tap started nothing, and the own-entry case
        // relies on that.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void findsAUserByNameAndOpensTheirProfile() {
        TestBackend.startWithPausedFrames();
        TestBackend.saveSession("seed-token-1");
        screen = TestBackend.buildActivity(SearchActivity.class).setup().get();
        // The top users come first, then a search the screen starts by itself.
        assertTrue(TestBackend.waitFor(() -> screen.hasSearched, 10_000));
        // The seeded server has four top active users, all loaded before the screen's own search
        // runs.
        assertEquals(4, screen.topActiveUsers.size());

        Intent profile = searchAndTap("chl");
        assertEquals(OtherUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The tapped match reaches the profile as a ChatParseData in "data", here with user id 3.
        assertEquals(Integer.valueOf(3), ((ChatParseData) profile.getSerializableExtra("data")).getUsersId());
        // One's own entry opens nothing.
        assertNull(searchAndTap("ash"));
    }

    @Test
    public void aReusedRowShowsNoPictureOfTheUserBefore() {
        TestBackend.startWithPausedFrames();
        synchronized (TestBackend.server.state) {
            // User 3 gets no profile image, so binding that row has no picture of its own to load.
            TestBackend.server.state.users.get(3).profileImage = null;
        }
        TestBackend.saveSession("seed-token-1");
        screen = TestBackend.buildActivity(SearchActivity.class).setup().get();
        assertTrue(TestBackend.waitFor(() -> screen.hasSearched, 10_000));
        screen.searchInput.setText("chl");
        screen.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(TestBackend.waitFor(() -> screen.searchResults.size() == 1 && screen.searchResults.get(0).getId() == 3, 10_000));

        // The row showed another user's photo before the list reused it for Chloe, who has none.
        RecyclerView.ViewHolder row = screen.searchResultsList.getChildViewHolder(TestBackend.row(screen.searchResultsList, 0));
        ImageView photo = row.itemView.findViewById(R.id.profileImage);
        Drawable othersPhoto = new ColorDrawable(Color.RED);
        // A red drawable stands in for the earlier user's photo. assertNotSame after rebinding
        // position 0 passes only if the adapter replaced or cleared it.
        photo.setImageDrawable(othersPhoto);
        screen.searchAdapter.onBindViewHolder(row, 0);
        assertNotSame(othersPhoto, photo.getDrawable());
    }
}
