/*
 * Stand-in for the Unity Ads 3.x SDK (com.unity3d.ads, not served by any registry): an ad
 * service without ads to fetch. A loaded placement is ready at once, and showing it plays the ad
 * to its end: onUnityAdsStart, then onUnityAdsFinish with COMPLETED. Callbacks are posted on the
 * main looper.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class UnityAds {

    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    /** This service does not fail, so no error is ever reported. */
    public enum UnityAdsError {
    }

    private static final Set<IUnityAdsListener> listeners = new LinkedHashSet<>();
    /** Placements loaded and not yet shown. */
    private static final Set<String> readyPlacements = new HashSet<>();
    private static boolean initialized;

    public static void initialize(Activity activity, String gameId, boolean testMode) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(IUnityAdsListener listener) {
        listeners.remove(listener);
    }

    /** Makes the placement ready and reports onUnityAdsReady. */
    public static void load(final String placementId) {
        readyPlacements.add(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (IUnityAdsListener listener : listeners.toArray(new IUnityAdsListener[0])) {
                    listener.onUnityAdsReady(placementId);
                }
            }
        });
    }

    public static boolean isReady(String placementId) {
        return readyPlacements.contains(placementId);
    }

    /** Plays the placement to its end; it has to be loaded again before it is ready again. */
    public static void show(Activity activity, final String placementId) {
        readyPlacements.remove(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (IUnityAdsListener listener : listeners.toArray(new IUnityAdsListener[0])) {
                    listener.onUnityAdsStart(placementId);
                }
                for (IUnityAdsListener listener : listeners.toArray(new IUnityAdsListener[0])) {
                    listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                }
            }
        });
    }
}
