package com.selsabex.treeapp.adapter;

import android.content.Context;

import com.selsabex.treeapp.interfaces.CustomClickListener;

import java.util.List;

/**
 * Media filter chips of a profile: the same chips as the backpack's. The chip at the selected
 * index is highlighted; a tap only reports the position, and the caller moves the selection.
 */
public class CategoryMyProfileRVAdapter extends CategoryBackPackRVAdapter {

    public CategoryMyProfileRVAdapter(Context context, List<String> categories, CustomClickListener clickListener) {
        super(context, categories, clickListener);
    }
}
