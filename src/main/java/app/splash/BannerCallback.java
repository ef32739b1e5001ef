/*
 * Handles the banner reply during splash start-up and then moves the start-up chain on. On HTTP
 * 200 it saves the banners as JSON in shared preferences. It then either requests rewards through
 * RewardCallback or goes straight to SplashActivity.checkDeviceSecurity. A network failure or a
 * non-200 status ends the chain here.
 */
package app.splash;

import android.content.Context;

import com.google.gson.Gson;
import com.zallerix.liveme.model.Banner;
import com.zallerix.liveme.model.BannerResponse;
import com.zallerix.liveme.ui.splash.SplashActivity;

import app.network.ApiClient;
import app.network.ApiService;
import app.ui.common.SessionPrefs;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BannerCallback implements Callback<BannerResponse> {
    public final SplashActivity activity;

    public BannerCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<BannerResponse> call, Response<BannerResponse> response) {
        if (response.raw().code() == 200) {
            ArrayList<Banner> bannerList = new ArrayList<>();
            List<Banner> banners = response.body().getData();
            // When the list is null, the saved "BannerList" value keeps whatever it held before.
            if (banners != null) {
                Gson gson = new Gson();
                String json = gson.toJson(banners);
                // commit() writes synchronously, so the list is stored before the next step
                // starts.
                activity.getApplicationContext().getSharedPreferences("com.zallerix.orderdetails.utils", Context.MODE_PRIVATE).edit().putString("BannerList", json).commit();
            }
            // Rewards are requested only when an access token is present and no "ReceiveReward"
            // value is stored; every other case goes straight to the security check.
            if (activity.sessionHelper.getAccessToken().length() > 0) {
                if (activity.getCallClientHelper().getPrefs().getString("ReceiveReward", "").isEmpty()) {
                    ApiClient.getClient(activity).create(ApiService.class).getRewards(new SessionPrefs(activity).getUserId()).enqueue(new RewardCallback(activity));
                } else {
                    SplashActivity.checkDeviceSecurity(activity);
                }
            } else {
                SplashActivity.checkDeviceSecurity(activity);
            }
        }
    }

    @Override
    public void onFailure(Call<BannerResponse> call, Throwable throwable) {

    }
}
