/*
 * Robolectric tests that drive the main screen's home tab against the local test backend, which is
 * started before each test and stopped after it. Each test opens home with a seeded session token.
 * It finds dialogs by fragment tag once the main looper has drained, and it reads the backend's
 * state under that state's lock to check what the server recorded. reopen stands for a later app
 * start, which shows that one-time dialogs stay hidden. The fused location client never gets a
 * real fix here, so reportLocation walks the client's internals by reflection to find the callback
 * this screen registered and hands it a location directly.
 */
package com.zallerix.liveme.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.Button;


import com.google.android.gms.common.api.internal.GoogleApiManager;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.unity3d.ads.UnityAds;
import com.zallerix.liveme.TestBackend;
import com.zallerix.liveme.ui.coinbundle.CoinBundleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import app.dialogs.AdsCoinDialog;
import app.dialogs.LocationDialog;
import app.dialogs.OfferDialog;
import app.dialogs.RewardsDialog;
import app.dialogs.ShareRewardsDialog;
import app.dialogs.VerificationCompleteDialog;
import app.ui.common.SessionPrefs;

/** The home tab of the main screen and the dialogs that hang off it. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        // Starting the backend first means every screen a test opens talks to it; tearDown stops
        // it again.
        TestBackend.start();
        // The ad service is static: listeners of home screens from earlier tests would also be paid.
        Field listeners = UnityAds.class.getDeclaredField("listeners");
        // The static field is not public, so access is forced. The set is cleared in place rather
        // than replaced, so the ad service keeps the same instance.
        listeners.setAccessible(true);
        ((Set<?>) listeners.get(null)).clear();
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    @SuppressWarnings("unchecked")
    private static <T> T dialog(MainActivity main, String tag) {
        // Draining the main looper lets pending fragment transactions commit; without it a dialog
        // just shown would not yet be attached, and the lookup would return null.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when no fragment has the tag. The unchecked cast only fails where the
        // caller assigns the result to a wrong type.
        return (T) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Starts the main screen again, as the next start of the app does. */
    private static MainActivity reopen() {
        // The new MainActivity shares the app's stored preferences with the earlier one in the
        // same test, so whatever the first screen recorded decides what this one shows.
        return TestBackend.withProfile(TestBackend.buildActivity(MainActivity.class).setup().get());
    }

    private static int coins(int user) {
        // Backend threads change the state while the app runs, so reads lock on the same object
        // the tests lock when they write. The user argument is the key passed to users.get.
        synchronized (TestBackend.server.state) {
            return TestBackend.server.state.users.get(user).coins;
        }
    }

    @Test
    public void loginRewardAndVerificationShowOnceAndCollectingStartsTheTutorial() {
        MainActivity main = TestBackend.openHome("seed-token-1");
        RewardsDialog reward = dialog(main, "DailyRewardDialogFragment");
        assertEquals(main.getString(R.string.reward), reward.messageView.getText().toString());
        // The reward is already on the server before the dialog is dismissed: user 1 holds 5100
        // coins at this point.
        assertEquals(5100, coins(1));

        // Dismissing the reward starts the tutorial, and the screen stores the CouchMark flag as
        // true.
        reward.okButton.performClick();
        assertTrue(TestBackend.waitFor(() -> main.showcaseView != null && main.showcaseView.isShowing(), 2_000));
        assertTrue(new SessionPrefs(main).getPrefs().getBoolean("CouchMark", false));
        // The tutorial's button leads to its next step (the Live tab).
        for (int i = 0; i < main.showcaseView.getChildCount(); i++) {
            if (main.showcaseView.getChildAt(i) instanceof Button) {
                main.showcaseView.getChildAt(i).performClick();
            }
        }
        // The step counter reaching 2 shows that the click advanced the tutorial.
        assertTrue(TestBackend.waitFor(() -> main.showcaseStep == 2, 5_000));
        ((VerificationCompleteDialog) dialog(main, "VerficationCompleteDialogFragment")).okButton.performClick();

        // The next start of the main screen shows neither again.
        MainActivity again = reopen();
        // Both lookups drain the looper first, so a dialog that reopen would show has had time to
        // attach before null is asserted.
        assertNull(dialog(again, "DailyRewardDialogFragment"));
        assertNull(dialog(again, "VerficationCompleteDialogFragment"));
    }

    @Test
    public void everyFifthStartOffersTheFirstBundle() {
        // Four starts so far.
        new SessionPrefs(RuntimeEnvironment.getApplication()).getPrefs().edit().putInt("OfferPopUpCount", 4).commit();
        // The stored counter is 4 when the screen opens, so this start is the fifth and shows the
        // offer.
        MainActivity main = TestBackend.openHome("seed-token-3");
        OfferDialog offer = dialog(main, "OfferDialogFragment");
        // The dialog shows the first bundle's coin count and price as the screen received them.
        assertEquals("100 Gold Coins", offer.coinCountText.getText().toString());
        assertEquals("$0.99", offer.priceText.getText().toString());
        // An unverified user gets no verification dialog and no badge.
        assertEquals(View.GONE, main.homeFragment.rlVerify.getVisibility());
        // The verify badge is GONE and no verification-complete dialog exists for this unverified
        // user.
        assertNull(dialog(main, "VerficationCompleteDialogFragment"));

        offer.okButton.performClick();

        // Tapping OK starts CoinBundleActivity directly, so its intent is the next one the shadow
        // recorded.
        Intent buy = shadowOf(main).getNextStartedActivity();
        assertEquals(CoinBundleActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("coins_100", buy.getStringExtra("productId"));
        // The following start is not a fifth start, so the offer dialog stays hidden.
        assertNull(dialog(reopen(), "OfferDialogFragment"));
    }

    @Test
    public void inviteSharesTheServersInviteLink() {
        MainActivity main = TestBackend.openHome("seed-token-2");
        // Tapping the invite row shows the invite-reward dialog; its OK button is what starts the
        // share.
        main.homeFragment.inviteLinkContainer.performClick();

        ((ShareRewardsDialog) dialog(main, "InviteRewardDialogFragment")).okButton.performClick();

        // The share intent is started after the screen gets the link from the server, so the test
        // waits for it instead of reading it at once.
        Intent share = TestBackend.waitForNextActivity(10_000);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The link ends with the signed-in user's id (2) followed by /invite.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/2/invite"));
    }

    @Test
    public void aWatchedAdPaysCoinsUntilTheDailyLimit() {
        MainActivity main = TestBackend.openHome("seed-token-2");
        // The expected total is taken before the tap: the user's current coins plus the server's
        // per-ad reward.
        int paid = coins(2) + TestBackend.server.state.adRewardCoins;

        main.homeFragment.rewardAdContainer.performClick();

        // The ad completes asynchronously, so the test waits for the completion dialog; by then
        // the server has paid.
        assertTrue(TestBackend.waitFor(() -> dialog(main, "AdsCoinCompleteDialogFragment") != null, 10_000));
        assertEquals(paid, coins(2));
        ((AdsCoinDialog) dialog(main, "AdsCoinCompleteDialogFragment")).okButton.performClick();
        // After OK, the home tab's coin label catches up to the same total the server holds.
        assertTrue(TestBackend.waitFor(() -> main.homeFragment.tvCoinCount.getText().toString().equals(String.valueOf(paid)), 10_000));

        synchronized (TestBackend.server.state) {
            // Setting the count equal to the limit, under the lock, makes the next ad request one
            // past the daily limit.
            TestBackend.server.state.users.get(2).adCount = TestBackend.server.state.dailyAdLimit;
        }
        main.homeFragment.rewardAdContainer.performClick();
        // The refusal arrives as the daily-limit message, and the coin total from the first ad
        // stays unchanged.
        assertTrue(TestBackend.waitFor(() -> main.getString(R.string.tv_daily_limit).equals(TestBackend.message()), 10_000));
        assertEquals(paid, coins(2));
    }

    @Test
    public void locationIsAskedForUntilItIsShared() throws Exception {
        MainActivity main = TestBackend.openHome("seed-token-2");
        ((LocationDialog) dialog(main, "LocationDialogFragment")).okButton.performClick();
        // 52 is the request code the screen uses for the location permission; the denial below is
        // replayed with that same code.
        assertEquals(52, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(52, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denied result makes the screen show the permission-denied toast.
        assertEquals(main.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());

        // The next start asks again; this time the permission is given.
        MainActivity again = reopen();
        // The grant is made before OK is tapped, so the screen finds the permission held and goes
        // straight to requesting a location.
        shadowOf(again.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ((LocationDialog) dialog(again, "LocationDialogFragment")).okButton.performClick();
        Location fix = new Location("fused");
        fix.setLatitude(12.97);
        fix.setLongitude(77.59);
        // The location is delivered straight to the callback that this screen registered (see
        // reportLocation).
        reportLocation(again, fix);

        // The toast appears once the server has accepted the coordinates.
        assertTrue(TestBackend.waitFor(() -> again.getString(R.string.location_updated).equals(ShadowToast.getTextOfLatestToast()), 10_000));
        synchronized (TestBackend.server.state) {
            // A tolerance of 1e-9 compares the stored doubles against the values set on the fix.
            assertEquals(12.97, TestBackend.server.state.users.get(2).lat, 1e-9);
            assertEquals(77.59, TestBackend.server.state.users.get(2).lon, 1e-9);
        }
        // Once a location has been stored, the next start asks for it no more.
        assertNull(dialog(reopen(), "LocationDialogFragment"));
    }

    @Test
    public void approximateLocationIsShared() {
        // Only the coarse permission is granted, and before the screen opens; this shows that the
        // approximate permission is enough to share a location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = TestBackend.openHome("seed-token-2");
        ((LocationDialog) dialog(main, "LocationDialogFragment")).okButton.performClick();
        Location fix = new Location("fused");
        fix.setLatitude(48.85);
        fix.setLongitude(2.35);
        reportLocation(main, fix);

        assertTrue(TestBackend.waitFor(() -> main.getString(R.string.location_updated).equals(ShadowToast.getTextOfLatestToast()), 10_000));
        synchronized (TestBackend.server.state) {
            assertEquals(48.85, TestBackend.server.state.users.get(2).lat, 1e-9);
        }
    }

    /** A permission request the user cancels answers empty results: nothing starts, and no crash. */
    @Test
    public void cancelledPermissionRequestsStartNothing() {
        MainActivity main = TestBackend.openHome("seed-token-2");

        // Empty arrays are what a cancelled request delivers. With code 52, the screen still
        // treats the result as a denial.
        main.onRequestPermissionsResult(52, new String[0], new int[0]);
        assertEquals(main.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        // With code 16 and empty results, no start-live dialog is opened. The test passes only if
        // neither code reads past the end of the zero-length arrays.
        main.onRequestPermissionsResult(16, new String[0], new int[0]);
        assertNull(dialog(main, "StartLiveDialogFragment"));
    }

    /**
     * Hands the location to the LocationCallback that the screen registered with the fused location
     * client, as the location service does: through the client's listener holder, which calls back on
     * the app's looper. No location service answers here, so the registration waits in the client's
     * queue, beside those of earlier tests' screens.
     */
    private static void reportLocation(MainActivity main, Location fix) {
        // Looks for the field of GoogleApiManager whose type is the class itself, which holds its
        // static instance; if several match, the last one wins.
        Field manager = null;
        for (Field f : GoogleApiManager.class.getDeclaredFields()) {
            manager = f.getType() == GoogleApiManager.class ? f : manager;
        }
        // If no such field exists, manager is still null and this call throws a
        // NullPointerException.
        manager.setAccessible(true);
        // The lambda below needs an effectively final copy of the field.
        Field instance = manager;
        // A one-element array lets the polling lambda hand its result out.
        ListenerHolder<?>[] holder = new ListenerHolder<?>[1];
        // The client registers on its own thread.
        assertTrue(TestBackend.waitFor(() -> {
            try {
                // Each poll starts with an empty identity set, so a retry walks the whole graph
                // again. Identity rather than equals makes distinct but equal objects each count
                // once.
                return (holder[0] = find(instance.get(null), main, Collections.newSetFromMap(new IdentityHashMap<>()), 0)) != null;
            } catch (ReflectiveOperationException | RuntimeException e) {
                return false;
            }
        }, 10_000));
        // Notifying through the holder delivers on the looper that the holder was created with,
        // the way the location service does.
        holder[0].notifyListener(new ListenerHolder.Notifier<Object>() {
            @Override
            public void notifyListener(Object listener) {
                ((LocationCallback) listener).onLocationResult(LocationResult.create(Collections.singletonList(fix)));
            }

            // A failed delivery is ignored here; the caller's later wait for the toast then times
            // out instead.
            @Override
            public void onNotifyListenerFailed() {
            }
        });
    }

    /** The listener holder of the screen's callback, reachable from the object through the client's fields and queues. */
    private static ListenerHolder<?> find(Object o, MainActivity main, Set<Object> seen, int depth) throws IllegalAccessException {
        // Stops at null, at objects already visited, at objects deeper than 8 levels and at any
        // holder. Objects at depth 9 are still checked but not expanded, so a holder 9 links from
        // the manager is found and one 10 links away is not. Only a holder registered by this
        // screen is returned.
        if (o == null || depth > 8 || !seen.add(o) || o instanceof ListenerHolder) {
            return o instanceof ListenerHolder && registeredBy(o, main) ? (ListenerHolder<?>) o : null;
        }
        ListenerHolder<?> found = null;
        if (o instanceof Map || o instanceof Collection) {
            // A map contributes only its values, never its keys. A snapshot array is walked, and
            // if several items match, the last one wins.
            for (Object item : o instanceof Map ? ((Map<?, ?>) o).values().toArray() : ((Collection<?>) o).toArray()) {
                ListenerHolder<?> each = find(item, main, seen, depth + 1);
                found = each != null ? each : found;
            }
            return found;
        }
        // Fields are expanded only for com.google classes, up through their superclasses, so app
        // and JDK objects are not walked. The loop stops as soon as a holder is found.
        for (Class<?> c = o.getClass(); found == null && c.getName().startsWith("com.google"); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                // Static fields would lead back to global state, and primitive fields cannot hold
                // references, so both are skipped.
                if (found == null && !Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    found = find(f.get(o), main, seen, depth + 1);
                }
            }
        }
        return found;
    }

    /** Whether the holder's listener is a LocationCallback that the screen made (the screen is its outer instance). */
    private static boolean registeredBy(Object holder, MainActivity main) throws IllegalAccessException {
        // Each declared field of the holder's own class is read, and a field holding a
        // LocationCallback is checked further.
        for (Field f : holder.getClass().getDeclaredFields()) {
            f.setAccessible(true);
            Object listener = f.get(holder);
            if (listener instanceof LocationCallback) {
                // An inner or anonymous callback keeps its outer activity in one of its own
                // fields. A match on this MainActivity rejects callbacks left by earlier tests'
                // screens. Superclass fields of the callback are not searched.
                for (Field outer : listener.getClass().getDeclaredFields()) {
                    outer.setAccessible(true);
                    if (outer.get(listener) == main) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
