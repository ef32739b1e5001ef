/*
 * On HTTP 200 it reloads the conversation through activity.loadMessages(true). Any other status
 * shows the reply's message in a network-aware error dialog, and a transport failure shows that
 * dialog with "ok" as its text.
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
 * Handles the reply to a notify message. Every outcome first dismisses the activity's
 * loadingDialog.
 */
public class SendMessageNotifyCallback implements Callback<MessageResponse> {
    /**
     * Used for its loadingDialog, its loadMessages reload and as the context of each error dialog.
     */
    public final ChatActivity activity;

    public SendMessageNotifyCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<MessageResponse> call, Response<MessageResponse> data) {
        activity.loadingDialog.dismiss();

        MessageResponse body = data.body();
        if (data.code() == 200) {
            activity.loadMessages(true);
        } else {
            // Nothing happens when this dialog is closed, because its click listener is empty.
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
        // Without a server reply there is no message to show, so the literal "ok" is passed and no
        // reload happens.
        DialogHelper.showNetworkAwareError(activity, "ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }
}
