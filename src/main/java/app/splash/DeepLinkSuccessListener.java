package app.splash;

import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.zallerix.liveme.ui.splash.SplashActivity;

import java.util.List;

/**
 * Receives the Firebase pending dynamic link on the splash screen and stores the user id and
 * notification type taken from its path.
 */
public class DeepLinkSuccessListener implements OnSuccessListener<PendingDynamicLinkData> {
    public final SplashActivity activity;

    public DeepLinkSuccessListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
        // Get deep link from result (may be null if no link is found)
        if (pendingDynamicLinkData != null) {
            activity.dynamicLinkUri = pendingDynamicLinkData.getLink();
        }

        // The check uses the activity field, so a link set earlier is still parsed when this
        // result is null. The path must have at least two segments. For example, /123/live gives
        // "123" and "live", while a link with fewer segments is passed over.
        if (activity.dynamicLinkUri != null && activity.dynamicLinkUri.getPathSegments().size() >= 2) {
            List<String> result = activity.dynamicLinkUri.getPathSegments();
            activity.userId = result.get(0);
            activity.notificationType = result.get(1);
        }
    }
}
