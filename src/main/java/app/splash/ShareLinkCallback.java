/*
 * Fetches the live data for a shared link and then opens MainActivity. On HTTP 200 the live data
 * is saved as JSON under "LiveShareLinkResponse" before MainActivity starts. Any other status, or
 * a network failure, starts MainActivity without saving it, and every path finishes the splash
 * activity.
 */
package app.splash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zallerix.liveme.model.ShareLinkLiveData;
import com.zallerix.liveme.model.ShareLinkLiveDataResponse;
import com.zallerix.liveme.ui.main.MainActivity;
import com.zallerix.liveme.ui.splash.SplashActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareLinkCallback implements Callback<ShareLinkLiveDataResponse> {
    public final SplashActivity activity;

    public ShareLinkCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ShareLinkLiveDataResponse> call, Response<ShareLinkLiveDataResponse> response) {
        if (response.raw().code() == 200) {
            // A null live object is stored as the JSON text "null".
            ShareLinkLiveData livedata = response.body().getShareLinkLiveData();
            Gson gson = new Gson();
            String liveData = gson.toJson(livedata);
            // Uses the same file name that BannerCallback opens through the application context,
            // and both resolve to the same preferences file.
            SharedPreferences sharedPreferences = activity.getSharedPreferences("com.zallerix.orderdetails.utils", Context.MODE_PRIVATE);
            // commit() writes synchronously, so the value is already stored when MainActivity
            // starts.
            sharedPreferences.edit().putString("LiveShareLinkResponse", liveData).commit();
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        } else {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }
    }


    @Override
    public void onFailure(Call<ShareLinkLiveDataResponse> call, Throwable throwable) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
