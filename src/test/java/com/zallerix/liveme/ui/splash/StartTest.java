package com.zallerix.liveme.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.TestBackend;
import com.zallerix.liveme.ui.languages.LoginLanguageActivity;
import com.zallerix.liveme.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialogs.HomeFragment;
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
        assertEquals(TestBackend.server.state.agoraAppId, prefs.getAgoraId());
        assertTrue(prefs.getCoinBundleList().contains("\"productId\":\"coins_500\""));
    }

    @Test
    public void returningUserReachesTheMainScreenWithItsTabs() {
        TestBackend.saveSession("seed-token-1");
        TestBackend.launch();

        MainActivity main = (MainActivity) TestBackend.open(TestBackend.waitForNextActivity(10_000));

        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder);
        assertNotNull(home);
        TextView name = main.findViewById(R.id.tvName);
        assertTrue(TestBackend.waitFor(() -> name.getText().toString().contains("Asha"), 10_000));
        assertNotNull(main.findViewById(R.id.ivChat));
    }

    @Test
    public void failedVersionCheckAsksForTheUpdate() {
        TestBackend.server.state.currentVersion = "9.0";
        Activity splash = TestBackend.launch();

        assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null, 10_000));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.textViewMessage);
        assertEquals(splash.getString(R.string.app_update), message.getText().toString());
    }
}
