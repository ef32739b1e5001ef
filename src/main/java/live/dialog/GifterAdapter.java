/*
 * Binds a list of gifters to RecyclerView rows, each showing the gifter's name, coin amount and
 * profile picture. onCreateViewHolder inflates a listitem_gifter row, and GifterViewHolder looks
 * up the row's three views once. onBindViewHolder then fills those views for the gifter at the
 * given position. The list is stored as passed, and getItemCount reads the size of that same list.
 */
package live.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.common.ImageOptions;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.LiveGifter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GifterAdapter extends RecyclerView.Adapter {

    public interface GifterClickListener {
    }

    public LayoutInflater inflater;
    public GifterClickListener listener;
    public ArrayList<LiveGifter> gifters;

    public GifterAdapter(final Context context, final GifterClickListener listener,
                         final ArrayList<LiveGifter> gifters) {
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        this.gifters = gifters;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates GifterViewHolder instances only.
        GifterViewHolder gifterViewHolder = (GifterViewHolder) holder;
        LiveGifter gifter = gifters.get(position);
        gifterViewHolder.nameView.setText(gifter.getName());
        gifterViewHolder.coinCountView
                .setText(String.valueOf(gifter.getAmount()));
        try {
            // An empty image string skips loading and keeps whatever image the recycled view
            // already had. A null string throws and is caught below, so the row still shows the
            // name and amount.
            if (gifter.getProfile_image().length() > 0) {
                ImageLoader.getInstance().displayImage(
                        gifter.getProfile_image(),
                        gifterViewHolder.profileImageView, ImageOptions.profileImageOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.listitem_gifter, parent, false);
        return new GifterViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return gifters.size();
    }

    /**
     * Caches the row's name, coin-count and profile-image views, so binding doesn't search the
     * layout each time.
     */
    public static class GifterViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView coinCountView;
        public ImageView profileImageView;

        public GifterViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvName);
            coinCountView = itemView.findViewById(R.id.tvCoinCount);
            profileImageView = itemView.findViewById(R.id.profileImage);
        }
    }
}
