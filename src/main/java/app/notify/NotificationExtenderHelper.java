/*
 * Keeps the extender object as its Context and, each time a builder is extended, resolves the
 * primary colour through it.
 */
package app.notify;

import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.meetbay.livevideo.videochat.livebroadcast.R;

import com.zallerix.liveme.notification_handler.NotificationExtender;

/**
 * Gives a notification built from a push the app's small icon and colour.
 */
public class NotificationExtenderHelper implements NotificationCompat.Extender {

    public final Context context;

    public NotificationExtenderHelper(
            NotificationExtender notificationExtender
    ) {
        this.context = notificationExtender;
    }

    @Override
    public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
        // Returns the same builder after the setters so callers can keep chaining, and the colour
        // is looked up again on each call.
        return builder.setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }
}
