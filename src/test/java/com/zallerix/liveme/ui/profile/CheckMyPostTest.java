/*
 * Robolectric tests of the signed-in user's own post list, run against the backend with the
 * choreographer paused and user 1's session saved. Each test calls open, then drives rows through
 * row, scrollToBottom and delete. Server state is changed under its lock before or during a test
 * to set up extra posts, missing posts or failing pages. The tests cover sharing a post, deleting
 * one, a delete of a post already gone, paging after a failure and an empty last page, and the
 * status sent when a reaction is taken back.
 */
package com.zallerix.liveme.ui.profile;

import static com.zallerix.liveme.TestBackend.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.State;

/** My posts: the signed-in user's own posts, shared and deleted from their menu. */
@RunWith(RobolectricTestRunner.class)
public class CheckMyPostTest {

    /**
     * Set by open; every helper reads the screen from here, so open must run first.
     */
    private CheckMyPostActivity screen;

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        TestBackend.start();
        TestBackend.saveSession("seed-token-1");
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    /** Opens the screen as the profile's "my posts" row does, once its first page is shown. */
    private void open() {
        screen = TestBackend.buildActivity(CheckMyPostActivity.class, new Intent()).setup().get();
        // Either outcome ends the wait, so the helper works both for a first page with posts and
        // for an empty one.
        assertTrue(TestBackend.waitFor(() -> screen.adapter != null || screen.noFeedDataText.getVisibility() == View.VISIBLE, 10_000));
    }

    private View row(int position) {
        // Waits up to 2 seconds for the position to be bound into a holder before its view is
        // read.
        TestBackend.waitFor(() -> screen.recyclerView.findViewHolderForAdapterPosition(position) != null, 2_000);
        return screen.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls to the bottom of the posts once they are laid out, as the user does. */
    private void scrollToBottom() {
        // Layout must be finished so that the child's bottom and the view's height are real
        // values.
        assertTrue(TestBackend.waitFor(() -> !screen.scrollView.isLayoutRequested(), 10_000));
        // The offset is the content's bottom minus the viewport's height; for example, 3000 − 800
        // = 2200 brings the last pixel to the bottom edge.
        screen.scrollView.scrollTo(0, screen.scrollView.getChildAt(0).getBottom() - screen.scrollView.getHeight());
        // What the window does on its next frame after a scroll.
        ReflectionHelpers.callInstanceMethod(screen.scrollView.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    /** Taps a post's menu and its one item, Delete. */
    private void delete(int position) {
        row(position).findViewById(R.id.rlMoreContainer).performClick();
        // The tap opens the menu as a popup window, so the latest one is this post's menu.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView();
        // Position 0 is Delete, the menu's only item.
        items.performItemClick(null, 0, 0);
    }

    @Test
    public void ownPostsAreListedSharedAndDeleted() {
        State.Post sunset;
        synchronized (TestBackend.server.state) {
            sunset = new State.Post();
            // newId gives the post an id the server has not used, so the share link can be checked
            // against it.
            sunset.id = TestBackend.server.state.newId();
            sunset.usersId = 1;
            sunset.description = "Sunset walk";
            sunset.image = "http://127.0.0.1/uploads/none.jpg";
            sunset.date = "01-02-2024 09:00";
            TestBackend.server.state.posts.put(sunset.id, sunset);
        }
        open();
        // Only Asha's two posts, newest first.
        assertEquals(2, screen.adapter.getItemCount());
        assertEquals("Sunset walk", screen.adapter.feeds.get(0).getDescription());

        row(0).findViewById(R.id.shareContainer).performClick();
        Intent share = TestBackend.waitForNextActivity(5_000);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with the post's id followed by /feed.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/" + sunset.id + "/feed"));

        // Position 1 is the older, seeded post, since the newest comes first.
        delete(1);
        assertTrue(TestBackend.waitFor(() -> screen.adapter.getItemCount() == 1, 10_000));
        assertEquals("Sunset walk", screen.adapter.feeds.get(0).getDescription());
        synchronized (TestBackend.server.state) {
            // The deleted post is also gone from the server's state, not only from the list.
            assertFalse(TestBackend.server.state.posts.values().stream().anyMatch(p -> p.description.equals("Hello everyone!")));
        }
    }

    @Test
    public void deletingAPostAlreadyGoneShowsTheError() {
        open();
        synchronized (TestBackend.server.state) {
            // The user's posts are removed on the server after the list is shown, so the delete
            // asks for a post the server no longer has.
            TestBackend.server.state.posts.values().removeIf(p -> p.usersId == 1);
        }

        delete(0);

        assertTrue(TestBackend.waitFor(() -> "Sorry, something went wrong".equals(ShadowToast.getTextOfLatestToast()), 5_000));
        // On the error the row stays in the list.
        assertEquals(1, screen.adapter.getItemCount());
    }

    @Test
    public void deletingTheLastPostLeavesTheEmptyText() {
        open();
        delete(0);

        assertTrue(TestBackend.waitFor(() -> screen.noFeedDataText.getVisibility() == View.VISIBLE, 10_000));
        assertEquals(0, screen.adapter.getItemCount());
    }

    @Test
    public void aFailedPageIsAskedForAgainAndAnEmptyLastPageKeepsTheList() {
        // Asha's own post and nine more: one full page.
        for (int i = 1; i <= 9; i++) {
            // Nine posts are added to the one already seeded, making the 10 that fill the first
            // page.
            TestBackend.addPost(1, "Asha post " + i, "");
        }
        open();
        assertEquals(10, screen.adapter.getItemCount());

        // The next page request now gets a 500 from the server.
        TestBackend.failEndpoint("private-feed", 500);
        scrollToBottom();
        // isLoading is set as soon as the scroll asks for a page.
        assertTrue(screen.isLoading);
        answer("Something went wrong. Please try again later.", R.id.tvOK);
        // After the error is dismissed, loading is cleared and the page loader is hidden, so
        // another scroll can ask again.
        assertFalse(screen.isLoading);
        assertEquals(View.GONE, screen.paginationLoader.getVisibility());

        TestBackend.restoreEndpoint("private-feed");
        scrollToBottom();
        // The retry returns an empty page, which marks the last page without clearing the list or
        // showing the empty text.
        assertTrue(TestBackend.waitFor(() -> screen.isLastPage, 10_000));
        assertFalse(screen.isLoading);
        assertEquals(View.GONE, screen.noFeedDataText.getVisibility());
        assertEquals(10, screen.adapter.getItemCount());
    }

    @Test
    public void takingBackAReactionSendsItsStatus() {
        List<String> sent = new ArrayList<>();
        // A handler is added on the backend's HTTP server for the react path; it records each
        // request body and answers with success.
        TestBackend.server.http.createContext("/api/v1/react-post", ex -> {
            synchronized (sent) {
                sent.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
            // The reply carries success true, so each tap is taken as accepted.
            byte[] body = "{\"success\":true,\"message\":\"OK\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        open();
        // A reaction, then taken back.
        for (int taps = 1; taps <= 2; taps++) {
            row(0).findViewById(R.id.animationViewContainer).performClick();
            // The lambda needs an effectively final copy of the loop counter.
            int count = taps;
            assertTrue(TestBackend.waitFor(() -> {
                synchronized (sent) {
                    return sent.size() == count;
                }
            }, 10_000));
        }
        // The first tap sends react_status 1, and the second, which takes the reaction back, sends
        // 0.
        assertTrue(sent.get(0).contains("\"react_status\":1"));
        assertTrue(sent.get(1).contains("\"react_status\":0"));
    }
}
