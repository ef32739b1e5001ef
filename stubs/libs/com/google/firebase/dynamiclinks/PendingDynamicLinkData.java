/*
 * Stand-in for Firebase Dynamic Links (com.google.firebase.dynamiclinks, not served by any
 * registry): a resolved dynamic link.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {
    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    /** The deep link the dynamic link leads to. */
    public Uri getLink() {
        return link;
    }
}
