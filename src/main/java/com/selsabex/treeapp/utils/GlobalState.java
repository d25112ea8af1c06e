/*
 * Holds process-wide state for the app as its Application subclass: a static reference to itself,
 * one chat socket, and many models, lists and boolean flags that screens set and read through
 * plain accessors. onCreate stores the instance, opens the socket when a token is saved, installs
 * a default font through ViewPump and sets audio attributes on the feed fragment player. setSocket
 * connects with the saved token and registers two listeners, which parse incoming JSON and post
 * system notifications through showNotification. The static toast helpers use the stored instance
 * as their context, so they depend on onCreate having run first.
 */
package com.selsabex.treeapp.utils;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.gson.JsonObject;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.activity.MessageActivity;
import com.selsabex.treeapp.models.ApiMeModel;
import com.selsabex.treeapp.models.CategoryModel;
import com.selsabex.treeapp.models.CurrentAudioDetailModel;
import com.selsabex.treeapp.models.CustomCollaborator;
import com.selsabex.treeapp.models.MyProject;
import com.selsabex.treeapp.models.MyWorkModel.MyWorkModelClass;
import com.selsabex.treeapp.models.TreeFeeds.MyTreeFeed;
import com.selsabex.treeapp.models.newSignUp.TreeSignUpModel;
import com.selsabex.treeapp.models.signInAndSignUp.LoginModel;
import com.selsabex.treeapp.models.signInAndSignUp.New.SignUpModelNew;
import com.selsabex.treeapp.models.story.StoryModel;
import com.selsabex.treeapp.retrofit.RetrofitInit;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalState extends Application {

    /**
     * Set to the running application in onCreate; getInstance and every static toast helper read
     * it.
     */
    private static GlobalState globalState;

    /**
     * Null until setSocket connects and again after closeSocket; setSocket builds a socket only
     * while this is null.
     */
    private Socket mSocket = null;

    /**
     * Public and mutable, as are the other public lists here, so screens change their contents
     * directly instead of through accessors.
     */
    public List< MyTreeFeed> treeFeedsActivity = new ArrayList<>();

    private JsonObject socialJson;

    private TreeSignUpModel signUpModel;

    private Bitmap bgImageScreenShot;
    private String currentClassName;
    /**
     * Read only by setSocket, which looks up the saved "token" entry through it.
     */
    private CustomSharedPreferences customSharedPreferences = new CustomSharedPreferences();
    /**
     * Both players are static and exist from class load; onCreate gives audio attributes to
     * FeedFragmentMediaPlayer alone.
     */
    public static MediaPlayer FeedFragmentMediaPlayer = new MediaPlayer();
    public static MediaPlayer FeedActivityMediaPlayer = new MediaPlayer();
    private boolean isViewVisibleForAudioPlayer = true;
    private int currentFragment = 4;
    private boolean filterApplied = false;

    JsonObject treeFeedBody;
    MyTreeFeed treeFeed = new MyTreeFeed();
    public List<CategoryModel> categoryList = new ArrayList<>();
    public MediaFile mediaFiles = new MediaFile();
    /**
     * Separate from apiMeModel below: each ApiMeModel field has its own accessors, and setting one
     * leaves the other unchanged.
     */
    private ApiMeModel myProfileData = new ApiMeModel();
    private CurrentAudioDetailModel currentAudio;
    public List<MyWorkModelClass> workList = new ArrayList<>();
    public ArrayList<CustomCollaborator> collaboratorList = new ArrayList<>();

    private ApiMeModel apiMeModel = new ApiMeModel();
    private CategoryModel selectedCategory = new CategoryModel();
    /**
     * Has no initializer, so it is null until setTempPass is called.
     */
    private String tempPass ;
    private SignUpModelNew userData = new SignUpModelNew();
    public List<StoryModel> selectedStoryIdsWhenEditingHighLight = new ArrayList<>();
    private ArrayList<StoryModel> storyList = new ArrayList<>();
    private MyProject projectAdded;
    private LoginModel loginModel;
    /**
     * These flags start false and change only through their setters; no code in this class reads
     * them, so each one is a signal that one screen sets and another reads.
     */
    private boolean addInBackpack = false;
    private boolean newProjectAdded = false;
    private boolean UpdateProject = false;
    private boolean newPostOrEditPostInTreeFeed = false;
    private boolean newPostOrEditPostInMyWork = false;
    private boolean editProfile = false;
    private boolean editProfileAfterStoryUpdate = false;
    private boolean newCollectionAdded = false;
    private boolean friendFragmentUpdate = false;
    private boolean followingFragmentUpdate = false;
    private boolean followerFragmentUpdate = false;
    private boolean updateCountInSocial = false;
    private boolean updateInviteScreen;
    private boolean newPostAdded = false;
    boolean collaboratorEditable = false;
    private String richText;
    private boolean isEmailVerified;
    /**
     * Empty until a login or sign-up stores a token, or setSocket finds a saved one.
     */
    private String accessToken = "";

    /**
     * Returns the instance that onCreate stored; only when none is stored yet does it build one
     * with new, and onCreate later overwrites that reference with the application the system
     * creates.
     */
    public static GlobalState getInstance() {
        if (globalState == null) {
            globalState = new GlobalState();
        }
        return globalState;
    }

    public JsonObject getSocialJson() {
        return socialJson;
    }

    public void setSocialJson(JsonObject socialJson) {
        this.socialJson = socialJson;
    }

    public TreeSignUpModel getSignUpModel() {
        return signUpModel;
    }

    public void setSignUpModel(TreeSignUpModel signUpModel) {
        this.signUpModel = signUpModel;
    }

    public Bitmap getBgImageScreenShot() {
        return bgImageScreenShot;
    }

    public void setBgImageScreenShot(Bitmap bgImageScreenShot) {
        this.bgImageScreenShot = bgImageScreenShot;
    }

    /**
     * Connects the chat socket at most once per session, using the token saved in shared
     * preferences.
     */
    public void setSocket() {

        // Needs both a saved token and no live socket, so a repeat call while connected does
        // nothing, while a call after closeSocket reconnects with whatever token is saved at that
        // time.
        if (customSharedPreferences.getString("token", this) != null && mSocket == null) {

            // Copies the saved token into accessToken, so getAccessToken returns the same token
            // that the server receives.
            setAccessToken(customSharedPreferences.getString("token", this));

            IO.Options options = new IO.Options();
            // Restricts the client to HTTP long-polling, so it never tries another transport.
            options.transports = new String[]{"polling"};
            // Sends the token as a query parameter; a saved token "abc" gives the query
            // "x-auth-token=abc".
            options.query = "x-auth-token=" + getAccessToken();

            try {
                mSocket = IO.socket(RetrofitInit.serverUrl("https://chat-backend.example/"), options);
            } catch (URISyntaxException e) {
            }
            // Both handlers are attached before connect, so they are already in place when the
            // first server events arrive.
            mSocket.on("chat_message_received", onNewMessage);
            mSocket.on("notification_received", notification);
            mSocket.connect();
        }

    }

    /**
     * Builds an intent for the given activity, wraps it in a PendingIntent with request code 0,
     * and posts it on the channel named by the string resource; a later call with the same
     * NOTIFICATION_ID replaces the notification shown.
     */
    public void showNotification(String title, String messageBody, int NOTIFICATION_ID, Class<?> activity) {
        Intent intent = new Intent(this, activity);
        // FLAG_CANCEL_CURRENT cancels an existing matching PendingIntent for request code 0 and
        // creates a new one carrying this call's intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id)).
                setContentTitle(title).
                setSmallIcon(R.drawable.ic_msg).
                setAutoCancel(true).
                setContentText(messageBody).
                setPriority(NotificationCompat.PRIORITY_DEFAULT).
                setContentIntent(pendingIntent);
        final NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        notificationManagerCompat.notify(NOTIFICATION_ID, notificationBuilder.build());

    }

    /**
     * Same as the overload above, but it also puts the sender id in the "UserId" extra so the
     * opened screen can see who sent the message.
     */
    public void showNotification(String title, String messageBody, int NOTIFICATION_ID, Class<?> activity, String userId) {
        Intent intent = new Intent(this, activity);
        intent.putExtra("UserId" , userId);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id)).
                setContentTitle(title).
                setSmallIcon(R.drawable.ic_msg).
                setAutoCancel(true).
                setContentText(messageBody).
                setPriority(NotificationCompat.PRIORITY_DEFAULT).
                setContentIntent(pendingIntent);
        final NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        notificationManagerCompat.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    /**
     * Handles "chat_message_received": args[0] must be a JSONObject holding "chatMessage" and
     * "senderData" objects, and if any key read below is missing, the JSONException makes the
     * event drop with no notification.
     */
    private final Emitter.Listener onNewMessage = args -> {
        JSONObject data = (JSONObject) args[0];
        String senderName = "";
        String messageType = "";
        String message = "";
        String sender = "";
        String senderId = "";

        try {

            JSONObject chatMessage = (JSONObject) data.get("chatMessage");
            JSONObject senderData = (JSONObject) data.get("senderData");
            messageType = chatMessage.getString("messageType");
            message = chatMessage.getString("text");
            senderName = senderData.getString("name");
            senderId = senderData.getString("_id");
            sender = chatMessage.getString("sender");


            // Skips the notification while the recorded screen name is exactly "MessageActivity".
            // The name comes from setCurrentClassName.
            if (!getCurrentClassName().equals("MessageActivity")) {

                // Uses ID 1, so each new chat message replaces the previous chat notification
                // instead of stacking.
                showNotification(senderName, message, 1, MessageActivity.class, senderId);
            }


        } catch (JSONException e) {
            return;
        }

    };

    /**
     * Handles "notification_received" with the same payload shape, and reads "thread", "image" and
     * "createdAt" as well; unlike onNewMessage, it posts whatever screen is current and adds no
     * sender extra.
     */
    private final Emitter.Listener notification = args -> {
        JSONObject data = (JSONObject) args[0];
        String senderName = "";
        String senderImage = "";
        String messageType = "";
        String image = "";
        String createdAt = "";
        String message = "";
        String thread = "";
        String sender = "";
        String senderId = "";

        try {

            JSONObject chatMessage = (JSONObject) data.get("chatMessage");
            JSONObject senderData = (JSONObject) data.get("senderData");
            messageType = chatMessage.getString("messageType");
            message = chatMessage.getString("text");
            thread = chatMessage.getString("thread");
            senderImage = senderData.getString("image");
            senderName = senderData.getString("name");
            senderId = senderData.getString("_id");
            sender = chatMessage.getString("sender");

            // The comparison ignores case, so "IMAGE" also matches, and then "image" must be
            // present too or the event is dropped.
            if (messageType.equalsIgnoreCase("image")) {
                image = chatMessage.getString("image");
            }

            createdAt = chatMessage.getString("createdAt");


        } catch (JSONException e) {
            return;
        }

        // Outside the try, and it runs only when parsing succeeded, because the catch returns; ID
        // 0 keeps these notifications separate from chat messages, which use ID 1.
        showNotification(senderName, message, 0, MessageActivity.class);

    };

    /**
     * Screens record their names through setCurrentClassName; onNewMessage reads the value to
     * decide whether to notify.
     */
    public String getCurrentClassName() {
        return currentClassName;
    }

    public void setCurrentClassName(String currentClassName) {
        this.currentClassName = currentClassName;
    }

    /**
     * Null before setSocket connects and after closeSocket.
     */
    public Socket getSocket() {
        return mSocket;
    }

    /**
     * Ends the chat connection of a session that has ended, so that the next setSocket connects
     * with the next account's token.
     */
    public void closeSocket() {
        if (mSocket != null) {
            mSocket.disconnect();
            mSocket = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before anything else so that setSocket, and any later getInstance or toast call,
        // sees the system-created application.
        globalState = this;
        // Runs here because setSocket passes this as the context for reading shared preferences,
        // which it can do once super.onCreate has run.
        setSocket();

        registerActivityLifecycleCallbacks(new AppLifecycleCallbacks());

        //fonts change using calligraphy
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/NunitoSans-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        // Marks the feed fragment player's output as music played as media.
        FeedFragmentMediaPlayer.setAudioAttributes(
                new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .build()
        );
    }


    public JsonObject getTreeFeedBody() {
        return treeFeedBody;
    }

    public void setTreeFeedBody(JsonObject treeFeedBody) {
        this.treeFeedBody = treeFeedBody;
    }

    public boolean isUpdateInviteScreen() {
        return updateInviteScreen;
    }

    public void setUpdateInviteScreen(boolean updateInviteScreen) {
        this.updateInviteScreen = updateInviteScreen;
    }

    public boolean isFilterApplied() {
        return filterApplied;
    }

    public void setFilterApplied(boolean filterApplied) {
        this.filterApplied = filterApplied;
    }

    public int getCurrentFragment() {
        return currentFragment;
    }

    public void setCurrentFragment(int currentFragment) {
        this.currentFragment = currentFragment;
    }

    public boolean isViewVisibleForAudioPlayer() {
        return isViewVisibleForAudioPlayer;
    }

    public void setViewVisibleForAudioPlayer(boolean viewVisibleForAudioPlayer) {
        isViewVisibleForAudioPlayer = viewVisibleForAudioPlayer;
    }

    public CurrentAudioDetailModel getCurrentAudio() {
        return currentAudio;
    }

    public void setCurrentAudio(CurrentAudioDetailModel currentAudio) {
        this.currentAudio = currentAudio;
    }

    public MyTreeFeed getTreeFeed() {
        return treeFeed;
    }

    public void setTreeFeed(MyTreeFeed treeFeed) {
        this.treeFeed = treeFeed;
    }

    public String getTempPass() {
        return tempPass;
    }

    public void setTempPass(String tempPass) {
        this.tempPass = tempPass;
    }

    public SignUpModelNew getUserData() {
        return userData;
    }

    public void setUserData(SignUpModelNew userData) {
        this.userData = userData;
    }

    public ArrayList<StoryModel> getStoryList() {
        return storyList;
    }

    public void setStoryList(ArrayList<StoryModel> storyList) {
        this.storyList = storyList;
    }

    public CategoryModel getSelectedCategory() {
        return selectedCategory;
    }

    public void setSelectedCategory(CategoryModel selectedCategory) {
        this.selectedCategory = selectedCategory;
    }

    public ApiMeModel getApiMeModel() {
        return apiMeModel;
    }

    public void setApiMeModel(ApiMeModel apiMeModel) {
        this.apiMeModel = apiMeModel;
    }


    public boolean getAddInBackpack() {
        return addInBackpack;
    }

    public void setAddInBackpack(boolean addInBackpack) {
        this.addInBackpack = addInBackpack;
    }

    public boolean isUpdateProject() {
        return UpdateProject;
    }

    public void setUpdateProject(boolean updateProject) {
        UpdateProject = updateProject;
    }

    public boolean isNewProjectAdded() {
        return newProjectAdded;
    }

    public void setNewProjectAdded(boolean newProjectAdded) {
        this.newProjectAdded = newProjectAdded;
    }

    public boolean isEditProfileAfterStoryUpdate() {
        return editProfileAfterStoryUpdate;
    }

    public void setEditProfileAfterStoryUpdate(boolean editProfileAfterStoryUpdate) {
        this.editProfileAfterStoryUpdate = editProfileAfterStoryUpdate;
    }

    public boolean isNewPostAdded() {
        return newPostAdded;
    }

    public void setNewPostAdded(boolean newPostAdded) {
        this.newPostAdded = newPostAdded;
    }

    public boolean isUpdateCountInSocial() {
        return updateCountInSocial;
    }

    public void setUpdateCountInSocial(boolean updateCountInSocial) {
        this.updateCountInSocial = updateCountInSocial;
    }

    public boolean isFriendFragmentUpdate() {
        return friendFragmentUpdate;
    }

    public void setFriendFragmentUpdate(boolean friendFragmentUpdate) {
        this.friendFragmentUpdate = friendFragmentUpdate;
    }

    public boolean isFollowingFragmentUpdate() {
        return followingFragmentUpdate;
    }

    public void setFollowingFragmentUpdate(boolean followingFragmentUpdate) {
        this.followingFragmentUpdate = followingFragmentUpdate;
    }

    public boolean isFollowerFragmentUpdate() {
        return followerFragmentUpdate;
    }

    public void setFollowerFragmentUpdate(boolean followerFragmentUpdate) {
        this.followerFragmentUpdate = followerFragmentUpdate;
    }

    public boolean isNewCollectionAdded() {
        return newCollectionAdded;
    }

    public void setNewCollectionAdded(boolean newCollectionAdded) {
        this.newCollectionAdded = newCollectionAdded;
    }

    public boolean isEditProfile() {
        return editProfile;
    }

    public void setEditProfile(boolean editProfile) {
        this.editProfile = editProfile;
    }

    public boolean isNewPostOrEditPostInMyWork() {
        return newPostOrEditPostInMyWork;
    }

    public void setNewPostOrEditPostInMyWork(boolean newPostOrEditPostInMyWork) {
        this.newPostOrEditPostInMyWork = newPostOrEditPostInMyWork;
    }

    public boolean isNewPostOrEditPostInTreeFeed() {
        return newPostOrEditPostInTreeFeed;
    }

    public void setNewPostOrEditPostInTreeFeed(boolean newPostOrEditPostInTreeFeed) {
        this.newPostOrEditPostInTreeFeed = newPostOrEditPostInTreeFeed;
    }

    public ApiMeModel getMyProfileData() {
        return myProfileData;
    }

    public MyProject getProjectAdded() {
        return projectAdded;
    }

    public void setProjectAdded(MyProject projectAdded) {
        this.projectAdded = projectAdded;
    }

    public void setMyProfileData(ApiMeModel myProfileData) {
        this.myProfileData = myProfileData;
    }

    public boolean isCollaboratorEditable() {
        return collaboratorEditable;
    }

    public void setCollaboratorEditable(boolean collaboratorEditable) {
        this.collaboratorEditable = collaboratorEditable;
    }

    public String getRichText() {
        return richText;
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }

    /**
     * Returns false until setIsEmailVerified is called, because the field has no initializer.
     */
    public boolean getIsEmailVerified() {
        return isEmailVerified;
    }

    public void setIsEmailVerified(boolean isEmailVerified) {
        this.isEmailVerified = isEmailVerified;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public LoginModel getLoginModel() {
        return loginModel;
    }

    public void setLoginModel(LoginModel loginModel) {
        this.loginModel = loginModel;
    }

    /**
     * Uses the static instance as the Toast context, so it works only after onCreate has stored
     * it.
     */
    public static void showToastShort(String message) {
        Toast.makeText(globalState, message, Toast.LENGTH_SHORT).show();
    }


    /**
     * Shows the message with LENGTH_LONG.
     */
    public static void showToastLong(String message) {
        Toast.makeText(globalState, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Identical to showToastLong and showLongToast: all three show the message with LENGTH_LONG.
     */
    public static void showToast(String message) {
        Toast.makeText(globalState, message, Toast.LENGTH_LONG).show();

    }


    /**
     * Identical to showToastLong.
     */
    public static void showLongToast(String message) {
        Toast.makeText(globalState, message, Toast.LENGTH_LONG).show();


    }
}
