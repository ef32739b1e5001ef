/*
 * Robolectric tests follow a language choice from the screen that makes it to the locale of the
 * main screen and the language the API client holds. openNext checks that the next started
 * activity is the expected class before building it, so a wrong route fails at the screen where it
 * went wrong. The locale is read from the opened activity's resource configuration, whose first
 * locale its strings resolve against.
 */
package com.zallerix.liveme.ui.languages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.TestBackend;
import com.zallerix.liveme.ui.login.LoginActivity;
import com.zallerix.liveme.ui.main.MainActivity;
import com.zallerix.liveme.ui.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.network.ApiClient;
import app.ui.common.SessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    private static Activity openNext(Class<?> expected) {
        // Waits up to ten seconds for the app to start an activity.
        Intent next = TestBackend.waitForNextActivity(10_000);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return TestBackend.open(next);
    }

    private static String localeOf(Activity screen) {
        return screen.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    /** First run: the language chosen before login is the main screen's after a guest sign-in. */
    @Test
    public void firstRunChoiceHoldsAfterGuestSignIn() {
        // With no saved session, launching leads to the language picker first.
        TestBackend.launch();
        Activity language = openNext(LoginLanguageActivity.class);

        language.findViewById(R.id.btnSpanish).performClick();
        LoginActivity login = (LoginActivity) openNext(LoginActivity.class);
        // The choice reaches the API client before any sign-in.
        assertEquals("es", ApiClient.getLanguage());
        login.findViewById(R.id.tvSignAsGuest).performClick();
        MainActivity main = (MainActivity) openNext(MainActivity.class);

        assertEquals("es", localeOf(main));
        // The home tab, inflated after the locale is applied, reads in Spanish.
        assertTrue(TestBackend.waitFor(() -> main.homeFragment.tvName.getText().toString().equals("Te damos la bienvenida, Guest"), 10_000));
        assertEquals("Ver todo", main.homeFragment.tvSeeAllLeaderBoard.getText().toString());
        SessionPrefs prefs = new SessionPrefs(main);
        assertEquals("guest", prefs.getLoginType());
        synchronized (TestBackend.server.state) {
            // The app's stored access token must map to a server session whose user was created
            // with a guest subject.
            int user = TestBackend.server.state.sessions.get(prefs.getAccessToken());
            assertTrue(TestBackend.server.state.users.get(user).sub.startsWith("guest:"));
        }
    }

    /** From the profile: a confirmed choice restarts the app from its launcher, now in that language. */
    @Test
    public void confirmedChoiceRestartsTheAppInTheNewLanguage() {
        TestBackend.saveSession("seed-token-1");
        // Built directly, without the launcher, for the signed-in seed user.
        LanguageActivity language = TestBackend.buildActivity(LanguageActivity.class).setup().get();

        language.findViewById(R.id.btnHindi).performClick();
        // The latest dialog is the confirmation; yes restarts the app at SplashActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();

        openNext(SplashActivity.class);
        MainActivity main = (MainActivity) openNext(MainActivity.class);
        assertEquals("hi", localeOf(main));
        // The Hindi greeting must include the seed user's name, Asha.
        assertTrue(TestBackend.waitFor(() -> main.homeFragment.tvName.getText().toString().equals("स्वागत है, Asha"), 10_000));
    }

    @Test
    public void declinedChoiceClosesTheScreenAndKeepsTheLanguage() {
        LanguageActivity language = TestBackend.buildActivity(LanguageActivity.class).setup().get();

        language.findViewById(R.id.btnRussian).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvNo).performClick();

        assertTrue(language.isFinishing());
        // Declining sets no language on the API client.
        assertEquals("", ApiClient.getLanguage());
    }
}
