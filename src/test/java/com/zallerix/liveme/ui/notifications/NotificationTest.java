/*
 * Robolectric tests of the notification list. The backend starts with paused frames, and a saved
 * session picks the user whose notices are loaded. The first test creates a real event by calling
 * the app's own API client as user 2, then opens the screen as user 4. The second puts notices
 * straight into server state to cover missing name or picture data and the recycling of rows.
 */
package com.zallerix.liveme.ui.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.TestBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.network.ApiClient;
import backend.State;
import app.network.ApiService;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** NotificationActivity, opened from the toolbar's bell. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    @Test
    public void listsWhatHappenedToTheUser() throws Exception {
        TestBackend.startWithPausedFrames();
        // Ben follows Dev, which the server tells Dev.
        TestBackend.saveSession("seed-token-2");
        // execute() runs the call synchronously, so the follow is stored before user 4's screen
        // asks for notices.
        ApiClient.getClient(RuntimeEnvironment.getApplication()).create(ApiService.class).followUser(RequestBody.create(
                MediaType.parse("application/json"), "{\"users_id\":2,\"fav_user_id\":4}")).execute();

        TestBackend.saveSession("seed-token-4");
        // The session is switched first, so the screen loads user 4's notices.
        NotificationActivity screen = TestBackend.buildActivity(NotificationActivity.class).setup().get();
        // The adapter is set once the list arrives, which ends the wait.
        assertTrue(TestBackend.waitFor(() -> screen.adapter != null, 10_000));
        View row = TestBackend.row(screen.notificationList, 0);
        // The follow produced exactly one notice, with the follower's name both in the message and
        // in the name view.
        assertEquals(1, screen.notifications.size());
        assertEquals("Ben Carter started following you", ((TextView) row.findViewById(R.id.tvMessage)).getText().toString());
        assertEquals("Ben Carter", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void listsNoticesWithoutANameOrPicture() {
        TestBackend.startWithPausedFrames();
        // Listed newest first: data with only a picture, no data, and data with a name.
        String[] data = {",Ben Carter", null, "http://127.0.0.1/uploads/none.jpg"};
        // The lock keeps the notices from being added while a backend thread reads the state.
        synchronized (TestBackend.server.state) {
            for (String each : data) {
                State.Notice notice = new State.Notice();
                notice.usersId = 4;
                // String concatenation turns the null entry into the text "Notice null", so every
                // notice still has a message.
                notice.message = "Notice " + each;
                notice.time = "Jan 01, 2024 10:00:00 AM";
                // The null entry leaves additionalData null, which is the notice without any data.
                notice.additionalData = each;
                TestBackend.server.state.notices.add(notice);
            }
        }
        TestBackend.saveSession("seed-token-4");
        NotificationActivity screen = TestBackend.buildActivity(NotificationActivity.class).setup().get();
        assertTrue(TestBackend.waitFor(() -> screen.adapter != null, 10_000));
        // The last notice added is listed first; with a picture but no name, its name view stays
        // empty.
        assertEquals("", ((TextView) TestBackend.row(screen.notificationList, 0).findViewById(R.id.tvName)).getText().toString());

        // The list reuses the row without data for the notice with a name.
        RecyclerView.ViewHolder row = screen.notificationList.getChildViewHolder(TestBackend.row(screen.notificationList, 1));
        // Binding position 2, the notice with a name, into the holder of row 1, the notice without
        // data, stands in for recycling. It checks that the image container is shown again and the
        // name is filled in.
        screen.adapter.onBindViewHolder(row, 2);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.relImageContainer).getVisibility());
        assertEquals("Ben Carter", ((TextView) row.itemView.findViewById(R.id.tvName)).getText().toString());
    }
}
