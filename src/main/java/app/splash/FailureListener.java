/*
 * Receives a failed Play services task for SplashActivity and takes no action, so the exception is
 * dropped without being logged.
 */
package app.splash;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.zallerix.liveme.ui.splash.SplashActivity;

public class FailureListener implements OnFailureListener {
    public final SplashActivity activity;

    public FailureListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(@NonNull Exception e) {

    }
}
