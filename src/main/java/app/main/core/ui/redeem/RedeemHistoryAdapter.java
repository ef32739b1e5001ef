/*
 * Binds a list of TransactionHistory entries to rows of list_row_redeem_history. Each holder looks
 * up its four text views once when it is created, and binding only sets their text, so recycled
 * rows need no new lookups. The adapter reads the list it was given on every call and keeps no
 * copy of it, so a caller that changes that list must notify the adapter.
 */
package app.main.core.ui.redeem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.TransactionHistory;

import java.util.List;

/**
 * One row per past redemption: its date, the emeralds redeemed, the amount in dollars and
 * whether it has been paid (status 1) or is still pending.
 */
public class RedeemHistoryAdapter extends RecyclerView.Adapter<RedeemHistoryAdapter.HistoryViewHolder> {

    public LayoutInflater inflater;
    public List<TransactionHistory> transactions;

    public RedeemHistoryAdapter(Context context, List<TransactionHistory> transactions) {
        // The inflater is taken from the context once and reused for every row.
        this.inflater = LayoutInflater.from(context);
        this.transactions = transactions;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // while leaving the attaching to RecyclerView.
        return new HistoryViewHolder(inflater.inflate(R.layout.list_row_redeem_history, parent, false));
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        TransactionHistory transaction = transactions.get(position);
        holder.dateText.setText(transaction.getDate());
        // For 250 emeralds the text reads "250 emeralds". The dollar amount is prefixed with $ but
        // not formatted or rounded here.
        holder.emeraldsText.setText(transaction.getEmeralds() + " emeralds");
        holder.usdText.setText("$" + transaction.getUsd());
        // Calling equals on Integer.valueOf(1) makes a null status read as Pending instead of
        // throwing; any value other than 1 is Pending too.
        holder.statusText.setText(Integer.valueOf(1).equals(transaction.getStatus()) ? "Paid" : "Pending");
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText;
        public TextView emeraldsText;
        public TextView usdText;
        public TextView statusText;

        public HistoryViewHolder(View view) {
            super(view);
            dateText = view.findViewById(R.id.tvRedeemDate);
            emeraldsText = view.findViewById(R.id.tvRedeemEmeralds);
            usdText = view.findViewById(R.id.tvRedeemUsd);
            statusText = view.findViewById(R.id.tvRedeemStatus);
        }
    }
}
