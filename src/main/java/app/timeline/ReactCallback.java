/*
 * Receives the result of a reaction request and takes no action on success or failure; the
 * fragment given to the constructor is not kept.
 */
package app.timeline;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReactCallback implements Callback<ResponseBody> {

    public ReactCallback(TimeLineFragment owner){}

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
    }
}
