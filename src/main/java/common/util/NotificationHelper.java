package common.util;

import com.onesignal.OneSignal;

/**
 * Turns push notifications for this install on or off.
 */
public class NotificationHelper {

    public static void setEnabled(boolean enabled) {
        OneSignal.setSubscription(enabled);
    }
}
