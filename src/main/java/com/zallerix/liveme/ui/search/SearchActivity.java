/*
 * Shows a user search screen. On open it requests the top active users through TopUsersCallback
 * while a shimmer placeholder runs. When the keyboard's search action fires, it posts the trimmed
 * input as a JSON body to the search endpoint. A 200 reply hides the shimmer, shows the results
 * container and rebuilds the result list; other replies and failures dismiss the loading dialog
 * and show an error dialog. Taps on a search result, its follow control or a top user all open
 * that user's profile, except when the tapped id matches the signed-in user's id.
 */
package com.zallerix.liveme.ui.search;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.ChatParseData;
import com.zallerix.liveme.model.SearchData;
import com.zallerix.liveme.model.SearchDataResponse;
import com.zallerix.liveme.model.TopActiveUsers;
import com.zallerix.liveme.ui.profile.OtherUserProfileActivity;

import app.network.ApiClient;
import app.ui.base.BaseActivity2;
import app.search.SearchUserAdapter;
import app.search.TopUsersCallback;
import app.timeline.TopUsersAdapter;
import app.ui.common.LoadingDialog;
import app.ui.common.DialogHelper;
import app.network.ApiService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

/**
 * Registers itself as the listener for both adapters and for view clicks, so the three
 * profile-opening callbacks below receive the tapped row's position and data.
 */
public class SearchActivity extends BaseActivity2 implements SearchUserAdapter.SearchActionListener, View.OnClickListener, TopUsersAdapter.OnUserClickListener {

    public RecyclerView searchResultsList;
    public RecyclerView topUsersList;

    public EditText searchInput;
    public SearchUserAdapter searchAdapter;
    /**
     * Replaced on every successful search by the list from the response body, and the new adapter
     * is built around it.
     */
    public List<SearchData> searchResults;
    public List<TopActiveUsers> topActiveUsers;

    public LoadingDialog loadingDialog;
    public TopUsersAdapter topUsersAdapter;
    public ShimmerFrameLayout shimmerView;
    public RelativeLayout backButton;
    public RelativeLayout resultContainer;
    /**
     * Stays false until the first 200 search reply; while it is false the shimmer stands in for
     * progress, so searchUsers skips the loading dialog.
     */
    public boolean hasSearched = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        loadingDialog = new LoadingDialog(this);
        // Initialize UI references
        searchResultsList = findViewById(R.id.recyclerViewSearchData);
        topUsersList = findViewById(R.id.recyclerViewTopActiveUsers);
        backButton = findViewById(R.id.rlBack);
        resultContainer = findViewById(R.id.layoutContainer);
        searchInput = findViewById(R.id.etSearch);

        shimmerView = findViewById(R.id.shimmer_view_container);

        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field asks for focus again, which matters after the search action
                // has cleared it.
                searchInput.requestFocus();
            }
        });

        // Focus starts in the search box, and the results container stays hidden until a search
        // succeeds, so the top-users list is the first content shown.
        searchInput.requestFocus();
        resultContainer.setVisibility(View.GONE);

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; returning false for any other action
                // leaves the EditText's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Clear focus and dismiss keyboard
                    searchInput.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

                    // Trigger search with current input
                    String query = searchInput.getText().toString().trim();
                    // An empty trimmed string is still sent, because searchUsers does not check
                    // for it.
                    searchUsers(query);

                    return true; // handled
                }
                return false;
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No-op
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // No-op
            }

            @Override
            public void afterTextChanged(Editable s) {
                // No-op
            }
        });

        // Show shimmer effect while loading top users
        shimmerView.startShimmer();

        // Fetch top active users
        ApiClient.getClient(this).create(ApiService.class).getTopUsers().enqueue(new TopUsersCallback(this));
    }

    public final void searchUsers(String name) {
        if (hasSearched) {
            loadingDialog.show();
        }

        try {
            // The body is a JSON object with a single name key; for example, typing "  ann " sends
            // {"name":"ann"}, because the caller trims the input first.
            JSONObject searchParams = new JSONObject();
            searchParams.put("name", name);

            RequestBody body = RequestBody.create(
                    MediaType.parse("application/json"),
                    searchParams.toString()
            );

            ApiService apiService = ApiClient.getClient(this).create(ApiService.class);
            Call<SearchDataResponse> call = apiService.searchUsers(body);

            call.enqueue(new Callback<SearchDataResponse>() {
                @Override
                public void onResponse(Call<SearchDataResponse> call, Response<SearchDataResponse> response) {
                    // Only status 200 counts as success, so any other code, including other 2xx
                    // codes, goes to the error dialog.
                    if (response.code() == 200) {
                        hasSearched = true;
                        loadingDialog.dismiss();
                        // The shimmer is hidden and stopped here rather than in onCreate, so it
                        // covers the wait until the first search result arrives.
                        shimmerView.setVisibility(View.GONE);
                        shimmerView.stopShimmer();
                        resultContainer.setVisibility(View.VISIBLE);

                        SearchDataResponse result = response.body();
                        // A 200 reply is expected to carry a body, because the result is used
                        // directly without a check.
                        searchResults = result.getData();

                        // Set up layout manager and adapter
                        searchResultsList.setLayoutManager(new LinearLayoutManager(SearchActivity.this, LinearLayoutManager.VERTICAL, false));
                        // A new layout manager and adapter are installed on each success instead
                        // of updating the old adapter, so the previous results are dropped
                        // completely.
                        searchAdapter = new SearchUserAdapter(SearchActivity.this, searchResults, SearchActivity.this);
                        searchResultsList.setAdapter(searchAdapter);

                    } else {
                        loadingDialog.dismiss();
                        // The dialog's OK listener only closes it; the user retries by firing the
                        // search action again.
                        DialogHelper.showNetworkAwareError(SearchActivity.this, "ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<SearchDataResponse> call, Throwable t) {
                    loadingDialog.dismiss();
                    DialogHelper.showNetworkAwareError(SearchActivity.this, "ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                }
            });

        } catch (Exception e) {
            // Catches failures from building the JSON body or the call; the only response here is
            // a logged stack trace.
            e.printStackTrace();
        }
    }

    @Override
    public void onUserClick(int position, SearchData data) {
        // The profile opens only for other users, so tapping your own entry does nothing.
        if (getCallClientHelper().getUserId() != data.getId()) {
            Intent i = new Intent(this, OtherUserProfileActivity.class);
            // The profile screen gets a ChatParseData under the data extra with id, image and full
            // name joined by one space; for example, first name Ann and last name Lee give "Ann
            // Lee".
            ChatParseData userParcelData = new ChatParseData();
            userParcelData.setUsersId(data.getId());
            userParcelData.setName(data.getFname() + " " + data.getLname());
            userParcelData.setImage(data.getProfileImage());
            i.putExtra("data", userParcelData);
            startActivity(i);
        }
    }



    @Override
    public void onItemClick(int position, TopActiveUsers user) {
        // Same flow as for search results, but fed from a TopActiveUsers row from the top-users
        // list.
        if (getCallClientHelper().getUserId() != user.getId()) {
            Intent i = new Intent(this, OtherUserProfileActivity.class);
            ChatParseData userParcelData = new ChatParseData();
            userParcelData.setUsersId(user.getId());
            userParcelData.setName(user.getFname() + " " + user.getLname());
            userParcelData.setImage(user.getProfileImage());
            i.putExtra("data", userParcelData);
            startActivity(i);
        }
    }

    @Override
    public void onFollowClick(int position, SearchData data) {
        // The follow control does not follow anyone here; it opens the same profile screen as
        // tapping the row.
        if (getCallClientHelper().getUserId() != data.getId()) {
            Intent i = new Intent(this, OtherUserProfileActivity.class);
            ChatParseData userParcelData = new ChatParseData();
            userParcelData.setUsersId(data.getId());
            userParcelData.setName(data.getFname() + " " + data.getLname());
            userParcelData.setImage(data.getProfileImage());
            i.putExtra("data", userParcelData);
            startActivity(i);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back layout's id is handled; any other view id falls through with no action.
        switch (id) {
            case R.id.rlBack:
                onBackPressed();
                break;
        }
    }
}
