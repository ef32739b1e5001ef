/*
 * Fetches the signed-in user's redemption history as soon as the screen is created. The request is
 * sent with the user id from SessionPrefs, and its reply is passed to a RedeemHistoryCallback that
 * receives this activity. historyAdapter is never assigned in this class. transactions starts
 * empty here and is not filled in this class.
 */
package com.zallerix.liveme.ui.redeem;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.TransactionHistory;

import app.network.ApiClient;
import app.network.ApiService;
import app.ui.base.BaseActivity2;
import app.ui.common.SessionPrefs;

import app.main.core.ui.redeem.RedeemHistoryAdapter;
import app.main.core.ui.redeem.RedeemHistoryCallback;

import java.util.ArrayList;
import java.util.List;

/*Activity to show past redemption history*/
public class ViewPastRedemptionsActivity extends BaseActivity2 implements View.OnClickListener {

    public RecyclerView historyList;
    public RedeemHistoryAdapter historyAdapter;
    public TextView errorText;
    public List<TransactionHistory> transactions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_past_redemptions);
        historyList = (RecyclerView) findViewById(R.id.recyclerViewRedeemHistory);
        errorText = (TextView) findViewById(R.id.tvTextError);
        // progressDialog is shown before the request goes out. Nothing in this class dismisses it,
        // so that is left to the callback.
        progressDialog.show();
        transactions = new ArrayList<>();
        ApiService service = ApiClient.getClient(this).create(ApiService.class);
        service.getTransactionHistory(
                new SessionPrefs(this).getUserId())
                .enqueue(new RedeemHistoryCallback(this));
    }

    /**
     * Required by View.OnClickListener. No click is handled here.
     */
    @Override
    public void onClick(View v) {
    }
}
