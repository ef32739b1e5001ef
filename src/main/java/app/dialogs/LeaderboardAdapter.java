/*
 * Binds a list of Leaderboard entries to RecyclerView rows that show name, coin count, email,
 * profile image and a verified badge. onCreateViewHolder inflates one row layout and
 * onBindViewHolder fills it in. Each bind installs a LeaderboardClickListener that sends row taps
 * back through the OnUserClickListener held by this adapter. The list is stored by reference, so
 * the caller owns it and must notify the adapter after changing it.
 */
package app.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.Leaderboard;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import app.ui.common.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LeaderboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public OnUserClickListener listener;
    public LayoutInflater inflater;
    public List<Leaderboard> leaderboards;

    /**
     * Looks up the row's child views once per inflated row, so that rebinding a recycled row does
     * not search the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView coinCount;
        public TextView email;
        public CircleImageView profileImage;
        public LinearLayout itemContainer;
        public TextView verifyView;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvName);
            coinCount = itemView.findViewById(R.id.tvCoinCount);
            email = itemView.findViewById(R.id.tvEmail);
            profileImage = itemView.findViewById(R.id.profileImage);
            itemContainer = itemView.findViewById(R.id.itemContainer);
            verifyView = itemView.findViewById(R.id.tvVerify);

        }
    }


    public LeaderboardAdapter(OnUserClickListener listener, List<Leaderboard> leaderboards, Context context) {
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        this.leaderboards = leaderboards;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {

        // The cast holds because onCreateViewHolder only ever returns this ViewHolder type.
        ViewHolder holder = (ViewHolder) viewholder;
        Leaderboard leaderboard = leaderboards.get(position);
        // First and last name are joined by one space, for example "Ana" and "Ruiz" give "Ana
        // Ruiz".
        holder.name.setText(leaderboard.getFname() + " " +leaderboard.getLname());
        holder.coinCount.setText(String.valueOf(leaderboard.getCount()));
        holder.email.setText(leaderboard.getEmail());
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The loader is called only when an image URL exists, and it uses the shared profile
        // display options.
        if(leaderboard.getProfileImage()!=null){
            imageLoader.displayImage(leaderboard.getProfileImage(), holder.profileImage, ImageOptions.profileImageOptions);
        }
        // A new listener is created on every bind and captures this position and entry as they are
        // at bind time.
        holder.itemContainer.setOnClickListener(new LeaderboardClickListener(this, position, leaderboard));
        // Only the value 1 shows the badge, and every other value hides it. Both branches are set
        // because recycled rows keep their earlier visibility.
        if(leaderboard.getVerified()==1){
            holder.verifyView.setVisibility(View.VISIBLE);
        }else {
            holder.verifyView.setVisibility(View.GONE);
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View view = inflater.inflate(R.layout.listitem_leaderboard_user, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return leaderboards.size();
    }

    public interface OnUserClickListener{
        void onUserClick(int position, Leaderboard user);
    }
}
