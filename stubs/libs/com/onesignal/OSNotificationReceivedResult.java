/*
 * Stand-in for the OneSignal 3.x Android SDK (com.onesignal, not served by any registry): a
 * received notification as handed to NotificationExtenderService.
 */
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
}
