/*
 * Renders live chat entries in a RecyclerView, with a layout per message type. getItemViewType
 * maps types 2, 3 and 4 to themselves and everything else to 1. onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder fills the name and message, plus a gift image
 * for type 2. Row clicks from every holder go through one static ChatClickListener, which receives
 * the chat at the holder's current adapter position. The list is kept by reference, so whoever
 * changes it must notify the adapter.
 */
package live.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.common.ImageOptions;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallerix.liveme.model.LiveChat;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<LiveChat> chats;
    /**
     * Ten colors, one for each possible leading decimal digit 0 to 9. They are used only for names
     * in plain (type 1) messages.
     */
    public int[] chatColors = new int[]{
            R.color.chat_color_0,
            R.color.chat_color_1,
            R.color.chat_color_2,
            R.color.chat_color_3,
            R.color.chat_color_4,
            R.color.chat_color_5,
            R.color.chat_color_6,
            R.color.chat_color_7,
            R.color.chat_color_8,
            R.color.chat_color_9
    };
    public LayoutInflater inflater;
    /**
     * Static, so one listener is shared by every adapter instance. It must be assigned before any
     * row is tapped, since the holders call it directly.
     */
    public static ChatClickListener clickListener;

    public ChatAdapter(Context context, List<LiveChat> chats) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.chats = chats;
    }

    @Override
    public int getItemViewType(int position) {
        // Types other than 2, 3 and 4, including 1 and any unknown code, fall back to view type 1.
        LiveChat chat = chats.get(position);

        if (chat.getType() == 2) {
            return 2;
        } else if (chat.getType() == 3) {
            return 3;
        } else if (chat.getType() == 4) {
            return 4;
        }

        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 2) {
            view = inflater.inflate(R.layout.gift_message, parent, false);
            return new GiftMessageHolder(view, this);
        } else if (viewType == 3) {
            view = inflater.inflate(R.layout.follow_message, parent, false);
            return new FollowMessageHolder(view, this);
        }else if (viewType == 4) {
            // Join messages have their own layout but reuse ChatMessageHolder, since they need
            // only the name and message views.
            view = inflater.inflate(R.layout.message_join, parent, false);
            return new ChatMessageHolder(view, this);
        }

        view = inflater.inflate(R.layout.their_message, parent, false);
        return new ChatMessageHolder(view, this);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LiveChat chat = chats.get(position);

        // These branches test the same type codes as getItemViewType, which keeps each cast in
        // step with the holder created for that view type.
        if (chat.getType() == 2) {
            GiftMessageHolder giftMessageHolder =
                    (GiftMessageHolder) viewHolder;
            giftMessageHolder.nameView.setText(chat.getUsername());
            giftMessageHolder.messageView.setText(chat.getMessage());
            // The gift image is requested only when the URL is non-empty.
            if (chat.getGiftUrl().length() > 0) {
                ImageLoader.getInstance()
                        .displayImage(chat.getGiftUrl(), giftMessageHolder.giftView,
                                ImageOptions.profileImageOptions);
            }
        } else if (chat.getType() == 3) {
            FollowMessageHolder followMessageHolder =
                    (FollowMessageHolder) viewHolder;
            followMessageHolder.nameView.setText(chat.getUsername());
            followMessageHolder.messageView.setText(chat.getMessage());
        } else if (chat.getType() == 4) {
            ChatMessageHolder chatMessageHolder =
                    (ChatMessageHolder) viewHolder;
            chatMessageHolder.nameView.setText(chat.getUsername());
            chatMessageHolder.messageView.setText(chat.getMessage());

        } else {
            // Name color picked by the first digit of the position
            char c = String.valueOf(position).charAt(0);
            // Positions are never negative, so the first character is always a digit. Position 7
            // gives chatColors[7], position 37 gives chat_color_3, and position 123 gives
            // chat_color_1.
            int number = Integer.parseInt(String.valueOf(c));
            ChatMessageHolder chatMessageHolder =
                    (ChatMessageHolder) viewHolder;
            chatMessageHolder.nameView.setText(chat.getUsername());
            chatMessageHolder.nameView.setTextColor(ContextCompat.getColor(context, chatColors[number]));
            chatMessageHolder.messageView.setText(chat.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return chats.size();
    }

    /**
     * The holders call this to turn a clicked row's adapter position into its chat.
     */
    public LiveChat getChat(int adapterPosition) {
        return chats.get(adapterPosition);
    }

    public interface ChatClickListener {
        void onChatClick(LiveChat liveChat, View view);
    }

    /**
     * Serves both plain messages (type 1) and join messages (type 4).
     */
    public static class ChatMessageHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        public ChatAdapter adapter;
        public TextView messageView, nameView;

        public ChatMessageHolder(View itemView, ChatAdapter adapter) {
            super(itemView);
            messageView = itemView.findViewById(R.id.message_body);
            nameView = (TextView) itemView.findViewById(R.id.name);
            this.adapter = adapter;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            clickListener.onChatClick(adapter.getChat(getAdapterPosition()), view);
        }
    }
    /**
     * Serves follow messages (type 3); it binds the same two text views as ChatMessageHolder.
     */
    public static class FollowMessageHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        public ChatAdapter adapter;
        public TextView messageView, nameView;

        public FollowMessageHolder(View itemView, ChatAdapter adapter) {
            super(itemView);
            messageView = itemView.findViewById(R.id.message_body);
            nameView = (TextView) itemView.findViewById(R.id.name);
            this.adapter = adapter;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            clickListener.onChatClick(adapter.getChat(getAdapterPosition()), view);
        }
    }

    /**
     * Serves gift messages (type 2), adding the gift image view to the name and message views.
     */
    public static class GiftMessageHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        public ChatAdapter adapter;
        public TextView messageView, nameView;
        public ImageView giftView;

        public GiftMessageHolder(View itemView, ChatAdapter adapter) {
            super(itemView);
            messageView = itemView.findViewById(R.id.message_body);
            nameView = (TextView) itemView.findViewById(R.id.name);
            giftView = (ImageView) itemView.findViewById(R.id.ivGift);
            this.adapter = adapter;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            clickListener.onChatClick(adapter.getChat(getAdapterPosition()), view);
        }
    }
}
