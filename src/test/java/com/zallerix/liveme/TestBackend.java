package com.zallerix.liveme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.internal.FacebookInitProvider;
import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.sinch.SinchService;
import com.zallerix.liveme.ui.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ComponentController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ui.common.DialogHelper;
import app.ui.common.SessionPrefs;
import backend.BackendServer;
import backend.PlayStore;
import backend.State;

/**
 * Runs the backend stand-in at the addresses the app's settings name, and drives the app's main
 * looper while answers arrive from the network.
 */
public final class TestBackend {

    public static BackendServer server;

    /** The screens and services the test opened, which stop() ends as the system does when the user leaves. */
    private static final List<ComponentController<?, ?>> opened = new ArrayList<>();

    public static BackendServer start() {
        Application app = RuntimeEnvironment.getApplication();
        // The Play Store's billing service, where the billing library looks for it.
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForService(store, new IntentFilter(PlayStore.BIND_ACTION));
        shadowOf(app).setComponentNameAndServiceForBindService(store, new PlayStore());
        // On a device the Facebook SDK starts from its provider in the manifest; Robolectric starts no provider.
        Robolectric.setupContentProvider(FacebookInitProvider.class, app.getPackageName() + ".FacebookInitProvider");
        // The app's own SinchService, where the chat and call screens bind to it.
        Intent sinch = new Intent(app, SinchService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(sinch, sinch.getComponent(),
                buildService(SinchService.class, null).create().get().binder);
        server = BackendServer.start(Uri.parse(app.getString(R.string.base_url)).getPort(),
                Uri.parse(app.getString(R.string.socket_url)).getPort(), app.getString(R.string.app_token));
        return server;
    }

    /**
     * start(), with frames drawn only as the clock moves (waitFor moves it), so that an endless
     * animation such as a loading dialog's spinner cannot keep the main looper busy for ever.
     */
    public static BackendServer startWithPausedFrames() {
        ShadowChoreographer.setPaused(true);
        return start();
    }

    public static void stop() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (opened.get(i) instanceof ActivityController) {
                ((ActivityController<?>) opened.get(i)).close();
            } else {
                opened.get(i).destroy();
            }
        }
        opened.clear();
        // The message dialog's field is static: left set, answer() would find it in the next test.
        DialogHelper.dialog = null;
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Makes the stand-in answer the endpoint (the path after /api/v1/) with the status code and a
     * failure body, as a failing server does; code 0 drops the connection unanswered, as a lost
     * network does. restoreEndpoint lets it answer again.
     */
    public static void failEndpoint(String endpoint, int code) {
        restoreEndpoint(endpoint);
        server.http.createContext("/api/v1/" + endpoint, ex -> {
            if (code > 0) {
                byte[] body = "{\"success\":false,\"message\":\"Server error\"}".getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(code, body.length);
                ex.getResponseBody().write(body);
            }
            ex.close();
        });
    }

    public static void restoreEndpoint(String endpoint) {
        try {
            server.http.removeContext("/api/v1/" + endpoint);
        } catch (IllegalArgumentException none) {
            // the endpoint answers from the state already
        }
    }

    /** Adds a post by the user to the stand-in's state. */
    public static State.Post addPost(int userId, String text, String image) {
        synchronized (server.state) {
            State.Post p = new State.Post();
            p.id = server.state.newId();
            p.usersId = userId;
            p.description = text;
            p.image = image;
            p.date = "01-02-2024 09:00";
            server.state.posts.put(p.id, p);
            return p;
        }
    }

    /** Saves a signed-in session, as a returning user has: one of the stand-in's session tokens. */
    public static void saveSession(String token) {
        SessionPrefs prefs = new SessionPrefs(RuntimeEnvironment.getApplication());
        prefs.saveAccessToken(token);
        synchronized (server.state) {
            prefs.saveUserId(server.state.sessions.get(token));
        }
        prefs.saveLoginType("normal");
    }

    /** Runs the main looper until the condition holds or the time is up; returns the condition. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /** The next activity intent the app starts within the time, or null; the system's permission prompts are passed over. */
    public static Intent waitForNextActivity(long millis) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].getAction()), millis);
        return next[0] != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].getAction()) ? null : next[0];
    }

    /** The view of a list's row, once the list is laid out. */
    public static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for the app's message dialog (DialogHelper's) to say the text, then taps the button. */
    public static void answer(String text, int button) {
        if (!waitFor(() -> DialogHelper.dialog != null && DialogHelper.dialog.isShowing() && text.equals(
                ((TextView) DialogHelper.dialog.findViewById(R.id.textViewMessage)).getText().toString()), 10_000)) {
            throw new AssertionError("No dialog saying: " + text);
        }
        DialogHelper.dialog.findViewById(button).performClick();
    }

    /** Starts the launcher activity from the manifest's launcher intent. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return open(intent);
    }

    /**
     * Starts the app from its launcher as the session's returning user and opens the main screen,
     * once its home tab shows the profile (a user moves on from there).
     */
    public static MainActivity openHome(String token) {
        saveSession(token);
        launch();
        return withProfile((MainActivity) open(waitForNextActivity(10_000)));
    }

    /**
     * The main screen, once its home tab shows the profile. A test ends no earlier: an answer that
     * came after the screen was closed would show the verification dialog on a home tab that no
     * longer has a fragment manager.
     */
    public static MainActivity withProfile(MainActivity main) {
        // The layout's coin count reads "0" before the answer; the welcome title is replaced by it.
        String title = main.getString(R.string.welcome_title);
        if (!waitFor(() -> !title.equals(main.homeFragment.tvName.getText().toString()), 10_000)) {
            throw new AssertionError("The home tab shows no profile");
        }
        return main;
    }

    /** Opens the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            ComponentName component = intent.getComponent();
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            return buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Robolectric's buildActivity, for an activity that stop() ends. */
    public static <T extends Activity> ActivityController<T> buildActivity(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller;
    }

    public static <T extends Activity> ActivityController<T> buildActivity(Class<T> type) {
        return buildActivity(type, null);
    }

    /** Robolectric's buildService, for a service that stop() ends. */
    public static <T extends Service> ServiceController<T> buildService(Class<T> type, Intent intent) {
        ServiceController<T> controller = Robolectric.buildService(type, intent);
        opened.add(controller);
        return controller;
    }

    /** The text of the message dialog shown last (DialogHelper's), or null. */
    public static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null ? null : dialog.findViewById(R.id.textViewMessage);
        return text == null ? null : text.getText().toString();
    }
}
