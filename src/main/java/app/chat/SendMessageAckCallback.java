/*
 * On HTTP 200 it reloads the conversation through activity.loadMessages(true). Any other status
 * shows the server's message in a network-aware error dialog, and a transport failure shows the
 * same kind of dialog with "ok" as its text.
 */
package app.chat;

import android.content.DialogInterface;

import com.zallerix.liveme.model.MessageResponse;
import com.zallerix.liveme.ui.chat.ChatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.ui.common.DialogHelper;

/**
 * Handles the reply to an acknowledgement message. Every outcome first dismisses the activity's
 * loadingDialog.
 */
public class SendMessageAckCallback implements Callback<MessageResponse> {
    /**
     * The activity supplies the loadingDialog to dismiss, the loadMessages reload and the context
     * for the error dialogs.
     */
    public final ChatActivity activity;

    public SendMessageAckCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<MessageResponse> call, Response<MessageResponse> data) {
        activity.loadingDialog.dismiss();
        MessageResponse body = data.body();
        if (data.code() == 200) {
            activity.loadMessages(true);
        } else {
            // The dialog's click listener is empty, so closing it triggers no further action or
            // retry.
            DialogHelper.showNetworkAwareError(activity, body.getMessage(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }
    }

    @Override
    public void onFailure(Call<MessageResponse> call, Throwable t) {

        activity.loadingDialog.dismiss();
        // A failure has no server message, so the dialog gets the literal "ok" and the reload is
        // skipped.
        DialogHelper.showNetworkAwareError(activity, "ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }
}
