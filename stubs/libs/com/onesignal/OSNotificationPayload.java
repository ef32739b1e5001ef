/*
 * Stand-in for the OneSignal 3.x Android SDK (com.onesignal, not served by any registry): the
 * content of a pushed notification.
 */
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String title;
    public String body;
    /** Address of the large image, or null. */
    public String bigPicture;
    /** The sender's own data, or null. */
    public JSONObject additionalData;
}
