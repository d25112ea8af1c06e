/*
 * Fragment that only inflates fragment_tree; it finds no views, sets no listeners and adds nothing
 * on resume.
 */
package com.selsabex.treeapp.fragment.newFragments;

import android.view.View;

import com.selsabex.treeapp.R;
import com.selsabex.treeapp.fragment.common.BaseFragment;

public class TreeFeedNew extends BaseFragment {
    private TreeFeedNew instance;
    public TreeFeedNew() {}

    /**
     * Lazily creates a second instance, cached per object, and returns it on later calls.
     */
    public TreeFeedNew getInstance(){
        if (instance == null)
            instance = new TreeFeedNew();
        return instance;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_tree;
    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
