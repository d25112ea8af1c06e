/*
 * Shows the signed-in user's followers as a paged list that loads more pages on scroll and reloads
 * on pull-to-refresh, and lets the user follow or unfollow each follower from a row. followersData
 * fetches one page and either builds a new adapter for a first-page load or appends the rows and
 * notifies the adapter; onResume, onRefresh and both follow callbacks restart it at page 1. A
 * follow-button tap changes the cached profile counts in GlobalState before the network call. On a
 * successful reply it flags the Following and Friends tabs for reload, and on any reply it
 * notifies the ChangeValues host. clickPerform holds back further taps, and avoidToSendDoubleCall
 * holds back overlapping page loads, until a list reply arrives.
 */
package com.selsabex.treeapp.fragment.oldFragments.socialFolder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selsabex.treeapp.R;
import com.selsabex.treeapp.activity.MessageActivity;
import com.selsabex.treeapp.activity.MyProfile;
import com.selsabex.treeapp.adapter.FollowerRVAdapter;
import com.selsabex.treeapp.fragment.common.BaseFragment;
import com.selsabex.treeapp.interfaces.CustomSocialClickListener;
import com.selsabex.treeapp.models.Followers.FollowersModel;
import com.selsabex.treeapp.utils.GlobalState;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Followers extends BaseFragment implements CustomSocialClickListener, SwipeRefreshLayout.OnRefreshListener {
    //----------------------------------------
    //               Widgets
    //----------------------------------------
    private RecyclerView rvFollower;
    private TextView tvNoText;
    /**
     * Lazily built by getInstance as a separate Followers object that shares this fragment's host
     * callback.
     */
    private Followers instance;
    private SwipeRefreshLayout swipeRefresh;
    //----------------------------------------
    //               Variables
    //----------------------------------------
    private FollowerRVAdapter followerRVAdapter;
    private final List<FollowersModel> followersModels = new ArrayList<>();
    /**
     * Value of the x-page-count header from the last successful list reply. onRefresh resets it to
     * 0, so no scroll load can start until the page 1 reply sets it again.
     */
    private int totalPageCount = 0;
    /**
     * Next page to request. It goes up by one after every successful page; a first page sets it
     * to 2.
     */
    private int currentPage = 1;
    /**
     * Raised when a scroll-triggered page load starts and cleared by both list callbacks, so
     * another scroll event cannot request a page while one is in flight.
     */
    private boolean avoidToSendDoubleCall = false;
    /**
     * Lets only one follow button tap through until the list reloads. A list response sets it back
     * to true, and so does a follow call that fails.
     */
    boolean clickPerform = true;
    /**
     * Host callback that gets every follow or unfollow reply, done or failed, and a refresh when
     * the cached followers count is null.
     */
    private ChangeValues values;



    public Followers() {
    }

    public Followers(ChangeValues values) {
        this.values = values;
    }

    //--------------------------------------------
    //         Override Methods
    //---------------------------------------------

    public Followers getInstance() {
        if (instance == null) {
            instance = new Followers(values);
        }
        return instance;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_followers;
    }

    @Override
    public void initViews(View view) {
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(this);
        tvNoText = view.findViewById(R.id.tv_no_text);
        rvFollower = view.findViewById(R.id.rv_followers);
        rvFollower.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // Recreated through the empty constructor, the page takes its host from its parent.
        if (values == null) values = (ChangeValues) getParentFragment();
    }

    @Override
    public void initListeners() {
        scrollView();
    }

    /**
     * Builds a new adapter over followersModels with this fragment as the row click listener, so
     * row taps arrive at the OnItem and OnMessageIcon methods below.
     */
    private void setFollowerAdapter() {
        followerRVAdapter = new FollowerRVAdapter(context,
                this, followersModels, true);
        rvFollower.setAdapter(followerRVAdapter);
    }

    //--------------------------------------------------
    //                 APi Calls
    private void followersData(int pageNo, boolean firstCall) {
        // Requests PAGE_SIZE rows for pageNo. onResponse stops the spinner and re-opens both
        // guards before the success check, so an HTTP error also lets taps through. onFailure
        // re-opens only the page guard.
        apiPaths.getFollowersData(GlobalState.getInstance().getAccessToken(), pageNo, PAGE_SIZE).enqueue(new Callback<List<FollowersModel>>() {
            @Override
            public void onResponse(Call<List<FollowersModel>> call, Response<List<FollowersModel>> response) {
                swipeRefresh.setRefreshing(false);
                avoidToSendDoubleCall = false;
                clickPerform = true;
                if (response.isSuccessful()) {
                    // The no-items text depends on this page's size alone. For example, an empty
                    // page 1 shows it and a page of 10 hides it.
                    if (response.body() != null && response.body().size() == 0) {
                        tvNoText.setVisibility(View.VISIBLE);
                    } else
                        tvNoText.setVisibility(View.GONE);
                    // parseInt throws on a missing or non-numeric header, so every successful
                    // reply is expected to carry x-page-count.
                    totalPageCount = Integer.parseInt(response.headers().get("x-page-count"));
                    // Worked example: a page 1 load sets this to 2, the next scroll load requests
                    // page 2 and moves it to 3, and a later refresh brings it back to 2.
                    currentPage = firstCall ? 2 : currentPage + 1;
                    if (firstCall) {

                        // A first-page load replaces the rows instead of appending, so reloading
                        // after a follow change does not duplicate them.
                        followersModels.clear();
                    }
                    followersModels.addAll(response.body());
                    if (!firstCall) {
                        // Later pages notify the adapter that the first-page load built.
                        followerRVAdapter.notifyDataSetChanged();
                    } else {
                        setFollowerAdapter();
                    }


                }
            }

            @Override
            public void onFailure(Call<List<FollowersModel>> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                avoidToSendDoubleCall = false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume of each view loads page 1. Later resumes reload only when another tab
        // has set the follower update flag.
        if (rvFollower.getAdapter() == null) {
            followersData(1, true);
        }
        if (GlobalState.getInstance().isFollowerFragmentUpdate()) {
            GlobalState.getInstance().setFollowerFragmentUpdate(false);
            followersData(1, true);
        }
    }

    //-----------------------------------------------
    //             Click Events
    @Override
    public void OnItemClickListener(int position) {
        // Opens the profile screen for the follower id in the tapped row.
        startActivity(new Intent(activity, MyProfile.class)
                .putExtra("userId", followersModels.get(position).getFollower().getId())
                .putExtra("Username", followersModels.get(position).getFollower().getId()));
    }

    @Override
    public void OnItemFollowBtnClickListener(int position) {
        if (clickPerform) {
            clickPerform = false;
            // getIsFriend chooses the direction. A follower already followed back gets unfollowed,
            // which lowers Following and Friends by one each but never below zero, so Following 5
            // and Friends 0 become 4 and 0. Otherwise both go up by one, with no upper check.
            if (followersModels.get(position).getIsFriend()) {
                if (GlobalState.getInstance().getMyProfileData().getFollowing() != 0) {
                    GlobalState.getInstance().getMyProfileData().setFollowing(GlobalState.getInstance().getMyProfileData().getFollowing() - 1);
                }
                if (GlobalState.getInstance().getMyProfileData().getFriends() != 0) {
                    GlobalState.getInstance().getMyProfileData().setFriends(GlobalState.getInstance().getMyProfileData().getFriends() - 1);
                }
                unFollowerUser(position);
            }
            else {
                GlobalState.getInstance().getMyProfileData().setFollowing(GlobalState.getInstance().getMyProfileData().getFollowing() + 1);
                GlobalState.getInstance().getMyProfileData().setFriends(GlobalState.getInstance().getMyProfileData().getFriends() + 1);
                followerUser(position);
            }
        }
    }

    @Override
    public void OnMessageIconClick(int position) {
        startActivity(new Intent(activity, MessageActivity.class)
                .putExtra("UserId",followersModels.get(position).getFollower().getId()));
    }

    //------------------------------------------------------------
    //                FollowUser
    private void followerUser(int position) {
        // The follower id is read from the row when the call is built, so later list changes
        // cannot redirect the call.
        apiPaths.follow(GlobalState.getInstance().getAccessToken(), followersModels.get(position).getFollower().getId()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    // On success, the Following and Friends tabs are flagged to reload on their
                    // next resume.
                    GlobalState.getInstance().setFollowingFragmentUpdate(true);
                    GlobalState.getInstance().setFriendFragmentUpdate(true);
                }
                // Either way this list reloads from page 1, which lets taps through again, and the
                // host reloads the counts changed before the call.
                followersData(1, true);
                values.values();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Taps go through again, and the host reloads the counts changed before the call.
                clickPerform = true;
                values.values();
                GlobalState.showToast(context.getString(R.string.network_error));
            }
        });
    }
//--------------------------------------------------
    //                 UnFollowuser

    private void unFollowerUser(int position) {
        // Unfollows the row's follower. Its reply handling matches followerUser: flags on success,
        // then a page 1 reload and the host notice.
        apiPaths.unFollow(GlobalState.getInstance().getAccessToken(), followersModels.get(position).getFollower().getId()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    GlobalState.getInstance().setFollowingFragmentUpdate(true);
                    GlobalState.getInstance().setFriendFragmentUpdate(true);
                }
                followersData(1, true);
                values.values();

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                clickPerform = true;
                values.values();
                GlobalState.showToast(context.getString(R.string.network_error));
            }
        });
    }




    //------------------------------------------------
    //    Scroll listener
    private void scrollView() {
        rvFollower.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A page load starts only when the list reports it cannot scroll further,
                // functions.isRecyclerScrollable accepts it, no load is in flight, and the row
                // count is below the x-page-count value.
                if (!recyclerView.canScrollVertically(0)) {
                    if (functions.isRecyclerScrollable(rvFollower)) {
                        if (!avoidToSendDoubleCall) {
                            if (followersModels.size() < totalPageCount) {
                                // The guard goes up before the call, so scroll events that come in
                                // while the request runs are ignored.
                                avoidToSendDoubleCall = true;
                                followersData(currentPage, false);
                            }
                        }
                    }
                }
            }
        });
    }

    //-----------------------------------------------------
    //   Swipe To Refresh
    @Override
    public void onRefresh() {
        // Resets paging and reloads page 1. The host is asked to reload its counts only when the
        // cached followers count is null.
        totalPageCount = 0;
        currentPage = 1;
        followersData(1, true);
        if (GlobalState.getInstance().getMyProfileData().getFollowers()==null)
        {
            values.values();
        }
    }
}
