/*
 * Lists the accounts the signed-in user follows, one page at a time, with pull-to-refresh and a
 * scroll trigger for more pages, and lets the user unfollow from a row. followingData loads a page
 * and either builds a new adapter for page 1 or appends the rows and notifies the adapter;
 * onResume, onRefresh and the unfollow reply all restart it at page 1. An unfollow tap first
 * lowers the cached Following and Friends counts. When the call succeeds it flags the Followers
 * and Friends tabs, and on any reply it notifies the ChangeValues host. clickPerform blocks repeat
 * taps and avoidToSendDoubleCall blocks overlapping page loads until a list reply arrives.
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
import com.selsabex.treeapp.adapter.FollowingRVAdapter;
import com.selsabex.treeapp.fragment.common.BaseFragment;
import com.selsabex.treeapp.interfaces.CustomSocialClickListener;
import com.selsabex.treeapp.models.Following.FollowingModel;
import com.selsabex.treeapp.utils.GlobalState;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Following extends BaseFragment implements CustomSocialClickListener, SwipeRefreshLayout.OnRefreshListener {
    //------------------------------------------------------
    //                Widgets
    private RecyclerView rvFollowing;
    private TextView tvNoText;
    /**
     * Lazily built by getInstance as a separate Following object that shares this fragment's host
     * callback.
     */
    private Following instance;
    private SwipeRefreshLayout swipeRefresh;
    //-------------------------------------------------------
    //                  Variables
    private FollowingRVAdapter followingRVAdapter;
    private List<FollowingModel> followingModels =new ArrayList<>();
    /**
     * Set from the x-page-count header of each successful list reply. A refresh resets it to 0,
     * which blocks scroll loads until page 1 returns.
     */
    private int totalPageCount =0;
    /**
     * Next page to request: 2 after a first-page load, then one higher for each appended page. For
     * example, page 2 loads and it becomes 3.
     */
    private int currentPage =1;
    /**
     * Up while a scroll-triggered load is in flight, and cleared by both list callbacks.
     */
    private boolean avoidToSendDoubleCall = false;
    /**
     * Lets one unfollow tap through per list load. It is reset in the list response callback, and
     * when the unfollow call fails.
     */
    private boolean clickPerform =true;
    /**
     * Host callback notified after each unfollow reply, and on refresh when the cached following
     * count is null.
     */
    private ChangeValues values;


    public Following() {
    }

    public Following(ChangeValues values) {
        this.values = values;
    }
    //--------------------------------------------------------
    //                 Over Ride Methods

    public Following getInstance() {
        if (instance == null) {
            instance = new Following(values);
        }
        return instance;
    }


    //-----------------------------------------------------------
    @Override
    public int getLayoutID() {
        return R.layout.fragment_followings;
    }

    @Override
    public void initViews(View view) {
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(this);
        tvNoText = view.findViewById(R.id.tv_no_text);
        rvFollowing = view.findViewById(R.id.rv_following);
        rvFollowing.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL,false));
        // Recreated through the empty constructor, the page takes its host from its parent.
        if (values == null) values = (ChangeValues) getParentFragment();

    }

    @Override
    public void initListeners() {
        scrollView();
    }
     private void setFollowingAdapter()
     {
         // This fragment is passed as the row click listener, so taps on rows, follow buttons and
         // message icons come back to the methods below.
         followingRVAdapter =new FollowingRVAdapter(context,this,followingModels,true);
         rvFollowing.setAdapter(followingRVAdapter);
     }
  //-----------------------------------------------------------------------------
    // RV Click Events
     //---------------------------------------------------------------------------
    @Override
    public void OnItemClickListener(int position) {

        // Opens the profile screen for the followed account in the tapped row.
        startActivity(new Intent(activity,MyProfile.class)
                .putExtra("userId",followingModels.get(position).getFollowing().getId())
                .putExtra("Username", followingModels.get(position).getFollowing().getId()));

    }

    @Override
    public void OnItemFollowBtnClickListener(int position) {
        if (clickPerform) {

            clickPerform =false;
            // A tap on this tab always unfollows. Friends drops only when Following is above zero,
            // so Following 3 and Friends 1 become 2 and 0. With Following at 0 neither count
            // changes, but the unfollow call still goes out.
            if (GlobalState.getInstance().getMyProfileData().getFollowing()!=0) {
                GlobalState.getInstance().getMyProfileData().setFollowing(GlobalState.getInstance().getMyProfileData().getFollowing() - 1);
                if (GlobalState.getInstance().getMyProfileData().getFriends() != 0)
                    GlobalState.getInstance().getMyProfileData().setFriends(GlobalState.getInstance().getMyProfileData().getFriends()- 1);
            }
            unFollowerUser(position);

        }

    }

    @Override
    public void OnMessageIconClick(int position) {
        startActivity(new Intent(activity, MessageActivity.class)
                .putExtra("UserId", followingModels.get(position).getFollowing().getId()));
    }

    private void followingData(int pageNo,boolean firstCall) {
        // Requests PAGE_SIZE rows for pageNo. onResponse re-opens both guards and stops the
        // spinner before the success check. onFailure re-opens only the page guard, so taps stay
        // blocked after a network failure until a later reply.
        apiPaths.getFollowingData(GlobalState.getInstance().getAccessToken(),pageNo,PAGE_SIZE).enqueue(new Callback<List<FollowingModel>>() {
            @Override
            public void onResponse(Call<List<FollowingModel>> call, Response<List<FollowingModel>> response) {
                avoidToSendDoubleCall =false;
                swipeRefresh.setRefreshing(false);
                clickPerform =true;
                if (response.isSuccessful()) {
                    // The no-items text follows this page's size alone, so an empty page 1 shows
                    // it.
                    if (response.body()!=null && response.body().size()==0) {
                        tvNoText.setVisibility(View.VISIBLE);
                    }
                    else
                        tvNoText.setVisibility(View.GONE);
                    // parseInt throws when the header is missing or not a number, so a successful
                    // reply is expected to carry x-page-count.
                    totalPageCount =Integer.parseInt(response.headers().get("x-page-count"));
                    currentPage = firstCall ? 2 : currentPage + 1;
                    if (firstCall) {
                        // A first-page load clears the old rows so that a reload after an unfollow
                        // shows only current data.
                        followingModels.clear();
                    }
                    followingModels.addAll(response.body());
                    if (!firstCall)
                    {
                        // Later pages notify the adapter that the first-page load built.
                        followingRVAdapter.notifyDataSetChanged();
                    }
                    else {
                        setFollowingAdapter();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<FollowingModel>> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                avoidToSendDoubleCall =false;
            }
        });
    }
    private void unFollowerUser(int position) {
        // The followed account's id is read from the row when the call is built.
        apiPaths.unFollow(GlobalState.getInstance().getAccessToken(),followingModels.get(position).getFollowing().getId()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    // On success, the Followers and Friends tabs are flagged to reload on their
                    // next resume.
                    GlobalState.getInstance().setFollowerFragmentUpdate(true);
                    GlobalState.getInstance().setFriendFragmentUpdate(true);
                }
                // Either way this list reloads from page 1, which lets taps through again, and the
                // host reloads the counts lowered before the call.
                followingData(1,true);
                values.values();

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Taps go through again, and the host reloads the counts lowered before the call.
                clickPerform =true;
                values.values();
                GlobalState.showToast(context.getString(R.string.network_error));
            }
        });
    }

    @Override
    public void onRefresh() {
        // Clearing totalPageCount blocks scroll loads until the page 1 reply sets it again. The
        // host reloads its counts only when the cached following count is null.
        totalPageCount=0;
        currentPage=1;
        followingData(1,true);
        if (GlobalState.getInstance().getMyProfileData().getFollowing()==null)
        {
            values.values();
        }
    }
    //------------------------------------------------
    //    Scroll listener
    private void scrollView() {
        rvFollowing.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A further page is requested only when the list reports it cannot scroll further,
                // functions.isRecyclerScrollable accepts it, no load is pending, and the row count
                // is below the x-page-count value.
                if (!recyclerView.canScrollVertically(0)) {
                    if (functions.isRecyclerScrollable(rvFollowing)) {
                        if (!avoidToSendDoubleCall) {
                            if (followingModels.size() < totalPageCount) {
                                avoidToSendDoubleCall = true;
                                followingData(currentPage, false);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume of each view loads page 1. After that, it reloads only when another tab
        // set the following update flag.
        if (rvFollowing.getAdapter()==null) {
        followingData(1,true);
    }
        if (GlobalState.getInstance().isFollowingFragmentUpdate()) {
            // The flag is cleared before the reload, so each time another tab sets it this tab
            // reloads once.
            GlobalState.getInstance().setFollowingFragmentUpdate(false);
            followingData(1, true);
        }
    }
}
