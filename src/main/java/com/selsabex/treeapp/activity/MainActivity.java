/*
 * Runs the app's main screen: a view pager with eight fragment pages (camera, feed, search,
 * notifications, mega menu, create, backpack, my work), plus a profile page appended on first
 * request, kept in step with a bottom navigation bar. Bar taps move the pager and record
 * previousFragment and previousMenuItemID, which outSideClick uses to go back when the create page
 * is dismissed. Page scrolls re-check the matching bar item and set which swipe directions the
 * pager allows. Overlay fragments (friends' stories, invites) go into a separate frame, which
 * removeFragment and back presses clear before any page change. A shared socket from GlobalState
 * turns chat and post events into local notifications, and a mini player mirrors the feed's media
 * player with a seekbar refreshed once a second.
 */
package com.selsabex.treeapp.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;
import com.selsabex.treeapp.CameraFragment;
import com.selsabex.treeapp.CameraFragmentToActivity;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.activity.newAuth.SignUp6NameActivity;
import com.selsabex.treeapp.fragment.newFragments.FriendsStoriesViewFragment;
import com.selsabex.treeapp.fragment.newFragments.TreeCreateNew;
import com.selsabex.treeapp.fragment.newFragments.TreeInvites;
import com.selsabex.treeapp.fragment.newFragments.TreeMegaMenuNew;
import com.selsabex.treeapp.fragment.newFragments.TreeProfile;
import com.selsabex.treeapp.fragment.newFragments.TreeSearchNew;
import com.selsabex.treeapp.fragment.oldFragments.BackPack;
import com.selsabex.treeapp.fragment.oldFragments.MyWork;
import com.selsabex.treeapp.fragment.oldFragments.TreeFeed;
import com.selsabex.treeapp.fragment.oldFragments.socialFolder.Social;
import com.selsabex.treeapp.interfaces.BackToMegaMenu;
import com.selsabex.treeapp.interfaces.BackpackOrMyWork;
import com.selsabex.treeapp.interfaces.HideAndShowBottomNavigation;
import com.selsabex.treeapp.interfaces.ProfileScreenOpener;
import com.selsabex.treeapp.interfaces.SwipeCheck;
import com.selsabex.treeapp.utils.GlobalState;
import com.selsabex.treeapp.utils.PlayPauseView;
import com.selsabex.treeapp.viewPager.CustomViewPager;
import com.selsabex.treeapp.viewPager.MyPageAdapter;
import com.selsabex.treeapp.viewPager.OnCameraSwipeUp;

import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragments built in initView receive this activity as their listener, so page changes they ask
 * for all go through the one pager held here.
 */
public class MainActivity extends BaseActivity implements HideAndShowBottomNavigation, BackpackOrMyWork,
        ProfileScreenOpener, BackToMegaMenu, CameraFragmentToActivity, OnCameraSwipeUp,
        FriendsStoriesViewFragment.OnSwipeBackToFeed, TreeCreateNew.TreeCreateOutClick, SwipeCheck {

    /**
     * Requested in onCreate when any of them is missing, and asked for once more in
     * onRequestPermissionsResult.
     */
    public static final String[] CAMERA_PERMISSIONS = new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA
            , Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    /**
     * Overlay fragment currently shown in frame, or null. While it is non-null, a back press
     * removes it before doing anything else.
     */
    Fragment fragment;
    FrameLayout frame;
    private CustomViewPager viewpager;
    BottomNavigationView bottomNavigationView;
    ConstraintLayout parent;
    PagerAdapter pageAdapter;
    /**
     * Pager pages in index order; a page's index here is the number used with setCurrentItem. The
     * profile page is appended later at index 8.
     */
    List<Fragment> fragmentList = new ArrayList<>();

    TreeFeed treeFeedFragment;
    TreeSearchNew treeSearchNew;
    TreeCreateNew treeCreateNew;
    Social treeNotifications;
    TreeMegaMenuNew treeMegaMenuNew;
    TreeProfile treeProfile;
    MyWork myWorkFragment;
    BackPack backPackFragment;
    int selectedFragmentScrolledPosition = -1;

    /**
     * Only the first request uses this code. The retry uses 1, so the retry's result does not
     * match here and no further request follows.
     */
    private int REQUEST_CODE_PERMISSIONS = 1001;
    /**
     * Page that outSideClick returns to when the create page is dismissed; starts on the feed,
     * page 1.
     */
    int previousFragment = 1;
    /**
     * Bar item that outSideClick re-checks together with previousFragment.
     */
    int previousMenuItemID = R.id.menu_tree_feed;
    /**
     * Counts mega-menu taps since the pager last scrolled over pages 0–3, where it is reset to 0.
     */
    int megaMenuBackController = 0;
    ShapeableImageView sivAudio;
    PlayPauseView playPause;
    TextView tvAudioName, tvAudioAuthor;
    SeekBar seekbar;
    ConstraintLayout clAudio;
    /**
     * Drives the seekbar ticks. onDestroy sets it to null, which ends the chain because each tick
     * checks it before posting the next.
     */
    private Handler mHandler;


    //Socket IO
    private final Emitter.Listener onNewMessage = args -> {
        JSONObject data = (JSONObject) args[0];
        String username, message, userId;
        try {
            JSONObject chatMessage = (JSONObject) data.get("chatMessage");
            JSONObject senderData = (JSONObject) data.get("senderData");
            // The result is unused, but the call still throws when messageType is missing, so such
            // events are dropped.
            chatMessage.getString("messageType");
            message = chatMessage.getString("text");
            username = senderData.getString("name");
            userId = senderData.getString("_id");

            chatMessage.getString("sender");
        } catch (JSONException e) {
            return;
        }
        // No chat notification is posted while the message screen is the current one.
        if (!GlobalState.getInstance().getCurrentClassName().equals("MessageActivity")) {
            // Chat notifications all use id 1, so each new message replaces the previous chat
            // notification.
            showNotification(username, message, 1, MessageActivity.class, userId);
        }
    };

    /**
     * Reads title, body and image from "notification", and type and post from "data". Any missing
     * key drops the event.
     */
    private final Emitter.Listener notification = args -> {
        JSONObject data = (JSONObject) args[0];
        String body, title, postType, id;
        try {
            JSONObject notification = (JSONObject) data.get("notification");
            JSONObject postData = (JSONObject) data.get("data");
            body = notification.getString("body");
            title = notification.getString("title");
            notification.getString("image");
            postType = postData.getString("type");
            id = postData.getString("post");
        } catch (JSONException e) {
            return;
        }
        // A type of "started_follow", in any letter case, makes a follow notification that opens a
        // profile. Every other type opens the post. Id 0 makes each such notification replace the
        // last one.
        showNotification(title, body, 0, postType.equalsIgnoreCase("started_follow"), id);

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // initView must run first, because getFragments, called from viewPagerAdapter, reads the
        // fragment fields that initView fills.
        initView();
        viewPagerAdapter();
        bottomNavigation();
        // Opens on the feed (page 1) rather than the camera at page 0.
        viewpager.setCurrentItem(1, false);
        checkSocketConnection();

        // The token is fetched only when none is stored. fcmTokenCall stores it only after a
        // successful upload, so a failed upload is retried on the next create.
        if (TextUtils.isEmpty(sharedPreferences.getString("FirebaseToken", context))){
            fcmToken();
        }

        if (!allPermissionsGranted(CAMERA_PERMISSIONS, activity)) {
            activity.requestPermissions(CAMERA_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
        }

        clAudio.setOnClickListener(v -> {
            startActivity(new Intent(activity, SingleActivityAudio.class));
        });

        // A profile without a username is sent to the name step of sign-up. NEW_TASK with
        // CLEAR_TASK replaces the whole task, removing this activity.
        if (TextUtils.isEmpty(GlobalState.getInstance().getApiMeModel().getUsername())) {
            startActivity(new Intent(context, SignUp6NameActivity.class)
                    .putExtra("isProfileCompleteCheck", true)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (!allPermissionsGranted(permissions, activity)) {
                activity.requestPermissions(permissions, 1);
            }
        }
    }

    private void checkSocketConnection() {
        // A socket is created only for a signed-in user (access token present) who has none yet.
        // The listeners are attached once whenever a socket exists.
        if (GlobalState.getInstance().getAccessToken() != null && GlobalState.getInstance().getSocket() == null) {
            GlobalState.getInstance().setSocket();
        }
        if (GlobalState.getInstance().getSocket() != null) {
            GlobalState.getInstance().getSocket().off("chat_message_received", onNewMessage).on("chat_message_received", onNewMessage);
            GlobalState.getInstance().getSocket().off("notification_received", notification).on("notification_received", notification);
        }
    }

    /**
     * Notification for a socket post event; isFollow picks whether a tap opens the profile or the
     * post detail screen.
     */
    public void showNotification(String title, String body, int notificationID, boolean isFollow, String id) {
        String CHANNEL_ID = getString(R.string.default_notification_channel_id);
        Intent NotificationIntent = null;

        // A follow's tap target opens the profile and passes the same id as both userId and Username.
        if (isFollow) {
            NotificationIntent = new Intent(context, MyProfile.class)
                    .putExtra("userId", id).putExtra("Username", id);
        } else {
            NotificationIntent = new Intent(context, ViewPostDetailActivity.class).putExtra("editButton", true).putExtra("postId", id);
        }
        // Request code 0 with FLAG_CANCEL_CURRENT cancels an existing pending intent for the same
        // target screen before making this one, so the new id is the one carried.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, NotificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(title)
                .setSmallIcon(R.drawable.img_logo_tree)
                .setAutoCancel(true)
                .setContentText(body)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(MainActivity.this);
        Notification notification = notificationBuilder.build();
        notificationManager.notify(notificationID, notification);
    }

    /**
     * Notification for a chat message; a tap opens the given activity class with the sender's id
     * as the "UserId" extra.
     */
    public void showNotification(String title, String body, int notificationID, Class<?> activity, String UserId) {
        String CHANNEL_ID = getString(R.string.default_notification_channel_id);
        Intent NotificationIntent = new Intent(this, activity);
        NotificationIntent.putExtra("UserId", UserId);
        // FLAG_UPDATE_CURRENT puts this sender's id into the pending intent that request code 0 shares.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, NotificationIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(title)
                .setSmallIcon(R.drawable.ic_msg)
                .setAutoCancel(true)
                .setContentText(body)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(MainActivity.this);
        Notification notification = notificationBuilder.build();
        notificationManager.notify(notificationID, notification);
    }

    /**
     * Binds the views and builds the page fragments once, keeping them in fields. getFragments and
     * the navigation handlers then refer to the same instances by page index.
     */
    private void initView() {
        parent = findViewById(R.id.parent);
        sivAudio = findViewById(R.id.siv_audio);
        playPause = findViewById(R.id.play_pause);
        tvAudioName = findViewById(R.id.tv_audio_name);
        tvAudioAuthor = findViewById(R.id.tv_audio_author);
        seekbar = findViewById(R.id.seekbar);
        clAudio = findViewById(R.id.cl_audio);
        frame = findViewById(R.id.frame);
        treeFeedFragment = new TreeFeed(this, MainActivity.this).getInstance();
        treeSearchNew = new TreeSearchNew().getInstance();
        treeCreateNew = new TreeCreateNew(this).getInstance();
        treeNotifications = new Social().getInstance();
        treeMegaMenuNew = new TreeMegaMenuNew(this, this, this).getInstance();
        myWorkFragment = new MyWork(this).getInstance();
        backPackFragment = new BackPack(this).getInstance();
        bottomNavigationView = findViewById(R.id.bottom_navigation_view);
        viewpager = findViewById(R.id.view_pager_home);

        // Sets the mini player's first visibility from the feed player's state.
        audioData();
    }

    /**
     * Each bar tap moves the pager without animation, re-checks the item, removes any overlay and,
     * except on the feed, refreshes the mini player.
     */
    private void bottomNavigation() {
        bottomNavigationView.setOnItemSelectedListener((MenuItem item) -> {

            switch (item.getItemId()) {
                case R.id.menu_tree_feed:
                    previousFragment = 1;
                    previousMenuItemID = R.id.menu_tree_feed;
                    bottomNavIconTint(item, 0);
                    // On the feed the mini player is hidden instead of refreshed.
                    clAudio.setVisibility(View.GONE);
                    removeFragment();
                    viewpager.setCurrentItem(1, false);
                    break;

                case R.id.menu_search:
                    previousFragment = 2;
                    previousMenuItemID = R.id.menu_search;
                    bottomNavIconTint(item, 0);
                    viewpager.setCurrentItem(2, false);
                    audioData();
                    removeFragment();
                    break;

                case R.id.menu_my_notification:
                    previousMenuItemID = R.id.menu_my_notification;
                    previousFragment = 3;
                    bottomNavIconTint(item, 0);
                    viewpager.setCurrentItem(3, false);
                    removeFragment();
                    audioData();
                    break;

                case R.id.menu_mega_menu:
                    previousMenuItemID = R.id.menu_mega_menu;
                    bottomNavIconTint(item, 0);
                    // The mega menu tab opens whatever page GlobalState holds as the current
                    // fragment, not always page 4.
                    previousFragment = GlobalState.getInstance().getCurrentFragment();
                    removeFragment();
                    audioData();
                    // A tap while the counter is 1 resets the stored page to the mega menu (4).
                    // The counter is set to 0 and then raised to 1 on the next line, so further
                    // taps keep landing on page 4 until a scroll over pages 0–3 resets it.
                    if (megaMenuBackController == 1 && GlobalState.getInstance().getCurrentFragment() <= 8) {
                        GlobalState.getInstance().setCurrentFragment(4);
                        previousFragment = 4;
                        megaMenuBackController = 0;
                    }
                    ++megaMenuBackController;
                    viewpager.setCurrentItem(GlobalState.getInstance().getCurrentFragment(), false);
                    break;

                // Create leaves previousFragment and previousMenuItemID unchanged, so outSideClick
                // can return to the page shown before create.
                case R.id.menu_create:
                    viewpager.setCurrentItem(5, false);
                    removeFragment();
                    audioData();
                    bottomNavIconTint(item, R.id.menu_create);
                    break;
            }
            return true;
        });

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {

                // Updated on every scroll callback.
                selectedFragmentScrolledPosition = position;

                // Pages 5–8 lock swiping, page 4 allows only the LEFT direction, and pages 0–3
                // allow all directions.
                if (position == 5 || position == 6 || position == 7
                        || position == 8) {
                    viewpager.setAllowedSwipeDirection(CustomViewPager.SwipeDirection.NONE);
                } else if (position == 4) {
                    viewpager.setAllowedSwipeDirection(CustomViewPager.SwipeDirection.LEFT);
                } else {
                    viewpager.setAllowedSwipeDirection(CustomViewPager.SwipeDirection.ALL);
                }

                // Pages 1–4 each map to one bar item. Pages 0 and 5–8 leave the checked item
                // unchanged.
                MenuItem menuItem = null;
                if (position == 1) {
                    menuItem = bottomNavigationView.getMenu().findItem(R.id.menu_tree_feed);
                } else if (position == 2) {
                    menuItem = bottomNavigationView.getMenu().findItem(R.id.menu_search);
                } else if (position == 3) {
                    menuItem = bottomNavigationView.getMenu().findItem(R.id.menu_my_notification);
                } else if (position == 4) {
                    menuItem = bottomNavigationView.getMenu().findItem(R.id.menu_mega_menu);
                }
                if (menuItem != null)
                    bottomNavIconTint(menuItem, 0);
                if (position == 0 || position == 1 || position == 2 || position == 3) {
                    megaMenuBackController = 0;
                }

            }
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Shows the mini player only while the feed's media player exists and is playing, filling
     * name, author and, when present, cover art. It also wires play/pause and starts the seekbar
     * ticks.
     */
    private void audioData(){
        if (GlobalState.FeedFragmentMediaPlayer != null && GlobalState.FeedFragmentMediaPlayer.isPlaying()){
            clAudio.setVisibility(View.VISIBLE);
            tvAudioName.setText(GlobalState.getInstance().getCurrentAudio().getName());
            tvAudioAuthor.setText(GlobalState.getInstance().getCurrentAudio().getAuthor());
            // An audio post without a cover has an empty image, which Picasso does not take.
            if (!TextUtils.isEmpty(GlobalState.getInstance().getCurrentAudio().getImage())){
                Picasso.get().load(GlobalState.getInstance().getCurrentAudio().getImage())
                        .resize(100, 100)
                        .centerCrop()
                        .placeholder(R.color.placeholder_feed_image)
                        .into(sivAudio);
            }
            if (!GlobalState.FeedFragmentMediaPlayer.isPlaying()) {
                playPause.setState(2);
            } else {
                playPause.setState(1);
            }
            // A tap toggles playback through playerButtonState(true).
            playPause.setOnClickListener(view -> {
                playerButtonState(true);
            });
            updateSeekbar();
        } else {
            clAudio.setVisibility(View.GONE);
        }
    }

    /**
     * With isClicked true, a tap pauses playback (icon state 2) or starts it (state 1). With
     * false, it only sets state 1 when the player is not playing.
     */
    private void playerButtonState(boolean isClicked) {
        if (GlobalState.FeedFragmentMediaPlayer.isPlaying()){
            if (isClicked) {
                playPause.setState(2);
                GlobalState.FeedFragmentMediaPlayer.pause();
            }
        } else  {
            playPause.setState(1);
            if (isClicked) {
                GlobalState.FeedFragmentMediaPlayer.start();
            }
        }
    }

    /**
     * Posts a tick that sets the seekbar's max to the track duration and its progress to the
     * current position, both in milliseconds, then posts itself again after 1000 ms. The chain
     * ends only when mHandler is null.
     */
    public void updateSeekbar() {
        if (mHandler == null)
            mHandler = new Handler();
        // One chain of ticks: the ticks an earlier call left pending are dropped.
        mHandler.removeCallbacksAndMessages(null);
        // When called on the UI thread, runOnUiThread runs the first tick at once instead of
        // queueing it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mHandler != null) {
                    if (GlobalState.FeedFragmentMediaPlayer != null) {
                        int duration = GlobalState.FeedFragmentMediaPlayer.getDuration();
                        seekbar.setMax(duration);
                        int position = GlobalState.FeedFragmentMediaPlayer.getCurrentPosition();
                        seekbar.setProgress(position);
                    }

                    mHandler.postDelayed(this, 1000);
                }
            }
        });
    }

    private void viewPagerAdapter() {
        // The adapter receives fragmentList itself, which profileScreen later appends to.
        pageAdapter = new MyPageAdapter(getSupportFragmentManager(), getFragments());
        viewpager.setAllowedSwipeDirection(CustomViewPager.SwipeDirection.ALL);
        viewpager.setAdapter(pageAdapter);
        // With nine pages at most, a limit of 8 keeps every page alive from any position, so a
        // page keeps its state when the user leaves it.
        viewpager.setOffscreenPageLimit(8);
    }

    /**
     * The order sets the page numbers 0–7 used everywhere else; only the camera page is created
     * here and not held in a field.
     */
    private List<Fragment> getFragments() {

        fragmentList.add(new CameraFragment(this, this, this).getInstance());
        fragmentList.add(treeFeedFragment);
        fragmentList.add(treeSearchNew);
        fragmentList.add(treeNotifications);
        fragmentList.add(treeMegaMenuNew);
        fragmentList.add(treeCreateNew);
        fragmentList.add(backPackFragment);
        fragmentList.add(myWorkFragment);

        return fragmentList;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is consumed once: the feed is shown with a smooth scroll and the flag cleared
        // so later resumes skip this.
        if (GlobalState.getInstance().isNewProjectAdded()) {
            GlobalState.getInstance().setNewProjectAdded(false);
            viewpager.setCurrentItem(1, true);
        }
        if (GlobalState.getInstance().getSocket() != null) {
            if (GlobalState.getInstance().getSocket().connected()){

            } else {
                // With a socket already present, checkSocketConnection does not create a new one;
                // it only re-registers the two listeners.
                checkSocketConnection();
            }
        }
        // The mini player is refreshed on every page except the feed.
        if (previousFragment != 1) {
            audioData();
        }
    }

    @Override
    protected void onDestroy() {
        // The seekbar stops ticking, and the shared socket lets go of this screen's listeners.
        mHandler = null;
        if (GlobalState.getInstance().getSocket() != null) {
            GlobalState.getInstance().getSocket().off("chat_message_received", onNewMessage);
            GlobalState.getInstance().getSocket().off("notification_received", notification);
        }
        super.onDestroy();
    }

    /**
     * Clears an overlay first. Otherwise, when the stored current fragment is at most 8, it shows
     * the mega menu page and checks its bar item; only above 8 does the two-press exit apply.
     */
    @Override
    public void onBackPressed() {
        Log.e("CurrentFragment", String.valueOf(GlobalState.getInstance().getCurrentFragment()));
        if (fragment != null) {
            frame.setVisibility(View.GONE);
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            fragment = null;
        } else {
            Log.e("CurrentFragment123", String.valueOf(GlobalState.getInstance().getCurrentFragment()));
            if (GlobalState.getInstance().getCurrentFragment() <= 8) {
                GlobalState.getInstance().setCurrentFragment(4);
                previousFragment = 4;
                bottomNavigationView.getMenu().findItem(R.id.menu_mega_menu).setChecked(true);
                viewpager.setCurrentItem(GlobalState.getInstance().getCurrentFragment(), false);
            } else {
                doubleBackPress();
            }
        }
    }

    boolean doubleBackToExitPressedOnce = false;

    /**
     * A second press within 2000 ms of the first falls through to the default back behaviour.
     * Otherwise a toast is shown and a delayed task clears the flag after 2 s.
     */
    private void doubleBackPress() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        doubleBackToExitPressedOnce = true;

        Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
    }

    /**
     * A failed token fetch is ignored; a successful one is uploaded by fcmTokenCall.
     */
    private void fcmToken(){
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (!task.isSuccessful()) {
                    return;
                }
                String token = task.getResult();
                fcmTokenCall(token);
            }
        });

    }

    private void fcmTokenCall(String token) {

        Call<Void> call = apiPaths.updateFcmToken(GlobalState.getInstance().getAccessToken(), token);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    // The arguments are value then key, the reverse of the getString call in
                    // onCreate that reads it back.
                    sharedPreferences.setString(token, "FirebaseToken", context);
                    Log.e("FirebaseToken", String.valueOf(response.code()));
                } else {
                    String error = getString(R.string.error_unknown);

                    if (response.errorBody() != null)
                        error = functions.covertErrorFormatIntoString(response.errorBody().byteStream());

                    makeSnackBar(error);
                }
            }
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // A network failure only shows a toast, leaving no token stored, so onCreate tries
                // again next time.
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }

    @Override
    public void hideBottomNavigation() {
        // Fades the bar to alpha 0 without moving it, then makes it GONE once the animation ends
        // so it stops taking space.
        bottomNavigationView.animate().translationY(0)
                .alpha(0.0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        bottomNavigationView.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void showBottomNavigation() {
        // Fades the bar back in, and drops the hide's end listener so it does not set it GONE.
        bottomNavigationView.animate().alpha(1.0f).setListener(null);
        bottomNavigationView.setVisibility(View.VISIBLE);
    }

    /**
     * Checked items are tinted green and unchecked ones white. menuItemId is used only when
     * menuItem is null, as in outSideClick, to look up the item.
     */
    private void bottomNavIconTint(MenuItem menuItem, int menuItemId) {
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},  // unchecked
                new int[]{android.R.attr.state_checked},
        };

        int[] colors = new int[]{
                ContextCompat.getColor(context, R.color.white),
                ContextCompat.getColor(context, R.color.tree_green_color)
        };

        ColorStateList myList = new ColorStateList(states, colors);
        bottomNavigationView.setItemIconTintList(myList);
        if (menuItemId != 0 && menuItem == null) {
            menuItem = bottomNavigationView.getMenu().findItem(menuItemId);
        }
        menuItem.setChecked(true);
    }

    /**
     * True until the profile page has been appended; it keeps profileScreen from adding a second
     * profile page.
     */
    boolean addProfile = true;

    /**
     * The first call builds the profile for the signed-in user's id, appends it as page 8 and
     * shows it through addExtraFragments. Later calls only move to page 8.
     */
    @Override
    public void profileScreen() {
        audioData();
        if (addProfile) {
            treeProfile = new TreeProfile(GlobalState.getInstance().getMyProfileData().getId(), "", this).getInstance();
            pageAdapter.notifyDataSetChanged();
            fragmentList.add(treeProfile);
            addExtraFragments();
            addProfile = false;
        } else {
            viewpager.setCurrentItem(8, false);
        }
        previousFragment = 8;
    }

    @Override
    public void backPack() {
        audioData();
        viewpager.setCurrentItem(6, false);
        previousFragment = 6;
    }

    /**
     * The stories overlay opens only when the camera reports at least one post; zero shows a
     * snackbar instead.
     */
    @Override
    public void cameraSwipeUp(int postCount) {
        if (postCount != 0) {
            loadFriendsStories();
            previousFragment = 1;
        } else {
            makeSnackBar("No story added!");
        }

    }

    @Override
    public void myWork() {
        audioData();
        previousFragment = 7;
        viewpager.setCurrentItem(7, false);
    }

    @Override
    public void invites() {
        loadInvitesFragment();
    }

    /**
     * Tells the adapter the page count changed so page 8 exists before moving to it.
     */
    private void addExtraFragments() {
        pageAdapter.notifyDataSetChanged();
        viewpager.setCurrentItem(8, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void backToMegaMenu() {
        // Storing 4 also makes a later mega-menu tap open the menu itself.
        GlobalState.getInstance().setCurrentFragment(4);
        viewpager.setCurrentItem(4, false);
        previousFragment = 4;
    }

    @Override
    public void fragmentBackPress() {
        viewpager.setCurrentItem(1, false);
    }


    @Override
    public void swipeAllEnable() {

    }

    @Override
    public void swipeRightEnable() {

    }

    @Override
    public void swipeLeftEnable() {

    }

    /**
     * The overlay covers the pager in frame; replace keeps at most one overlay there, and fragment
     * remembers it for removal.
     */
    private void loadFriendsStories() {
        frame.setVisibility(View.VISIBLE);
        fragment = new FriendsStoriesViewFragment(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(frame.getId(), fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Same overlay mechanism as the stories, holding the invites screen.
     */
    void loadInvitesFragment() {
        frame.setVisibility(View.VISIBLE);
        fragment = new TreeInvites();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(frame.getId(), fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void swipeBackToFeed() {
        removeFragment();
        viewpager.setCurrentItem(1, false);
    }

    /**
     * Removes the overlay directly and hides the frame; does nothing when none is shown.
     */
    private void removeFragment() {
        if (fragment != null) {
            frame.setVisibility(View.GONE);
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            fragment = null;
        }
    }

    /**
     * Returns from the create page to the page and bar item stored before it, and clears any
     * overlay. The mini player is hidden on the feed and refreshed elsewhere.
     */
    @Override
    public void outSideClick() {
        bottomNavIconTint(null, previousMenuItemID);
        viewpager.setCurrentItem(previousFragment, false);
        Log.e("previousFragment", String.valueOf(previousFragment));
        removeFragment();
        if (previousFragment == 1) {
            clAudio.setVisibility(View.GONE);
        } else {
            audioData();
        }
    }

}
