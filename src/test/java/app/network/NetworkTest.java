package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.zallerix.liveme.TestBackend;
import com.zallerix.liveme.model.LoginResponse;
import com.zallerix.liveme.model.VersionResponse;
import com.zallerix.liveme.ui.login.LoginActivity;
import com.zallerix.liveme.ui.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.common.SessionPrefs;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    private Application app;
    private ApiService api;

    @Before
    public void setUp() {
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        api = ApiClient.getClient(app).create(ApiService.class);
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    private static RequestBody version(String version) {
        JsonObject json = new JsonObject();
        json.addProperty("version", version);
        return RequestBody.create(MediaType.parse("application/json"), json.toString());
    }

    @Test
    public void guestLoginGivesANewUserAndItsSession() throws Exception {
        LoginResponse login = api.guestLogin().execute().body();

        assertEquals(1, login.getStatus());
        synchronized (TestBackend.server.state) {
            assertEquals(Integer.valueOf(login.getUser_id()), TestBackend.server.state.sessions.get(login.getToken()));
        }
        // The session header of the next request is the saved token.
        new SessionPrefs(app).saveAccessToken(login.getToken());
        assertEquals(200, api.getUserProfile(login.getUser_id()).execute().code());
    }

    @Test
    public void versionCheckAnswersByTheServersVersion() throws Exception {
        TestBackend.server.state.currentVersion = "2.0";

        assertFalse(api.checkVersion(version("1.0")).execute().body().getSuccess());
        VersionResponse current = api.checkVersion(version("2.0")).execute().body();
        assertTrue(current.getSuccess());
        assertEquals("2.0", current.getData().get(0).getValue());
    }

    @Test
    public void unknownSessionIsWipedAndLoginOpens() throws Exception {
        SessionPrefs prefs = new SessionPrefs(app);
        prefs.saveAccessToken("no-such-session");
        SplashActivity screen = Robolectric.buildActivity(SplashActivity.class).get();
        api = ApiClient.getClient(screen).create(ApiService.class);

        Response<?> response = api.getUserProfile(1).execute();

        assertEquals(403, response.code());
        assertEquals("", prefs.getAccessToken());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
