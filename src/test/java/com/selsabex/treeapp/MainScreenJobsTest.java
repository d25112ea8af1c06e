/*
 * Drives the app's main screen end to end under Robolectric: each test seeds the in-memory backend
 * Store with users, coupon codes or posts, logs in through the AppHarness base, then works the
 * pager, bottom tabs, mega menu, dialogs and follow-up activities. Each check then compares what
 * the UI shows with what the Store recorded. Store fields are read and written only inside
 * synchronized(store), so these accesses are ordered with any other code locking the same object.
 * State shared across screens lives in the GlobalState singleton (cached profile, socket, static
 * feed media player), and most checks poll with waitFor because that state changes asynchronously
 * after a click. The helpers at the end find the resumed fragment of a pager page, look up views
 * inside the R.id.frame overlay and synthesize a finger drag.
 */
package com.selsabex.treeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.adroitandroid.chipcloud.ChipCloud;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.selsabex.treeapp.activity.ContactUs;
import com.selsabex.treeapp.activity.MainActivity;
import com.selsabex.treeapp.activity.MessageActivity;
import com.selsabex.treeapp.activity.MyProfile;
import com.selsabex.treeapp.activity.Search;
import com.selsabex.treeapp.activity.SearchUser;
import com.selsabex.treeapp.activity.Settings;
import com.selsabex.treeapp.activity.SingleActivityAudio;
import com.selsabex.treeapp.activity.SplashScreen;
import com.selsabex.treeapp.activity.newAuth.SignUp6NameActivity;
import com.selsabex.treeapp.fragment.newFragments.TreeCreateNew;
import com.selsabex.treeapp.fragment.newFragments.TreeInvites;
import com.selsabex.treeapp.fragment.newFragments.TreeMegaMenuNew;
import com.selsabex.treeapp.fragment.newFragments.TreeProfile;
import com.selsabex.treeapp.fragment.newFragments.TreeSearchNew;
import com.selsabex.treeapp.fragment.oldFragments.BackPack;
import com.selsabex.treeapp.fragment.oldFragments.MyWork;
import com.selsabex.treeapp.fragment.oldFragments.TreeFeed;
import com.selsabex.treeapp.fragment.oldFragments.socialFolder.Social;
import com.selsabex.treeapp.utils.GlobalState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import backend.Store;

/** Jobs B: the main screen, its mega menu, invites, audio player, push token, live notifications and toolbar. */
public class MainScreenJobsTest extends AppHarness {

    // ---------------------------------------------------------------- B1 pager and bottom navigation

    @Test
    public void pagerAndBottomNavigationReachEveryPage() {
        // Ann gets a non-empty username; with a blank one the login goes to the sign-up flow
        // instead, as aUserWithoutAUsernameIsSentToFinishSigningUp shows.
        store.createUser("ann@example.com", "secret1", "Ann", "ann");
        MainActivity main = logIn("ann@example.com", "secret1");
        // After login the pager starts on page 1, the feed, not on page 0, which holds the camera.
        page(main, 1, TreeFeed.class);
        tab(main, R.id.menu_search);
        page(main, 2, TreeSearchNew.class);
        tab(main, R.id.menu_my_notification);
        page(main, 3, Social.class);
        tab(main, R.id.menu_create);
        // Pager indexes do not follow tab order: create is page 5 while the mega menu is 4, and
        // Backpack, My work and Profile live on pages 6 to 8, reachable only from the mega menu.
        page(main, 5, TreeCreateNew.class);
        tab(main, R.id.menu_mega_menu);
        page(main, 4, TreeMegaMenuNew.class);
        megaEntry(main, "Backpack");
        page(main, 6, BackPack.class);
        megaMenu(main, "My work");
        page(main, 7, MyWork.class);
        megaMenu(main, "Profile");
        page(main, 8, TreeProfile.class);
        tab(main, R.id.menu_tree_feed);
        page(main, 1, TreeFeed.class);
        // A rightward drag of 80% of the pager width moves one page left, from the feed (1) to the
        // camera (0); for a 1000 px pager the finger goes from x=10 to x=810.
        drag(pager(main), pager(main).getWidth() * 0.8f, 0);
        // The pager settles as it draws its frames; the host draws none, so the test runs them.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pager(main).computeScroll();
        }
        page(main, 0, CameraFragment.class);
    }

    // ---------------------------------------------------------------- B2 mega menu

    @Test
    public void megaMenuEntriesOpenTheirScreensAndACodeUnlocksInvites() {
        Store.User owner = store.createUser("olga@example.com", "secret1", "Olga", "olga");
        // Olga owns a coupon code limited to 3 invites; the returned code is what Ann types into
        // the dialog.
        String code = store.makeAffiliate(owner, 3);
        Store.User me = store.createUser("ann@example.com", "secret1", "Ann", "ann");
        MainActivity main = logIn("ann@example.com", "secret1");
        // Settings and Contact open separate activities, checked through next, while the main
        // screen stays underneath.
        megaMenu(main, "Settings");
        next(Settings.class);
        megaEntry(main, "Contact");
        next(ContactUs.class);

        // Ann is not VIP yet, so Invites opens a code-entry dialog rather than the invites
        // overlay.
        megaEntry(main, "Invites");
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        assertTrue(codeDialog.isShowing());
        EditText field = codeDialog.findViewById(R.id.et_code);
        field.setText(code);
        // The Done key action submits the code; no separate button is pressed.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> !codeDialog.isShowing());
        // Redeeming the code makes Ann VIP on the server and records her among Olga's affiliated
        // users.
        synchronized (store) {
            assertTrue(me.vip);
            assertTrue(owner.affiliatedUsers.contains(me.id));
        }
        // The second tap waits until GlobalState's cached profile reports VIP, so it finds an
        // unlocked user and opens the overlay.
        waitFor(() -> GlobalState.getInstance().getApiMeModel().getVip());
        megaEntry(main, "Invites");
        waitFor(() -> main.findViewById(R.id.frame).getVisibility() == View.VISIBLE);
        // The overlay shows the coupon code the Store now holds for Ann herself.
        assertEquals(me.couponCode, this.<TextView>view(main, R.id.tv_active_invites).getText().toString());
    }

    // ---------------------------------------------------------------- B3 invites

    @Test
    public void invitesShowGenerateCopySendAndWithdraw() {
        Store.User me = store.createUser("ann@example.com", "secret1", "Ann", "ann");
        // Ann's own code with a limit of 3, which the invite text later reports as "3 invites".
        String first = store.makeAffiliate(me, 3);
        Store.User bob = pictured(store.createUser("bob@example.com", "secret1", "Bob Stone", "bob"));
        Store.User cleo = pictured(store.createUser("cleo@example.com", "secret1", "Cleo", "cleo"));
        // Only Cleo is linked to Ann, so the accepted list has exactly one row; Bob stays a search
        // candidate.
        synchronized (store) {
            me.affiliatedUsers.add(cleo.id);
        }
        MainActivity main = logIn("ann@example.com", "secret1");
        megaMenu(main, "Invites");
        TextView coupon = view(main, R.id.tv_active_invites);
        assertEquals(first, coupon.getText().toString());
        assertTrue(this.<TextView>view(main, R.id.tv_invite).getText().toString().contains("3 invites"));
        RecyclerView accepted = view(main, R.id.rv_invite_accepted);
        waitFor(() -> accepted.getChildCount() == 1);

        // Generating a new code replaces the shown one; the wait ends when the text differs from
        // the first code, and it must then match the Store.
        view(main, R.id.btn_generate_code).performClick();
        waitFor(() -> !coupon.getText().toString().equals(first));
        synchronized (store) {
            assertEquals(me.couponCode, coupon.getText().toString());
        }
        // Copy puts exactly the shown code on the clipboard as the first clip item.
        view(main, R.id.iv_copy_invite_code).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(coupon.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Send opens SearchUser; the query "bob" matches one user, who is selected by tapping the
        // row and then sent an invite.
        view(main, R.id.iv_send).performClick();
        SearchUser search = next(SearchUser.class);
        search.<EditText>findViewById(R.id.et_search).setText("bob");
        search.findViewById(R.id.iv_search_btn).performClick();
        RecyclerView users = search.findViewById(R.id.rv_user);
        waitFor(() -> users.getChildCount() == 1);
        users.getChildAt(0).performClick();
        search.findViewById(R.id.btn_send_to_selected_user).performClick();
        waitFor(() -> shows(search, "Invite send successfully"));
        synchronized (store) {
            assertEquals(List.of(bob.id), me.activeInvites);
        }

        // Back on the main screen closes the overlay; opening Invites again reloads it, so the
        // pending list now holds Bob.
        main.onBackPressed();
        megaEntry(main, "Invites");
        RecyclerView pending = view(main, R.id.rv_invite_pending);
        waitFor(() -> pending.getChildCount() == 1);
        assertEquals("Bob Stone", ((TextView) pending.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // The cross withdraws the pending invite: the Store empties activeInvites and the limit
        // reads 3, as it was when the code was made.
        pending.getChildAt(0).findViewById(R.id.iv_cross).performClick();
        waitFor(() -> pending.getChildCount() == 0);
        synchronized (store) {
            assertTrue(me.activeInvites.isEmpty());
            assertEquals(3, me.couponLimit);
        }
    }

    @Test
    public void invitesOutliveARefreshThatLostTheInvitesAndAFailureAfterLeaving() {
        Store.User me = store.createUser("ann@example.com", "secret1", "Ann", "ann");
        store.makeAffiliate(me, 3);
        MainActivity main = logIn("ann@example.com", "secret1");
        megaMenu(main, "Invites");
        // Only waits until the overlay has content, so the TreeInvites fragment exists before it
        // is fetched.
        view(main, R.id.tv_active_invites);
        TreeInvites invites = fragment(main, TreeInvites.class);
        // The server now says Ann lost VIP; the refresh must be survived by the open invites
        // fragment.
        synchronized (store) {
            me.vip = false;
        }
        invites.onRefresh();
        waitFor(() -> !GlobalState.getInstance().getApiMeModel().getVip());

        // With the backend stopped, this refresh fails, and the screen is destroyed before that
        // failure arrives.
        backend.stop();
        invites.onRefresh();
        // logIn hands back only the activity, so its lifecycle controller is read from the
        // shadow's private controller field.
        ActivityController<?> app = ReflectionHelpers.getField(shadowOf(main), "controller");
        app.pause().stop().destroy();
        // The network error toast still appears after the screen is gone.
        waitFor(() -> main.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---------------------------------------------------------------- B4 audio player

    @Test
    public void playingAudioShowsTheMiniPlayerAndItsFullScreen() {
        // Every media source reports a 60,000 ms duration and no preparation delay, so playback
        // starts at once and lasts a minute.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Store.User author = store.createUser("cat@example.com", "secret1", "Cat", "cat");
        pictured(author);
        // The post gets a cover by reusing the Store's login background image as its thumbnail.
        store.createPost(author, "audio", "Night song", "A calm tune", new byte[]{1, 2, 3}).thumbnail = store.loginBackground;
        store.createUser("ann@example.com", "secret1", "Ann", "ann");
        MainActivity main = logIn("ann@example.com", "secret1");
        // The feed starts playing the audio post by itself after login, through the static player
        // GlobalState holds.
        waitFor(() -> GlobalState.FeedFragmentMediaPlayer.isPlaying());
        // Off the feed, with audio playing, the mini player bar shows the post's title.
        tab(main, R.id.menu_search);
        assertEquals(View.VISIBLE, main.findViewById(R.id.cl_audio).getVisibility());
        assertEquals("Night song", main.<TextView>findViewById(R.id.tv_audio_name).getText().toString());

        main.findViewById(R.id.cl_audio).performClick();
        ActivityController<SingleActivityAudio> screen = nextController(SingleActivityAudio.class);
        SingleActivityAudio audio = screen.get();
        assertEquals("Night song", audio.<TextView>findViewById(R.id.tv_title).getText().toString());
        // The full screen's play/pause toggles that same shared player, so its state is read from
        // GlobalState.
        audio.findViewById(R.id.play_pause).performClick();
        assertFalse(GlobalState.FeedFragmentMediaPlayer.isPlaying());
        audio.findViewById(R.id.play_pause).performClick();
        assertTrue(GlobalState.FeedFragmentMediaPlayer.isPlaying());
        View hauler = audio.findViewById(R.id.hv_parent);
        // Dragging the hauler down by half its height closes the full screen.
        drag(hauler, 0, hauler.getHeight() / 2f);
        assertTrue(audio.isFinishing());
        // Once closed, the screen's seek bar no longer follows the playing audio.
        screen.pause().stop().destroy();
        // Sixty seconds of audio are still playing, so a seek bar that kept updating would move
        // during the next two seconds of clock time.
        SeekBar bar = audio.findViewById(R.id.seekbar);
        int shown = bar.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(shown, bar.getProgress());
    }

    // ---------------------------------------------------------------- B5 push token

    @Test
    public void thePushTokenReachesTheServerOnce() {
        Store.User me = store.createUser("ann@example.com", "secret1", "Ann", "ann");
        logIn("ann@example.com", "secret1");
        // The test's messaging token is available at once through getResult.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        waitFor(() -> {
            synchronized (store) {
                return token.equals(me.fcmToken);
            }
        });
        // The token is cleared on the server, so any resend would show up as a non-null value.
        synchronized (store) {
            me.fcmToken = null;
        }
        // The next start of the app, signed in: the launcher opens the main screen again.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Robolectric.buildActivity(SplashScreen.class).setup();
        next(MainActivity.class);
        // One second is given for any token upload; the field stays null, so a signed-in restart
        // sends nothing again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        synchronized (store) {
            assertNull(me.fcmToken);
        }
    }

    // ---------------------------------------------------------------- B6 live chat notifications

    @Test
    public void aChatMessageShowsANotificationUnlessItsChatIsOpen() {
        Store.User me = store.createUser("ann@example.com", "secret1", "Ann", "ann");
        Store.User bob = pictured(store.createUser("bob@example.com", "secret1", "Bob", "bob"));
        pictured(me);
        MainActivity main = logIn("ann@example.com", "secret1");
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The socket connects after login; listener counts are checked only once it is up.
        waitFor(() -> GlobalState.getInstance().getSocket().connected());
        // The app's listener and the main screen's, each once, however often the screen resumes.
        assertEquals(2, GlobalState.getInstance().getSocket().listeners("chat_message_received").size());
        store.sendMessage(bob, me, "Hello Ann");
        waitFor(() -> shadowOf(notifications).size() == 1);
        // Chat messages use notification id 1 and follows use id 0, so a later chat message
        // replaces the text of id 1 rather than adding one.
        Notification shown = shadowOf(notifications).getNotification(1);
        assertEquals("Bob", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hello Ann", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping opens MessageActivity with the sender's id under "UserId", while the follow
        // notification below uses "userId".
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MessageActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(bob.id, tap.getStringExtra("UserId"));

        // The chat is built from the notification's own intent, as a tap would start it.
        ActivityController<MessageActivity> chatScreen = Robolectric.buildActivity(MessageActivity.class, tap).setup();
        MessageActivity chat = chatScreen.get();
        // Bob writes once the chat has loaded (a message before that finds no list to show it in).
        waitFor(() -> chat.<RecyclerView>findViewById(R.id.rv_chat).getAdapter() != null);
        store.sendMessage(bob, me, "Are you there?");
        waitFor(() -> shows(chat, "Are you there?"));
        // With the chat resumed, the new message goes into its list and notification 1 still reads
        // "Hello Ann".
        assertEquals("Hello Ann", shadowOf(notifications).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Left from the chat (Home), the app notifies again.
        chatScreen.pause();
        store.sendMessage(bob, me, "Still there?");
        waitFor(() -> shadowOf(notifications).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString().equals("Still there?"));

        // A follow shows its notification, which opens the follower's profile when tapped.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        store.follow(bob, me);
        waitFor(() -> shadowOf(notifications).getNotification(0) != null);
        Notification follow = shadowOf(notifications).getNotification(0);
        assertEquals("Bob started following you", follow.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent profile = shadowOf(follow.contentIntent).getSavedIntent();
        assertEquals(MyProfile.class.getName(), profile.getComponent().getClassName());
        assertEquals(bob.id, profile.getStringExtra("userId"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A main screen started anew, once the system has destroyed the old one, listens in its place.
        int chats = GlobalState.getInstance().getSocket().listeners("chat_message_received").size();
        ActivityController<?> old = ReflectionHelpers.getField(shadowOf(main), "controller");
        old.pause().stop().destroy();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(chats, GlobalState.getInstance().getSocket().listeners("chat_message_received").size());
        // Notifications also keep two listeners, the app's and the new main screen's.
        assertEquals(2, GlobalState.getInstance().getSocket().listeners("notification_received").size());
    }

    // ---------------------------------------------------------------- B7 toolbar

    @Test
    public void theToolbarMenuAndSearchOpenTheirScreens() {
        Store.User me = store.createUser("ann@example.com", "secret1", "Ann", "ann");
        MainActivity main = logIn("ann@example.com", "secret1");
        megaMenu(main, "Settings");
        Settings settings = next(Settings.class);
        // The profile menu on the Settings toolbar opens each screen; My profile carries the
        // user's own id, and both feedback and support open ContactUs.
        profileMenu(settings, R.id.menu_my_profile);
        assertEquals(me.id, next(MyProfile.class).getIntent().getStringExtra("userId"));
        profileMenu(settings, R.id.menu_settings);
        next(Settings.class);
        profileMenu(settings, R.id.menu_feed_back);
        next(ContactUs.class);
        profileMenu(settings, R.id.menu_support);
        next(ContactUs.class);

        settings.findViewById(R.id.tb_search_bar).performClick();
        Search search = next(Search.class);
        ChipCloud chips = search.findViewById(R.id.chip_cloud_tags);
        // The search screen loads 9 category chips, "All" first and "Photography" second.
        waitFor(() -> chips.getChildCount() == 9);
        assertEquals("All", ((TextView) chips.getChildAt(0)).getText().toString());
        assertEquals("Photography", ((TextView) chips.getChildAt(1)).getText().toString());
        // Typing keeps the chips whose names hold the text, in any case; clearing shows all again.
        EditText field = search.findViewById(R.id.et_search);
        field.setText("ill");
        // "ill" matches only Illustration, though its name starts with a capital letter.
        assertEquals(1, chips.getChildCount());
        assertEquals("Illustration", ((TextView) chips.getChildAt(0)).getText().toString());
        field.setText("");
        assertEquals(9, chips.getChildCount());
        // A typed filter followed by Cancel is not kept: the reopened screen shows all 9 chips
        // again.
        field.setText("ill");
        tap(search, "Cancel");
        settings.findViewById(R.id.tb_search_bar).performClick();
        Search searchAgain = next(Search.class);
        ChipCloud again = searchAgain.findViewById(R.id.chip_cloud_tags);
        assertEquals(9, again.getChildCount());
        // Picking a category closes the screen.
        again.getChildAt(1).performClick();
        assertTrue(searchAgain.isFinishing());
    }

    // ---------------------------------------------------------------- the rules the jobs rest on

    @Test
    public void backClosesTheOverlayThenGoesToTheMegaMenuAndCreateReturnsWhenLeft() {
        Store.User me = store.createUser("ann@example.com", "secret1", "Ann", "ann");
        store.makeAffiliate(me, 2);
        MainActivity main = logIn("ann@example.com", "secret1");
        // Back on the feed goes to the mega menu, page 4, rather than leaving the app.
        main.onBackPressed();
        page(main, 4, TreeMegaMenuNew.class);
        megaEntry(main, "Invites");
        view(main, R.id.tv_active_invites);
        // Back while the invites overlay shows only hides the overlay and stays on the mega menu.
        main.onBackPressed();
        assertEquals(View.GONE, main.findViewById(R.id.frame).getVisibility());
        page(main, 4, TreeMegaMenuNew.class);
        // With the overlay gone, back from another page goes to the mega menu again.
        tab(main, R.id.menu_search);
        page(main, 2, TreeSearchNew.class);
        main.onBackPressed();
        page(main, 4, TreeMegaMenuNew.class);

        tab(main, R.id.menu_search);
        tab(main, R.id.menu_create);
        Fragment create = page(main, 5, TreeCreateNew.class);
        // Tapping the create page's parent view returns to the page shown before it, here search
        // on page 2, and checks its tab again.
        create.getView().findViewById(R.id.parent).performClick();
        page(main, 2, TreeSearchNew.class);
        assertTrue(main.<BottomNavigationView>findViewById(R.id.bottom_navigation_view)
                .getMenu().findItem(R.id.menu_search).isChecked());
    }

    @Test
    public void refusedPermissionsAreAskedForOnceMore() {
        store.createUser("ann@example.com", "secret1", "Ann", "ann");
        MainActivity main = logIn("ann@example.com", "secret1");
        // Login asks for permissions, the camera among them.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        ShadowActivity.PermissionsRequest again = shadowOf(main).getLastRequestedPermission();
        // Answering the first request makes the screen ask again, so the last request is a new
        // object.
        assertTrue(again != asked);
        main.onRequestPermissionsResult(again.requestCode, again.requestedPermissions, new int[again.requestedPermissions.length]);
        // Answering the second request asks nothing more: the last request is still the same
        // object, so the app asks again only once.
        assertTrue(shadowOf(main).getLastRequestedPermission() == again);
    }

    @Test
    public void aUserWithoutAUsernameIsSentToFinishSigningUp() {
        store.createUser("ann@example.com", "secret1", "Ann", "");
        logIn("ann@example.com", "secret1");
        // A user with a blank username is sent to the name step of sign-up, flagged as a
        // profile-completeness check.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SignUp6NameActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isProfileCompleteCheck", false));
    }

    @Test
    public void anEmptyOrWrongInviteCodeShowsItsMessageAndUnlocksNothing() {
        Store.User me = store.createUser("ann@example.com", "secret1", "Ann", "ann");
        MainActivity main = logIn("ann@example.com", "secret1");
        megaMenu(main, "Invites");
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        EditText field = codeDialog.findViewById(R.id.et_code);
        // Submitting an empty field shows its toast at once, with no wait, before any server call.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("This field can't be empty", ShadowToast.getTextOfLatestToast());
        field.setText("NOPE42");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A wrong code shows the server's message after a wait, the dialog stays open and Ann
        // stays non-VIP.
        waitFor(() -> "Invalid invite code".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(codeDialog.isShowing());
        synchronized (store) {
            assertFalse(me.vip);
        }
        // After closing the dialog, Invites still opens only the dialog, so the overlay stays
        // GONE.
        codeDialog.findViewById(R.id.iv_close).performClick();
        megaEntry(main, "Invites");
        assertEquals(View.GONE, main.findViewById(R.id.frame).getVisibility());
    }

    @Test
    public void searchUserListsOnlyWhatIsSearchedAndInvitesOnlyAPickedNewUser() {
        Store.User me = store.createUser("ann@example.com", "secret1", "Ann", "ann");
        store.makeAffiliate(me, 2);
        Store.User sam = pictured(store.createUser("sam@example.com", "secret1", "Sam", "sam"));
        synchronized (store) {
            me.activeInvites.add(sam.id);
        }
        logIn("ann@example.com", "secret1");
        // SearchUser is built directly, with no query typed yet.
        SearchUser search = Robolectric.buildActivity(SearchUser.class).setup().get();
        RecyclerView users = search.findViewById(R.id.rv_user);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a second of clock time the list is still empty: nothing is listed until a search
        // is made.
        assertEquals(0, users.getChildCount());
        // Send with no one picked leaves the Store unchanged, as the final checks show.
        search.findViewById(R.id.btn_send_to_selected_user).performClick();
        search.<EditText>findViewById(R.id.et_search).setText("sam");
        // The keyboard's search action runs the query, as the search button does in the invites
        // test.
        search.<EditText>findViewById(R.id.et_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> users.getChildCount() == 1);
        users.getChildAt(0).performClick();
        search.findViewById(R.id.btn_send_to_selected_user).performClick();
        // Sam already holds Ann's invite, so sending again fails with this message and the Store
        // keeps one invite and a limit of 2.
        waitFor(() -> shows(search, "Something went wrong. Please try again."));
        synchronized (store) {
            assertEquals(List.of(sam.id), me.activeInvites);
            assertEquals(2, me.couponLimit);
        }
    }

    @Test
    public void theMiniPlayerTogglesTheSharedPlayerAndShowsOnlyWhilePlayingOffTheFeed() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Store.User author = pictured(store.createUser("cat@example.com", "secret1", "Cat", "cat"));
        // an audio post without a cover
        store.createPost(author, "audio", "Night song", "A calm tune", new byte[]{1, 2, 3});
        store.createUser("ann@example.com", "secret1", "Ann", "ann");
        MainActivity main = logIn("ann@example.com", "secret1");
        waitFor(() -> GlobalState.FeedFragmentMediaPlayer.isPlaying());
        View bar = main.findViewById(R.id.cl_audio);
        // On the feed the mini player stays GONE even while audio plays.
        assertEquals(View.GONE, bar.getVisibility());
        tab(main, R.id.menu_my_notification);
        // On the notifications page the mini player's play/pause toggles the shared player both
        // ways.
        main.findViewById(R.id.play_pause).performClick();
        assertFalse(GlobalState.FeedFragmentMediaPlayer.isPlaying());
        main.findViewById(R.id.play_pause).performClick();
        assertTrue(GlobalState.FeedFragmentMediaPlayer.isPlaying());
        tab(main, R.id.menu_tree_feed);
        assertEquals(View.GONE, bar.getVisibility());
        tab(main, R.id.menu_search);
        // Playing audio off the feed shows the bar on the search page.
        assertEquals(View.VISIBLE, bar.getVisibility());
        main.findViewById(R.id.play_pause).performClick();
        tab(main, R.id.menu_my_notification);
        // Once paused, the bar hides on the next page shown.
        assertEquals(View.GONE, bar.getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    /** The user has a profile picture (an image the server holds). */
    private Store.User pictured(Store.User u) {
        // The lock orders this write with any other code reading users under the store's monitor.
        synchronized (store) {
            u.image = store.loginBackground;
        }
        return u;
    }

    private static ViewPager pager(MainActivity main) {
        return main.findViewById(R.id.view_pager_home);
    }

    /** Waits for the pager to show this page and returns its fragment, which must be resumed. */
    private static Fragment page(MainActivity main, int index, Class<? extends Fragment> type) {
        // Both the index and a resumed fragment of the type are required, so a page still being
        // set up does not pass.
        waitFor(() -> pager(main).getCurrentItem() == index && resumed(main, type) != null);
        // Queried again after the wait; the result is non-null because the wait ended on that same
        // condition.
        return resumed(main, type);
    }

    private static Fragment resumed(MainActivity main, Class<? extends Fragment> type) {
        // The first fragment of the type that is resumed, or null when none is.
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> type.isInstance(f) && f.isResumed()).findFirst().orElse(null);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(MainActivity main, int id) {
        // Searches only inside the R.id.frame overlay and waits for the id to appear there; the
        // cast is unchecked, so the caller's type must match the view.
        waitFor(() -> main.findViewById(R.id.frame).findViewById(id) != null);
        return (T) main.findViewById(R.id.frame).findViewById(id);
    }

    /** A finger's drag across the view by (dx, dy), then let go. */
    private static void drag(View v, float dx, float dy) {
        // Every event shares down time t. Ten moves 20 ms apart each add a tenth of the offset;
        // for dx=100 the moves reach x=20, 30 … 110, and the release comes at t+220 ms at x=110.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 10 + dx * i / 10, 10 + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 10 + dx, 10 + dy, 0));
        // Runs the work the touch events posted to the main looper, such as clicks or closing the
        // screen, before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
