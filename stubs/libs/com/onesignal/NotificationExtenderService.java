/*
 * Stand-in for the OneSignal 3.x Android SDK (com.onesignal, not served by any registry): the
 * service an app extends to handle pushed notifications. A push is delivered by starting the
 * app's subclass with an Intent whose "json_payload" extra holds the payload as JSON:
 * {"title": ..., "body": ..., "bigPicture": ..., "additionalData": {...}} (all optional).
 * No notification is shown by this stand-in, whatever onNotificationProcessing returns.
 */
package com.onesignal;

import android.app.IntentService;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationExtenderService extends IntentService {

    public NotificationExtenderService() {
        super("NotificationExtenderService");
    }

    /**
     * Called on a worker thread for each pushed notification. Returning true means the app has
     * handled it and OneSignal should show nothing.
     */
    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    /**
     * Reads the payload from the Intent and hands it to onNotificationProcessing; an install that
     * turned its subscription off (OneSignal.setSubscription(false)) is sent nothing.
     */
    @Override
    public final void onHandleIntent(Intent intent) {
        if (!OneSignal.subscribed) {
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(intent.getStringExtra("json_payload"));
        } catch (JSONException e) {
            throw new IllegalArgumentException("json_payload is not a JSON object", e);
        }
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.title = json.optString("title", null);
        payload.body = json.optString("body", null);
        payload.bigPicture = json.optString("bigPicture", null);
        payload.additionalData = json.optJSONObject("additionalData");
        OSNotificationReceivedResult result = new OSNotificationReceivedResult();
        result.payload = payload;
        onNotificationProcessing(result);
    }
}
