/*
 * Shows call packages as rows of time and coin count, with one selected row drawn on a different
 * background. Each bind attaches a PackageClickListener holding that row's position; a click
 * updates selectedPosition, rebinds the old and new rows, and reports the choice through
 * OnPackageSelectedListener.
 */
package d.p.a.call;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.CallPackage;

import java.util.List;

public class CallPackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public Context context;
    public List<CallPackage> packages;
    public LayoutInflater inflater;
    /**
     * Starts at 0, so the first row is highlighted before any click; with an empty list nothing is
     * highlighted.
     */
    public int selectedPosition = 0;
    public OnPackageSelectedListener listener;

    public CallPackageAdapter(Context context, OnPackageSelectedListener listener, List<CallPackage> packages)
    {
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        this.packages = packages;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int position)
    {
        CallViewHolder h = (CallViewHolder) recyclerViewHolder;
        // The list is kept by reference, so changes made elsewhere show up only after the adapter
        // is notified.
        CallPackage callPackage = packages.get(position);
        h.timeText.setText(String.valueOf(callPackage.getTime()));
        h.coinText.setText(String.valueOf(callPackage.getCoin()));

        // Both branches set a background because holders are recycled; with one branch, a reused
        // view could keep an old highlight.
        if (selectedPosition == position) {
            h.container.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.call_select_bg));
        } else {
            h.container.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.call_bg));
        }

        // A new listener is made on each bind, so it holds the position at bind time; rows that
        // move without a rebind would report a stale position.
        h.container.setOnClickListener(new PackageClickListener(this, position, callPackage));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the row itself.
        View v = inflater.inflate(R.layout.list_row_call_transparent, parent, false);
        return new CallViewHolder(v);
    }

    @Override
    public int getItemCount()
    {
        return packages.size();
    }

    public static class CallViewHolder extends RecyclerView.ViewHolder
    {
        public TextView timeText;
        public TextView coinText;
        public RelativeLayout container;

        public CallViewHolder(View itemView)
        {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.tvTime);
            coinText = (TextView) itemView.findViewById(R.id.tvCoinCount);
            container = (RelativeLayout) itemView.findViewById(R.id.callContainer);
        }
    }

    public interface OnPackageSelectedListener
    {
        void onPackageSelected(int position, CallPackage callPackage);
    }
}
