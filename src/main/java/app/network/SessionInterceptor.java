/*
 * Stamps every request with a JSON content type, the app token and the stored session token, then
 * checks the status. A 403 wipes the saved session values and sends the user to the login screen
 * in a new task. The response is returned unchanged in every case.
 */
package app.network;

import android.content.Intent;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.ui.login.LoginActivity;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SessionInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // header replaces any value of the same name the request already had, so callers cannot
        // override these three.
        Request.Builder compressedRequest = request.newBuilder()
                .header("Content-Type", "application/json")
                .header("app-token", ApiClient.appContext.getString(R.string.app_token))
                .header("session-token", ApiClient.sessionPrefs.getAccessToken());
        Response response = chain.proceed(compressedRequest.build());
        int code = response.code();
        switch (code) {
            case 401:
                break;

            case 403:
                // Clearing the token first means later requests send an empty session token.
                ApiClient.sessionPrefs.saveAccessToken("");
                ApiClient.sessionPrefs.saveReceiveReward("");
                ApiClient.sessionPrefs.saveLocationState(false);

                Intent intent = new Intent(ApiClient.activity, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ApiClient.activity.startActivity(intent);
                break;
        }
        return response;
    }

}
