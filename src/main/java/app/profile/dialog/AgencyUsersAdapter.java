/*
 * A RecyclerView adapter that renders AgencyUsers rows from listitem_follow_user. Each bind writes
 * the full name, a prefixed ID and, when present, the profile picture. It then attaches an
 * AgencyUserItemClickListener that reports taps to the adapter's AgencyUserSelectionListener. Only
 * one view type is used, so every holder is an AgencyUserViewHolder and the cast in
 * onBindViewHolder relies on that.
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

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.AgencyUsers;

import com.nostra13.universalimageloader.core.ImageLoader;

import app.ui.common.ImageOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AgencyUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<AgencyUsers> users;
    public LayoutInflater inflater;
    /**
     * Read on every click through AgencyUserItemClickListener, so reassigning it redirects taps on
     * rows that are already bound.
     */
    public AgencyUserSelectionListener listener;
    /**
     * users is kept by reference and must be non-null, since getItemCount() reads its size.
     */
    public AgencyUsersAdapter(AgencyUserSelectionListener listener, List<AgencyUsers> users, Context context, String followingStatus) {
        this.listener = listener;
        // The inflater is built once from the given context and reused for every row.
        inflater = LayoutInflater.from(context);
        this.users = users;
    }

    @Override
    public AgencyUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.listitem_follow_user, parent, false);
        return new AgencyUserViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        AgencyUserViewHolder holder = (AgencyUserViewHolder) viewHolder;
        AgencyUsers model = users.get(position);

        String fName = model.getFname();
        String lName = model.getLname();
        // The two parts are joined with one space: fname "A" and lname "B" give "A B".
        holder.nameText.setText(fName+ " " +lName);
        // The ID text is the literal prefix followed by the numeric ID, so ID 7 shows as
        // "MBLIVE_107".
        holder.idText.setText(new StringBuilder("MBLIVE_10").append(model.getId()).toString());
        ImageLoader imageLoader = ImageLoader.getInstance();
        // A null image URL skips the loader call entirely.
        if (model.getProfileImage() != null)
            imageLoader.displayImage(model.getProfileImage(), holder.profileImage, ImageOptions.profileImageOptions);

        // Each bind creates a new listener that captures that bind's position and model, so a tap
        // reports the values from the holder's latest bind.
        holder.itemContainer.setOnClickListener(new AgencyUserItemClickListener(this, position, model));
    }

    @Override
    public int getItemCount() {
        return users.size();
    }


    public static class AgencyUserViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView idText;
        public CircleImageView profileImage;
        public LinearLayout itemContainer;
        public TextView emailText;
        public RelativeLayout followContainer;

        public AgencyUserViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvName);
            // The ID text goes into the view with id tvCoinCount.
            idText = itemView.findViewById(R.id.tvCoinCount);
            emailText = itemView.findViewById(R.id.tvEmail);
            profileImage = itemView.findViewById(R.id.profileImage);
            itemContainer = itemView.findViewById(R.id.itemContainer);
            followContainer = itemView.findViewById(R.id.followContainer);
        }
    }

    public interface AgencyUserSelectionListener {
        public void onUserClick(int position, AgencyUsers data);
    }


}
