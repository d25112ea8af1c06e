package com.selsabex.treeapp.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered by GlobalState. Records the simple class name of each activity as it resumes, so
 * getCurrentClassName names the screen in front, for example "MessageActivity"; a paused screen is in
 * front no more, so the name is empty until the next one resumes.
 */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        GlobalState.getInstance().setCurrentClassName(activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        GlobalState.getInstance().setCurrentClassName("");
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
