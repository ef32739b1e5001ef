/*
 * Adapts a list of Chat items for a RecyclerView, with one row per chat showing the avatar, full
 * name and a message preview. While more pages load, a null filler element is kept at the end of
 * the list and drawn as a spinner row; showLoading, hideLoading, addItems and removeAll change the
 * list and send the matching notify call. The adapter keeps the list reference it is given, so the
 * caller and the adapter share the same list. Clicking a row opens ChatActivity through the
 * listener, which must be the ChatListFragment.
 */
package app.chat;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.Chat;
import com.zallerix.liveme.model.ChatParseData;
import com.zallerix.liveme.ui.chat.ChatActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import app.ui.common.ImageOptions;

import java.util.ArrayList;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so every instance shares it and each new adapter overwrites it with its own context;
     * onBindViewHolder reads it to resolve the gift and image strings.
     */
    public static Context appContext;

    public ChatListener listener;
    public LayoutInflater inflater;

    /**
     * While showLoading is true, the last element is the null filler and not a chat.
     */
    public ArrayList<Chat> chats;

    /**
     * True only between showLoading and hideLoading or removeAll; getItemViewType reads it to find
     * the filler row.
     */
    public boolean showLoading = false;

    public ChatAdapter(Context context,
                       ArrayList<Chat> chats) {

        this.chats = chats;

        this.inflater = LayoutInflater.from(context);

        this.appContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // Type 2 comes only from getItemViewType for the filler row; every other type gets a chat
        // row.
        if (viewType == 2) {
            View view =
                LayoutInflater.from(viewGroup.getContext())
                              .inflate(R.layout.listitem_loading, viewGroup, false);

            return new ProgressViewHolder(view);
        }

        View view = inflater.inflate(R.layout.listitem_chat_user, viewGroup,
            false);

        return new ChatViewHolder(view, this);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position, and only while loading, is a spinner row. For example, 10 chats
        // plus the filler give a size of 11, so position 10 returns 2 and positions 0 to 9 return
        // 1.
        return showLoading && position == chats.size() - 1? 2: 1;
    }

    public Chat getChat(int index) {
        return chats.get(index);
    }

    public void setListener(ChatListener listener) {
        this.listener = listener;
    }

    /**
     * Appends a filler element, drawn as the spinner row, while the next page loads.
     */
    public void showLoading() {
        // The flag is set before the insert, so the new last position already reports type 2 when
        // RecyclerView binds it.
        showLoading = true;
        chats.add(null);
        notifyItemInserted(chats.size() - 1);
    }

    /**
     * Drops the filler element that showLoading appended.
     */
    public void hideLoading() {
        // The guard makes a repeated call do nothing, so it cannot remove a real chat.
        if (showLoading) {
            showLoading = false;
            chats.remove(chats.size() - 1);
            // After the removal the size equals the removed index; for example, 11 becomes 10 and
            // position 10 is reported removed.
            notifyItemRemoved(chats.size());
        }
    }

    public void addItems(ArrayList<Chat> items) {
        // The start is taken before addAll, so the range begins at the first new item; 10 existing
        // plus 5 new gives positions 10 to 14.
        int start = chats.size();
        chats.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void removeAll() {
        // clear also drops the filler, so the flag must be reset, or getItemViewType would mark a
        // real last chat as a spinner.
        showLoading = false;
        chats.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Filler rows hold no data, and chats.get would return null for them.
        if (getItemViewType(position) == 2) {
            return;
        }

        Chat chat = chats.get(position);

        ChatViewHolder viewHolder = (ChatViewHolder) holder;

        // Handle profile image.
        if (chat.getProfileImage() != null && chat.getProfileImage().length() > 0) {
            ImageLoader.getInstance().displayImage(chat.getProfileImage(), viewHolder.avatar,
                    ImageOptions.profileImageOptions);
        }

        // Handle name.
        viewHolder.nameView.setText(
            chat.getFname() + " " +
            chat.getLname());

        // The raw text is the default; a type of gift or image, matched without regard to case
        // (for example "Gift"), replaces it with a fixed string, and a null or other type keeps
        // the text.
        String message= chat.getMessage();

        // Handle message.
        if (chat.getType() != null) {
            if (chat.getType().equalsIgnoreCase("gift")) {
                message = appContext.getString(R.string.sent_a_gift);
            } else if (chat.getType().equalsIgnoreCase("image")) {
                message = appContext.getString(R.string.sent_an_image);
            }
        }

        viewHolder.messageView.setText(message);
    }

    @Override
    public int getItemCount() {
        return chats.size();
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View view) {

            super(view);

            this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }

    /**
     * Keeps its adapter so that, at click time, it can look up the current chat and listener.
     */
    public static class ChatViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

        public ChatAdapter adapter;

        public ImageView avatar;
        public TextView messageView;
        public TextView nameView;

        public ChatViewHolder(View view, ChatAdapter adapter) {

            super(view);

            this.adapter = adapter;

            avatar = (ImageView) view.findViewById(R.id.ivImage);
            nameView = (TextView) view.findViewById(R.id.tvName);
            messageView = (TextView) view.findViewById(R.id.tvMessage);
            // The whole row, not just the avatar or the text, responds to clicks.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Chat chat = adapter.getChat(getAdapterPosition());

            ChatListener listener = adapter.listener;
            // The listener must be a ChatListFragment before a row can be clicked. The cast fails
            // for any other ChatListener, and a null listener fails at fragment.getActivity().
            ChatListFragment fragment = (ChatListFragment) listener;

            Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);

            // Carries the chat user's id, the same "first last" name as the row and the image URL
            // to ChatActivity under the extra key "data".
            ChatParseData data = new ChatParseData();
            data.setUsersId(chat.getChatUserId());
            data.setName(chat.getFname() + " " + chat.getLname());
            data.setImage(chat.getProfileImage());

            intent.putExtra("data", data);
            // Started from the fragment rather than the adapter's context.
            fragment.startActivity(intent);
        }
    }

    /**
     * Declares no methods; the click handler uses it only as a reference to cast to
     * ChatListFragment.
     */
    public interface ChatListener {
    }
}
