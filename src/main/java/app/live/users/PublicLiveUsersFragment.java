/*
 * Shows public live users in a two-column grid, loaded page by page from the server. loadUsers
 * asks for the users starting at offset. The first page (offset 0) shows a full-screen indicator
 * and replaces the adapter. Later pages, triggered when the scroll view reaches its bottom, are
 * appended behind a temporary loading row. Any reload, from a swipe, from the eligibility callback
 * or from a returning live screen, resets offset to 0, clears the adapter and calls loadUsers
 * again. Tapping a card asks the server whether the live can be joined, tapping the avatar opens
 * the user's profile, and guests get a login prompt for both.
 */
package app.live.users;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.ChatParseData;
import com.zallerix.liveme.model.UserDetails;
import com.zallerix.liveme.model.UserResponse;
import com.zallerix.liveme.ui.profile.OtherUserProfileActivity;
import com.zallerix.liveme.utils.CustomProgressBar;

import app.network.ApiClient;
import app.ui.common.DialogHelper;
import app.network.ApiService;
import app.ui.main.tabs.SearchTab;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class PublicLiveUsersFragment extends SearchTab implements UserListAdapter.UserActionListener, SwipeRefreshLayout.OnRefreshListener {

    public Activity activity;
    public RecyclerView recyclerView;
    public UserListAdapter adapter;
    public ArrayList<UserDetails> users;
    public CustomProgressBar loadingIndicator;
    public SwipeRefreshLayout refreshLayout;
    public ScrollView scrollView;
    public ProgressBar paginationLoader;
    /**
     * requestCode links the live screen launched by LiveEligibilityCallback to onActivityResult.
     * offset is the index of the next page to request and grows by 12 after each full page.
     */
    public int requestCode = 1120,offset = 0;
    /**
     * allLoaded stops scroll paging once a short or empty page arrives. loadingMore blocks a
     * second page request while one is pending and marks that a loading row sits at the end of the
     * list.
     */
    public boolean allLoaded = false, loadingMore = false;

    public PublicLiveUsersFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_users, container, false);
        loadingIndicator = view.findViewById(R.id.customProgressBar);
        paginationLoader = view.findViewById(R.id.paginationLoader);
        scrollView = view.findViewById(R.id.layoutContent);
        recyclerView = view.findViewById(R.id.recyclerViewLive);
        // The grid has two columns; activity was set in onAttach, which runs before this.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        // Gives onRefresh and the scroll listener an adapter to work on; it is not set on the
        // RecyclerView, which only gets the adapter built from the first page's reply.
        adapter = new UserListAdapter(activity, new ArrayList<>());
        // Reset here because setUserVisibleHint can rebuild the view of a fragment that had
        // already paged forward.
        offset = 0;
        loadUsers();
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                // The last child of the scroll view is measured, and diff is how far its bottom
                // lies below the visible area; e.g. bottom 2000, height 800 and scrollY 1200 give
                // 0, the very end.
                View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
                int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));

                if (diff == 0) {
                    {
                        {
                            // Both flags are checked before the loading row is added, so repeated
                            // scroll events at the bottom start only one request.
                            if (!allLoaded && !loadingMore) {
                                loadingMore = true;
                                adapter.showLoading = true;
                                // An empty UserDetails is appended as the loading row; with
                                // showLoading set, getItemViewType gives that last position type
                                // 2.
                                adapter.users.add(new UserDetails());
                                adapter.notifyItemInserted(adapter.users.size() - 1);
                                paginationLoader.setVisibility(View.VISIBLE);
                                loadUsers();
                            }
                        }
                    }
                }
            }
        });
        return view;
    }

    public final void loadUsers() {
        // Only the first page hides the list behind the full-screen indicator; later pages use the
        // loading row and paginationLoader instead.
        if (offset == 0) {
            loadingIndicator.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            // A reload empties the list, a loading row with it, so a page still pending no longer
            // blocks the next one.
            loadingMore = false;
        }
        ApiClient.getClient(getActivity()).create(ApiService.class).getPublicLiveUsers(offset)
                .enqueue(new Callback<UserResponse>() {
                    @Override
                    public void onResponse(Call<UserResponse> apiCall, Response<UserResponse> apiResponse) {
                        // Only status 200 counts as success; any other code goes to the error
                        // branch below.
                        if (apiResponse.code() == 200) {
                            // offset is read again when the reply arrives, and it decides here
                            // whether the reply is handled as the first page or a later one.
                            if(offset==0) {
                                loadingIndicator.setVisibility(View.GONE);
                                scrollView.setVisibility(View.VISIBLE);
                            }
                            UserResponse userResponse = apiResponse.body();
                            // users now holds just this page. On the first page the same list
                            // becomes the adapter's backing list, so the two fields share one list
                            // until the next page replaces users.
                            users = userResponse.getData();
                            refreshLayout.setRefreshing(false);
                            if (users.size() > 0) {
                                if (offset != 0) {
                                    adapter.showLoading = false;
                                    // The loading row added by the scroll listener is the last
                                    // item; it is removed before the new users are appended, so
                                    // they follow the existing ones directly.
                                    int size = adapter.users.size() - 1;
                                    if (adapter.getItem(size) != null) {
                                        adapter.users.remove(size);
                                        adapter.notifyItemRemoved(size);
                                    }
                                    paginationLoader.setVisibility(View.GONE);
                                    loadingMore = false;
                                }
                                if (offset == 0) {
                                    // A new adapter for each first page, with the static host set
                                    // so its card clicks reach this fragment.
                                    adapter = new UserListAdapter(activity, users);
                                    adapter.host = PublicLiveUsersFragment.this;
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    // Each user is appended and its insertion notified one at a
                                    // time.
                                    for (UserDetails details : users) {
                                        adapter.users.add(details);
                                        adapter.notifyItemInserted(adapter.users.size() - 1);
                                    }
                                }
                                // A full page of 12 means more may follow; e.g. 12 users at offset
                                // 0 move offset to 12, while a reply of 5 sets allLoaded and
                                // leaves offset unchanged.
                                if (users.size() == 12) {
                                    offset += 12;
                                    allLoaded = false;
                                } else {
                                    allLoaded = true;
                                }
                            } else {
                                // Removes the loading row if this was a later page; on a first
                                // page loadingMore is already false and nothing is removed.
                                endLoadingMore();
                                // An empty page: no more lives follow.
                                allLoaded = true;
                                paginationLoader.setVisibility(View.GONE);
                            }
                        } else {
                            if(offset==0) {
                                loadingIndicator.setVisibility(View.GONE);
                                // On a first-page error both the indicator and the list are
                                // hidden, leaving only the error dialog.
                                scrollView.setVisibility(View.GONE);
                            }
                            refreshLayout.setRefreshing(false);
                            endLoadingMore();
                            // The dialog's OK listener does nothing, so a retry is left to the
                            // user, for example by a swipe refresh.
                            DialogHelper.showNetworkAwareError(activity, PublicLiveUsersFragment.this.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<UserResponse> apiCall, Throwable th) {
                        // Mirrors the non-200 branch: the same hiding, the same loading-row
                        // cleanup and the same dialog.
                        if(offset==0) {
                            loadingIndicator.setVisibility(View.GONE);
                            scrollView.setVisibility(View.GONE);
                        }
                        refreshLayout.setRefreshing(false);
                        endLoadingMore();
                        DialogHelper.showNetworkAwareError(activity, PublicLiveUsersFragment.this.getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                    }
                });
    }

    /**
     * Ends a later page's request that brought no lives: the loading row the scroll listener added
     * is removed, so that the next scroll to the bottom may ask again.
     */
    public final void endLoadingMore() {
        // The error paths call this too. The guard makes it do nothing on a first-page load, where
        // loadingMore was cleared, so no real user row is removed.
        if (loadingMore) {
            adapter.showLoading = false;
            // The last item is the loading row, because the scroll listener appended it and no
            // page has been added since.
            int size = adapter.users.size() - 1;
            adapter.users.remove(size);
            adapter.notifyItemRemoved(size);
            paginationLoader.setVisibility(View.GONE);
            loadingMore = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible, detaching and reattaching rebuilds the view, and
        // onCreateView then resets offset and reloads the first page.
        if (isVisibleToUser) {
            try {
                FragmentManager fragmentManager = getParentFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.detach(this);
                fragmentTransaction.attach(this);
                fragmentTransaction.commit();
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
    }

    public void openProfile(UserDetails userData) {
        // Guests are stopped here with a login prompt before any profile screen opens.
        if (getCallClientHelper().getLoginType().equalsIgnoreCase("guest")) {
            showLoginRequired(activity);
            return;
        }
        { Intent i;
            i = new Intent(activity, OtherUserProfileActivity.class);
            ChatParseData data = new ChatParseData();
            data.setUsersId(userData.getUsersId());
            // First and last names are joined with one space.
            data.setName(userData.getFname() + " " + userData.getLname());
            data.setImage(userData.getProfileImage());
            // Passed under the key data, the same key LiveEligibilityCallback uses for the live
            // screen.
            i.putExtra("data", data);
            startActivity(i);
        }
    }

    public void joinLive(UserDetails data) {
        if (getCallClientHelper().getLoginType().equalsIgnoreCase("guest")) {
            showLoginRequired(getActivity());
            return;
        }
        try {
            // The progress dialog shown here is dismissed by LiveEligibilityCallback in both its
            // reply and failure paths.
            getProgressDialog().show();
            // Sends the current user's id and the live user's id; the callback keeps the tapped
            // UserDetails to build the live screen's data.
            ApiClient.getClient(getActivity()).create(ApiService.class).checkEligible(getCallClientHelper().getUserId(), data.getId()).enqueue(new LiveEligibilityCallback(this,data));
        }catch(Exception exception){
            exception.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is set on explicitly, and each reply path of loadUsers turns it off.
        refreshLayout.setRefreshing(true);
        offset = 0;
        // The same reset as in the eligibility callback's dialogs: the current adapter is emptied
        // and loading starts again at the first page.
        adapter.clear();
        users = new ArrayList<>();
        loadUsers();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the live screen launched with this fragment's requestCode is handled, and only
        // RESULT_OK triggers a reload.
        if (requestCode == this.requestCode) {
            if(resultCode==Activity.RESULT_OK) {
                offset = 0;
                adapter.clear();
                users = new ArrayList<>();
                loadUsers();
            }
        }
    }
}
