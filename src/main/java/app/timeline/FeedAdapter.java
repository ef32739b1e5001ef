/*
 * Binds timeline posts from a list shared with the fragment into rows of one layout, and reports
 * taps on a row's share, options, reaction, image and profile areas to a FeedActionListener. The
 * list passed in is held by reference, so showLoader, hideLoader, addFeeds and clearFeeds change
 * it in place and announce each change with a matching notify call. showLoader appends an empty
 * FeedData as a placeholder and hideLoader removes whatever item is last, so the two must be
 * called in pairs with nothing appended between them. Reaction taps update the item and its row at
 * once, then tell the listener the new state.
 */
package app.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallerix.liveme.model.FeedData;

import lib.text.StringUtils;
import lib.time.TimeUtils;
import app.ui.common.ImageOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives every row tap; each callback gets the position the row was bound at.
     */
    public FeedActionListener listener;
    public LayoutInflater inflater;
    /**
     * Held by reference, not copied: a caller keeping the same list sees every insert and removal
     * made here.
     */
    public List<FeedData> feeds;
    /**
     * Set by showLoader and cleared by hideLoader. While true, the last position reports view type 2.
     */
    public  boolean loaderShown = false;
    /**
     * Pattern used to parse each post's date string before it becomes relative time; a string not
     * in this form is skipped and the row's date text isn't set.
     */
    public String dateFormat = "MM-dd-yyyy HH:mm";
    public boolean reactEnabled = false;

    // The last argument is not used
    public FeedAdapter(Context context, FeedActionListener listener, List<FeedData> feeds, boolean reactEnabled) {
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        this.feeds = feeds;
    }

    // RECYCLER VIEW HOLDER CREATION METHOD

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every view type, the loader's type 2 included, gets the same row layout; the loader row
        // is left unbound in onBindViewHolder.
        View view = inflater.inflate(R.layout.list_row_time_line, viewGroup, false);
        return new FeedViewHolder(view);
    }

    public void showLoader(){
        loaderShown = true;
        FeedData loader = new FeedData();
        feeds.add(loader);
        // The placeholder is now the last item, so its index is size - 1.
        notifyItemInserted(feeds.size() - 1);
    }

    /**
     * Takes out the placeholder that showLoader added, once the page it stood for has answered,
     * so that no row after it is bound as an empty post.
     */
    public void hideLoader(){
        loaderShown = false;
        feeds.remove(feeds.size() - 1);
        // After removal the old last index equals the new size, e.g. 11 items with the loader
        // become 10 and index 10 is reported removed.
        notifyItemRemoved(feeds.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 marks the placeholder only while loaderShown is set; every real post is type 1.
        return (loaderShown && position == feeds.size() - 1) ? 2 : 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (getItemViewType(position) != 2) {
            final FeedData feed = feeds.get(position);
            FeedViewHolder viewHolder2 = (FeedViewHolder)viewHolder;
            viewHolder2.nameText.setText(feed.getName());
            ImageLoader.getInstance().displayImage(feed.getProfileImage(), viewHolder2.profileImage, ImageOptions.sampleImageOptions);
            try{
                // A new formatter per bind; parse throws ParseException for a string that doesn't
                // match dateFormat, which is caught below so the rest of the row still binds.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(this.dateFormat, Locale.getDefault());
                Date date = simpleDateFormat.parse(feed.getDate());
                String time = TimeUtils.getRelativeTime(date.getTime());
                ((FeedViewHolder) viewHolder).dateText.setText(time);
            }catch (ParseException e){
                e.printStackTrace();
            }
            viewHolder2.descriptionText.setText(feed.getDescription());
            // A post without an image hides the image and the share area and shows the separator;
            // a post with one does the reverse and loads the image.
            if (StringUtils.isEmpty(feed.getImage())){
                viewHolder2.postImage.setVisibility(View.GONE);
                viewHolder2.separatorView.setVisibility(View.VISIBLE);
                viewHolder2.shareContainer.setVisibility(View.GONE);
            } else {
                viewHolder2.separatorView.setVisibility(View.GONE);
                viewHolder2.shareContainer.setVisibility(View.VISIBLE);
                viewHolder2.postImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(feed.getImage(), viewHolder2.postImage, ImageOptions.sampleImageOptions);
            }
            viewHolder2.reactCountText.setText(String.valueOf(feed.getReactCount()));
            feed.getReactCount().intValue();
            // A post the user has reacted to (userReact 1) plays at speed 1; otherwise speed 0, so
            // playback doesn't advance.
            if (feed.getUserReact() == 1){
                viewHolder2.reactAnimation.setSpeed(1);
                viewHolder2.reactAnimation.playAnimation();
            } else {
                viewHolder2.reactAnimation.setSpeed(0f);
                viewHolder2.reactAnimation.playAnimation();
            }

            // Listeners are set again on each bind, replacing those from the row's previous item,
            // and capture this bind's position and item.
            viewHolder2.shareContainer.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onShareClick(position, feed);
                }
            });

            viewHolder2.moreContainer.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onOptionsClick(position, feed, v);
                }
            });
            viewHolder2.reactContainer.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the reaction on the item at the captured position: removing sets
                    // userReact 0 and count - 1, adding sets 1 and count + 1 (e.g. 4 becomes 5),
                    // and the new count is shown at once. The tap animation runs at 0.5, slower
                    // than the speed 1 used on bind.
                    if (feeds.get(position).getUserReact() == 1){
                        feeds.get(position).setUserReact(0);
                        ((FeedViewHolder) viewHolder).reactAnimation.setSpeed(0f);
                        ((FeedViewHolder) viewHolder).reactAnimation.playAnimation();
                        int updatedCount = feeds.get(position).getReactCount() - 1;
                        feeds.get(position).setReactCount(updatedCount);
                        ((FeedViewHolder)viewHolder).reactCountText.setText(String.valueOf(feeds.get(position).getReactCount()));
                    } else {
                        feeds.get(position).setUserReact(1);
                        ((FeedViewHolder)viewHolder).reactAnimation.setSpeed(0.5f);
                        ((FeedViewHolder)viewHolder).reactAnimation.playAnimation();
                        int updatedCount = feeds.get(position).getReactCount() + 1;
                        feeds.get(position).setReactCount(updatedCount);
                        ((FeedViewHolder)viewHolder).reactCountText.setText(String.valueOf(feeds.get(position).getReactCount()));
                    }
                    // Reports the state after the toggle, true when the tap added the reaction.
                    listener.onReactionChanged(position, feed, feeds.get(position).getUserReact() == 1);
                }
            });
            viewHolder2.itemContainer.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only posts with an image open on tap; a text-only post ignores it.
                    if (!StringUtils.isEmpty(feed.getImage())) {
                        listener.onPostClick(position, feed);
                    }
                }
            });
            viewHolder2.profileContainer.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onProfileClick(position, feed);
                }
            });
        }
    }

    public void clearFeeds(){
        // Removes rows from the front one by one, each with its own notifyItemRemoved, until the
        // list is empty; since the list is shared, the caller's list empties too.
        while (getItemCount() > 0){
            FeedData feed = feeds.get(0);
            // indexOf finds the first equal element, which is the head item, so pos is 0 in the
            // usual case.
            int pos = feeds.indexOf(feed);
            if (pos > -1){
                feeds.remove(pos);
                notifyItemRemoved(pos);
            }
        }
    }
    @Override
    public int getItemCount() {
        return feeds.size();
    }

    public void addFeeds(List<FeedData> items){
        // Each item gets its own insert notice at the current end, e.g. adding 3 to 10 items
        // reports indices 10, 11 and 12.
        for(FeedData item : items){
            feeds.add(item);
            notifyItemInserted(feeds.size() - 1);
        }
    }



    /**
     * Looks up every child view of a row once, when the holder is made, so binding doesn't search
     * the view tree again.
     */
    public static class FeedViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout moreContainer;
        public RelativeLayout shareContainer;
        public RelativeLayout reactContainer;
        public RelativeLayout itemContainer;
        public RelativeLayout profileContainer;
        public View separatorView;
        public TextView nameText;
        public TextView dateText;
        public TextView descriptionText;
        public TextView reactCountText;
        public LottieAnimationView reactAnimation;
        public ImageView shareIcon;
        public ImageView profileImage;
        public ImageView postImage;
        public FeedViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tvUserName);
            dateText = (TextView) view.findViewById(R.id.tvDateTime);
            descriptionText = (TextView) view.findViewById(R.id.tvDescription);
            reactCountText = (TextView) view.findViewById(R.id.reactCount);
            reactAnimation = (LottieAnimationView) view.findViewById(R.id.animationView);
            profileImage = (ImageView) view.findViewById(R.id.imgProfile);
            postImage = (ImageView) view.findViewById(R.id.imgTimeline);
            shareIcon = (ImageView) view.findViewById(R.id.imgShare);
            shareContainer = (RelativeLayout) view.findViewById(R.id.shareContainer);
            reactContainer = (RelativeLayout) view.findViewById(R.id.animationViewContainer);
            moreContainer = (RelativeLayout) view.findViewById(R.id.rlMoreContainer);
            itemContainer = (RelativeLayout) view.findViewById(R.id.ItemContainer);
            profileContainer = (RelativeLayout) view.findViewById(R.id.rlProfile);
            separatorView = (View) view.findViewById(R.id.viewSeparator);
        }
    }
    /**
     * Implemented by the screen hosting the list; each call gets the bound position and item, and
     * the options call also gets the tapped view.
     */
    public interface FeedActionListener {
        void onOptionsClick(int position,FeedData feed, View v);
        void onShareClick(int position,FeedData feed);
        void onPostClick(int position,FeedData feed);
        void onProfileClick(int position,FeedData feed);
        void onReactionChanged(int position,FeedData feed, boolean status);
    }
}
