/*
 * Tab listing the followed users who are live in a three-column grid, fetched in pages of 12 from
 * getFollowingLiveUsers. The offset field is the shared cursor: at 0 a response builds a new
 * adapter and sets it as host; any other offset appends to the current adapter. Paging starts when
 * the scroll view reaches the bottom: the listener adds a blank placeholder and sets showLoading
 * and loadingMore, and the page response or endLoadingMore takes the placeholder away. Card taps
 * lead back here through checkEligibility or EligibilityCallback. Pull-to-refresh, a finished-live
 * message and a RESULT_OK return from LiveActivity each reset offset, clear the adapter and call
 * loadUsers.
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

import app.network.ApiClient;
import app.network.ApiService;
import app.ui.common.DialogHelper;
import app.ui.common.SessionPrefs;
import app.ui.main.tabs.SearchTab;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.EligibleResponse;
import com.zallerix.liveme.model.LiveParseData;
import com.zallerix.liveme.model.PrivateUserDetails;
import com.zallerix.liveme.model.PrivateUserResponse;
import com.zallerix.liveme.ui.live.LiveActivity;
import com.zallerix.liveme.utils.CustomProgressBar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveUsersFragment extends SearchTab implements LiveUsersAdapter.LiveUsersCallback,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds the last page received and is replaced on every successful response; after a first
     * page it is the same list the adapter shows, after later pages it is only that page.
     */
    public ArrayList<PrivateUserDetails> users;
    public CustomProgressBar customProgress;
    public ProgressBar paginationLoader;
    public ScrollView contentScroll;
    public RecyclerView recyclerView;
    public LiveUsersAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Set in onAttach and used as the context for dialogs, intents and the grid layout manager.
     */
    public Activity activity;

    /**
     * Marks LiveActivity launches so that onActivityResult reloads only when its own launch
     * returns.
     */
    public int requestCode = 1122;
    /**
     * allLoaded is set once a page returns fewer than 12 users. loadingMore blocks further page
     * requests until the page's answer or failure, or a reload, clears it.
     */
    public boolean allLoaded = false, loadingMore = false;
    /**
     * Index of the next page to request; it grows by 12 after each full page and is set back to 0
     * for every reload.
     */
    public int offset = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_users, container, false);
        customProgress = view.findViewById(R.id.customProgressBar);
        paginationLoader = view.findViewById(R.id.paginationLoader);
        contentScroll = view.findViewById(R.id.layoutContent);
        recyclerView = view.findViewById(R.id.recyclerViewLive);
        // Three columns; this uses the activity captured in onAttach.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(this);
        // This empty adapter is not attached to the grid; a real one is attached when the first
        // page arrives, so refresh or clearUsers before then only touches an empty list.
        adapter = new LiveUsersAdapter(getActivity(), new ArrayList<PrivateUserDetails>());
        // Reset because the view is rebuilt whenever setUserVisibleHint detaches and re-attaches
        // the fragment, and each rebuild must start from the first page.
        offset = 0;
        loadUsers();

        contentScroll.getViewTreeObserver().addOnScrollChangedListener(
                new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        // diff is how far the last child's bottom lies below the visible bottom;
                        // for example a child bottom of 2000, a height of 800 and a scrollY of
                        // 1200 give 0, meaning the end is reached.
                        View view = contentScroll.getChildAt(contentScroll.getChildCount() - 1);
                        int diff = (view.getBottom() - (contentScroll.getHeight() + contentScroll.getScrollY()));

                        // Only an exact 0 counts, so paging starts when the scroll stops flush
                        // with the end.
                        if (diff == 0) {

                            // No request after a short page (allLoaded), and none while one is
                            // pending (loadingMore), so one scroll burst cannot queue duplicate
                            // pages.
                            if (allLoaded == false && loadingMore == false) {
                                loadingMore = true;
                                adapter.showLoading = true;
                                // The blank entry becomes the last row, and with showLoading set
                                // getItemViewType draws it as the progress row.
                                PrivateUserDetails user = new PrivateUserDetails();
                                adapter.users.add(user);
                                adapter.notifyItemInserted(adapter.users.size() - 1);

                                paginationLoader.setVisibility(View.VISIBLE);
                                // Offset was already advanced by the previous full page, so this
                                // asks for the next 12.
                                loadUsers();
                            }
                        }
                    }
                }
        );
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Detaching and re-attaching rebuilds the view through onCreateView, which reloads from
        // offset 0 each time the tab becomes visible; any exception is printed and ignored.
        if (isVisibleToUser) {
            try {
                getFragmentManager().beginTransaction().detach(this).
                        attach(this).commit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public final void loadUsers() {

        // A first-page load hides the content behind the full-screen spinner; later pages show
        // only the small pagination loader.
        if (offset == 0) {
            customProgress.setVisibility(View.VISIBLE);
            contentScroll.setVisibility(View.GONE);
            // A reload empties the grid, a loading row with it, so a page still pending no longer
            // blocks the next one.
            loadingMore = false;
        }

        // A service is created on every call, and the user id comes from SessionPrefs.
        ApiService service = ApiClient.getClient(getContext()).create(ApiService.class);
        SessionPrefs prefs = new SessionPrefs(getContext());
        service.getFollowingLiveUsers(prefs.getUserId(), offset).enqueue(
                new Callback<PrivateUserResponse>() {
                    @Override
                    public void onResponse(
                            Call<PrivateUserResponse> call,
                            Response<PrivateUserResponse> response
                    ) {
                        // Only status 200 is handled as data; any other code takes the error
                        // branch below.
                        if (response.code() == 200) {
                            // The spinner is swapped back to content only for a first-page load,
                            // matching where loadUsers showed it.
                            if (offset == 0) {
                                customProgress.setVisibility(View.GONE);
                                contentScroll.setVisibility(View.VISIBLE);
                            }

                            PrivateUserResponse resp = response.body();
                            // Replaces the field with this page only; earlier pages stay in the
                            // adapter's own list.
                            users = resp.getData();
                            swipeRefresh.setRefreshing(false);

                            if (users.size() > 0) {
                                // For a later page the placeholder is still the last entry, so it
                                // is taken out before the new rows are appended.
                                if (offset != 0) {
                                    adapter.showLoading = false;
                                    // For example, 12 users plus the placeholder give a count of
                                    // 13, so index 12 is removed.
                                    int reqPos = adapter.getItemCount() - 1;
                                    PrivateUserDetails userDetails = adapter.getUser(reqPos);
                                    if (userDetails != null) {
                                        adapter.users.remove(reqPos);
                                        adapter.notifyItemRemoved(reqPos);
                                    }
                                    paginationLoader.setVisibility(View.GONE);
                                    loadingMore = false;
                                }

                                // A first page gets a fresh adapter wrapping the page list
                                // directly, and host is set so card taps reach this fragment.
                                if (offset == 0) {
                                    adapter = new LiveUsersAdapter(activity, users);
                                    LiveUsersAdapter.host = LiveUsersFragment.this;
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    // Each appended user is announced as its own insertion at the
                                    // end.
                                    for (PrivateUserDetails details : users) {
                                        adapter.users.add(details);
                                        adapter.notifyItemInserted(adapter.users.size() - 1);
                                    }
                                }

                                // A full page of 12 moves offset from 0 to 12 and allows more
                                // paging; a page of 7 sets allLoaded and leaves offset where it
                                // was.
                                if (users.size() == 12) {
                                    offset += 12;
                                    allLoaded = false;
                                } else {
                                    allLoaded = true;
                                }
                            } else {
                                // endLoadingMore drops the placeholder if a page was pending; on a
                                // first-page load nothing is pending and the grid stays as it was.
                                endLoadingMore();
                                // An empty page: no more users follow.
                                allLoaded = true;
                                paginationLoader.setVisibility(View.GONE);
                            }
                        } else {
                            // On an error status the placeholder is removed and loadingMore is
                            // cleared, but offset and allLoaded are unchanged, so the next scroll
                            // to the bottom asks for the same page again.
                            if (offset == 0) {
                                customProgress.setVisibility(View.GONE);
                                contentScroll.setVisibility(View.VISIBLE);
                            }

                            swipeRefresh.setRefreshing(false);
                            endLoadingMore();
                            // The dialog's OK action does nothing; it only closes the dialog.
                            DialogHelper.showNetworkAwareError(activity, getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }
                            );
                        }
                    }

                    @Override
                    public void onFailure(Call<PrivateUserResponse> call, Throwable t) {
                        // A transport failure is handled like an error status: views restored,
                        // placeholder removed, same page retried on the next bottom scroll.
                        if (offset == 0) {
                            customProgress.setVisibility(View.GONE);
                            contentScroll.setVisibility(View.VISIBLE);
                        }

                        swipeRefresh.setRefreshing(false);
                        endLoadingMore();
                        DialogHelper.showNetworkAwareError(activity, getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }
                        );
                    }
                }
        );
    }

    /**
     * Ends a later page's request that brought no users: the loading row the scroll listener
     * added is removed, so that the next scroll to the bottom may ask again.
     */
    public final void endLoadingMore() {
        if (loadingMore) {
            adapter.showLoading = false;
            int reqPos = adapter.getItemCount() - 1;
            // The placeholder is assumed to be the last entry; for example 13 entries give index
            // 12.
            adapter.users.remove(reqPos);
            adapter.notifyItemRemoved(reqPos);
            paginationLoader.setVisibility(View.GONE);
            loadingMore = false;
        }
    }

    /**
     * Checks whether the user may join a live type 2 stream and leads them through joining or
     * paying. An eligible answer asks yes or no and opens LiveActivity on yes. An ineligible
     * answer shows the required coin amount and, on OK, pays it through sendGifts;
     * SendGiftCallback then calls this method again, so a successful payment ends in the eligible
     * branch. An unsuccessful or failed check shows the finished-live message and reloads the grid
     * on OK.
     */
    public void checkEligibility(final PrivateUserDetails details) {
        // Exceptions while building the request, such as a null stream id in intValue, are printed
        // and ignored.
        try {
            getProgressDialog().show();
            ApiClient.getClient(getContext()).create(ApiService.class)
                    .checkEligible(getCallClientHelper().getUserId(), details.getId().intValue()).enqueue(
                    new Callback<EligibleResponse>() {
                        @Override
                        public void onResponse(
                                Call<EligibleResponse> call,
                                Response<EligibleResponse> response
                        ) {
                            // Dismissed before any dialog, since the payment path shows the
                            // progress dialog again.
                            getProgressDialog().dismiss();
                            final EligibleResponse eligibleResponse = response.body();

                            // A missing body is treated like an unsuccessful answer.
                            if (eligibleResponse != null && eligibleResponse.getSuccess()) {
                                if (eligibleResponse.getData().getEligible()) {
                                    DialogHelper.showQuestionWithButtons(activity,
                                            getString(R.string.eligible),
                                            getString(R.string.yes),
                                            getString(R.string.no),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent = new Intent(activity, LiveActivity.class);
                                                    LiveParseData data = new LiveParseData();
                                                    data.setLiveUserId(details.getId());
                                                    data.setUsersId(details.getUsersId());
                                                    data.setCaption("");
                                                    // Live type 2 here, while EligibilityCallback sends
                                                    // 1 for other streams; role 2 is used by both.
                                                    data.setLiveType(2);
                                                    data.setChannel(details.getUid());
                                                    data.setRole(2);
                                                    data.setImage("");
                                                    data.setAmount("");
                                                    intent.putExtra("data", data);
                                                    // Uses requestCode so that a RESULT_OK return from
                                                    // the stream reloads the grid.
                                                    startActivityForResult(intent, requestCode);
                                                }
                                            },
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            }
                                    );
                                } else {
                                    // The required amount is formatted into the deducted_coins
                                    // message, so the user sees what will be charged.
                                    DialogHelper.showQuestionWithButtons(activity,
                                            getResources().getString(R.string.deducted_coins,
                                                    String.valueOf(eligibleResponse.getData().getReqAmount())),
                                            getString(R.string.ok),
                                            getString(R.string.cancel),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Read again from the captured response, so the
                                                    // amount sent is the amount the user was shown.
                                                    int amount = eligibleResponse.getData().getReqAmount();
                                                    try {
                                                        // The progress dialog stays up until
                                                        // SendGiftCallback dismisses it.
                                                        getProgressDialog().show();
                                                        // pay the required coins before joining
                                                        JSONObject object = new JSONObject();
                                                        // The JSON body holds the payer's id, a gifts_id of
                                                        // -1, the amount and the stream id, and is posted as
                                                        // application/json.
                                                        object.put("users_id", getCallClientHelper().getUserId());
                                                        object.put("gifts_id", -1);
                                                        object.put("amount", amount);
                                                        object.put("live_users_id", details.getId());
                                                        ApiClient.getClient(getContext()).create(ApiService.class)
                                                                .sendGifts(RequestBody.create(
                                                                        MediaType.parse("application/json"),
                                                                        object.toString()))
                                                                .enqueue(new SendGiftCallback(
                                                                        LiveUsersFragment.this, details));
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            },
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            }
                                    );
                                }
                            } else {
                                DialogHelper.showMessageWithOkListener(activity,
                                        getString(R.string.already_finished_live),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Same reload as onRefresh: offset 0 first, so
                                                // loadUsers treats it as a full reload.
                                                offset = 0;
                                                adapter.clearUsers();
                                                users = new ArrayList<>();
                                                loadUsers();
                                            }
                                        }
                                );
                            }
                        }

                        @Override
                        public void onFailure(Call<EligibleResponse> call, Throwable t) {
                            // A failed check gets the finished-live message, and its OK reloads
                            // the grid in the same way.
                            getProgressDialog().dismiss();
                            DialogHelper.showMessageWithOkListener(activity,
                                    getString(R.string.already_finished_live),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            offset = 0;
                                            adapter.clearUsers();
                                            users = new ArrayList<>();
                                            loadUsers();
                                        }
                                    }
                            );
                        }
                    }
            );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // Clearing the adapter before reloading empties the grid, the placeholder included, and
        // loadUsers clears loadingMore for offset 0.
        swipeRefresh.setRefreshing(true);
        offset = 0;
        adapter.clearUsers();
        users = new ArrayList<>();
        loadUsers();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays unset when the context is not an Activity.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this fragment's request code with RESULT_OK reloads; a cancelled return keeps the
        // grid as it is.
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                offset = 0;
                adapter.clearUsers();
                users = new ArrayList<>();
                loadUsers();
            }
        }
    }
}
