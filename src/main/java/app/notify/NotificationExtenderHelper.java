package app.notify;

import b.i.e.k_2;

import com.zallerix.liveme.notification_handler.NotificationExtender;

/**
 * Declares no members; the constructor does not keep its argument.
 */
public class NotificationExtenderHelper implements k_2 {

    public NotificationExtenderHelper(
            NotificationExtender notificationExtender
    ) {
    }
}
