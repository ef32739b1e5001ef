/*
 * Starts the app from its launcher against the test server and follows where splash sends it. With
 * no session, it goes to the language choice after storing the server's app id and coin bundles in
 * SessionPrefs. With a saved session, it reaches MainActivity, whose home tab shows the profile,
 * leaderboard, bundles and banners, and it logs the user with the server and tags the user for
 * push. The tests also cover a version the server rejects, a version request that fails and is
 * retried from the error dialog, and links with a single path segment or a live link whose check
 * fails.
 */
package com.zallerix.liveme.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.onesignal.OneSignal;
import com.zallerix.liveme.TestBackend;
import com.zallerix.liveme.ui.languages.LoginLanguageActivity;
import com.zallerix.liveme.ui.leaderboard.LeaderboardActivity;
import com.zallerix.liveme.ui.main.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

import app.dialogs.HomeFragment;
import app.ui.common.DialogHelper;
import app.ui.common.SessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    @Test
    public void firstStartCachesTheStoreBundlesAndOpensTheLanguageChoice() {
        Activity splash = TestBackend.launch();

        Intent next = TestBackend.waitForNextActivity(10_000);

        assertEquals(LoginLanguageActivity.class.getName(), next.getComponent().getClassName());
        SessionPrefs prefs = new SessionPrefs(splash);
        // The stored id must equal the server's, and the bundle list is kept as JSON text holding
        // the coins_500 product.
        assertEquals(TestBackend.server.state.agoraAppId, prefs.getAgoraId());
        assertTrue(prefs.getCoinBundleList().contains("\"productId\":\"coins_500\""));
    }

    /** A returning user reaches the main screen; its home tab shows the profile, the top three, the bundles and the banners. */
    @Test
    public void returningUserReachesTheMainScreenWithItsTabs() throws Exception {
        TestBackend.saveSession("seed-token-1");
        TestBackend.launch();

        MainActivity main = (MainActivity) TestBackend.open(TestBackend.waitForNextActivity(10_000));

        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder);
        assertSame(main.homeFragment, home);
        assertNotNull(main.findViewById(R.id.ivChat));
        // The welcome text changes only once the profile request answers, so the test waits for it
        // before comparing anything else.
        assertTrue(TestBackend.waitFor(() -> "Welcome, Asha".equals(home.tvName.getText().toString()), 10_000));
        synchronized (TestBackend.server.state) {
            assertEquals(String.valueOf(TestBackend.server.state.users.get(1).coins), home.tvCoinCount.getText().toString());
            // The server keeps each request as a map of endpoint and body. users_id is compared as
            // a Double because that is how the recorded body holds the number 1.
            assertTrue(TestBackend.server.state.requests.stream().anyMatch(r -> "add-user-logs".equals(r.get("endpoint"))
                    && Double.valueOf(1).equals(((Map<?, ?>) r.get("body")).get("users_id"))));
        }
        assertEquals(View.VISIBLE, home.rlVerify.getVisibility());
        RecyclerView board = home.recyclerViewLeaderboard;
        // The board is bound asynchronously. Three children means the top three have been laid
        // out, with the second row showing 1200 coins.
        assertTrue(TestBackend.waitFor(() -> board.getChildCount() == 3, 5_000));
        assertEquals("Asha Rao", text(board.getChildAt(0), R.id.tvName));
        assertEquals("1200", text(board.getChildAt(1), R.id.tvCoinCount));
        assertEquals("100 Gold Coins", text(home.recyclerViewCoinBundle.getChildAt(0), R.id.tvCoinCount));
        assertEquals(2, home.sliderAdapter.getCount());
        // OneSignal keeps its tags in a private static field, so reflection reads it with a null
        // receiver to check that user_id "1" was set.
        Field tags = OneSignal.class.getDeclaredField("tags");
        tags.setAccessible(true);
        assertEquals("1", ((JSONObject) tags.get(null)).getString("user_id"));

        home.tvSeeAllLeaderBoard.performClick();
        assertEquals(LeaderboardActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void failedVersionCheckAsksForTheUpdate() {
        // With the server reporting version 9.0, the check fails and splash shows the update
        // message instead of moving on.
        TestBackend.server.state.currentVersion = "9.0";
        Activity splash = TestBackend.launch();

        assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null, 10_000));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.textViewMessage);
        assertEquals(splash.getString(R.string.app_update), message.getText().toString());
    }

    /** A version request that fails (lost network, then a server error) is sent again from the error's OK. */
    @Test
    public void failedVersionRequestIsRetriedFromTheErrorDialog() {
        // A status of 0 makes the first attempt fail. The generic error must be shown before the
        // endpoint is switched to 500, so that the retry from OK meets the second kind of failure.
        TestBackend.failEndpoint("check-version", 0);
        Activity splash = TestBackend.launch();
        String error = splash.getString(R.string.msg_toast_generic_exception);
        assertTrue(TestBackend.waitFor(() -> error.equals(TestBackend.message()), 10_000));
        TestBackend.failEndpoint("check-version", 500);
        TestBackend.answer(error, R.id.tvOK);
        // The retry's failure shows the shared DialogHelper dialog again, and it must be showing
        // before OK is answered a second time.
        assertTrue(TestBackend.waitFor(() -> DialogHelper.dialog.isShowing(), 10_000));
        // Restoring the endpoint before the second OK lets the third attempt succeed, after which
        // splash moves on to the language choice.
        TestBackend.restoreEndpoint("check-version");
        TestBackend.answer(error, R.id.tvOK);

        assertEquals(LoginLanguageActivity.class.getName(), TestBackend.waitForNextActivity(10_000).getComponent().getClassName());
    }

    /** Opens the app from its launcher with a link, as a shared link does. */
    private static Activity launchWith(String link) {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent with a data URI stands in for a shared link opening the app.
        return TestBackend.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).setData(Uri.parse(link)));
    }

    @Test
    public void linkWithOnePathSegmentIsPassedOver() {
        // With no session, a one-segment path is ignored and the normal first start follows.
        launchWith("http://localhost/2");

        assertEquals(LoginLanguageActivity.class.getName(), TestBackend.waitForNextActivity(10_000).getComponent().getClassName());
    }

    /** A live link whose eligibility check the server answers with an error goes on to the main screen. */
    @Test
    public void liveLinkWhoseCheckFailsOpensTheMainScreen() {
        TestBackend.saveSession("seed-token-1");
        // With a session and the eligibility endpoint answering 500, the live link still ends on
        // MainActivity rather than stopping at splash.
        TestBackend.failEndpoint("check-eligible", 500);
        launchWith("http://localhost/2/live");

        assertEquals(MainActivity.class.getName(), TestBackend.waitForNextActivity(10_000).getComponent().getClassName());
    }
}
