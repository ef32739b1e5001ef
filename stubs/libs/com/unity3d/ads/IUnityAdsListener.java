/*
 * Stand-in for the Unity Ads 3.x SDK (com.unity3d.ads, not served by any registry): the
 * listener of the 3.x listener-style API.
 */
package com.unity3d.ads;

public interface IUnityAdsListener {
    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState result);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
