/*
 * Hosts three child pages, notifications, inbox and social, in a CustomViewPager and switches
 * between them from a bottom navigation bar. The pager, its adapter and the navigation listener
 * are set up in onResume only while pageAdapter is null, so once for this fragment object. Each
 * tab sets the heading text and jumps to its page without animation.
 */
package com.selsabex.treeapp.fragment.oldFragments;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.fragment.common.BaseFragment;
import com.selsabex.treeapp.fragment.oldFragments.socialFolder.Social;
import com.selsabex.treeapp.viewPager.CustomViewPager;
import com.selsabex.treeapp.viewPager.MyPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class WhatsNew extends BaseFragment {
    BottomNavigationView bottomNavigationView;
    TextView tbHeading;
    private WhatsNew instance;
    PagerAdapter pageAdapter;
    private CustomViewPager viewpager;
    public Message messageFragment;
    public Notification notificationFragment;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_whats_new;
    }

    public WhatsNew getInstance() {
        if (instance == null)
            instance = new WhatsNew();
        return instance;
    }

    @Override
    public void initViews(View view) {
        tbHeading = view.findViewById(R.id.tb_heading);
        bottomNavigationView = view.findViewById(R.id.navigation_view);
    }

    @Override
    public void initListeners() {

    }

    /**
     * Page indexes follow the order in getFragments: 0 notifications, 1 messages, 2 social. The
     * pager starts on page 0, and returning true marks the tapped item as selected.
     */
    private void bottomNavigation() {
        viewpager.setCurrentItem(0, false);
        bottomNavigationView.setOnNavigationItemSelectedListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.menu_social:
                    tbHeading.setText(getString(R.string.social));
                    viewpager.setCurrentItem(2, false);
                    break;
                case R.id.menu_message:
                    tbHeading.setText(getString(R.string.inbox));
                    viewpager.setCurrentItem(1, false);
                    break;
                case R.id.menu_notification:
                    tbHeading.setText(getString(R.string.what_s_new));
                    viewpager.setCurrentItem(0, false);
                    break;
            }
            return true;
        });
    }

    private void viewPagerAdapter() {
        // viewpager is assigned here, so bottomNavigation must run after this method.
        viewpager = view.findViewById(R.id.view_pager_whats_new);
        pageAdapter = new MyPageAdapter(getChildFragmentManager(), getFragments());
        // A limit of 5 is above the two neighbours that three pages need, so every page stays
        // alive while tabs switch.
        viewpager.setOffscreenPageLimit(5);
        viewpager.setAdapter(pageAdapter);
    }

    /**
     * Builds new child fragments on every call; the notification and message pages are also kept
     * in public fields, the social page only in the list.
     */
    private List<Fragment> getFragments() {
        List<Fragment> fList = new ArrayList<Fragment>();
        notificationFragment = new Notification();
        messageFragment = new Message();
        Social socialFragment = new Social();
        fList.add(notificationFragment);
        fList.add(messageFragment);
        fList.add(socialFragment);
        return fList;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pageAdapter == null) {
            viewPagerAdapter();
            bottomNavigation();
        }
    }
}
