/*
 * Binds NotificationPersonalized items to rows that show the message text, the time and, when
 * extra data is present, a profile image and a name. The extra data is a comma-separated string:
 * its first field is passed to the shared image loader as a URL and its second field becomes the
 * name. Rows without extra data hide the image container. The listener passed to the constructor
 * is not stored.
 */
package app.ui.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.NotificationPersonalized;

import com.nostra13.universalimageloader.core.ImageLoader;
import app.ui.common.ImageOptions;

import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter {

    public interface NotificationsListener {

    }

    public LayoutInflater inflater;
    /**
     * Held by reference; the item count reads this list on each call.
     */
    public List<NotificationPersonalized> notifications;

    public NotificationsAdapter(NotificationsListener listener, List<NotificationPersonalized> notifications, Context context) {
        inflater = LayoutInflater.from(context);
        this.notifications = notifications;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.listitem_notification, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NotificationViewHolder notificationViewHolder = (NotificationViewHolder) holder;
        NotificationPersonalized notification = notifications.get(position);

        notificationViewHolder.messageText.setText(notification.getMessage());

        // The concatenation turns the time value into text in its string form; a null time shows
        // as the word null.
        String dateTime = "";
        dateTime = dateTime + notification.getTime();
        notificationViewHolder.timeText.setText(dateTime);

        // Additional data is "imageUrl,name"
        String additionalData = notification.getAditionalData();
        // Visibility is set in both branches, so a recycled row never keeps the previous row's
        // image state.
        if (additionalData != null) {
            notificationViewHolder.imageContainer.setVisibility(View.VISIBLE);
            ImageLoader imageLoader = ImageLoader.getInstance();
            // Example: data "u" has no comma, so the whole string is used as the image URL.
            if (additionalData.split(",")[0] != null) {
                imageLoader.displayImage(additionalData.split(",")[0], notificationViewHolder.profileImage, ImageOptions.profileImageOptions);
            }
            // Example: data "u,n" loads image "u" and shows name "n". Fields after the second are
            // ignored, and data without a name shows none.
            String name = additionalData.split(",").length > 1 ? additionalData.split(",")[1] : "";
            notificationViewHolder.nameText.setText(name);
        } else {
            notificationViewHolder.imageContainer.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return notifications.size();
    }

    /**
     * Caches each row's views once, so binding does not search the view tree again.
     */
    public static class NotificationViewHolder extends RecyclerView.ViewHolder {

        public TextView messageText;
        public TextView timeText;
        public TextView nameText;
        public ImageView profileImage;
        public RelativeLayout imageContainer;

        public NotificationViewHolder(@NonNull View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.tvMessage);
            timeText = itemView.findViewById(R.id.tvTime);
            nameText = itemView.findViewById(R.id.tvName);
            profileImage = itemView.findViewById(R.id.profileImage);
            imageContainer = itemView.findViewById(R.id.relImageContainer);
        }
    }
}
