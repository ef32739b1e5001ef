/*
 * Shows the feed posts of the user id stored in SessionPrefs, loading them ten at a time as the
 * scroll view reaches its bottom, and lets the user react to, share, open or delete a post.
 * onCreate binds the views, records the current time in formattedDate, and calls loadFeeds with
 * offset 0. After that, the scroll listener calls loadFeeds again only while isLoading and
 * isLastPage are both false. The loadFeeds callback creates the adapter for the first page and
 * appends later pages, and it advances offset by 10 only when a full page of 10 arrives.
 * onOptionsClick stores the tapped post in selectedFeed so that onMenuItemClick can delete it, and
 * replies to react, share and delete requests go to separate callback classes.
 */
package com.zallerix.liveme.ui.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.FeedData;
import com.zallerix.liveme.model.FeedResponse;
import com.zallerix.liveme.ui.timeline.AddPostActivity;
import com.zallerix.liveme.ui.timeline.TimeLineFullPostActivity;

import app.network.ApiClient;
import app.network.ApiService;
import app.ui.base.BaseActivity2;
import app.profile.dialog.MyPostDeleteCallback;
import app.profile.dialog.MyPostShareCallback;
import app.profile.dialog.MyPostStatusCallback;
import app.timeline.FeedAdapter;
import app.ui.common.DialogHelper;
import app.ui.common.SessionPrefs;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckMyPostActivity extends BaseActivity2 implements View.OnClickListener, FeedAdapter.FeedActionListener, PopupMenu.OnMenuItemClickListener {

    public RelativeLayout postContainer, backLayout;
    public ScrollView scrollView;
    public ProgressBar paginationLoader;
    public TextView noFeedDataText;
    public RecyclerView recyclerView;
    public FeedAdapter adapter;
    public List<FeedData> feedList;
    /**
     * Set true once a page comes back empty or with fewer than 10 items, which stops any further
     * scroll-triggered loads.
     */
    public boolean isLastPage = false;
    /**
     * Blocks a second page request while one is in flight; the scroll listener sets it and every
     * callback path clears it.
     */
    public boolean isLoading = false;
    /**
     * Start index sent to getPrivateFeed; the value 0 also decides whether the progress dialog is
     * used and whether the adapter is created rather than appended to.
     */
    public int offset = 0;
    /**
     * Captured once in onCreate, so every reaction sent from this screen carries the time the
     * activity opened, not the time of the tap.
     */
    public String formattedDate;
    /**
     * Written by onOptionsClick and read by onMenuItemClick, because the popup callback receives
     * only the menu item and not the post.
     */
    public FeedData selectedFeed;
    public Calendar calendar;
    /**
     * Two-digit month, day, four-digit year, then 24-hour hours and minutes, formatted in the
     * device's default locale.
     */
    public String datePattern = "MM-dd-yyyy HH:mm";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_my_post);
        postContainer = (RelativeLayout) findViewById(R.id.postContainer);
        backLayout = (RelativeLayout) findViewById(R.id.rlBack);
        scrollView = (ScrollView) findViewById(R.id.layoutContent);
        paginationLoader = (ProgressBar) findViewById(R.id.paginationLoader);
        noFeedDataText = (TextView) findViewById(R.id.tvNoFeedData);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewTimeLine);


        calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(datePattern, Locale.getDefault());
        formattedDate = sdf.format(calendar.getTime());

        // The first load runs with offset 0, so loadFeeds shows the blocking progress dialog
        // instead of the pagination loader.
        loadFeeds(new SessionPrefs(this).getUserId());


        // Load the next page once the content is scrolled to the bottom
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The last child is the scrolled content; diff is the distance from the bottom of
                // the viewport to the bottom of that content.
                View view = scrollView.getChildAt(scrollView.getChildCount() - 1);

                int diff = (view.getBottom() - (scrollView.getHeight() + scrollView
                        .getScrollY()));

                // Only an exact zero triggers a load: a child bottom of 2400, a height of 1800 and
                // scrollY 600 gives 0 and loads, while scrollY 590 gives 10 and does nothing.
                if (diff == 0) {
                    if (!isLastPage && !isLoading) {
                        // Set before the request so repeated scroll events at the bottom don't
                        // enqueue the same page twice.
                        isLoading = true;
                        adapter.showLoader();
                        paginationLoader.setVisibility(View.VISIBLE);
                        loadFeeds(new SessionPrefs(CheckMyPostActivity.this).getUserId());
                    }
                }
            }
        });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.postContainer: {
                Intent intent = new Intent(this, AddPostActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.rlBack: {
                onBackPressed();
                break;
            }
        }
    }

    @Override
    public void onReactionChanged(int position, FeedData feedData, boolean isReacted) {

        try {
            JSONObject body = new JSONObject();
            body.put("users_id", new SessionPrefs(this).getUserId());
            body.put("feed_id", feedData.getId());
            // react_status is 1 when the tap added the reaction and 0 when it removed it.
            body.put("react_status", isReacted ? 1 : 0);
            body.put("date", formattedDate);

            ApiService service = ApiClient.getClient(this).create(ApiService.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body.toString());
            // The reply is handled by MyPostStatusCallback; nothing here updates the list.
            service.reactToPost(requestBody).enqueue(new MyPostStatusCallback(CheckMyPostActivity.this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProfileClick(int position, FeedData feedData) {
        //do nothing
    }

    @Override
    public void onShareClick(int position, FeedData feedData) {
        try {
            // The dialog is shown before the request, and the catch below dismisses it if building
            // the request throws.
            progressDialog.show();
            JSONObject bodyJson = new JSONObject();
            bodyJson.put("id", feedData.getId());
            // The type "feed" tells the share-link endpoint that the id refers to a post.
            bodyJson.put("type", "feed");
            ApiService service = ApiClient.getClient(this).create(ApiService.class);

            RequestBody body = RequestBody.create(MediaType.parse("application/json"), bodyJson.toString());
            service.createLiveShareLink(body).enqueue(new MyPostShareCallback(this, feedData));

        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(CheckMyPostActivity.this, "Sorry, share link is not available", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPostClick(int position, FeedData feedData) {
        Intent intent = new Intent(this, TimeLineFullPostActivity.class);
        // The post travels as the "FeedData" extra, which TimeLineFullPostActivity reads under the
        // same key.
        intent.putExtra("FeedData", feedData);
        startActivity(intent);
    }

    @Override
    public void onOptionsClick(int position, FeedData feedData, View view) {
        selectedFeed = feedData;

        PopupMenu popup = new PopupMenu(this, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete_item: {
                // Reads the post stored when the popup was opened.
                FeedData feedData = selectedFeed;
                progressDialog.show();
                try {
                    JSONObject body = new JSONObject();
                    body.put("feed_id", feedData.getId());
                    ApiService service = ApiClient.getClient(this).create(ApiService.class);
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body.toString());
                    service.deletePost(requestBody).enqueue(new MyPostDeleteCallback(CheckMyPostActivity.this));
                } catch (JSONException e) {
                    Toast.makeText(this, "Sorry, something went wrong", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
                // Returning true marks the delete item as handled; other items return false so
                // they fall through.
                return true;
            }

            default:
                return false;
        }
    }

    public final void loadFeeds(int userID) {
        // Only the first page blocks the screen with the dialog; later pages rely on the
        // pagination loader the scroll listener already showed.
        if (offset == 0) {
            progressDialog.show();
        }

        ApiService apiService = ApiClient.getClient(this).create(ApiService.class);
        apiService.getPrivateFeed(userID, offset).enqueue(new Callback<FeedResponse>() {
            @Override
            public void onResponse(Call<FeedResponse> call, Response<FeedResponse> apiResponse) {
                // The adapter's loader row is removed only when a scroll-triggered load marked
                // itself in progress.
                if (isLoading)
                    adapter.hideLoader();
                // Only HTTP 200 counts as success; any other code goes to the error branch.
                if (apiResponse.code() == 200) {
                    if (offset == 0) {
                        progressDialog.dismiss();
                    }

                    FeedResponse responseModel = apiResponse.body();
                    // Holds only the current page, not the accumulated list.
                    feedList = responseModel.getData();

                    if (feedList.size() > 0) {
                        if (offset != 0) {
                            paginationLoader.setVisibility(View.GONE);
                            isLoading = false;
                        }
                        if (offset == 0) {
                            Log.e("DATA_SIZE", "DATA_SIZE :" + feedList.size());
                            // The adapter is created only for the first
                            // page.
                            recyclerView.setLayoutManager(new LinearLayoutManager(CheckMyPostActivity.this, LinearLayoutManager.VERTICAL, false));
                            adapter = new FeedAdapter(CheckMyPostActivity.this, CheckMyPostActivity.this, feedList, true);
                            recyclerView.setAdapter(adapter);
                        } else
                            adapter.addFeeds(feedList);

                        // A full page moves to the next offset: page 0 with 10 items sets offset
                        // to 10, while a page of 7 sets isLastPage and leaves offset unchanged.
                        if (feedList.size() == 10) {
                            offset = offset + 10;
                            isLastPage = false;
                        } else {
                            isLastPage = true;
                        }

                    } else {
                        // An empty first page shows the no-data text; an empty later page ends
                        // paging.
                        if (offset == 0)
                            noFeedDataText.setVisibility(View.VISIBLE);
                        paginationLoader.setVisibility(View.GONE);
                        isLoading = false;
                        isLastPage = true;
                    }

                } else {
                    // Offset and isLastPage are left as they were, so scrolling to the bottom
                    // again retries the same page.
                    if (offset == 0)
                        progressDialog.dismiss();
                    // A failed later page can be asked for again from the bottom.
                    paginationLoader.setVisibility(View.GONE);
                    isLoading = false;
                    DialogHelper.showNetworkAwareError(CheckMyPostActivity.this, getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                }


            }

            @Override
            public void onFailure(Call<FeedResponse> apiCall, Throwable t) {
                // On a transport failure the loader, dialog and flags are reset the same way as
                // for a non-200 reply, keeping offset for a retry.
                if (isLoading)
                    adapter.hideLoader();
                if (offset == 0)
                    progressDialog.dismiss();
                paginationLoader.setVisibility(View.GONE);
                isLoading = false;
                DialogHelper.showNetworkAwareError(CheckMyPostActivity.this, getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
            }
        });
    }
}
