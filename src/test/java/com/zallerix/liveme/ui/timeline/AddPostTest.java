/*
 * Writes timeline posts through AddPostActivity against the test server. The full test opens home,
 * switches to the timeline, starts the add screen from its button and answers the gallery pick
 * with a generated PNG. It then submits with text and checks the stored post and its upload. It
 * also checks that the timeline lists the new post first once the add screen's result reaches
 * main. The second test checks the order of validation, image before text, and that nothing
 * reaches the server. Every test pauses Choreographer frames, saves the seed-token-1 session and
 * grants storage permission first.
 */
package com.zallerix.liveme.ui.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.TestBackend;
import com.zallerix.liveme.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import app.timeline.TimeLineFragment;
import backend.State;

/** Writing a post with a picked image, from the timeline's add button. */
@RunWith(RobolectricTestRunner.class)
public class AddPostTest {

    @Before
    public void setUp() {
        // Frames are paused before the backend or any activity exists, so every screen in these
        // tests is built with paused frames.
        ShadowChoreographer.setPaused(true);
        TestBackend.start();
        TestBackend.saveSession("seed-token-1");
        // With storage already granted, the add-photo tap goes straight to the ACTION_PICK intent
        // that pickImage asserts on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    /** Taps the add-photo row and answers the gallery as the picker would, with this file. */
    private static void pickImage(AddPostActivity screen, File file) {
        screen.findViewById(R.id.relAddPhotoContainer).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // receiveResult hands the screen a RESULT_OK carrying the file URI, in place of a real
        // gallery reply.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static File photo() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
        // An 800x600 image is written into the app's cache dir so the screen can read it through a
        // file URI.
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null ? null : dialog.findViewById(R.id.textViewMessage);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void postWithAPickedImageIsUploadedAndShownOnTheTimeline() throws IOException {
        MainActivity main = TestBackend.openHome("seed-token-1");
        main.findViewById(R.id.ivProfile).performClick();
        // The result of this wait is ignored. The cast on the next line fails if the timeline
        // fragment did not take the holder.
        TestBackend.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder) instanceof TimeLineFragment, 5_000);
        TimeLineFragment timeline = (TimeLineFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder);
        assertTrue(TestBackend.waitFor(() -> timeline.adapter != null, 10_000));

        timeline.addPostButton.performClick();
        Intent add = TestBackend.waitForNextActivity(2_000);
        AddPostActivity screen = (AddPostActivity) TestBackend.open(add);
        assertTrue(TestBackend.waitFor(() -> screen.userNameView.getText().toString().equals("Asha Rao"), 5_000));
        pickImage(screen, photo());
        screen.descriptionEditText.setText("Beach day");
        screen.findViewById(R.id.postContainer).performClick();

        // The approval message appears only after the image upload and the post request have both
        // answered.
        assertTrue(TestBackend.waitFor(() -> screen.getString(R.string.feed_approve).equals(message()), 10_000));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOK).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        State.Post post;
        synchronized (TestBackend.server.state) {
            // reduce((a, b) -> b) takes the last post in the map's iteration order as the one just
            // created.
            post = TestBackend.server.state.posts.values().stream().reduce((a, b) -> b).get();
            assertEquals(1, post.usersId);
            assertEquals("Beach day", post.description);
            // The upload key is the image address's last path segment. A non-null ImageIO.read
            // shows the stored bytes decode as an image.
            byte[] file = TestBackend.server.state.uploads.get(post.image.substring(post.image.lastIndexOf('/') + 1));
            assertNotNull(ImageIO.read(new ByteArrayInputStream(file)));
        }

        // Passing the add screen's RESULT_OK back to main, as the system would, makes the timeline
        // load again. The count 4 is the three seeded posts plus this one.
        shadowOf(main).receiveResult(add, Activity.RESULT_OK, null);
        assertTrue(TestBackend.waitFor(() -> timeline.adapter.getItemCount() == 4
                && "Beach day".equals(timeline.adapter.feeds.get(0).getDescription()), 10_000));
        assertEquals(post.image, timeline.adapter.feeds.get(0).getImage());
    }

    @Test
    public void postNeedsAnImageAndThenText() throws IOException {
        // The screen is built alone with an empty intent, because only local validation is under
        // test.
        AddPostActivity screen = TestBackend.buildActivity(AddPostActivity.class, new Intent()).setup().get();

        screen.findViewById(R.id.postContainer).performClick();
        assertEquals(screen.getString(R.string.error_add_image), message());

        pickImage(screen, photo());
        screen.findViewById(R.id.postContainer).performClick();
        assertEquals(screen.getString(R.string.error_add_valid_post), message());

        // The always-false predicate only waits 500 ms so a stray request would have time to land
        // before the server is checked.
        TestBackend.waitFor(() -> false, 500);
        synchronized (TestBackend.server.state) {
            // The seeded three posts are unchanged and no file was uploaded.
            assertEquals(3, TestBackend.server.state.posts.size());
            assertTrue(TestBackend.server.state.uploads.isEmpty());
        }
    }
}
