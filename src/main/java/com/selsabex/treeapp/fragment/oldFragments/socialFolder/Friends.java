/*
 * Lists the signed-in user's friends a page at a time, with pull-to-refresh and scroll loading,
 * and lets the user unfollow from a row. friendData fetches a page and either builds a new adapter
 * for page 1 or appends the rows and notifies the adapter for later pages; onResume, onRefresh and
 * the unfollow reply restart it at page 1. An unfollow tap first lowers the cached Followers and
 * Friends counts. When the call succeeds it flags the Followers and Following tabs, and on any
 * reply the ChangeValues host is notified. The scroll listener is attached from onResume, because
 * initListeners does nothing here.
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
import com.selsabex.treeapp.adapter.FriendRVAdapter;
import com.selsabex.treeapp.fragment.common.BaseFragment;
import com.selsabex.treeapp.interfaces.CustomSocialClickListener;
import com.selsabex.treeapp.models.Freinds.Friend;
import com.selsabex.treeapp.utils.GlobalState;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Friends extends BaseFragment implements CustomSocialClickListener, SwipeRefreshLayout.OnRefreshListener {
    //----------------------------------------
    //              Widgets
    //-----------------------------------------
    private RecyclerView rvFriend;
    private TextView tvNoText;
    /**
     * Lazily built by getInstance as a separate Friends object that shares this fragment's host
     * callback.
     */
    private Friends instance;
    private SwipeRefreshLayout swipeRefresh;
    //-----------------------------------------
    //               Variables
    private FriendRVAdapter friendsRVAdapter;
    private List<Friend> friends =new ArrayList<>();
     /**
      * Taken from the x-page-count header of each successful reply. A refresh resets it to 0, so
      * no scroll load starts before page 1 returns.
      */
     private int totalPageCount =0;
    /**
     * Next page to request: set to 2 by a first-page load and raised by one for each appended
     * page.
     */
    private int currentPage =1;
    /**
     * Up while a scroll-triggered page load runs, so further scroll events do not start a second
     * one.
     */
    private boolean avoidToSendDoubleCall = false;
     /**
      * Lets one unfollow tap through per list load. It is reset by the list response callback and
      * by a failed unfollow call.
      */
     private boolean clickPerform =true;
     /**
      * Supplied through the constructor; after the system recreates the page through the empty
      * one, its parent fragment.
      */
     private ChangeValues values;

    public Friends() {
    }

    public Friends(ChangeValues values) {
        this.values = values;
    }
//--------------------------------------------------
    //           OVerride Methods
    public Friends getInstance() {
        if (instance == null) {
            instance = new Friends(values);
        }
        return instance;
    }
    @Override
    public int getLayoutID() {
        return R.layout.fragment_friends;
    }

    @Override
    public void initViews(View view) {
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(this);
        tvNoText = view.findViewById(R.id.tv_no_text);
        rvFriend = view.findViewById(R.id.rv_friend);
        rvFriend.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL,false));
        // Recreated through the empty constructor, the page takes its host from its parent.
        if (values == null) values = (ChangeValues) getParentFragment();

    }

    @Override
    public void initListeners() {

    }

    private void setFriendAdapter()
    {
         // Builds a new adapter over the friends list with this fragment as the click listener, so
         // row taps return here.
         friendsRVAdapter =new FriendRVAdapter(context,
                 this,friends,true);
         rvFriend.setAdapter(friendsRVAdapter);
    }
    //----------------------------------------------------
    //                    RV Click Events
    @Override
    public void OnItemClickListener(int position) {
        // Opens the profile screen for the id from the row's getFollower.
        startActivity(new Intent(activity, MyProfile.class).putExtra("userId",friends.get(position).getFollower().getId())
                .putExtra("Username", friends.get(position).getFollower().getId()));
    }

    @Override
    public void OnItemFollowBtnClickListener(int position) {
        if (clickPerform)
        {
            clickPerform =false;
            // The counts change only when the cached Friends count is above zero. Then Followers
            // drops by one with no floor, and Friends drops by one, so Followers 4 and Friends 2
            // become 3 and 1. With Friends at 0 neither count changes, but the unfollow call still
            // goes out.
            if (GlobalState.getInstance().getMyProfileData().getFriends() != 0) {
                GlobalState.getInstance().getMyProfileData().setFollowers(GlobalState.getInstance().getMyProfileData().getFollowers() - 1);
                if (GlobalState.getInstance().getMyProfileData().getFriends() != 0)
                    GlobalState.getInstance().getMyProfileData().setFriends(GlobalState.getInstance().getMyProfileData().getFriends() - 1);
            }
            unFollowerUser(position);
        }
    }

    @Override
    public void OnMessageIconClick(int position) {
        startActivity(new Intent(activity, MessageActivity.class).putExtra("UserId",friends.get(position).getFollower().getId()));
    }
    private void friendData(int pageNo, boolean firstCall) {
        // Requests PAGE_SIZE rows for pageNo. onResponse stops the spinner and re-opens both
        // guards whatever the status. onFailure re-opens only the page guard.
        apiPaths.getFriendsData(GlobalState.getInstance().getAccessToken(),pageNo,PAGE_SIZE).enqueue(new Callback<List<Friend>>() {
            @Override
            public void onResponse(Call<List<Friend>> call, Response<List<Friend>> response) {
                swipeRefresh.setRefreshing(false);
                avoidToSendDoubleCall =false;
                clickPerform =true;
                if (response.isSuccessful()) {
                    // size() is read without a null check, so a successful reply needs a body. An
                    // empty page shows the no-items text.
                    if (response.body().size()==0) {
                        tvNoText.setVisibility(View.VISIBLE);
                    }
                    else
                        tvNoText.setVisibility(View.GONE);
                    // Integer.valueOf throws NumberFormatException on a missing or non-numeric
                    // header.
                    totalPageCount = Integer.valueOf(response.headers().get("x-page-count"));
                    // Worked example: a page 1 load sets 2, and a scroll load of page 2 then sets
                    // 3.
                    currentPage = firstCall ? 2 : currentPage + 1;

                    if (firstCall)
                    {

                        // A first-page load drops the old rows, so a reload after an unfollow
                        // shows only current friends.
                        friends.clear();
                    }
                    friends.addAll(response.body());
                    if (!firstCall)
                    {
                        // Later pages notify the adapter that the first-page load built.
                        friendsRVAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        setFriendAdapter();
                    }


                }
            }

            @Override
            public void onFailure(Call<List<Friend>> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                avoidToSendDoubleCall =false;
            }
        });
    }
  //----------------------------------------------------------
    //                     unFollow
    //----------------------------------------------------------
    private void unFollowerUser(int position) {
        // The id comes from the row's getFollower when the call is built.
        apiPaths.unFollow(GlobalState.getInstance().getAccessToken(),
                friends.get(position).getFollower().getId()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    // On success, the Followers and Following tabs are flagged for reload.
                    GlobalState.getInstance().setFollowerFragmentUpdate(true);
                    GlobalState.getInstance().setFollowingFragmentUpdate(true);
                }
                // Either way the host reloads the counts lowered before the call, then this list
                // reloads from page 1, which lets taps through again.
                values.values();
                friendData(1, true);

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
        // Resets paging and reloads page 1. The null Friends count check is in onResume, not here.
        totalPageCount=0;
        currentPage=1;
        friendData(1,true);
    }
    //------------------------------------------------
    //    Scroll listener
    private void scrollView() {
        rvFriend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A page load starts only when the list reports it cannot scroll further,
                // functions.isRecyclerScrollable accepts it, no load is pending, and the row count
                // is below the x-page-count value.
                if (!recyclerView.canScrollVertically(0)) {
                    if (functions.isRecyclerScrollable(rvFriend)) {
                        if (!avoidToSendDoubleCall) {
                            if (friends.size() < totalPageCount) {
                                avoidToSendDoubleCall = true;
                                friendData(currentPage, false);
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
        // The first resume of each view loads page 1.
        if (rvFriend.getAdapter()==null) {
            friendData(1,true);
        }
        // Scroll-driven paging is attached here on resume, not in initListeners.
        scrollView();
        if (GlobalState.getInstance().isFriendFragmentUpdate()) {
            // The flag is cleared before the reload, so each time another tab sets it this tab
            // reloads once.
            GlobalState.getInstance().setFriendFragmentUpdate(false);
            friendData(1, true);
        }
        // Whenever the cached Friends count is null at resume, the host is asked to reload the
        // profile counts.
        if (GlobalState.getInstance().getMyProfileData().getFriends()==null)
        {
            values.values();
        }
    }
}
