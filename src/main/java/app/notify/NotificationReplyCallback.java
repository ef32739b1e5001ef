/*
 * Handles the result of posting a reply from a notification, and cancels that notification once
 * the server answers.
 */
package app.notify;

import android.app.NotificationManager;
import android.content.Context;

import com.zallerix.liveme.model.MessageResponse;
import com.zallerix.liveme.notification_handler.DirectReplyReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationReplyCallback implements Callback<MessageResponse> {

    public final int notificationId;
    public final Context context;


    /**
     * notificationId must equal the id the message notification was posted with, or cancel removes
     * nothing.
     */
    public NotificationReplyCallback(DirectReplyReceiver directReplyReceiver, Context context, int notificationId) {
        this.context = context;
        this.notificationId = notificationId;

    }

    @Override
    public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {

        // Both branches cancel, so any HTTP response, 200 or 500 alike, clears the notification;
        // only onFailure leaves it in place.
        if (response.code() == 200) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
        } else {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
        }

    }

    @Override
    public void onFailure(Call<MessageResponse> call, Throwable t) {

    }
}
