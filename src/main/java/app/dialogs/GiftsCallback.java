/*
 * Caches the gift list from a Retrofit response in the app's private shared preferences. On an
 * HTTP 200 reply with a non-null data list, the list is serialized to JSON with Gson and stored
 * under the "GiftList" key. Any other status code leaves the stored value as it was. A failed call
 * also leaves it unchanged, because onFailure does nothing.
 */
package app.dialogs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zallerix.liveme.model.Gift;
import com.zallerix.liveme.model.GiftsResponse;
import com.zallerix.liveme.ui.main.MainActivity;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GiftsCallback implements Callback<GiftsResponse> {
    public final MainActivity activity;

    public GiftsCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<GiftsResponse> call, Response<GiftsResponse> response) {

        // Only the exact code 200 counts as success. Other 2xx codes such as 201 skip caching as
        // well.
        if (response.code() == HttpURLConnection.HTTP_OK) {

            List<Gift> gifts = new ArrayList<>();
            gifts = response.body().getData();
            // A null list writes nothing, so an earlier cached JSON stays in place. An empty list
            // is still written, as "[]".
            if (gifts != null) {
                // cache the gift list as JSON in the shared preferences
                Gson gson = new Gson();
                String giftString = gson.toJson(gifts);

                // The application context is used so that the preferences file does not depend on
                // the activity's lifetime. Readers must use the same file name and the "GiftList"
                // key to find the cached JSON.
                SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences("com.zallerix.orderdetails.utils", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("GiftList", giftString);
                // commit() writes synchronously on the calling thread and returns whether the
                // write succeeded. That result is not checked here.
                editor.commit();
            }


        }

    }

    @Override
    public void onFailure(Call<GiftsResponse> call, Throwable throwable) {

    }
}
