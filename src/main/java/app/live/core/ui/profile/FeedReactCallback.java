package app.live.core.ui.profile;

import android.widget.Toast;

import com.zallerix.liveme.ui.profile.OtherUserProfileActivity;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Result of a reaction sent from a post on OtherUserProfileActivity. The row was already updated
 * by FeedAdapter on tap, so only a reaction the server did not take is reported.
 */
public class FeedReactCallback implements Callback<ResponseBody> {

    public final OtherUserProfileActivity activity;

    public FeedReactCallback(OtherUserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.code() != 200) {
            Toast.makeText(activity, "Sorry, something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Toast.makeText(activity, "Sorry, something went wrong", Toast.LENGTH_SHORT).show();
    }
}
