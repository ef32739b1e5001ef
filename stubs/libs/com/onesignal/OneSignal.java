/*
 * Stand-in for the OneSignal 3.x Android SDK (com.onesignal, not served by any registry): a push
 * client without a push server. init() gives this install a player id; tags sent are kept in
 * memory. Pushed payloads reach the app through its NotificationExtenderService.
 */
package com.onesignal;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.UUID;

public class OneSignal {

    static Context appContext;
    /** The player id of this install, made by init(). */
    static String userId;
    /** The tags sent so far. */
    static final JSONObject tags = new JSONObject();

    /** Starts setting up OneSignal; call init() on the result, e.g. from Application.onCreate. */
    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public void init() {
            appContext = context.getApplicationContext();
            if (userId == null) {
                userId = UUID.randomUUID().toString();
            }
        }
    }

    /** Adds the key/value pairs to this install's tags, replacing values of the same keys. */
    public static void sendTags(JSONObject keyValues) {
        try {
            Iterator<String> keys = keyValues.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                tags.put(key, keyValues.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether this install receives pushes. */
    static boolean subscribed = true;

    /** Turns pushes to this install on or off. */
    public static void setSubscription(boolean enable) {
        subscribed = enable;
    }

    /** Returns null until init() has run, as the SDK does. */
    public static OSPermissionSubscriptionState getPermissionSubscriptionState() {
        if (appContext == null) {
            return null;
        }
        return new OSPermissionSubscriptionState(new OSSubscriptionState(userId));
    }
}
