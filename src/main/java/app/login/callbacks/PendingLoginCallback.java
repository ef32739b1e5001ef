package app.login.callbacks;

import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.zallerix.liveme.ui.login.LoginCallback;

import org.json.JSONObject;

/**
 * Signs in to the server with the token of a granted Facebook login, once its graph profile is read.
 */
public class PendingLoginCallback implements com.facebook.GraphRequest.GraphJSONObjectCallback {

    public final LoginCallback loginHandler;
    public final LoginResult loginResult;

    public PendingLoginCallback(LoginCallback loginHandler, LoginResult loginResult) {
        this.loginHandler = loginHandler;
        this.loginResult = loginResult;
    }

    /**
     * Once the graph profile has been read, the Facebook access token signs in to the server.
     */
    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        loginHandler.loginActivity.loginWithToken(loginResult.getAccessToken().getToken());
    }
}
