/*
 * Grid adapter for live users: it binds each PrivateUserDetails to a card and, while showLoading
 * is set, draws the last entry as a progress row. Paging is driven by LiveUsersFragment, which
 * appends a blank placeholder entry and sets showLoading, then removes the placeholder when the
 * page arrives. Card taps are handled in UserViewHolder, which reaches the fragment through the
 * static host field. The fragment sets host when a first page arrives, and each tap casts and
 * calls it. A tap on the card asks guests to log in, sends live type 2 to the fragment's
 * coin-based eligibility flow, and checks eligibility directly for other streams; a tap on the
 * profile area opens that user's profile.
 */
package app.live.users;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallerix.liveme.model.ChatParseData;
import com.zallerix.liveme.model.PrivateUserDetails;
import com.zallerix.liveme.ui.profile.OtherUserProfileActivity;

import app.network.ApiClient;
import app.network.ApiService;
import app.ui.common.ImageOptions;

import java.util.ArrayList;

public class LiveUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Declares no methods; LiveUsersFragment implements it so the fragment can be stored in host.
     */
    public interface LiveUsersCallback {

    }

    public ArrayList<PrivateUserDetails> users;
    public LayoutInflater inflater;
    /**
     * Static, so every adapter instance shares the same host; the holders cast it back to
     * LiveUsersFragment.
     */
    public static LiveUsersCallback host;

    /**
     * Set by the fragment's scroll listener and cleared when a page or error ends pagination; it
     * makes getItemViewType report the last row as type 2.
     */
    public boolean showLoading = false;

    /**
     * The list is kept as given, so the fragment's direct edits to adapter.users are what the grid
     * shows.
     */
    public LiveUsersAdapter(Context context, ArrayList<PrivateUserDetails> users) {
        inflater = LayoutInflater.from(context);
        this.users = users;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 2 comes from getItemViewType for the placeholder row.
        if (viewType == 2) {
            return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.listitem_loading, parent, false
            ));
        }

        View view = inflater.inflate(R.layout.list_row_live_user_p, parent, false);
        return new UserViewHolder(view, this);
    }

    /**
     * Removes entries from the front one at a time, sending one removal notification each; for 3
     * users that is three removals at index 0, and the loop ends when the list is empty.
     */
    public void clearUsers() {
        int itemCount = getItemCount();

        while (itemCount > 0) {
            PrivateUserDetails currentUser = getUser(0);
            int index = users.indexOf(currentUser);

            if (index > -1) {
                users.remove(index);
                notifyItemRemoved(index);
            }

            itemCount = getItemCount();
        }
    }

    @Override
    public int getItemViewType(int position) {

        // while more users are loading, the last row is the loading placeholder
        if (showLoading) {
            // For example, with 12 users plus the placeholder the size is 13, so position 12 is
            // type 2 and positions 0 to 11 are type 1.
            return position == users.size() - 1 ? 2 : 1;
        }

        return 1;
    }

    public PrivateUserDetails getUser(int position) {
        return users.get(position);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // The placeholder is a blank PrivateUserDetails, so there is nothing to bind.
        if (getItemViewType(position) == 2) {
            return;
        }

        PrivateUserDetails user = users.get(position);
        // Rows that are not type 2 were created as UserViewHolder, so this cast matches what
        // onCreateViewHolder built.
        UserViewHolder holder = (UserViewHolder) viewHolder;

        holder.nameView.setText(user.getName());
        ImageLoader.getInstance().displayImage(user.getLiveImage(), holder.userImage, ImageOptions.sampleImageOptions);
        ImageLoader.getInstance().displayImage(user.getProfileImage(), holder.profileImage, ImageOptions.profileImageOptions);
        // Concatenating with an empty string turns the numbers into text before they are set.
        holder.coinCountView.setText("" + user.getEarnings());
        holder.liveCountView.setText("" + user.getChannelUsers());
        holder.quoteView.setText(user.getLiveCaption());

        // Both branches set the visibility because holders are reused; without the GONE branch, a
        // recycled card could keep another user's lock overlay.
        if (!user.getEligible()) {
            holder.lockLayout.setVisibility(View.VISIBLE);
        } else {
            holder.lockLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameView, liveCountView, coinCountView, quoteView;
        public ImageView userImage, profileImage;
        public RelativeLayout profileLayout, containerLayout, lockLayout;
        public LiveUsersAdapter adapter;

        public UserViewHolder(View itemView, LiveUsersAdapter adapter) {
            super(itemView);
            userImage = itemView.findViewById(R.id.imgUser);
            profileImage = itemView.findViewById(R.id.profileImage);
            nameView = itemView.findViewById(R.id.tvUserName);
            liveCountView = itemView.findViewById(R.id.tvLiveCount);
            coinCountView = itemView.findViewById(R.id.tvCoinCount);
            quoteView = itemView.findViewById(R.id.tvUserQuote);
            profileLayout = itemView.findViewById(R.id.rlProfile);
            containerLayout = itemView.findViewById(R.id.userContainer);
            lockLayout = itemView.findViewById(R.id.lockContainer);
            this.adapter = adapter;
            // Both areas share one listener, and onClick tells them apart by comparing the clicked
            // view with each field.
            profileLayout.setOnClickListener(this);
            containerLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == containerLayout) {
                // The user is looked up from the holder's current position, so the tapped card
                // matches the list after insertions or removals.
                PrivateUserDetails details = adapter.getUser(getAdapterPosition());
                LiveUsersFragment fragment = (LiveUsersFragment) LiveUsersAdapter.host;
                // Guests get the login prompt instead of any stream or profile action.
                if (fragment.getCallClientHelper().getLoginType().equalsIgnoreCase("guest")) {
                    fragment.showLoginRequired(fragment.getContext());
                } else if (details.getLiveType() == 2) {
                    fragment.checkEligibility(details);
                } else {
                    try {
                        // The dialog shown here is dismissed by EligibilityCallback in both
                        // onResponse and onFailure.
                        fragment.getProgressDialog().show();
                        ApiClient.getClient(fragment.getContext()).create(ApiService.class)
                                .checkEligible(fragment.getCallClientHelper().getUserId(), details.getId().intValue())
                                .enqueue(new EligibilityCallback(fragment, details));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (v == profileLayout) {
                PrivateUserDetails details = adapter.getUser(getAdapterPosition());
                LiveUsersFragment fragment = (LiveUsersFragment) LiveUsersAdapter.host;
                if (fragment.getCallClientHelper().getLoginType().equalsIgnoreCase("guest")) {
                    fragment.showLoginRequired(fragment.getContext());
                } else {
                    Intent intent = new Intent(fragment.activity, OtherUserProfileActivity.class);
                    ChatParseData data = new ChatParseData();
                    data.setUsersId(details.getUsersId());
                    // The display name is built from first and last name joined by a space.
                    data.setName(details.getFname() + " " + details.getLname());
                    data.setImage(details.getProfileImage());
                    intent.putExtra("data", data);
                    fragment.startActivity(intent);
                }
            }
        }
    }
}
