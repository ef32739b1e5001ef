/*
 * Binds a list of SearchData users to rows of a RecyclerView, showing each user's full name and
 * profile picture. onCreateViewHolder inflates a row, and SearchUserViewHolder looks up its views
 * once. onBindViewHolder then fills those views for a position and attaches a new
 * UserClickListener and FollowClickListener. Both listeners call back into the
 * SearchActionListener that the caller passes to the constructor, along with the list and a
 * Context used for inflating.
 */
package app.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.common.ImageOptions;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallerix.liveme.model.SearchData;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SearchUserAdapter extends RecyclerView.Adapter {

    public List<SearchData> users;
    public SearchActionListener listener;
    public LayoutInflater inflater;

    public SearchUserAdapter(SearchActionListener listener, List<SearchData> users, Context context) {
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        this.users = users;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder makes only SearchUserViewHolder instances.
        SearchUserViewHolder vHolder = (SearchUserViewHolder) holder;
        SearchData searchData = users.get(position);

        // A null first or last name is joined as the text "null", so a missing last name shows as
        // "Ann null".
        vHolder.nameView.setText(searchData.getFname() + " " + searchData.getLname());
        // Marks the name as selected, which a TextView set to marquee needs before a long name
        // scrolls.
        vHolder.nameView.setSelected(true);
        ImageLoader loader = ImageLoader.getInstance();
        // With no image URL nothing is loaded, and a recycled view drops the previous user's load
        // and picture for the empty picture.
        if (searchData.getProfileImage() != null) loader.displayImage(searchData.getProfileImage(), vHolder.avatarView, ImageOptions.profileImageOptions);
        else {
            loader.cancelDisplayTask(vHolder.avatarView);
            vHolder.avatarView.setImageResource(R.drawable.img_sample_profile);
        }

        // New listeners are made on every bind, so a recycled row reports the position and data it
        // now shows, not the ones it was first bound with.
        vHolder.itemContainer.setOnClickListener(new UserClickListener(this, position, searchData));
        vHolder.followContainer.setOnClickListener(new FollowClickListener(this, position, searchData));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself, while passing the
        // parent still lets the row's layout parameters be resolved.
        View itemView = inflater.inflate(R.layout.listitem_search_user, parent, false);
        return new SearchUserViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // The count is read from the live list, so changes to that list have to be followed by a
        // notify call on the adapter.
        return users.size();
    }

    /**
     * Callbacks for a row's two tap targets, where position is the adapter position at the time
     * the row was bound.
     */
    public interface SearchActionListener {
        void onUserClick(int position, SearchData searchData);
        void onFollowClick(int position, SearchData searchData);
    }

    public static class SearchUserViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView, coinCountView, emailView;
        public CircleImageView avatarView;
        public LinearLayout itemContainer;
        public RelativeLayout followContainer;

        public SearchUserViewHolder(View itemView) {

            super(itemView);

            nameView = itemView.findViewById(R.id.tvName);
            coinCountView = itemView.findViewById(R.id.tvCoinCount);
            emailView = itemView.findViewById(R.id.tvEmail);
            avatarView = itemView.findViewById(R.id.profileImage);
            itemContainer = itemView.findViewById(R.id.itemContainer);
            followContainer = itemView.findViewById(R.id.followContainer);

        }
    }
}
