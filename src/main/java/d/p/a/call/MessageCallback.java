package d.p.a.call;

import com.zallerix.liveme.model.MessageResponse;
import com.zallerix.liveme.sinch.CallScreenActivity;

import n.n_2;

/**
 * Callback for a MessageResponse request from CallScreenActivity. It holds that activity for as
 * long as the callback is referenced.
 */
public class MessageCallback implements n.d_2<MessageResponse>
{
    public final CallScreenActivity activity;

    public MessageCallback(CallScreenActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void a(n.b_2<MessageResponse> call, n_2<MessageResponse> response)
    {

    }

    @Override
    public void a(n.b_2<MessageResponse> call, Throwable throwable)
    {

    }
}
