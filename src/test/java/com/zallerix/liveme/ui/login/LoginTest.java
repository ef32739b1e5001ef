/*
 * Drives the login screen through each way of signing in and checks what the backend and the
 * session preferences hold afterwards. signInWithGoogle taps the Google button and answers the
 * started sign-in intent with an account built from JSON, and assertSignedInAs waits for the main
 * screen, then checks that the saved access token maps to the saved user id on the server. Other
 * tests cover a Facebook login handed straight to the registered callback, a refused guest login,
 * a suspended account, an invite link that rewards the inviter, an expired session, and the
 * network receiver kept across pauses.
 */
package com.zallerix.liveme.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.TestBackend;
import com.zallerix.liveme.ui.main.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;

import app.ui.base.BaseActivity2;
import app.ui.common.SessionPrefs;
import backend.State;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    /**
     * Taps the Google button and answers the sign-in intent it starts as the Google sign-in screen
     * does: an account whose ID token is a JWT naming the account.
     */
    private static void signInWithGoogle(LoginActivity login, String sub, String name) throws Exception {
        login.findViewById(R.id.ivGoogle).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        // The Google button starts the sign-in for a result with request code 52, the code the
        // result is returned under.
        assertEquals(52, started.requestCode);
        // Robolectric lists a start-for-result among plain starts as well; taking it here keeps
        // later waits for the next screen from seeing the sign-in intent.
        shadowOf(login).getNextStartedActivity(); // the same start, from the list of plain starts
        JSONObject claims = new JSONObject().put("sub", sub);
        if (name != null) {
            // The name is split on spaces, so a two-word name such as "A B" gives given name "A"
            // and family name "B"; a null name leaves only the sub claim.
            claims.put("given_name", name.split(" ")[0]).put("family_name", name.split(" ")[1]);
        }
        // The token has three dot-separated parts: a fixed first part, the claims JSON
        // base64url-encoded without padding, and a placeholder "sig", so the account's sub travels
        // in the middle part.
        String idToken = "e30." + Base64.getUrlEncoder().withoutPadding()
                .encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".sig";
        JSONObject account = new JSONObject().put("id", sub).put("tokenId", idToken).put("displayName", name)
                .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                .put("obfuscatedIdentifier", sub).put("grantedScopes", new org.json.JSONArray().put("email"));
        // zaa reads the account from the JSON the SDK stores it as.
        Intent result = new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(account.toString()));
        // receiveResult delivers the account to the screen's onActivityResult for the intent it
        // started.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, result);
    }

    private static State.User userWithSub(String sub) {
        synchronized (TestBackend.server.state) {
            return TestBackend.server.state.findBySub(sub);
        }
    }

    /** Waits for the main screen and returns the server's user of the saved session, which has the sub. */
    private static State.User assertSignedInAs(LoginActivity login, String sub) {
        // Waits up to 10 s for the next started screen, which must be the main screen.
        Intent next = TestBackend.waitForNextActivity(10_000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        State.User user = userWithSub(sub);
        SessionPrefs prefs = new SessionPrefs(login);
        synchronized (TestBackend.server.state) {
            // The server's sessions map the token to an Integer user id, so the expected id is
            // boxed for the comparison.
            assertEquals(Integer.valueOf(user.id), TestBackend.server.state.sessions.get(prefs.getAccessToken()));
        }
        assertEquals(user.id, prefs.getUserId());
        return user;
    }

    @Test
    public void googleSignInCreatesTheAccountAndOpensTheMainScreen() throws Exception {
        LoginActivity login = TestBackend.buildActivity(LoginActivity.class).setup().get();

        signInWithGoogle(login, "g-100", "Priya Shah");

        // The server keys Google users by "google:" followed by the account's sub.
        State.User user = assertSignedInAs(login, "google:g-100");
        assertEquals("Priya", user.fname);
        assertEquals("google", new SessionPrefs(login).getLoginType());
        // The new account's first reward check gives the login reward, which the main screen shows.
        assertEquals("login-reward", new SessionPrefs(login).getPrefs().getString("ReceiveReward", ""));
    }

    @Test
    public void googleAccountWithoutADisplayNameSignsIn() throws Exception {
        LoginActivity login = TestBackend.buildActivity(LoginActivity.class).setup().get();

        signInWithGoogle(login, "g-101", null);

        assertSignedInAs(login, "google:g-101");
    }

    @Test
    public void guestSignInRefusedByTheServerShowsTheError() {
        // With guest-login answering 500, the screen must show the generic error and save no
        // session.
        TestBackend.failEndpoint("guest-login", 500);
        LoginActivity login = TestBackend.buildActivity(LoginActivity.class).setup().get();

        login.guestSignInView.performClick();

        // TestBackend.answer is given the expected message and the OK button to tap.
        TestBackend.answer(login.getString(R.string.msg_toast_generic_exception), R.id.tvOK);
        assertEquals("", new SessionPrefs(login).getAccessToken());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** A screen paused and resumed again and again (a dialog-style screen over it) keeps one network receiver. */
    @Test
    public void pausedAndResumedScreenKeepsOneNetworkReceiver() {
        ActivityController<LoginActivity> screen = TestBackend.buildActivity(LoginActivity.class).setup();

        // Two pause and resume cycles; the receiver count must stay at 1 across them.
        screen.pause().resume().pause().resume();

        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.broadcastReceiver instanceof BaseActivity2.ConnectivityReceiver).count());
    }

    @Test
    public void facebookSignInReachesTheServersFacebookLogin() {
        // No Graph service answers here: the profile request the callback makes fails at once.
        FacebookSdk.setFacebookDomain("facebook.invalid");
        LoginActivity login = TestBackend.buildActivity(LoginActivity.class).setup().get();

        login.findViewById(R.id.ivFacebook).performClick();
        // The Facebook button starts the SDK's FacebookActivity, which confirms the login flow
        // began.
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), started.getComponent().getClassName());
        // The SDK hands the registered callback the granted login.
        AccessToken token = new AccessToken("fb-token-7", login.getString(R.string.facebook_app_id), "fb-user-7",
                Collections.singleton("email"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                new Date(System.currentTimeMillis() + 3600_000), new Date(), null);
        // The callback is called directly with a granted token, as the SDK would after a
        // successful login.
        login.loginCallback.onSuccess(new LoginResult(token, Collections.singleton("email"), Collections.emptySet()));

        // The server keys this user by "fb:" followed by the access token string, not the Facebook
        // user id.
        assertSignedInAs(login, "fb:fb-token-7");
        assertEquals("fb", new SessionPrefs(login).getLoginType());
    }

    @Test
    public void suspendedAccountIsRefused() throws Exception {
        synchronized (TestBackend.server.state) {
            // An account already on the server with status 0 is refused at sign-in.
            TestBackend.server.state.newUser("google:g-200", "Sam", "Lee").status = 0;
        }
        LoginActivity login = TestBackend.buildActivity(LoginActivity.class).setup().get();

        signInWithGoogle(login, "g-200", "Sam Lee");

        // The loading dialog shows first; the message dialog follows the reply.
        assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textViewMessage) != null, 10_000));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.textViewMessage);
        assertEquals(login.getString(R.string.account_suspended), message.getText().toString());
        assertEquals("", new SessionPrefs(login).getAccessToken());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void inviteLinkRewardsTheInviterWhenTheInviteeSignsUp() throws Exception {
        int coinsBefore;
        synchronized (TestBackend.server.state) {
            coinsBefore = TestBackend.server.state.users.get(2).coins;
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The invite link Ben (user 2) shared opens the app.
        Activity splash = TestBackend.open(launcher.setData(Uri.parse("http://localhost/2/invite")));
        Activity language = TestBackend.open(TestBackend.waitForNextActivity(10_000));
        // Choosing English on the language screen leads on to the login screen.
        language.findViewById(R.id.btnEnglish).performClick();
        LoginActivity login = (LoginActivity) TestBackend.open(TestBackend.waitForNextActivity(10_000));

        signInWithGoogle(login, "g-300", "Noor Ali");

        assertSignedInAs(login, "google:g-300");
        synchronized (TestBackend.server.state) {
            // The inviter gains exactly the backend's invite reward once the invitee has signed
            // up.
            assertEquals(coinsBefore + TestBackend.server.state.inviteRewardCoins, TestBackend.server.state.users.get(2).coins);
        }
        // The referral is used once: it is cleared when the main screen opens.
        assertEquals("", new SessionPrefs(splash).getShareUserIdToAddCoin());
    }

    @Test
    public void expiredSessionIsWipedAndLoginOpens() {
        // The session is saved on the device but deleted on the server, so the stored token is no
        // longer valid.
        TestBackend.saveSession("seed-token-2");
        synchronized (TestBackend.server.state) {
            TestBackend.server.state.sessions.remove("seed-token-2");
        }

        Activity splash = TestBackend.launch();

        // A one-element array lets the lambda keep the login intent it finds while other started
        // intents are skipped.
        Intent[] login = new Intent[1];
        assertTrue(TestBackend.waitFor(() -> {
            Intent next = shadowOf(splash.getApplication()).getNextStartedActivity();
            if (next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
                login[0] = next;
            }
            return login[0] != null;
        }, 10_000));
        // The splash clears the stored token when the server no longer accepts it.
        assertEquals("", new SessionPrefs(splash).getAccessToken());
    }
}
