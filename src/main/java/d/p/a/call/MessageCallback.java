/*
 * Receives the result of a message request sent from the call screen; both handlers have empty
 * bodies, so neither a reply nor a failure has any effect.
 */
package d.p.a.call;

import com.zallerix.liveme.model.MessageResponse;
import com.zallerix.liveme.sinch.CallScreenActivity;

import retrofit2.Response;

public class MessageCallback implements retrofit2.Callback<MessageResponse>
{
    public final CallScreenActivity activity;

    public MessageCallback(CallScreenActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(retrofit2.Call<MessageResponse> call, Response<MessageResponse> response)
    {

    }

    @Override
    public void onFailure(retrofit2.Call<MessageResponse> call, Throwable throwable)
    {

    }
}
