/*
 * Fills a RecyclerView of suggested users from a list of TopActiveUsers. onCreateViewHolder
 * inflates a row and caches its views in a TopUserViewHolder. onBindViewHolder then writes the
 * full name, starts or cancels the profile image load and sets a click handler. The adapter keeps
 * the list it was given rather than a copy, so clearUsers empties the caller's list too, and any
 * other change to that list needs a notify call before the rows follow it.
 */
package app.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.common.ImageOptions;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallerix.liveme.model.TopActiveUsers;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Adapter class for showing users in follow suggestion
 */
public class TopUsersAdapter extends RecyclerView.Adapter {

    public LayoutInflater inflater;
    public List<TopActiveUsers> users;
    public OnUserClickListener listener;

    public interface OnUserClickListener {
        void onItemClick(int position, TopActiveUsers topActiveUsers);
    }

    public TopUsersAdapter(OnUserClickListener listener, List<TopActiveUsers> users, Context context) {
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        this.users = users;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.listitem_top_follow_user, parent, false);
        return new TopUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TopUserViewHolder viewHolder = (TopUserViewHolder) holder;
        final TopActiveUsers thisUser = users.get(position);
        // Both parts are joined with Java string concatenation, so a missing part shows as text:
        // fname "Ann" with a null lname gives "Ann null".
        String userFullName = thisUser.getFname() + " " + thisUser.getLname();

        viewHolder.userName.setText(userFullName);
        // A TextView only scrolls a marquee while it is selected, so this lets a long name scroll
        // if the row layout asks for marquee ellipsizing.
        viewHolder.userName.setSelected(true);

        /* init universal image loader */
        final ImageLoader imageLoader = ImageLoader.getInstance();

        // A load is started only for users with an image URL. Without one, a recycled row drops the
        // previous user's load and picture for the empty picture.
        if (thisUser.getProfileImage() != null)
            imageLoader.displayImage(thisUser.getProfileImage(), viewHolder.profileImage, ImageOptions.profileImageOptions);
        else {
            imageLoader.cancelDisplayTask(viewHolder.profileImage);
            viewHolder.profileImage.setImageResource(R.drawable.img_sample_profile);
        }

        // A new listener is set on every bind, so a recycled row never keeps the previous user; it
        // carries the position as it was at bind time.
        viewHolder.itemContainer.setOnClickListener(new TopUserItemClick(this, position, thisUser));
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * clear all records in the list
     */
    public void clearUsers() {
        // This clears the very list passed to the constructor, then tells the RecyclerView the
        // whole data set changed, so it shows no rows.
        users.clear();
        notifyDataSetChanged();
    }

    /**
     * View Holder: Manages and holds views of layout
     */
    public static class TopUserViewHolder extends RecyclerView.ViewHolder {
        public TextView userName;
        public CircleImageView profileImage;
        public RelativeLayout itemContainer;

        public TopUserViewHolder(View convertView) {
            super(convertView);
            userName = convertView.findViewById(R.id.tvUserName);
            profileImage = convertView.findViewById(R.id.profileImage);
            itemContainer = convertView.findViewById(R.id.itemContainer);
        }
    }
}
