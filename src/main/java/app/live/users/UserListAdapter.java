/*
 * Backs the live-user grid. Each entry of users becomes a card with name, live image, avatar,
 * earnings, viewer count and caption. The exception is a trailing loading row that the fragment
 * adds while a later page loads. showLoading and the list's last index together decide which row
 * is the loading one. Card and avatar clicks go through the static host, which
 * PublicLiveUsersFragment sets on each adapter it builds, on to joinLive and openProfile.
 */
package app.live.users;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.UserDetails;

import app.ui.common.ImageOptions;

import java.util.ArrayList;

public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<UserDetails> users;
    public LayoutInflater inflater;
    /**
     * Static, so one host is shared by every adapter instance, and each assignment replaces it for
     * all of them.
     */
    public static UserActionListener host;
    /**
     * When true, the last position is drawn as the loading row instead of a user card.
     */
    public boolean showLoading = false;

    public UserListAdapter(Context context, ArrayList<UserDetails> userDetailsArrayList) {
        inflater = LayoutInflater.from(context);
        users = userDetailsArrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType 2 comes from getItemViewType for the trailing loading row. Every other type is a user row.
        if (viewType == 2) return new UserListAdapter.LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_loading, parent, false));

        // User rows use the adapter's own inflater, made from the context given to the
        // constructor.
        View itemView = inflater.inflate(R.layout.list_row_live_user_p, parent, false);
        return new UserViewHolder(itemView, this);
    }

    /**
     * Removes items from the front one at a time and notifies each removal; e.g. three items take
     * three passes at index 0. The count is read again after each pass, so the loop ends once the
     * list is empty.
     */
    public void clear() {
        int length = this.getItemCount();
        while (length > 0) {
            UserDetails userDetails = getItem(0);
            int index = users.indexOf(userDetails);
            if (index > -1) {
                users.remove(index);
                notifyItemRemoved(index);
            }
            length = this.getItemCount();
        }
    }

    @Override
    public int getItemViewType(int i) {
        // Type 2 is given only to the last index while showLoading is set; e.g. 13 items with
        // showLoading give type 2 at position 12 and type 1 everywhere else.
        return this.showLoading && i == this.users.size() - 1 ? 2 : 1;
    }

    public UserDetails getItem(int index) {
        return users.get(index);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The loading row has no fields to fill.
        if (getItemViewType(position)==2) return;
        UserDetails item = users.get(position);
        UserViewHolder viewHolder = (UserViewHolder) holder;
        viewHolder.nameText.setText(item.getName());
        ImageLoader.getInstance().displayImage(item.getLiveImage(), viewHolder.userImage, ImageOptions.sampleImageOptions);
        ImageLoader.getInstance().displayImage(item.getProfileImage(), viewHolder.profileImage, ImageOptions.profileImageOptions);
        // The numbers become text through string concatenation, so setText gets a CharSequence
        // rather than an int that would be taken as a resource id.
        viewHolder.coinCountText.setText("" + item.getEarnings());
        viewHolder.liveCountText.setText("" + item.getChannelUsers());
        viewHolder.quoteText.setText(item.getLiveCaption());
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * Declares no methods; host has this type, and the click handler casts host to
     * PublicLiveUsersFragment to reach joinLive and openProfile.
     */
    public interface UserActionListener {

    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }

    /**
     * An inner class tied to an adapter instance, which also keeps that adapter in its own field
     * for lookups by position.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public RelativeLayout profileLayout, containerLayout;
        public TextView nameText, quoteText, coinCountText, liveCountText;
        public ImageView userImage, profileImage;
        public UserListAdapter adapter;

        public UserViewHolder(View itemView, UserListAdapter userListAdapter) {
            super(itemView);
            userImage = itemView.findViewById(R.id.imgUser);
            profileImage = itemView.findViewById(R.id.profileImage);
            nameText = itemView.findViewById(R.id.tvUserName);
            liveCountText = itemView.findViewById(R.id.tvLiveCount);
            coinCountText = itemView.findViewById(R.id.tvCoinCount);
            quoteText = itemView.findViewById(R.id.tvUserQuote);
            profileLayout = itemView.findViewById(R.id.rlProfile);
            containerLayout = itemView.findViewById(R.id.userContainer);
            adapter = userListAdapter;
            // Both the whole card and the avatar area are click targets, told apart in onClick by
            // the view passed in.
            profileLayout.setOnClickListener(this);
            containerLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // host must already hold a PublicLiveUsersFragment, or the cast throws before anything
            // runs.
            if (view == containerLayout) {
                ((PublicLiveUsersFragment) host).joinLive(adapter.getItem(getAdapterPosition()));
            } else if (view == profileLayout) {
                // getAdapterPosition gives the holder's current position, so the item matches the
                // row even after inserts and removals have shifted it.
                UserDetails userData = adapter.getItem(getAdapterPosition());
                ((PublicLiveUsersFragment) host).openProfile(userData);
            }
        }
    }
}
