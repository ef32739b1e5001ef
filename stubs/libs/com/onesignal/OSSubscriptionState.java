/*
 * Stand-in for the OneSignal 3.x Android SDK (com.onesignal, not served by any registry): this
 * install's subscription.
 */
package com.onesignal;

public class OSSubscriptionState {
    private final String userId;

    OSSubscriptionState(String userId) {
        this.userId = userId;
    }

    /** The player id of this install. */
    public String getUserId() {
        return userId;
    }
}
