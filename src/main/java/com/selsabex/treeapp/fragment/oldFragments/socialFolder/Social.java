/*
 * Hosts a four-page social screen (notifications, inbox, followers, following) under a tab strip,
 * and refreshes the signed-in user's profile data. initViews wires the tabs to the pager before
 * any adapter exists. onResume then builds the adapter the first time it finds the pager empty.
 * Profile data is fetched through userData, either from values() or from onResume when the
 * GlobalState update flag is set. The fetched profile is stored in GlobalState.
 */
package com.selsabex.treeapp.fragment.oldFragments.socialFolder;

import android.util.Log;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.fragment.common.BaseFragment;
import com.selsabex.treeapp.fragment.oldFragments.Message;
import com.selsabex.treeapp.fragment.oldFragments.Notification;
import com.selsabex.treeapp.models.ApiMeModel;
import com.selsabex.treeapp.utils.GlobalState;
import com.selsabex.treeapp.viewPager.CustomViewPager;
import com.selsabex.treeapp.viewPager.ViewPagerAdapter;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Social extends BaseFragment implements ChangeValues {
    /**
     * Cache for getInstance; it is a per-object field, not a static one.
     */
    Social instance;
    ViewPagerAdapter pageAdapter;
    private TabLayout tabLayout;
    private CustomViewPager viewpager;
    /**
     * Only the first entry is read, as the screen title in initListeners.
     */
    List<String> titleList = Arrays.asList("Notification", "Inbox", "Followers", "Following");

    public Social() {

    }
    /**
     * Creates a Social on the first call on this object and returns that same one on every later
     * call.
     */
    public Social getInstance() {
        if (instance == null) {
            instance = new Social();
        }
        return instance;
    }

    @Override
    public void initViews(View inflate) {
        viewpager = inflate.findViewById(R.id.view_pager_social);
        tabLayout = inflate.findViewById(R.id.tab_layout);
        // Passing true lets the tabs rebuild when an adapter is set later, so they fill once
        // onResume attaches the adapter.
        tabLayout.setupWithViewPager(viewpager, true);
    }

    @Override
    public void initListeners() {
        setTitle(titleList.get(0));
    }

    /**
     * Runs only while the pager has no adapter, so once for each view of this fragment. The child
     * fragment manager ties the pages' lifecycle to this fragment and keeps them across views.
     */
    private void viewPagerAdapter() {
        pageAdapter = new ViewPagerAdapter(getChildFragmentManager(), 0);
        pageAdapter.addfragment(new Notification().getInstance(), "Activity");
        pageAdapter.addfragment(new Message().getInstance(), "Inbox");
        pageAdapter.addfragment(new Followers(this).getInstance(), "Followers");
        pageAdapter.addfragment(new Following(this).getInstance(), "Following");
        viewpager.setAdapter(pageAdapter);
        // With four pages, a limit of 4 keeps all of them alive while the user swipes.
        viewpager.setOffscreenPageLimit(4);
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_social;
    }

    @Override
    public void values() {
        userData();
    }


    /**
     * The call is asynchronous, so the profile in GlobalState changes only after this method has
     * returned.
     */
    public void userData() {
        Call<ApiMeModel> call = apiPaths.getUserData(GlobalState.getInstance().getAccessToken());
        call.enqueue(new Callback<ApiMeModel>() {
            @Override
            public void onResponse(Call<ApiMeModel> call, Response<ApiMeModel> response) {
                // An unsuccessful HTTP status or an empty body is ignored silently; only a
                // transport failure shows the toast.
                if (response.isSuccessful() && response.body() != null) {
                    GlobalState.getInstance().setMyProfileData(response.body());
                    GlobalState.getInstance().getMyProfileData().setFollowers(response.body().getFollowers());
                    GlobalState.getInstance().getMyProfileData().setFollowing(response.body().getFollowing());
                    GlobalState.getInstance().getMyProfileData().setFriends(response.body().getFriends());
                }
            }

            @Override
            public void onFailure(Call<ApiMeModel> call, Throwable t) {
                GlobalState.showToast(context.getString(R.string.network_error));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        viewpager.setAllowedSwipeDirection(CustomViewPager.SwipeDirection.ALL);
        if (viewpager.getAdapter() == null) {
            Log.e("pageAdater", "pageAdater");
            viewPagerAdapter();
        }
        // The flag is cleared before the fetch starts, so one request to update gives one call,
        // even if the fetch fails.
        if (GlobalState.getInstance().isUpdateCountInSocial()) {
            GlobalState.getInstance().setUpdateCountInSocial(false);
            userData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
