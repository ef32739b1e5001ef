/*
 * Stand-in for Firebase Dynamic Links (com.google.firebase.dynamiclinks, not served by any
 * registry): with no link service to ask, the link an app was opened with (the Intent's data)
 * is its dynamic link. The Task is the real one from play-services-tasks.
 */
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks instance = new FirebaseDynamicLinks();

    private FirebaseDynamicLinks() {
    }

    public static FirebaseDynamicLinks getInstance() {
        return instance;
    }

    /** Resolves to the Intent's link, or to null when it carries none, as the SDK does. */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri link = intent.getData();
        return Tasks.forResult(link == null ? null : new PendingDynamicLinkData(link));
    }
}
