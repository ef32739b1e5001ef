package app.core;

import android.graphics.Bitmap;

/**
 * Hands each pushed message to the one listener that posts it as a notification.
 */
public class NotificationHub {

    /**
     * Set by the application; NotificationBuilder.
     */
    public static Listener listener;

    public interface Listener {
        void onMessage(String message, String title, Bitmap image, String priority, String triggerType, int id, int chatUserId);
    }
}
