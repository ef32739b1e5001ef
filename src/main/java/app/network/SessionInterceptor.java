package app.network;

import android.content.Intent;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.ui.login.LoginActivity;

import app.core.ApiClient;

import j.d0;
import j.k0.f.f_2;
import j.t;
import j.z;

import java.io.IOException;

public class SessionInterceptor implements t {

    @Override
    public d0 a(t.a_2 chain) throws IOException {
        f_2 realChain = (f_2) chain;
        z request = realChain.f;
        // Headers go on every request; session-token is read per call, so a newly saved token
        // applies at once.
        z.a_2 compressedRequest = new z.a_2(request)
                .a("Content-Type", "application/json")
                .a("app-token", ApiClient.appContext.getString(R.string.app_token))
                .a("session-token", ApiClient.sessionPrefs.getAccessToken());
        d0 response = realChain.a(compressedRequest.a(), realChain.b, realChain.c, realChain.d_5);
        int code = response.e;
        switch (code) {
            case 401:
                break;

            // On 403 the saved session is wiped and LoginActivity opens; the response still
            // reaches the caller.
            case 403:
                ApiClient.sessionPrefs.saveAccessToken("");
                ApiClient.sessionPrefs.saveReceiveReward("");
                ApiClient.sessionPrefs.saveLocationState(false);

                Intent intent = new Intent(ApiClient.activity, LoginActivity.class);
                // CLEAR_TASK with NEW_TASK drops the old back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ApiClient.activity.startActivity(intent);
                break;
        }
        return response;
    }

}
