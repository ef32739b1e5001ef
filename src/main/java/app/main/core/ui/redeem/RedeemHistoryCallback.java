/*
 * Receives the transaction history reply and hands it to ViewPastRedemptionsActivity. The list is
 * stored on the activity, errorText is toggled, and a new RedeemHistoryAdapter is attached with a
 * vertical layout. A non-200 reply, a missing body and a transport failure all go through
 * showError, a network-aware error with a no-op OK. On those paths the shown list is left as it
 * was.
 */
package app.main.core.ui.redeem;

import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.TransactionHistoryResponse;
import com.zallerix.liveme.ui.redeem.ViewPastRedemptionsActivity;

import app.ui.common.DialogHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills the past redemptions list; an empty history shows the error text instead. Dismisses the
 * dialog the activity showed before the request.
 */
public class RedeemHistoryCallback implements Callback<TransactionHistoryResponse> {

    public final ViewPastRedemptionsActivity activity;

    public RedeemHistoryCallback(ViewPastRedemptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<TransactionHistoryResponse> call, Response<TransactionHistoryResponse> response) {
        activity.progressDialog.dismiss();
        if (response.code() == 200 && response.body() != null) {
            // getData must not return null, since isEmpty is called on it next.
            activity.transactions = response.body().getData();
            activity.errorText.setVisibility(activity.transactions.isEmpty() ? View.VISIBLE : View.GONE);
            // A new layout manager and adapter are set on each successful reply, so a repeated
            // request replaces the list rather than appending to it.
            activity.historyList.setLayoutManager(new LinearLayoutManager(activity));
            activity.historyAdapter = new RedeemHistoryAdapter(activity, activity.transactions);
            activity.historyList.setAdapter(activity.historyAdapter);
        } else {
            showError();
        }
    }

    @Override
    public void onFailure(Call<TransactionHistoryResponse> call, Throwable t) {
        activity.progressDialog.dismiss();
        showError();
    }

    /**
     * Shared by the non-200 path and the failure path so that both show the same dialog.
     */
    public void showError() {
        DialogHelper.showNetworkAwareError(activity, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }
}
