package com.zallerix.liveme.notification_handler;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

import app.core.NotificationHub;

/**
 * Turns each pushed notification into a NotificationHub message, so the app posts it itself.
 */
public class NotificationExtender extends NotificationExtenderService {

    /**
     * Runs on a worker thread, so the big picture is downloaded here. Title and body are passed
     * as they are; priority, triggerType, id and chatUserId are read from the additional data
     * under those names. As NotificationBuilder uses them: triggerType is LIVE, EVENTS, PRIVATE
     * or MESSAGE; id is the notification's id and, for MESSAGE, the sender's users id that the
     * inline reply goes to; chatUserId is, for LIVE, the live's id that the splash opens.
     * Returns true, so OneSignal shows nothing of its own.
     */
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        OSNotificationPayload payload = receivedResult.payload;
        JSONObject data = payload.additionalData != null ? payload.additionalData : new JSONObject();
        Bitmap image = null;
        if (payload.bigPicture != null) {
            try (InputStream in = new URL(payload.bigPicture).openStream()) {
                image = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        NotificationHub.listener.onMessage(payload.body, payload.title, image,
                data.optString("priority"), data.optString("triggerType"),
                data.optInt("id"), data.optInt("chatUserId"));
        return true;
    }
}
