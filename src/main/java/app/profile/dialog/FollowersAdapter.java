/*
 * Binds a list of users into RecyclerView rows for a followers or followings screen and reports
 * row taps through FollowActionListener. Each bind sets the full name and profile image. On the
 * "Followings" tab the follow control is shown, and on the "Followers" tab it is hidden. Each bind
 * attaches new click listeners that capture the row's position and item. The list is held by
 * reference, so a caller that changes it must notify the adapter itself.
 */
package app.profile.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.common.ImageOptions;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.FollowersAndFollowings;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FollowersAdapter extends RecyclerView.Adapter {

    public List<FollowersAndFollowings> followers;
    public LayoutInflater inflater;

    /**
     * Compared as an exact string; a value other than "Followings" or "Followers" leaves the
     * follow control with whatever visibility its recycled view last had.
     */
    public String tabType;

    /**
     * Receives both kinds of tap through the listener objects made in onBindViewHolder.
     */
    public FollowActionListener listener;


    public FollowersAdapter(FollowActionListener listener, List<FollowersAndFollowings> followers, Context context, String type) {
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        this.followers = followers;
        this.tabType = type;

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates FollowerViewHolder instances.
        FollowerViewHolder followerViewHolder = (FollowerViewHolder) holder;
        FollowersAndFollowings followings = followers.get(position);
        // First and last name are joined with one space; a null part shows as the text "null"
        // through string concatenation.
        followerViewHolder.nameView.setText(followings.getFname() + " " + followings.getLname());
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (followings.getProfileImage() != null) {
            imageLoader.displayImage(followings.getProfileImage(), followerViewHolder.avatarView, ImageOptions.profileImageOptions);
        } else {
            // A null address shows the placeholder in the recycled row and stops a load still
            // running there for its earlier user.
            imageLoader.displayImage(null, followerViewHolder.avatarView, ImageOptions.profileImageOptions);
        }

        if (tabType.equals("Followings")) {
            followerViewHolder.followButtonContainer.setVisibility(View.VISIBLE);
        } else if (tabType.equals("Followers")) {
            followerViewHolder.followButtonContainer.setVisibility(View.GONE);
        }

        // New listeners are made on every bind, so a recycled row captures the position and item
        // it shows now, not the ones from its earlier use.
        followerViewHolder.itemContainer.setOnClickListener(new FollowItemClickListener(this, position, followings));
        followerViewHolder.followButtonContainer.setOnClickListener(new FollowButtonClickListener(this, position, followings));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.listitem_follow_user, parent, false);
        return new FollowersAdapter.FollowerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return followers.size();
    }

    public interface FollowActionListener {
        void onFollowClick(int pos, FollowersAndFollowings item);

        void onItemClick(int pos, FollowersAndFollowings item);
    }

    public static class FollowerViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView, coinCountView, emailView;
        public CircleImageView avatarView;
        public RelativeLayout followButtonContainer;
        public LinearLayout itemContainer;

        public FollowerViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvName);
            coinCountView = itemView.findViewById(R.id.tvCoinCount);
            emailView = itemView.findViewById(R.id.tvEmail);
            avatarView = itemView.findViewById(R.id.profileImage);
            itemContainer = itemView.findViewById(R.id.itemContainer);
            followButtonContainer = itemView.findViewById(R.id.followContainer);
        }
    }
}
