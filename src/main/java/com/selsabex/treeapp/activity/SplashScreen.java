/*
 * Splash screen that waits two seconds and then routes the user from values cached in
 * CustomSharedPreferences. Unverified users go to SetupActivity. Verified users with a stored
 * ApiMeModel have it loaded into GlobalState and go to MainActivity, and verified users without
 * one go to SetupActivity. It also registers the default notification channel and ignores the back
 * button while shown.
 */
package com.selsabex.treeapp.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.selsabex.treeapp.R;
import com.selsabex.treeapp.activity.newAuth.SetupActivity;
import com.selsabex.treeapp.utils.CustomSharedPreferences;
import com.selsabex.treeapp.utils.Functions;
import com.selsabex.treeapp.utils.GlobalState;

public class SplashScreen extends AppCompatActivity {
    CustomSharedPreferences customSharedPreferences = new CustomSharedPreferences();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        Functions functions = new Functions();
        functions.setStatusBar(this, this);
        splashScreenTimer();
        createNotificationChannel();
    }

    private void splashScreenTimer() {
        // Posted on the main looper, so the routing runs on the UI thread after 2000 ms.
        new Handler(Looper.getMainLooper()).postDelayed(this::checkGotoScreen, 2000);
    }

    private void checkGotoScreen() {
        if (!customSharedPreferences.getBoolean("IsVerified", this)) {
            // The flag is always false in this branch, but it is still copied into GlobalState
            // before setup starts.
            GlobalState.getInstance().setIsEmailVerified(customSharedPreferences.getBoolean("IsVerified", this));
            startActivity(new Intent(this, SetupActivity.class));
            finish();
        } else {
            Intent intent;
            if (customSharedPreferences.getApiMeModel("ApiMeModel", this) != null) {
                GlobalState.getInstance().setApiMeModel(customSharedPreferences.getApiMeModel("ApiMeModel", this));
                // The same cached model fills both the api-me model and the profile data.
                GlobalState.getInstance().setMyProfileData(customSharedPreferences.getApiMeModel("ApiMeModel", this));
                intent = new Intent(this, MainActivity.class);
            } else {
                intent = new Intent(this, SetupActivity.class);
            }
            // These flags clear the whole task, splash included, so this branch needs no finish
            // call, unlike the unverified branch.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    private void createNotificationChannel() {
        // Create channel to show notifications.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_id);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_DEFAULT));
        }

    }

    /**
     * Empty override: back presses are ignored, so the user cannot leave before routing runs.
     */
    @Override
    public void onBackPressed() {
    }
}
