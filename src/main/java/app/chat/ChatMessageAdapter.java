/*
 * Renders one conversation's messages in a RecyclerView, picking one of eight row kinds from who
 * sent each message and its type. getItemViewType and onBindViewHolder make the same decision. A
 * message counts as sent by the user when usersId equals currentUserId. The types "gift", "image"
 * and "call" are matched ignoring case, and any other type or a null type counts as text. Each
 * bind then casts the holder to the class that onCreateViewHolder built for that view type. Gift
 * and image rows load the URL carried in the message text through the shared ImageLoader, and
 * image rows open a full-screen viewer when tapped.
 */
package app.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.instachat.emojilibrary.model.layout.EmojiTextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zallerix.liveme.model.ChatMessage;
import com.zallerix.liveme.ui.profile.ShowImageFullScreenActivity;

import app.ui.common.ImageOptions;

import java.util.List;

public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder; their values
     * only need to be distinct from one another.
     */
    private final int SENDER_TEXT = 2;
    private final int CALL_SENDER = 8;
    private final int CALL_RECEIVER = 7;
    private final int RECEIVER_TEXT = 1;
    private final int SENDER_GIFT = 3;
    private final int RECEIVER_GIFT = 4;
    private final int SENDER_IMAGE = 5;
    private final int RECEIVER_IMAGE = 6;
    /**
     * The list the adapter reads from directly, stored as given; getItemCount and every bind use
     * its current contents.
     */
    public List<ChatMessage> messages;
    public Context context;
    /**
     * Compared with each message's usersId to choose a sender layout (equal) or a receiver layout
     * (different).
     */
    public int currentUserId;

    public ChatMessageAdapter(Context context, List<ChatMessage> messages, int currentUserId) {
        this.context = context;
        this.messages = messages;
        this.currentUserId = currentUserId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == SENDER_TEXT) {
            View viewSender = LayoutInflater.from(context).inflate(R.layout.listitem_sender, parent, false);
            return new SenderTextViewHolder(viewSender, this);
        } else if (viewType == SENDER_GIFT) {
            View viewSenderGift = LayoutInflater.from(context).inflate(R.layout.listitem_sender_gift, parent, false);
            return new SenderGiftViewHolder(viewSenderGift, this);
        } else if (viewType == RECEIVER_GIFT) {
            View viewReceiverGift = LayoutInflater.from(context).inflate(R.layout.listitem_receiver_gift, parent, false);
            return new ReceiverGiftViewHolder(viewReceiverGift, this);
        } else if (viewType == SENDER_IMAGE) {
            View viewSenderImage = LayoutInflater.from(context).inflate(R.layout.listitem_sender_image, parent, false);
            return new SenderImageViewHolder(viewSenderImage, this);
        } else if (viewType == RECEIVER_IMAGE) {
            View viewReceiverImage = LayoutInflater.from(context).inflate(R.layout.listitem_receiver_image, parent, false);
            return new ReceiverImageViewHolder(viewReceiverImage, this);
        } else if (viewType == CALL_RECEIVER) {
            View viewCall = LayoutInflater.from(context).inflate(R.layout.listitem_receiver_call, parent, false);
            return new CallViewHolder(viewCall, this);
        } else if (viewType == CALL_SENDER) {
            View viewCall = LayoutInflater.from(context).inflate(R.layout.listitem_receiver_call, parent, false);
            return new CallViewHolder(viewCall, this);
        } else {
            View viewReceiver = LayoutInflater.from(context).inflate(R.layout.listitem_receiver, parent, false);
            return new ReceiverTextViewHolder(viewReceiver, this);
        }
    }

    @Override
    public int getItemViewType(int position) {

        ChatMessage message = messages.get(position);
        if (message.getUsersId() == currentUserId) {
            if (message.getType() != null) {
                if (message.getType().equalsIgnoreCase("gift")) {
                    return SENDER_GIFT;
                } else if (message.getType().equalsIgnoreCase("image")) {
                    return SENDER_IMAGE;
                } else if (message.getType().equalsIgnoreCase("call")) {
                    return CALL_SENDER;
                } else {
                    return SENDER_TEXT;
                }
            } else {
                return SENDER_TEXT;
            }
        } else {
            if (message.getType() != null) {
                if (message.getType().equalsIgnoreCase("gift")) {
                    return RECEIVER_GIFT;
                } else if (message.getType().equalsIgnoreCase("image")) {
                    return RECEIVER_IMAGE;
                } else if (message.getType().equalsIgnoreCase("call")) {
                    return CALL_RECEIVER;
                } else {
                    return RECEIVER_TEXT;
                }
            } else {
                return RECEIVER_TEXT;
            }
        }
    }

    /**
     * Used by the image holders to read the message under a row at the moment it is tapped.
     */
    public ChatMessage getMessageAt(int position) {

        return messages.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ChatMessage message = messages.get(position);

        if (message.getUsersId() == currentUserId) {
            if (message.getType() != null) {
                if (message.getType().equalsIgnoreCase("gift")) {
                    // For gift and image rows the message text is the image URL, and the image is
                    // loaded only when that text is not empty.
                    if (message.getMessage().length() > 0) {
                        ImageLoader.getInstance().displayImage(message.getMessage(), ((SenderGiftViewHolder) viewHolder).image, ImageOptions.sampleImageOptions);
                    }
                } else if (message.getType().equalsIgnoreCase("image")) {
                    if (message.getMessage().length() > 0) {
                        // The listener hides the row's progress bar when loading fails, completes
                        // or is cancelled, so the spinner shows only while an image is loading;
                        // starting a load changes nothing.
                        ImageLoader.getInstance().displayImage(message.getMessage(), new ImageViewAware(((SenderImageViewHolder) viewHolder).image), ImageOptions.sampleImageOptions, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                ((SenderImageViewHolder) viewHolder).progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                ((SenderImageViewHolder) viewHolder).progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                ((SenderImageViewHolder) viewHolder).progressBar.setVisibility(View.GONE);
                            }
                        });
                    }
                } else if (message.getType().equalsIgnoreCase("call")) {
                    ((CallViewHolder) viewHolder).text.setText(message.getMessage());
                } else {
                    ((SenderTextViewHolder) viewHolder).text.setText(message.getMessage());
                }
            } else {
                ((SenderTextViewHolder) viewHolder).text.setText(message.getMessage());
            }
        } else {
            // Rows from other users go through the same type checks as the sender branch, using
            // the receiver holders.
            if (message.getType() != null) {
                if (message.getType().equalsIgnoreCase("gift")) {
                    if (message.getMessage().length() > 0) {
                        ImageLoader.getInstance().displayImage(message.getMessage(), ((ReceiverGiftViewHolder) viewHolder).image, ImageOptions.sampleImageOptions);
                    }
                } else if (message.getType().equalsIgnoreCase("image")) {
                    if (message.getMessage().length() > 0) {
                        ImageLoader.getInstance().displayImage(message.getMessage(), new ImageViewAware(((ReceiverImageViewHolder) viewHolder).image), ImageOptions.sampleImageOptions, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                ((ReceiverImageViewHolder) viewHolder).progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                ((ReceiverImageViewHolder) viewHolder).progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                ((ReceiverImageViewHolder) viewHolder).progressBar.setVisibility(View.GONE);
                            }
                        });
                    }
                } else if (message.getType().equalsIgnoreCase("call")) {
                    ((CallViewHolder) viewHolder).text.setText(message.getMessage());
                } else {
                    ((ReceiverTextViewHolder) viewHolder).text.setText(message.getMessage());
                }
            } else {
                ((ReceiverTextViewHolder) viewHolder).text.setText(message.getMessage());
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the current size of the list passed in.
        return messages.size();
    }

    /**
     * Holds the emoji-capable text view for the user's own text messages; the receiver text and
     * call rows read the same tvMessage id from their own layouts.
     */
    public static class SenderTextViewHolder extends RecyclerView.ViewHolder {

        public EmojiTextView text;

        public SenderTextViewHolder(View v, ChatMessageAdapter adapter) {
            super(v);
            text = v.findViewById(R.id.tvMessage);
        }

    }

    /**
     * Text row for messages from other users; it takes the same view lookup as the sender text
     * holder.
     */
    public class ReceiverTextViewHolder extends RecyclerView.ViewHolder {

        public EmojiTextView text;

        public ReceiverTextViewHolder(View v, ChatMessageAdapter adapter) {
            super(v);
            text = v.findViewById(R.id.tvMessage);
        }

    }

    /**
     * Serves both call directions and shows the message text in a plain TextView.
     */
    public class CallViewHolder extends RecyclerView.ViewHolder {

        public TextView text;

        public CallViewHolder(View v, ChatMessageAdapter adapter) {
            super(v);
            text = v.findViewById(R.id.tvMessage);
        }

    }

    /**
     * Gift rows only hold an image view, which onBindViewHolder fills from the gift's URL.
     */
    public static class SenderGiftViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public SenderGiftViewHolder(View v, ChatMessageAdapter adapter) {
            super(v);
            image = v.findViewById(R.id.ivGift);
        }
    }

    public static class ReceiverGiftViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public ReceiverGiftViewHolder(View v, ChatMessageAdapter adapter) {
            super(v);
            image = v.findViewById(R.id.ivGift);
        }

    }

    /**
     * An inner class, so its click handler can use the adapter's context to start the viewer. The
     * handler reads the message at getAdapterPosition when the tap happens, not the position the
     * row was bound at, and passes its text as the "imgUrl" extra.
     */
    public class SenderImageViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;
        public RoundedImageView image;

        public SenderImageViewHolder(View v, ChatMessageAdapter adapter) {
            super(v);
            progressBar = v.findViewById(R.id.progress);
            image = v.findViewById(R.id.ivImage);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String imageUrl = adapter.getMessageAt(getAdapterPosition()).getMessage();
                    Intent showImageFullScreen = new Intent(context, ShowImageFullScreenActivity.class);
                    showImageFullScreen.putExtra("imgUrl", imageUrl);
                    context.startActivity(showImageFullScreen);
                }
            });
        }
    }

    /**
     * Behaves like the sender image holder: a tap opens the full-screen viewer with this row's
     * message text as "imgUrl".
     */
    public class ReceiverImageViewHolder extends RecyclerView.ViewHolder {

        public RoundedImageView image;
        public ProgressBar progressBar;

        public ReceiverImageViewHolder(View v, ChatMessageAdapter adapter) {
            super(v);
            image = v.findViewById(R.id.ivImage);
            progressBar = v.findViewById(R.id.progress);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String imageUrl = adapter.getMessageAt(getAdapterPosition()).getMessage();
                    Intent showImageFullScreen = new Intent(context, ShowImageFullScreenActivity.class);
                    showImageFullScreen.putExtra("imgUrl", imageUrl);
                    context.startActivity(showImageFullScreen);
                }
            });
        }
    }

}
