package app.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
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
        MainActivity main = TestBackend.openHome("seed-token-1");
        main.findViewById(R.id.ivProfile).performClick();
        TestBackend.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder) instanceof TimeLineFragment, 5_000);
        timeline = (TimeLineFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder);
        assertTrue(TestBackend.waitFor(() -> timeline.adapter != null && timeline.topUsersAdapter != null, 10_000));
        return timeline;
    }

    /** The shown row of the post with this text. */
    private View row(String description) {
        for (int i = 0; i < timeline.adapter.getItemCount(); i++) {
            if (description.equals(timeline.adapter.feeds.get(i).getDescription())) {
                int position = i;
                TestBackend.waitFor(() -> timeline.timelineList.findViewHolderForAdapterPosition(position) != null, 2_000);
                return timeline.timelineList.findViewHolderForAdapterPosition(position).itemView;
            }
        }
        throw new AssertionError("no row " + description);
    }

    private boolean shown(String description) {
        for (FeedData feed : timeline.adapter.feeds) {
            if (description.equals(feed.getDescription())) {
                return true;
            }
        }
        return false;
    }

    private static State.Post addPost(int userId, String text, String image) {
        synchronized (TestBackend.server.state) {
            State.Post p = new State.Post();
            p.id = TestBackend.server.state.newId();
            p.usersId = userId;
            p.description = text;
            p.image = image;
            p.date = "01-02-2024 09:00";
            TestBackend.server.state.posts.put(p.id, p);
            return p;
        }
    }

    private Fragment dialog(String tag) {
        TestBackend.waitFor(() -> timeline.getParentFragmentManager().findFragmentByTag(tag) != null, 2_000);
        return timeline.getParentFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void timelineShowsTopUsersAndLoadsTheNextPageAtTheBottom() {
        for (int i = 1; i <= 10; i++) {
            addPost(3, "Chloe post " + i, "");
        }
        openTimeline();

        assertEquals(10, timeline.adapter.getItemCount());
        assertTrue(shown("Chloe post 10"));
        assertFalse(shown("Hello everyone!"));
        RecyclerView top = timeline.topUsersList;
        assertEquals(4, top.getAdapter().getItemCount());
        // Asha has the most followers, so she leads the row.
        assertTrue(TestBackend.waitFor(() -> top.findViewHolderForAdapterPosition(0) != null, 2_000));
        assertEquals("Asha Rao", ((TextView) top.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvUserName)).getText().toString());

        // The rows are laid out on the next frame after the page arrives.
        assertTrue(TestBackend.waitFor(() -> !timeline.contentScroll.isLayoutRequested(), 2_000));
        View content = timeline.contentScroll.getChildAt(0);
        timeline.contentScroll.scrollTo(0, content.getBottom() - timeline.contentScroll.getHeight());
        // What the window does on its next frame after a scroll.
        ReflectionHelpers.callInstanceMethod(timeline.contentScroll.getViewTreeObserver(), "dispatchOnScrollChanged");

        assertTrue(TestBackend.waitFor(() -> timeline.adapter.getItemCount() == 13, 10_000));
        assertTrue(shown("Hello everyone!"));
        assertTrue(timeline.noMorePages);
    }

    @Test
    public void reactingSharingAndOpeningAPost() {
        State.Post post = addPost(2, "Sunset", "http://127.0.0.1/uploads/none.jpg");
        openTimeline();

        row("Sunset").findViewById(R.id.animationViewContainer).performClick();
        assertEquals("1", ((TextView) row("Sunset").findViewById(R.id.reactCount)).getText().toString());
        assertTrue(TestBackend.waitFor(() -> {
            synchronized (TestBackend.server.state) {
                return post.reactors.contains(1);
            }
        }, 5_000));

        row("Sunset").findViewById(R.id.shareContainer).performClick();
        Intent share = TestBackend.waitForNextActivity(5_000);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/" + post.id + "/feed"));

        row("Sunset").performClick();
        Intent full = TestBackend.waitForNextActivity(5_000);
        TimeLineFullPostActivity screen = (TimeLineFullPostActivity) TestBackend.open(full);
        assertEquals("Sunset", screen.descriptionView.getText().toString());
        assertEquals("Ben Carter", screen.nameView.getText().toString());
    }

    @Test
    public void blockingAnAuthorRemovesTheirPosts() {
        openTimeline();
        row("Live tonight at 8").findViewById(R.id.rlMoreContainer).performClick();
        PostOptionDialog options = (PostOptionDialog) dialog("PostOptionDialogFragment");
        assertEquals(View.GONE, options.deleteLayout.getVisibility());

        options.blockLayout.performClick();
        assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvOK) != null, 5_000));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOK).performClick();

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

        options.deleteLayout.performClick();

        assertTrue(TestBackend.waitFor(() -> timeline.adapter.getItemCount() == 2 && !shown("Hello everyone!"), 5_000));
        synchronized (TestBackend.server.state) {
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
        String reason = ((TextView) report.rootView.findViewById(R.id.rbViolence)).getText().toString();
        report.reportText.performClick();

        assertTrue(TestBackend.waitFor(() -> timeline.getString(R.string.reported_user).equals(ShadowToast.getTextOfLatestToast()), 5_000));
        synchronized (TestBackend.server.state) {
            State.Report sent = TestBackend.server.state.reports.get(0);
            assertEquals("feed", sent.type);
            assertEquals(reason, sent.reason);
            assertEquals(108, sent.targetId);
        }
    }
}
