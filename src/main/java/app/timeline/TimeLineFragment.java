/*
 * Runs the timeline tab: it loads a horizontal list of top users and a paged public feed into two
 * RecyclerViews inside a scroll view, and turns taps from both lists into screen changes or
 * network requests. Paging state lives in offset, loadingMore and noMorePages; scrolling to the
 * very bottom asks for the next page of 10, while refresh, delete, block and a new post reset that
 * state and load again from offset 0. The first page builds a new FeedAdapter and later pages
 * append to it.
 */
package app.timeline;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.ChatParseData;
import com.zallerix.liveme.model.FeedData;
import com.zallerix.liveme.model.FeedResponse;
import com.zallerix.liveme.model.TopActiveUsers;
import com.zallerix.liveme.ui.profile.OtherUserProfileActivity;
import com.zallerix.liveme.ui.profile.UserProfileActivity;
import com.zallerix.liveme.ui.timeline.AddPostActivity;
import com.zallerix.liveme.ui.timeline.TimeLineFullPostActivity;
import com.zallerix.liveme.utils.CustomProgressBar;

import app.network.ApiClient;
import app.network.ApiService;
import app.ui.common.DialogHelper;
import app.ui.common.SessionPrefs;
import app.ui.main.tabs.ProfileTab;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeLineFragment extends ProfileTab implements FeedAdapter.FeedActionListener, View.OnClickListener, TopUsersAdapter.OnUserClickListener, SwipeRefreshLayout.OnRefreshListener, PostOptionDialog.PostOptionListener {

    /**
     * Static, so ShareLinkCallback and TopUsersCallback can read it; it holds the last activity a
     * fragment of this type was attached to.
     */
    public static Activity hostActivity;
    /**
     * While true, the scroll listener won't start another page load. It is cleared when a later
     * page arrives with at least one item or fails, and when the feed reloads from the first page.
     */
    public boolean loadingMore = false;
    public CustomProgressBar loadingBar;
    /**
     * Set when a page returns fewer than 10 items; the scroll listener then stops asking for more.
     */
    public boolean noMorePages = false;
    public RecyclerView timelineList;
    public RecyclerView topUsersList;
    public SwipeRefreshLayout refreshLayout;
    public ShimmerFrameLayout shimmerContainer;
    public RelativeLayout contentContainer;
    public ScrollView contentScroll;
    public ExtendedFloatingActionButton addPostButton;
    public ProgressBar paginationBar;
    /**
     * Offset of the next page to request; it grows by 10 only after a full page and goes back to 0
     * on reload.
     */
    public int offset = 0;
    public FeedAdapter adapter;
    public TopUsersAdapter topUsersAdapter;
    /**
     * Holds the latest page from the server, not the whole feed; the adapter keeps the full list.
     */
    public List<FeedData> feeds;
    public  Calendar calendar;

    // Date format date related here after
    public String datePattern = "MM-dd-yyyy HH:mm";
    public String dateText;
    public List<TopActiveUsers> topUsers;

    @Override
    public void onResume() {
        super.onResume();
    }

    // LOAD TOP USERS FROM API
    public final void loadTopUsers(){
        // The result goes to TopUsersCallback, which builds the top users adapter and reveals the
        // content.
        ApiClient.getClient(getContext()).create(ApiService.class).getTopUsers().enqueue(new TopUsersCallback(TimeLineFragment.this));
    }
    // HANDLES OPTION CLICK
    @Override
    public void onOptionsClick(int position, FeedData feed, View view) {
        DialogFragment dialogFragment = new PostOptionDialog(feed);
        // The listener goes on a static field of the dialog before it is shown, so the dialog can
        // report back to this fragment.
        PostOptionDialog.listener = this;
        dialogFragment.show(getFragmentManager(), "PostOptionDialogFragment");
    }
    // Handles share click
    @Override
    public void onShareClick(int position, FeedData feed) {
        try{
            // Shown here and hidden by ShareLinkCallback, or by the catch below if the request
            // can't be built.
            loadingBar.setVisibility(View.VISIBLE);
            JSONObject shareInfo = new JSONObject();
            // The request body is {"id": post id, "type": "feed"}.
            shareInfo.put("id", feed.getId());
            shareInfo.put("type", "feed");
            ApiClient.getClient(getContext()).create(ApiService.class).createLiveShareLink(RequestBody.create(MediaType.parse("application/json"), shareInfo.toString())).enqueue(new ShareLinkCallback(TimeLineFragment.this, feed));
        }catch (Exception e){
            e.printStackTrace();
            loadingBar.setVisibility(View.GONE);
            Toast.makeText(hostActivity, "Sorry, share link is not available", Toast.LENGTH_SHORT).show();
        }
    }
    // IsAksed to Load Feed, Storing the fetched data into a List<Feed> and setting it to Adapter
    public final void loadFeeds(int userId) {
        // Showing loading
        if (offset == 0){
            // Only the first page shows the shimmer; later pages use paginationBar, which the
            // scroll listener shows.
            shimmerContainer.startShimmer();
        }
        ApiService apiService = ApiClient.getClient(getContext()).create(ApiService.class);
        apiService.getPublicFeed(userId, offset).enqueue(new Callback<FeedResponse>() {
            @Override
            public void onResponse(Call<FeedResponse> call, Response<FeedResponse> response) {



                // Ends the swipe spinner whatever the outcome.
                refreshLayout.setRefreshing(false);

                FeedResponse feedResponse = response.body();
                if (response.code() == 200){
                    // A first page that failed hid the content, so a reload that succeeds shows it
                    // again.
                    contentScroll.setVisibility(View.VISIBLE);
                    int oldOffset = offset;
                    // feeds now points at this page's items only.
                    feeds = feedResponse.getData();

                    if (feeds.size() > 0){
                        // A later page ends the pagination state so the next bottom scroll can
                        // load again.
                        if (offset != 0){
                            paginationBar.setVisibility(View.GONE);
                            loadingMore = false;
                        }
                        if (offset == 0){
                            Log.e("DATA_SIZE", "DATA_SIZE :" + feeds.size());
                            timelineList.setLayoutManager(new LinearLayoutManager(hostActivity));
                            // The first page's list becomes the adapter's list, so later addFeeds
                            // calls grow it.
                            adapter = new FeedAdapter(hostActivity, TimeLineFragment.this, feeds, false);
                            timelineList.setAdapter(adapter);
                        } else {
                            adapter.addFeeds(feeds);
                        }
                        // A full page of 10 means more may follow: offset 0 becomes 10 and the
                        // next request asks from there. Any smaller page, e.g. 7 items, ends
                        // paging and keeps the offset.
                        if (feeds.size() == 10){
                            offset += 10;
                            noMorePages = false;
                        } else {
                            noMorePages = true;
                        }
                    } else {
                        // An empty page only hides the pagination bar; for an empty first page no
                        // adapter is made.
                        paginationBar.setVisibility(View.GONE);
                    }
                } else {
                    // Only a failed first page hides the content; a failed later page keeps the
                    // rows already shown.
                    if (offset == 0){
                        contentContainer.setVisibility(View.GONE);
                        contentScroll.setVisibility(View.GONE);
                    }
                    paginationBar.setVisibility(View.GONE);
                    loadingMore = false;
                    // getString needs the fragment attached, so the dialog is shown only while it
                    // is added and an activity is known.
                    if (isAdded() && hostActivity != null){
                        DialogHelper.showNetworkAwareError(hostActivity, getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                    }
                }

            }

            @Override
            public void onFailure(Call<FeedResponse> call, Throwable t) {
                refreshLayout.setRefreshing(false);
                // Same handling as a non-200 response: a first page hides the content, pagination
                // ends, and the error dialog shows while attached.
                if (offset == 0){
                    contentContainer.setVisibility(View.GONE);
                    contentScroll.setVisibility(View.GONE);
                }
                paginationBar.setVisibility(View.GONE);
                loadingMore = false;
                if (isAdded() && hostActivity != null){
                    DialogHelper.showNetworkAwareError(hostActivity, getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                }
            }
        });

    }
    // Reloads the timeline from the first page
    @Override
    public void onDeleted() {
        // Resets paging before clearing so the next loadFeeds starts at offset 0 and builds a new
        // adapter; both adapters are used here without a null check, so they must already exist.
        offset = 0;
        loadingMore = false;
        noMorePages = false;
        adapter.clearFeeds();
        topUsersAdapter.clearUsers();
        feeds = new ArrayList<>();
        topUsers = new ArrayList<>();
        loadTopUsers();
        loadFeeds(new SessionPrefs(hostActivity).getUserId());
    }

    // HANDLES REFRESH LAYOUT REFRESHING LISTENER METHOD ONREFRESH
    @Override
    public void onRefresh() {
            refreshLayout.setRefreshing(true);
            // Resets paging, empties both lists and requests the top users and page one again.
            offset = 0;
            loadingMore = false;
            noMorePages = false;
            // Either adapter is still missing if its first request failed or, for the feed, found
            // no posts.
            if (adapter != null) adapter.clearFeeds();
            if (topUsersAdapter != null) topUsersAdapter.clearUsers();
            feeds = new ArrayList<>();
            topUsers = new ArrayList<>();
            loadTopUsers();
            loadFeeds(new SessionPrefs(hostActivity).getUserId());
    }

    // Reloads the timeline from the first page
    @Override
    public void onBlocked() {
        // Same reset and reload as onDeleted, and likewise uses both adapters without a null
        // check.
        offset = 0;
        loadingMore = false;
        noMorePages = false;
        adapter.clearFeeds();
        topUsersAdapter.clearUsers();
        feeds = new ArrayList<>();
        topUsers = new ArrayList<>();
        loadTopUsers();
        loadFeeds(new SessionPrefs(hostActivity).getUserId());
    }

    // Captures as a onClick Listener and then checks for click on button and performs
    // relevant action
    @Override
    public void onClick(View v) {
        // 52 is the request code onActivityResult checks to reload after a new post.
        if (v.getId() == R.id.addPost) {
            Intent intent = new Intent(hostActivity, AddPostActivity.class);
            startActivityForResult(intent, 52);
        }
    }

    // Inflates the timeline layout and starts loading its content
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Find and Attach views and wigets to the local List and Objects
        View view = inflater.inflate(R.layout.fragment_time_line, container, false);

        loadingBar = view.findViewById(R.id.customProgressBar);
        timelineList = view.findViewById(R.id.recyclerViewTimeLine);
        topUsersList = view.findViewById(R.id.recyclerViewTopActiveUsers);
        shimmerContainer = view.findViewById(R.id.shimmer_view_container);
        contentScroll = view.findViewById(R.id.layoutContent);
        contentContainer = view.findViewById(R.id.relLayoutContainer);
        paginationBar = view.findViewById(R.id.paginationLoader);
        addPostButton = view.findViewById(R.id.addPost);
        calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(datePattern, Locale.getDefault());
        // Formatted once when the view is made; every reaction sent later carries this same time
        // as its date.
        dateText = simpleDateFormat.format(calendar.getTime());

        // Setting listeners
        addPostButton.setOnClickListener(this);
        // setting content container visibility gone
        contentContainer.setVisibility(View.GONE);

        // Refreshing layout with swipe refresh
        refreshLayout = view.findViewById(R.id.swiperefresh);
        refreshLayout.setOnRefreshListener(this);


        // MAKING API REQUESTS
        loadTopUsers();
        // Top users and the first feed page are requested together; the content container stays
        // hidden until the top users answer.
        loadFeeds(new SessionPrefs(hostActivity).getUserId());

        final ViewTreeObserver observer = contentScroll.getViewTreeObserver();
        observer.addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            private int previousScrollY = 0;
            @Override
            public void onScrollChanged() {
                // Distance from the bottom of the scroll view's last child to the bottom of the
                // visible area; e.g. a child ending at 2400 in an 800-high view scrolled to 1600
                // gives 0, the very bottom.
                int scrollViewHeight = contentScroll.getChildAt(contentScroll.getChildCount() - 1).getBottom();
                int currentHeight = contentScroll.getHeight();
                int total = scrollViewHeight-(contentScroll.getScrollY() + currentHeight);
                if (total == 0){
                    // loadingMore is set before the request so repeated scroll events at the
                    // bottom don't start a second load of the same page.
                    if (!noMorePages && !loadingMore){
                        loadingMore = true;
                        paginationBar.setVisibility(View.VISIBLE);
                        loadFeeds(new SessionPrefs(hostActivity).getUserId());
                    }
                }

                // The add-post button shrinks while scrolling down and extends while scrolling up;
                // an unchanged position leaves it as it is.
                int currentScroll = contentScroll.getScrollY();
                if (currentScroll > previousScrollY){
                    Log.e("scroll", "down scroll" + currentScroll);
                    addPostButton.shrink();
                }
                else if(currentScroll < previousScrollY){
                    Log.e("scroll", "up scroll" + currentScroll);
                    addPostButton.extend();
                }

                previousScrollY = currentScroll;
            }
        });
        return view;
    }

    // HANDLES POST CLICK CONTAINING IMAGE AND VIEWS FULL POST
    @Override
    public void onPostClick(int position, FeedData feed) {
        Intent intent = new Intent(hostActivity, TimeLineFullPostActivity.class);
        intent.putExtra("FeedData",feed);
        hostActivity.startActivity(intent);
    }

    // HANDLES REACT WHEN CHANGED AND SENT TO THE SERVER
    @Override
    public void onReactionChanged(int position, FeedData feed, boolean status) {
        try{
            JSONObject reactInfo = new JSONObject();
            // react_status is 1 when the tap added the reaction and 0 when it removed it, and the
            // date is dateText.
            reactInfo.put("users_id", new SessionPrefs(hostActivity).getUserId());
            reactInfo.put("feed_id", feed.getId());
            reactInfo.put("react_status", status ? 1 : 0);
            reactInfo.put("date", dateText);

            // The response goes to ReactCallback, which doesn't act on it, so the row keeps the
            // state set on tap either way.
            ApiService apiService = ApiClient.getClient(getContext()).create(ApiService.class);
            apiService.reactToPost(RequestBody.create(MediaType.parse("application/json"), reactInfo.toString())).enqueue(new ReactCallback(TimeLineFragment.this));
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    //  fetching host activity
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context replaces hostActivity; any other context leaves the previous
        // value.
        if (context instanceof  Activity){
            hostActivity = (Activity) context;
        }
    }

    // HANDLES PROFILE CLICK AND OPENS UP USER PROFILE AND OTHER USER PROFILE
    @Override
    public void onProfileClick(int position, FeedData feed) {
        // Posts by someone else open that user's profile with their id, full name and image; the
        // user's own posts open their own profile.
        if(getCallClientHelper().getUserId() != feed.getUsersId().intValue()){
            Intent intent = new Intent(hostActivity, OtherUserProfileActivity.class);
            ChatParseData chatParseData = new ChatParseData();
            chatParseData.setUsersId(feed.getUsersId());
            chatParseData.setName(feed.getFname() + " " + feed.getLname());
            chatParseData.setImage(feed.getProfileImage());
            intent.putExtra("data", chatParseData);
            startActivity(intent);
        } else {
            Intent intent = new Intent(hostActivity, UserProfileActivity.class);
            startActivity(intent);
        }
    }

    // HANDLES ACTIVITY RESULT WHEN UPLOADING NEW POST AFTER UPLOAD COMES SUCCESSFUL
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches the request code used in onClick; a successful new post resets paging and
        // reloads page one, which on success replaces the adapter.
        if (requestCode == 52 && resultCode == Activity.RESULT_OK) {
            feeds = new ArrayList<>();
            offset = 0;
            loadingMore = false;
            noMorePages = false;
            loadFeeds(new SessionPrefs(hostActivity).getUserId());
        }
    }

    // HANDLES ITEM CLICK
    @Override
    public void onItemClick(int position, TopActiveUsers topActiveUsers) {
        // Tapping one's own entry among the top users does nothing.
        if(getCallClientHelper().getUserId() != topActiveUsers.getId().intValue()){
            Intent intent = new Intent(hostActivity, OtherUserProfileActivity.class);
            ChatParseData chatParseData = new ChatParseData();
            chatParseData.setUsersId(topActiveUsers.getId());
            chatParseData.setName(topActiveUsers.getFname() + " " + topActiveUsers.getLname());
            chatParseData.setImage(topActiveUsers.getProfileImage());
            intent.putExtra("data", chatParseData);
            startActivity(intent);
        }
    }
}
