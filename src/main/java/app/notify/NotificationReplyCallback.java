package app.notify;

import android.app.NotificationManager;
import android.content.Context;

import com.zallerix.liveme.model.MessageResponse;
import com.zallerix.liveme.notification_handler.DirectReplyReceiver;

import n.b_2;
import n.d_2;
import n.n_2;

public class NotificationReplyCallback implements d_2<MessageResponse> {

    public final int notificationId;
    public final Context context;


    /**
     * Only context and notificationId are kept; context is needed later to reach
     * NotificationManager.
     */
    public NotificationReplyCallback(DirectReplyReceiver directReplyReceiver, Context context, int notificationId) {
        this.context = context;
        this.notificationId = notificationId;

    }

    @Override
    public void a(b_2<MessageResponse> call, n_2<MessageResponse> response) {
        MessageResponse resource = response.b;

        // Both branches cancel the same notification, so any response clears it.
        if (response.a.e == 200) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
        } else {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
        }

    }

    @Override
    public void a(b_2<MessageResponse> call, Throwable t) {

    }
}
