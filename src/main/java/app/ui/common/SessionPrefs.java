/*
 * Reads and writes the user's session values in one private SharedPreferences file, and each
 * getter falls back to a fixed default when its key is absent. Every call fetches the file again
 * through getPrefs(), using the context given to the constructor, and every save commits at once.
 */
package app.ui.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.meetbay.livevideo.videochat.livebroadcast.R;

/**
 * Represents all shared preferences for user session
 */
public class SessionPrefs {

    public Context context;

    public SessionPrefs(Context context) {
        this.context = context;
    }

    public final SharedPreferences getPrefs() {
        // All session values live in one private file. Renaming the file or any key loses
        // the values already stored.
        return context.getSharedPreferences("com.zallerix.orderdetails.utils", Context.MODE_PRIVATE);
    }

    public void saveLoginType(String loginType) {
        // commit() writes to disk synchronously on the calling thread and returns whether it
        // succeeded; every save here ignores that result.
        getPrefs().edit().putString("login_type", loginType).commit();
    }

    public String getLoginType() {
        return getPrefs().getString("login_type", "normal");
    }

    public int getUserId() {
        // -1 is returned when no id is stored, so it cannot be told apart from a saved -1.
        return getPrefs().getInt("UserID", -1);
    }

    public String getVerified() {
        // Verified is kept as a string, with "-1" when it is not stored.
        return getPrefs().getString("Verified", "-1");
    }

    public String getAccessToken() {
        return getPrefs().getString("AccessToken", "");
    }

    public String getName() {
        return getPrefs().getString("Name", "");
    }

    public String getGiftList() {
        return getPrefs().getString("GiftList", "");
    }

    public String getCoinBundleList() {
        return getPrefs().getString("CoinBundleList", "");
    }

    public String getShareUserIdToAddCoin() {
        return getPrefs().getString("share_user_id_to_add_coin", "");
    }

    public String getAgoraId() {
        // With no saved AgoraId, the app id from the agora_app_id string resource is returned.
        return getPrefs().getString("AgoraId", context.getString(R.string.agora_app_id));
    }

    public void saveUserId(int userId) {
        getPrefs().edit().putInt("UserID", userId).commit();
    }

    public void saveAccessToken(String accessToken) {
        getPrefs().edit().putString("AccessToken", accessToken).commit();
    }

    public void saveShareUserIdToAddCoin(String shareUserIdToAddCoin) {
        getPrefs().edit().putString("share_user_id_to_add_coin", shareUserIdToAddCoin).commit();
    }

    public void saveUid(String uid) {
        getPrefs().edit().putString("uid", uid).commit();
    }

    public void saveReceiveReward(String receiveReward) {
        getPrefs().edit().putString("ReceiveReward", receiveReward).commit();
    }

    public void saveLocationState(boolean locationState) {
        // Stored as a boolean, so reading this key with a string getter would throw
        // ClassCastException.
        getPrefs().edit().putBoolean("LocationState", locationState).commit();
    }

    /**
     * "1" for the account type whose lives run without a time limit; no screen stores it yet.
     */
    public String getAccountType() {
        return getPrefs().getString("AccountType", "");
    }

    public void setPendingData(String pendingData) {
        getPrefs().edit().putString("PendingData", pendingData).commit();
    }

}
