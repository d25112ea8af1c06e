/*
 * Shows the user's notifications as a paged list and opens the profile or post each one points to.
 * Page 1 loads as a first call on a view's first resume and on pull to refresh, which clears the
 * list, caches it in sharedPreferences and builds a new adapter. Reaching the bottom while
 * scrolling loads currentPage as a later call, which appends and notifies the existing adapter.
 * currentPage holds the next page to ask for, and avoidToSendDoubleCall keeps scroll loads to one
 * at a time.
 */
package com.selsabex.treeapp.fragment.oldFragments;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selsabex.treeapp.R;
import com.selsabex.treeapp.activity.MyProfile;
import com.selsabex.treeapp.activity.ViewPostDetailActivity;
import com.selsabex.treeapp.adapter.NotificationRVAdapter;
import com.selsabex.treeapp.fragment.common.BaseFragment;
import com.selsabex.treeapp.interfaces.CustomSingleClickListener;
import com.selsabex.treeapp.models.Notification.NotificationModel;
import com.selsabex.treeapp.utils.GlobalState;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Notification extends BaseFragment implements CustomSingleClickListener, SwipeRefreshLayout.OnRefreshListener {

    RecyclerView rvNotification;
    NotificationRVAdapter notificationRVAdapter;
    Notification instance;
    List<NotificationModel> notificationModels = new ArrayList<>();
    private SwipeRefreshLayout swipeRefresh;
    private TextView tvNoText;
    /**
     * Next page a scroll load will ask for; each request asks for PAGE_SIZE items.
     */
    private int currentPage = 1;
    /**
     * Set when a scroll load starts and cleared on any answer or failure, so further scroll events
     * send nothing meanwhile; first-call loads do not set it but clear it too.
     */
    private boolean avoidToSendDoubleCall = false;

    /**
     * Creates a Notification on the first call and keeps it in this object's field; later calls on
     * the same object return it.
     */
    public Notification getInstance() {
        if (instance == null)
            instance = new Notification();
        return instance;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_notification;
    }

    @Override
    public void initViews(View view) {
        tvNoText = view.findViewById(R.id.tv_no_text);
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(this);
        rvNotification = view.findViewById(R.id.rv_notification);
        rvNotification.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
    }

    @Override
    public void initListeners() {
        scrollView();
    }

    private void setNotificationAdapter() {
        notificationRVAdapter = new NotificationRVAdapter(context, this, notificationModels);
        rvNotification.setAdapter(notificationRVAdapter);
    }


    @Override
    public void OnItemClickListener(int pos) {
        // Only a started_follow notification opens a profile, with the follower's id and name; any
        // other type opens post detail for its post with editButton set to true.
        if (notificationModels.get(pos).getData().getType().equalsIgnoreCase("started_follow")) {
            startActivity(new Intent(activity, MyProfile.class).putExtra("userId", notificationModels.get(pos).getData().getFollowedById()).putExtra("Username", notificationModels.get(pos).getData().getFollowedBy()));
        }else {
            startActivity(new Intent(activity, ViewPostDetailActivity.class).putExtra("editButton", true).putExtra("postId", notificationModels.get(pos).getData().getPost()));
        }
    }

    /**
     * firstCall true means a fresh page-1 load that replaces the list; false means the given page
     * is appended.
     */
    private void myNotification(int page, boolean firstCall) {
        try {
            // The spinner also shows during scroll loads; an exception from it is printed and the
            // request is still sent.
            swipeRefresh.setRefreshing(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        apiPaths.getNotification(GlobalState.getInstance().getAccessToken(), page, PAGE_SIZE).enqueue(new Callback<List<NotificationModel>>() {
            @Override
            public void onResponse(Call<List<NotificationModel>> call, Response<List<NotificationModel>> response) {
                try {
                    swipeRefresh.setRefreshing(false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                avoidToSendDoubleCall = false;
                // A non-success answer only clears the spinner and the flag; page number and list
                // stay as they were.
                if (response.isSuccessful()) {
                    // A first page sets it to 2; any later page, even an empty one, advances it,
                    // so after pages 1 and 2 load, currentPage is 3.
                    currentPage = firstCall ? 2 : currentPage + 1;
                    // The old list is cleared only after a successful answer, so a failed refresh
                    // keeps what was shown.
                    if (firstCall)
                        notificationModels.clear();
                    // An empty page, first or later, shows the label; a non-empty page or a
                    // missing body hides it.
                    if (response.body() != null && response.body().size() == 0) {
                        tvNoText.setVisibility(View.VISIBLE);
                    } else tvNoText.setVisibility(View.GONE);
                    // A body-less answer adds nothing.
                    if (response.body() != null)
                        notificationModels.addAll(response.body());
                    // Later pages reuse the adapter; a first page is cached and given a new
                    // adapter, which also makes onResume skip loading for this view.
                    if (!firstCall)
                        notificationRVAdapter.notifyDataSetChanged();
                    else {
                        sharedPreferences.setNotificationList(notificationModels, "NotificationList", context);
                        setNotificationAdapter();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<NotificationModel>> call, Throwable t) {
                // Clearing the flag lets the next scroll to the bottom retry the same page.
                avoidToSendDoubleCall = false;
                try {
                    swipeRefresh.setRefreshing(false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        if (rvNotification.getAdapter() == null) {
            // The first resume of each view loads page 1 as a fresh list; after success currentPage
            // is 2.
            myNotification(1, true);
        }
    }

    private void scrollView() {
        rvNotification.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked when the scroll state changes: a direction of 0 is tested like downward,
                // so this fires at the bottom of a list that functions reports scrollable, and
                // only when no scroll load is already running.
                if (!recyclerView.canScrollVertically(0) && functions.isRecyclerScrollable(rvNotification) && !avoidToSendDoubleCall) {
                    avoidToSendDoubleCall = true;
                    myNotification(currentPage, false);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Refresh restarts paging from page 1 and replaces the list once that page arrives.
        currentPage = 1;
        myNotification(currentPage, true);
    }
}
