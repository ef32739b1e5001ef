/*
 * Gives activities shared setup: a session-preferences helper and a loading dialog made in
 * onCreate, a connectivity receiver that lives between onResume and onPause, and toolbar click
 * wiring redone on every resume. The receiver's only effect is a no-internet dialog, shown
 * whenever a connectivity broadcast arrives while the network is down. Subclasses and fragments
 * reach the shared helpers through the public fields and getCallClientHelper.
 */
package app.ui.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.App;
import com.zallerix.liveme.ui.login.LoginActivity;
import com.zallerix.liveme.ui.notifications.NotificationActivity;
import com.zallerix.liveme.ui.search.SearchActivity;
import com.zallerix.liveme.widgets.Toolbar;

import app.ui.common.DialogHelper;
import app.ui.common.LoadingDialog;
import app.ui.common.NetworkUtils;
import app.ui.common.SessionPrefs;

/**
 * Base activity that re-checks connectivity while resumed and wires a shared toolbar, if the
 * layout has one.
 */
@SuppressLint("Registered")
public class BaseActivity2 extends AppCompatActivity {

    public ConnectivityReceiver connectivityReceiver;
    /**
     * Built in onCreate and again by getCallClientHelper if still null, so a caller running before
     * onCreate still gets an instance.
     */
    public SessionPrefs callClientHelper;
    /**
     * Set only when the layout has a Toolbar with the toolBar id, so it stays null in other
     * layouts and users must null-check it.
     */
    public ImageView notificationDot;
    /**
     * Callers such as CallEligibilityCallback dismiss this directly, so it must exist by the time
     * their requests return.
     */
    public LoadingDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cast throws ClassCastException unless the application class is App.
        App application = (App) getApplication();
        // Both helpers are made before super.onCreate, so they already exist when super.onCreate
        // restores fragments that may use them.
        callClientHelper = new SessionPrefs(this);
        progressDialog = new LoadingDialog(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // A new receiver is made and registered on each resume; onPause unregisters the one stored
        // in this field.
        connectivityReceiver = new ConnectivityReceiver(this);
        registerReceiver(connectivityReceiver, intentFilter);
        // Any exception from the lookup or wiring is printed and swallowed, so a bad layout never
        // breaks onResume.
        try {
            View view = findViewById(R.id.toolBar);
            // A view with this id that is not the app's Toolbar widget gets no listeners.
            if (view != null && (view instanceof Toolbar)) {
                Toolbar toolbar = (Toolbar) view;
                // The toolbar back button behaves like the system back key.
                toolbar.setOnBackClickListener(v -> onBackPressed());
                toolbar.setOnNotificationClickListener(v -> startActivity(new Intent(this, NotificationActivity.class)));
                toolbar.setOnSearchClickListener(v -> startActivity(new Intent(this, SearchActivity.class)));
                // Looked up again on each resume, so it follows the current layout.
                notificationDot = toolbar.findViewById(R.id.ivNotificationDot);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // unregisterReceiver throws if the receiver is not registered, for example on a second
            // pause. Swallowing that lets such a pause pass silently.
            unregisterReceiver(connectivityReceiver);
        } catch (Exception ex) {
        }
    }

    /**
     * Lazily creates the helper, so it never returns null.
     */
    public SessionPrefs getCallClientHelper() {
        if (callClientHelper == null) {
            callClientHelper = new SessionPrefs(this);
        }
        return callClientHelper;
    }

    /**
     * Shows a fixed message; on OK, LoginActivity starts in a new task with the old task cleared,
     * which drops the whole back stack, and this activity finishes.
     */
    public void showLoginRequired() {
        DialogHelper.showMessageWithOkListener(this, "Please login to access this feature", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(BaseActivity2.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * As an inner class it also holds the enclosing activity implicitly, besides the explicit
     * activity field.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {
        public Activity activity;

        public ConnectivityReceiver(Activity activity) {
            this.activity = activity;
        }

        /**
         * Does nothing while online; offline it shows the dialog, and OK runs the check again, so
         * another dialog appears for as long as the network stays down.
         */
        public void checkConnectivity(final Context context) {

            boolean hasNetworkConnection = NetworkUtils.isNetworkAvailable(context);

            if (!hasNetworkConnection) {
                // The shared static instance is created with the first context that needs it and
                // then reused.
                if (DialogHelper.instance == null) {
                    DialogHelper.instance = new DialogHelper(context);
                }

                DialogHelper.showMessageWithButton(context,
                        context.getString(R.string.msg_toast_no_internet),
                        context.getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                checkConnectivity(context);
                            }
                        });
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Passes the stored activity instead of the broadcast context, so the dialog belongs
            // to the activity window.
            checkConnectivity(activity);
        }
    }
}
