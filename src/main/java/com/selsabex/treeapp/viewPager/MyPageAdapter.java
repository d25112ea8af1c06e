package com.selsabex.treeapp.viewPager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a list of fragments. The list is kept by reference, so a fragment the caller
 * appends shows once the adapter is notified. Only the page in front is resumed: the pages record
 * themselves as current (GlobalState.setCurrentFragment) and load in onResume.
 */
public class MyPageAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public MyPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
