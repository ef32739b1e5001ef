/*
 * Slides the login logo 300 pixels upward over 800 milliseconds when run; animate() starts the
 * animation by itself, so no start call is needed.
 */
package app.login.callbacks;

import com.zallerix.liveme.ui.login.LoginActivity;

public class SlideUpRunnable implements Runnable {

    public final LoginActivity activity;

    public SlideUpRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.ivLogo.animate().translationY(-300).setDuration(800);
    }
}
