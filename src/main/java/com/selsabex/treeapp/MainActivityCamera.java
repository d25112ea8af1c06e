/*
 * Shows a CameraFragment as the whole screen: onCreate sets the data-binding layout and adds the
 * fragment into the container whose id is the root view's, passing this activity for two of its
 * arguments. When the fragment calls fragmentBackPress, the activity removes it and finishes.
 */
package com.selsabex.treeapp;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.selsabex.treeapp.activity.BaseActivity;
import com.selsabex.treeapp.databinding.ActivityMainCameraBinding;
import com.selsabex.treeapp.viewPager.OnCameraSwipeUp;

public class MainActivityCamera extends BaseActivity implements CameraFragmentToActivity, OnCameraSwipeUp {
    Fragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMainCameraBinding binding= DataBindingUtil.setContentView(this, R.layout.activity_main_camera);
        // The fragment is kept in a field so fragmentBackPress can remove this same instance.
        fragment = new CameraFragment(this, this, null);
        getSupportFragmentManager().beginTransaction().add(binding.getRoot().getId(), fragment).commit();
    }

    @Override
    public void fragmentBackPress() {
        getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        finish();
    }
    /**
     * This host has no stories page to open.
     */
    @Override
    public void cameraSwipeUp(int postCount) {
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
