/*
 * Tests going live from MainActivity and ending a live through LiveEndService, checking the
 * server's live records. signIn runs splash into the main screen with a session and uid and waits
 * until the profile is stored. next skips started intents until one with the wanted action, or one
 * for LiveActivity. pickThumbnail answers the gallery with a small PNG and waits for its upload
 * address. The tests cover the full path from permissions to ending the live, a start dialog kept
 * across a rotation with storage asked for on the thumbnail tap, and the end service started while
 * offline finishing its work once the network returns.
 */
package live.dialog;

import static com.zallerix.liveme.ui.live.LiveActivityTest.shown;
import static com.zallerix.liveme.ui.live.LiveActivityTest.state;
import static com.zallerix.liveme.ui.live.LiveActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.TestBackend;
import com.zallerix.liveme.model.LiveParseData;
import com.zallerix.liveme.services.LiveEndService;
import com.zallerix.liveme.ui.live.LiveActivity;
import com.zallerix.liveme.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;

import app.ui.common.SessionPrefs;
import backend.State;

/** Going live from the main screen's live button. */
@RunWith(RobolectricTestRunner.class)
public class GoLiveTest {

    /**
     * Fetched once when the test instance is built, and used for prefs, permissions and services
     * throughout.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The controller is kept so that a test can recreate the activity, and main is then read again
     * from it.
     */
    private ActivityController<MainActivity> home;
    private MainActivity main;

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    /** Starts the app signed in, as login leaves it, once the home screen has stored the profile. */
    private void signIn(String token, String uid) {
        TestBackend.saveSession(token);
        new SessionPrefs(app).saveUid(uid);
        TestBackend.launch();
        home = TestBackend.buildActivity(MainActivity.class, TestBackend.waitForNextActivity(10_000)).setup();
        main = home.get();
        // The verified pref leaves "-1" only once home has stored the profile. Later steps depend
        // on that stored state.
        until(() -> !new SessionPrefs(app).getVerified().equals("-1"));
    }

    /** The next activity started with the action (null: LiveActivity), past any other start. */
    private static Intent next(String action) {
        Intent next;
        do {
            next = TestBackend.waitForNextActivity(10_000);
        } while (action == null ? next.getComponent() == null || !next.getComponent().getClassName().equals(LiveActivity.class.getName())
                : !action.equals(next.getAction()));
        return next;
    }

    /** Picks a gallery picture as the thumbnail, which is compressed and uploaded. */
    private void pickThumbnail(StartLiveDialog start) throws Exception {
        File picture = new File(app.getCacheDir(), "IMG_1.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40x30 bitmap is written as PNG at quality 100, so the dialog has a real image to
            // compress and upload.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        start.thumbnailView.performClick();
        // The pick is started through main, so its result is delivered to main rather than to the
        // dialog.
        shadowOf(main).receiveResult(next(Intent.ACTION_PICK), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The dialog's image address contains "/uploads/" only after the server has accepted the
        // file.
        until(() -> start.uploadedImageUrl.contains("/uploads/"));
    }

    @Test
    public void verifiedUserGoesLiveAndTheServiceEndsItWhenTheScreenGoesAway() throws Exception {
        signIn("seed-token-1", "u1");
        main.liveButton.performClick();
        // Camera and microphone are asked for, and granted.
        assertEquals(16, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(16, main.permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        StartLiveDialog start = shown(main, "StartLiveDialogFragment");

        start.publicButton.performClick();
        // The first press with no thumbnail shows the thumbnail error. With a thumbnail but no
        // caption, the caption error follows, so validation runs thumbnail first, then caption.
        assertEquals(View.VISIBLE, start.thumbnailErrorView.getVisibility());
        pickThumbnail(start);
        start.publicButton.performClick();
        assertEquals(main.getString(R.string.enter_your_caption), start.captionErrorView.getText().toString());
        // A touch dismisses the error, then the caption is typed.
        start.captionEdit.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        start.captionEdit.setText("Evening chat");
        start.publicButton.performClick();

        LiveShareDialog share = shown(main, "LiveShareDialogFragment");
        share.shareButton.performClick();
        // The shared text ends with the broadcaster's profile path, which is user 1 here.
        assertTrue(next(Intent.ACTION_SEND).getStringExtra(Intent.EXTRA_TEXT).endsWith("/1/profile"));
        share.liveButton.performClick();

        ActivityController<LiveActivity> controller = TestBackend.buildActivity(LiveActivity.class, next(null)).setup();
        LiveActivity live = controller.get();
        // The live id is set and the chat adapter holds at least one item only after the server
        // has created the live.
        until(() -> live.liveId != 0 && live.chatAdapter != null && live.chatAdapter.getItemCount() > 0);
        State.Live onAir = state(s -> s.lives.get(live.liveId));
        assertEquals("Evening chat", onAir.caption);
        assertEquals(start.uploadedImageUrl, onAir.image);
        assertTrue(state(s -> s.rtcTokens.containsValue("u1")));
        // Going live again ends the earlier live of the same user.
        assertEquals(0, (int) state(s -> s.lives.get(1).status));

        // Pausing the live screen finishes it and starts LiveEndService for that live id.
        controller.pause();
        assertTrue(live.isFinishing());
        Intent end = shadowOf(app).getAllStartedServices().stream()
                .filter(i -> i.getComponent().getClassName().equals(LiveEndService.class.getName())).findFirst().get();
        assertEquals(live.liveId, end.getIntExtra("live_users_id", 0));
        // Robolectric only records started services, so the recorded intent is run through a
        // ServiceController and the test waits until the service stops itself.
        ServiceController<LiveEndService> service = TestBackend.buildService(LiveEndService.class, end).create().startCommand(0, 1);
        until(() -> shadowOf(service.get()).isStoppedBySelf());
        assertEquals(0, onAir.status);
    }

    @Test
    public void startDialogOutlivesARotationAndOpensTheGalleryOnceStorageIsGranted() throws Exception {
        // Earlier starts gave the login reward, asked for the location and told of the verification.
        state(s -> s.users.get(1).loginRewarded = true);
        new SessionPrefs(app).saveLocationState(false);
        new SessionPrefs(app).getPrefs().edit().putBoolean("VerificationFirstTime", true).commit();
        signIn("seed-token-1", "u1");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        main.liveButton.performClick();
        // recreate stands in for a rotation and yields a new MainActivity, so main is read again
        // before the dialog is looked up on it.
        home.recreate();
        main = home.get();
        StartLiveDialog start = shown(main, "StartLiveDialogFragment");
        // The thumbnail asks for storage first; the grant opens the gallery.
        start.thumbnailView.performClick();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The request code is taken from the last request rather than fixed, and the single grant
        // should open the gallery.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("image/*", next(Intent.ACTION_PICK).getType());
        pickThumbnail(start);
        start.captionEdit.setText("Evening chat");
        start.publicButton.performClick();

        LiveShareDialog share = shown(main, "LiveShareDialogFragment");
        share.liveButton.performClick();
        LiveParseData data = (LiveParseData) next(null).getSerializableExtra("data");
        // The live screen gets the uid saved at sign-in as its channel, with role 1.
        assertEquals("u1", data.getChannel());
        assertEquals(1, data.getRole());
    }

    @Test
    public void endServiceStartedOfflineEndsTheLiveOnceTheNetworkIsBack() {
        TestBackend.saveSession("seed-token-1");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The current network is saved first, so it can be restored after the service has started
        // with no active network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The service is told to end live 1 for user 1, both seeded.
        Intent end = new Intent(app, LiveEndService.class).putExtra("live_users_id", 1).putExtra("users_id", 1);
        ServiceController<LiveEndService> service = TestBackend.buildService(LiveEndService.class, end).create().startCommand(0, 1);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        until(() -> shadowOf(service.get()).isStoppedBySelf());
        // The live's status becomes 0 only after the network is back and the service has stopped
        // itself.
        assertEquals(0, (int) state(s -> s.lives.get(1).status));
    }
}
