/*
 * Robolectric tests for the timeline on the Profile tab. They seed posts with addPost before
 * signing in. tapProfileTab stores the fragment in the timeline field, and every other helper
 * reads that field, so one of the open helpers must run first. Server state is read or changed
 * only while holding its lock, because the backend uses the same object.
 */
package app.timeline;

import static com.zallerix.liveme.TestBackend.addPost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.TestBackend;
import com.zallerix.liveme.model.FeedData;
import com.zallerix.liveme.ui.main.MainActivity;
import com.zallerix.liveme.ui.timeline.TimeLineFullPostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.State;

/** The Profile tab's timeline: the public feed, its top users row, and the options of a post. */
@RunWith(RobolectricTestRunner.class)
public class TimeLineTest {

    /**
     * Set by tapProfileTab. position, row, shown, dialog and the tests all read it.
     */
    private TimeLineFragment timeline;

    @Before
    public void setUp() {
        // The reaction animations never end: frames come only as the test's clock moves.
        ShadowChoreographer.setPaused(true);
        TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    /** Asha signs in, reaches the main screen from the splash and taps the Profile tab. */
    private TimeLineFragment openTimeline() {
        tapProfileTab(TestBackend.openHome("seed-token-1"));
        // Both the feed adapter and the top users adapter must exist within 10 seconds, or the
        // test fails here.
        assertTrue(TestBackend.waitFor(() -> timeline.adapter != null && timeline.topUsersAdapter != null, 10_000));
        return timeline;
    }

    private void tapProfileTab(MainActivity main) {
        main.findViewById(R.id.ivProfile).performClick();
        TestBackend.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder) instanceof TimeLineFragment, 5_000);
        timeline = (TimeLineFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder);
    }

    private int position(String description) {
        // This is a linear search over the adapter's data that returns the first post with this
        // text. It throws when none matches, so a missing post fails with its text in the message.
        for (int i = 0; i < timeline.adapter.getItemCount(); i++) {
            if (description.equals(timeline.adapter.feeds.get(i).getDescription())) {
                return i;
            }
        }
        throw new AssertionError("no row " + description);
    }

    /** The shown row of the post with this text. */
    private View row(String description) {
        int position = position(description);
        // A row has a view holder only once it is laid out, so the wait gives it up to 2 seconds.
        TestBackend.waitFor(() -> timeline.timelineList.findViewHolderForAdapterPosition(position) != null, 2_000);
        return timeline.timelineList.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls the feed to its bottom, where the next page loads. */
    private void scrollToBottom() {
        // The rows are laid out on the next frame after the page arrives.
        assertTrue(TestBackend.waitFor(() -> !timeline.contentScroll.isLayoutRequested(), 10_000));
        View content = timeline.contentScroll.getChildAt(0);
        // The offset is the content's bottom minus the viewport height, which brings the last row
        // into view.
        timeline.contentScroll.scrollTo(0, content.getBottom() - timeline.contentScroll.getHeight());
        // What the window does on its next frame after a scroll.
        ReflectionHelpers.callInstanceMethod(timeline.contentScroll.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    private boolean shown(String description) {
        // This checks the adapter's data, not the views on screen, so it is true for posts
        // scrolled out of view as well.
        for (FeedData feed : timeline.adapter.feeds) {
            if (description.equals(feed.getDescription())) {
                return true;
            }
        }
        return false;
    }

    private Fragment dialog(String tag) {
        // The post dialogs are shown on the fragment's parent manager, so they are looked up there
        // by tag.
        TestBackend.waitFor(() -> timeline.getParentFragmentManager().findFragmentByTag(tag) != null, 2_000);
        return timeline.getParentFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void timelineShowsTopUsersAndLoadsTheNextPageAtTheBottom() {
        for (int i = 1; i <= 10; i++) {
            // Ten newer posts by user 3 fill the first page, which pushes the seeded posts to the
            // next one.
            addPost(3, "Chloe post " + i, "");
        }
        openTimeline();

        assertEquals(10, timeline.adapter.getItemCount());
        assertTrue(shown("Chloe post 10"));
        assertFalse(shown("Hello everyone!"));
        RecyclerView top = timeline.topUsersList;
        // Four users are in the top row.
        assertEquals(4, top.getAdapter().getItemCount());
        // Asha has the most followers, so she leads the row.
        assertTrue(TestBackend.waitFor(() -> top.findViewHolderForAdapterPosition(0) != null, 2_000));
        assertEquals("Asha Rao", ((TextView) top.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvUserName)).getText().toString());

        scrollToBottom();

        // 10 + 3 = 13 posts after the second page. noMorePages then shows that paging stopped.
        assertTrue(TestBackend.waitFor(() -> timeline.adapter.getItemCount() == 13, 10_000));
        assertTrue(shown("Hello everyone!"));
        assertTrue(timeline.noMorePages);
    }

    @Test
    public void aPageThatFailedLoadsAtTheNextScroll() {
        for (int i = 1; i <= 10; i++) {
            addPost(3, "Chloe post " + i, "");
        }
        openTimeline();

        // The server fails, then the network is lost.
        for (int code : new int[] {500, 0}) {
            TestBackend.failEndpoint("public-feed", code);
            scrollToBottom();
            assertTrue(TestBackend.waitFor(() -> timeline.paginationBar.getVisibility() == View.GONE, 10_000));
        }
        TestBackend.restoreEndpoint("public-feed");
        scrollToBottom();

        assertTrue(TestBackend.waitFor(() -> timeline.adapter.getItemCount() == 13, 10_000));
    }

    @Test
    public void refreshingAfterTheLastPageLoadsLaterPagesAgain() {
        // 10 posts fill the first page, so the second page is asked for and comes back empty.
        for (int i = 1; i <= 7; i++) {
            addPost(3, "Chloe post " + i, "");
        }
        openTimeline();
        scrollToBottom();
        // The empty second page hides the loader and ends paging.
        assertTrue(TestBackend.waitFor(() -> timeline.paginationBar.getVisibility() == View.GONE, 10_000));

        addPost(4, "Dev post", "");
        // With one more post there are 11. The refresh shows the first 10, and the scroll below
        // must fetch the 11th. This proves the refresh cleared the end-of-pages state left by the
        // empty page.
        timeline.onRefresh();
        assertTrue(TestBackend.waitFor(() -> !timeline.refreshLayout.isRefreshing() && timeline.adapter.getItemCount() == 10, 10_000));
        scrollToBottom();

        assertTrue(TestBackend.waitFor(() -> timeline.adapter.getItemCount() == 11, 10_000));
    }

    @Test
    public void refreshingAfterTheFeedAndTopUsersFailedShowsThem() {
        MainActivity main = TestBackend.openHome("seed-token-1");
        // Both requests fail before the tab opens, so the content is hidden.
        TestBackend.failEndpoint("public-feed", 0);
        TestBackend.failEndpoint("top-users", 0);
        tapProfileTab(main);
        assertTrue(TestBackend.waitFor(() -> timeline.contentScroll.getVisibility() == View.GONE, 10_000));

        // Swiped down while the network is still lost.
        timeline.onRefresh();
        // A refresh that fails again must still stop the spinner.
        assertTrue(TestBackend.waitFor(() -> !timeline.refreshLayout.isRefreshing(), 10_000));

        TestBackend.restoreEndpoint("public-feed");
        TestBackend.restoreEndpoint("top-users");
        timeline.onRefresh();
        // Once the endpoints answer, one refresh shows all 3 seeded posts and the content again.
        assertTrue(TestBackend.waitFor(() -> timeline.adapter != null && timeline.adapter.getItemCount() == 3
                && timeline.contentContainer.getVisibility() == View.VISIBLE, 10_000));
        assertFalse(timeline.refreshLayout.isRefreshing());
        assertEquals(View.VISIBLE, timeline.contentScroll.getVisibility());
    }

    @Test
    public void reusedRowsShowTheirOwnPictures() {
        addPost(2, "Sunset", "http://127.0.0.1/uploads/none.jpg");
        synchronized (TestBackend.server.state) {
            // User 4 is given no profile picture.
            TestBackend.server.state.users.get(4).profileImage = null;
        }
        openTimeline();

        // The list reuses a text-only post's row for the image post.
        View textRow = row("Hello everyone!");
        // Binding the image post into a row that showed a text post must make the image view
        // visible.
        timeline.adapter.onBindViewHolder(timeline.timelineList.getChildViewHolder(textRow), position("Sunset"));
        assertEquals(View.VISIBLE, textRow.findViewById(R.id.imgTimeline).getVisibility());

        // Asha's top users entry, showing her photo, is reused for Dev, who has none.
        assertTrue(TestBackend.waitFor(() -> timeline.topUsersList.findViewHolderForAdapterPosition(0) != null, 2_000));
        RecyclerView.ViewHolder entry = timeline.topUsersList.findViewHolderForAdapterPosition(0);
        ImageView photo = entry.itemView.findViewById(R.id.profileImage);
        // A known drawable is put in the entry so the test can see whether the next binding
        // replaces it.
        Drawable ashasPhoto = new ColorDrawable(Color.RED);
        photo.setImageDrawable(ashasPhoto);
        int dev = 0;
        // The loop searches for the top users position of user 4.
        while (timeline.topUsers.get(dev).getId() != 4) {
            dev++;
        }
        timeline.topUsersAdapter.onBindViewHolder(entry, dev);
        // Binding a user with no picture must still replace the previous user's picture.
        assertNotSame(ashasPhoto, photo.getDrawable());
    }

    @Test
    public void reactingSharingAndOpeningAPost() {
        State.Post post = addPost(2, "Sunset", "http://127.0.0.1/uploads/none.jpg");
        openTimeline();

        row("Sunset").findViewById(R.id.animationViewContainer).performClick();
        // The count changes to 1 on the row itself, and the server records user 1 as a reactor.
        assertEquals("1", ((TextView) row("Sunset").findViewById(R.id.reactCount)).getText().toString());
        assertTrue(TestBackend.waitFor(() -> {
            synchronized (TestBackend.server.state) {
                return post.reactors.contains(1);
            }
        }, 5_000));
        // Taken back: the server is told so.
        row("Sunset").findViewById(R.id.animationViewContainer).performClick();
        assertTrue(TestBackend.waitFor(() -> {
            synchronized (TestBackend.server.state) {
                return post.reactors.isEmpty();
            }
        }, 5_000));

        row("Sunset").findViewById(R.id.shareContainer).performClick();
        Intent share = TestBackend.waitForNextActivity(5_000);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends in "/<post id>/feed".
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/" + post.id + "/feed"));

        row("Sunset").performClick();
        Intent full = TestBackend.waitForNextActivity(5_000);
        // A tap on the row opens the full post with its text and author.
        TimeLineFullPostActivity screen = (TimeLineFullPostActivity) TestBackend.open(full);
        assertEquals("Sunset", screen.descriptionView.getText().toString());
        assertEquals("Ben Carter", screen.nameView.getText().toString());
    }

    @Test
    public void blockingAnAuthorRemovesTheirPosts() {
        openTimeline();
        row("Live tonight at 8").findViewById(R.id.rlMoreContainer).performClick();
        PostOptionDialog options = (PostOptionDialog) dialog("PostOptionDialogFragment");
        // The post belongs to another user, so deleting is hidden.
        assertEquals(View.GONE, options.deleteLayout.getVisibility());

        options.blockLayout.performClick();
        assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvOK) != null, 5_000));
        // Blocking needs a confirmation in a plain dialog before anything is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOK).performClick();

        // After blocking, the author's post leaves the list and user 1's block list on the server
        // holds user 2.
        assertTrue(TestBackend.waitFor(() -> timeline.adapter.getItemCount() == 2, 5_000));
        assertFalse(shown("Live tonight at 8"));
        synchronized (TestBackend.server.state) {
            assertTrue(TestBackend.server.state.users.get(1).blocked.contains(2));
        }
    }

    @Test
    public void deletingAnOwnPost() {
        openTimeline();
        row("Hello everyone!").findViewById(R.id.rlMoreContainer).performClick();
        PostOptionDialog options = (PostOptionDialog) dialog("PostOptionDialogFragment");
        // Only deleting is offered on one's own post.
        assertEquals(View.GONE, options.blockLayout.getVisibility());
        assertEquals(View.GONE, options.reportLayout.getVisibility());

        // Deleting asks for no confirmation.
        options.deleteLayout.performClick();

        assertTrue(TestBackend.waitFor(() -> timeline.adapter.getItemCount() == 2 && !shown("Hello everyone!"), 5_000));
        synchronized (TestBackend.server.state) {
            // The server keeps two posts, matching the two rows left.
            assertEquals(2, TestBackend.server.state.posts.size());
        }
    }

    @Test
    public void reportingAPostSendsTheChosenReason() {
        openTimeline();
        row("New look").findViewById(R.id.rlMoreContainer).performClick();
        ((PostOptionDialog) dialog("PostOptionDialogFragment")).reportLayout.performClick();
        ReportDialog report = (ReportDialog) dialog("ReportDialogFragment");

        report.reasonGroup.check(R.id.rbViolence);
        // The label of the chosen radio button is read so that it can be compared with the reason
        // the server stored.
        String reason = ((TextView) report.rootView.findViewById(R.id.rbViolence)).getText().toString();
        report.reportText.performClick();

        assertTrue(TestBackend.waitFor(() -> timeline.getString(R.string.reported_user).equals(ShadowToast.getTextOfLatestToast()), 5_000));
        synchronized (TestBackend.server.state) {
            State.Report sent = TestBackend.server.state.reports.get(0);
            assertEquals("feed", sent.type);
            assertEquals(reason, sent.reason);
            // The stored report names type "feed" and, as its target, the seeded id of the
            // reported post.
            assertEquals(108, sent.targetId);
        }
    }
}
