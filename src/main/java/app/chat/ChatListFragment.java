/*
 * Shows the current user's chat conversations in a list that loads from the server ten at a time.
 * loadChats requests the page at the current offset. Offset 0 means a first load or a refresh: it
 * shows a shimmer placeholder and, on success, builds a new adapter. Any later offset appends to
 * the existing adapter instead. A scroll listener on the enclosing ScrollView asks for the next
 * page when the bottom is reached, and the swipe-to-refresh handler resets the offset to 0 and
 * reloads. The reply callbacks keep loadingMore, lastPageReached and offset in step, so no two
 * page requests overlap.
 */
package app.chat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.Chat;
import com.zallerix.liveme.model.ChatListResponse;
import com.zallerix.liveme.utils.CustomProgressBar;

import app.network.ApiClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.network.ApiService;
import app.ui.main.tabs.ChatTab;
import app.ui.common.DialogHelper;
import app.ui.common.ListDividerDecoration;

public class ChatListFragment extends ChatTab implements ChatAdapter.ChatListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set true when a page comes back with fewer than 10 items or none, which stops the scroll
     * listener from asking for more; only a full page of 10 sets it back to false.
     */
    public boolean lastPageReached = false;
    /**
     * True while a next-page request is in flight; the scroll listener sets it, and each outcome
     * of a non-first page clears it (data, empty page, error reply or failure).
     */
    public boolean loadingMore = false;
    public RecyclerView recyclerView;
    public ChatAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Holds only the most recent page from the server, not everything shown; the adapter keeps the
     * accumulated rows.
     */
    public ArrayList<Chat> chats;
    public CustomProgressBar progressBar;
    public ProgressBar paginationLoader;
    public ScrollView contentScroll;
    /**
     * Server offset of the next page to request; 0 selects the first-load path in both loadChats
     * and its callbacks, and it grows by 10 only after a full page arrives.
     */
    public int offset = 0;
    /**
     * Set in onAttach only when the context is an Activity; the first-page adapter and every
     * dialog use it as their context.
     */
    public Activity hostActivity;
    public ShimmerFrameLayout shimmerContainer;
    public TextView emptyText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.hostActivity = (Activity) context;
        }
    }

    /**
     * Binds the views and registers this fragment as the refresh listener. It sets up the list
     * with a linear layout and dividers, then starts the first load at offset 0.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        progressBar = rootView.findViewById(R.id.customProgressBar);
        paginationLoader = rootView.findViewById(R.id.paginationLoader);
        contentScroll = rootView.findViewById(R.id.layoutContent);
        shimmerContainer = rootView.findViewById(R.id.shimmer_view_container);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        emptyText = rootView.findViewById(R.id.tvMsg);
        swipeRefresh = rootView.findViewById(R.id.swiperefresh);
        swipeRefresh.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new ListDividerDecoration(getActivity()));
        // A placeholder adapter with no listener, never attached to the list; it gives the
        // pagination calls an object to work on until the first successful page replaces it.
        this.adapter = new ChatAdapter(getContext(), new ArrayList<Chat>());
        offset = 0;
        loadChats();

        // loads the next page once the content is scrolled to its bottom
        contentScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The ScrollView's last child is its content, so diff is the gap between the
                // bottom of the content and the bottom of the visible area. For example, content
                // bottom 2000, height 800 and scrollY 1200 give a diff of 0.
                View view = contentScroll.getChildAt(contentScroll.getChildCount() - 1);
                int diff = (view.getBottom() - (contentScroll.getHeight() + contentScroll
                        .getScrollY()));
                // Only an exact 0 counts as the bottom, so a scroll that stops even one pixel
                // short requests nothing.
                if (diff == 0) {
                    // Both guards are needed: without loadingMore, every scroll event at the
                    // bottom would fire another request while one is pending.
                    if (!lastPageReached && !loadingMore) {
                        loadingMore = true;
                        adapter.showLoading();
                        paginationLoader.setVisibility(View.VISIBLE);
                        loadChats();
                    }
                }
            }
        });
        return rootView;
    }

    /**
     * Resetting offset to 0 makes loadChats take the first-load path, so the success handler
     * builds a fresh adapter; the old rows are removed straight away.
     */
    @Override
    public void onRefresh() {
        swipeRefresh.setRefreshing(true);
        offset = 0;
        adapter.removeAll();
        chats = new ArrayList<>();
        loadChats();
    }

    /**
     * Fetches one page for the current user at the current offset, asynchronously. The callbacks
     * read offset when the reply arrives, which is why offset only advances inside the success
     * path.
     */
    public void loadChats() {
        // A first load hides the list content behind the shimmer until a reply arrives.
        if (offset == 0) {
            shimmerContainer.showShimmer(true);
            contentScroll.setVisibility(View.GONE);
        }
        try {
            // An exception thrown while building or enqueuing the request is only printed; the
            // views stay as they were.
            ApiClient.getClient(getContext()).create(ApiService.class).getChatList(getCallClientHelper().getUserId(), offset).enqueue(new Callback<ChatListResponse>() {
                @Override
                public void onResponse(Call<ChatListResponse> call, Response<ChatListResponse> data) {
                    ChatListResponse chatListResponse = data.body();
                    // Only HTTP 200 is treated as success; any other status goes to the error
                    // branch below.
                    if (data.code() == 200) {
                        if (offset == 0) {
                            shimmerContainer.stopShimmer();
                            shimmerContainer.setVisibility(View.GONE);
                            contentScroll.setVisibility(View.VISIBLE);
                        }
                        chats = chatListResponse.getData();
                        swipeRefresh.setRefreshing(false);
                        if (chats.size() > 0) {
                            if (offset != 0) {
                                adapter.hideLoading();
                                paginationLoader.setVisibility(View.GONE);
                                loadingMore = false;
                            }
                            // The first page replaces the adapter and attaches this fragment as
                            // its listener; later pages append to it.
                            if (offset == 0) {
                                adapter = new ChatAdapter(hostActivity, chats);
                                adapter.setListener(ChatListFragment.this);
                                recyclerView.setAdapter(adapter);
                            } else {
                                adapter.addItems(chats);
                            }
                            // a full page of 10 means more may follow
                            if (chats.size() == 10) {
                                // Example: offset 0 returns 10 chats, so offset becomes 10; the
                                // next page returns 4, so lastPageReached becomes true and offset
                                // stays at 10.
                                offset = offset + 10;
                                lastPageReached = false;
                            } else {
                                lastPageReached = true;
                            }
                        } else {
                            // An empty page is the end of the list: it hides the pagination
                            // loader and the adapter's spinner row.
                            paginationLoader.setVisibility(View.GONE);
                            adapter.hideLoading();
                            loadingMore = false;
                            lastPageReached = true;
                        }
                    } else {
                        // On a first load this stops the shimmer and keeps the content hidden. On
                        // a later page it clears the pagination spinners and loadingMore, so
                        // reaching the bottom again retries the same offset.
                        if (offset == 0) {
                            shimmerContainer.stopShimmer();
                            contentScroll.setVisibility(View.GONE);
                        } else {
                            adapter.hideLoading();
                            paginationLoader.setVisibility(View.GONE);
                            loadingMore = false;
                        }
                        swipeRefresh.setRefreshing(false);

                        // An error reply has no body to read a message from.
                        DialogHelper.showMessageWithOkListener(hostActivity, chatListResponse != null ? chatListResponse.getMessage() : getString(R.string.something_went_wrong), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<ChatListResponse> call, Throwable t) {

                    // A transport failure takes the same first-load or next-page split as an error
                    // reply, then shows a network-aware error dialog labelled with the OK string.
                    if (offset == 0) {
                        shimmerContainer.stopShimmer();
                        contentScroll.setVisibility(View.GONE);
                    } else {
                        adapter.hideLoading();
                        paginationLoader.setVisibility(View.GONE);
                        loadingMore = false;
                    }
                    swipeRefresh.setRefreshing(false);
                    DialogHelper.showNetworkAwareError(hostActivity, getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
