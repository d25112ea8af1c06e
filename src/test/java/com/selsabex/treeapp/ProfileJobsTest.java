/*
 * Robolectric tests that drive the app's profile and people screens against a backend whose data
 * they seed directly through `store`. They then check both the views and the stored records. Each
 * test creates users, posts, follows and highlights, and logs in through the harness. It then
 * reaches a screen either by clicks from the main activity or by building the activity with the
 * extras a caller would pass. Because pages load asynchronously, assertions wait with waitFor
 * until lists reach the expected row counts. Seeding and most direct reads of store fields happen
 * inside synchronized(store). The private helpers at the end seed highlights, read follow edges
 * and uploads, answer the gallery picker and scroll lists to their end.
 */
package com.selsabex.treeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selsabex.treeapp.activity.AddFeatureWork;
import com.selsabex.treeapp.activity.CollaboratorDetail;
import com.selsabex.treeapp.activity.EditProfile;
import com.selsabex.treeapp.activity.MainActivity;
import com.selsabex.treeapp.activity.MessageActivity;
import com.selsabex.treeapp.activity.MyProfile;
import com.selsabex.treeapp.fragment.newFragments.TreeProfile;
import com.selsabex.treeapp.fragment.oldFragments.socialFolder.Social;
import com.selsabex.treeapp.models.Collaborator;
import com.selsabex.treeapp.models.FeatureWorkModel.FeatureWork;
import com.selsabex.treeapp.models.story.MyHighLights;
import com.selsabex.treeapp.models.story.StoryModel;
import com.selsabex.treeapp.utils.GlobalState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import backend.Store;

/** Jobs D: profile and people. */
public class ProfileJobsTest extends AppHarness {

    /**
     * Bytes used as the picture content of the seeded image posts and statuses in this class.
     */
    private static final byte[] PICTURE = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};

    /** D1: the own profile page shows name, likes, timeline, projects, highlights; chips filter; featured works reach the editor. */
    @Test
    public void ownProfilePageShowsWorkAndFilters() {
        // Mia is the logged-in user; Olu exists only to like her post, so her like count becomes
        // 1.
        Store.User me = person("Mia Stone", "mia");
        Store.User olu = person("Olu Ade", "olu");
        Store.Post sunset = store.createPost(me, "image", "Sunset", "", PICTURE);
        store.createPost(me, "texteditor", "Poem", "<p>Dusk</p>", null);
        // The like, the featured work and the project are written straight into the records.
        // Sunset becomes the one featured work the editor later lists, and the project, reusing
        // the store's login background as its image, fills the projects row.
        synchronized (store) {
            sunset.likes.add(olu.id);
            me.featuredWork.add(sunset.id);
            Store.Project project = new Store.Project();
            project.id = "project1";
            project.createdBy = me.id;
            project.name = "Light studies";
            project.image = store.loginBackground;
            project.collaborators.add(me.id);
            store.projects.put(project.id, project);
        }
        // One highlight holding one status gives the stories row exactly one entry.
        highlight(me, "Summer", store.createStatus(me, PICTURE));

        MainActivity main = logIn("mia@example.org", "secret1");
        tab(main, R.id.menu_mega_menu);
        RecyclerView menu = list(main, R.id.rv_more);
        waitFor(() -> count(menu) > 0);
        // The first row of the mega menu list opens the own profile, which is checked below as a
        // TreeProfile fragment.
        row(menu, 0).performClick();

        // The profile is found by type among the activity's fragments; get() throws if no
        // TreeProfile was added, failing the test.
        View page = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TreeProfile).findFirst().get().getView();
        RecyclerView timeline = page.findViewById(R.id.rv_my_data);
        RecyclerView projects = page.findViewById(R.id.rv_project);
        RecyclerView stories = page.findViewById(R.id.rv_story);
        // Expected counts: timeline 2 (Sunset and Poem), projects 1, stories 1 from the single
        // highlight.
        waitFor(() -> count(timeline) == 2 && count(projects) == 1 && count(stories) == 1);
        assertEquals("Mia Stone", text(page, R.id.tv_name));
        assertEquals("1", text(page, R.id.tv_like));

        RecyclerView chips = page.findViewById(R.id.rv_category);
        // Chip 6 is Text: of the two posts only Poem was created with the texteditor type, so the
        // timeline drops from 2 to 1.
        row(chips, 6).performClick(); // Text
        assertEquals(1, count(timeline));
        // The Projects chip swaps which list shows: the projects row becomes visible and the
        // timeline goes.
        row(chips, 1).performClick(); // Projects
        assertEquals(View.VISIBLE, projects.getVisibility());
        assertEquals(View.GONE, timeline.getVisibility());

        // Edit profile passes the featured works on to EditProfile, whose featured list holds the
        // one featured post.
        page.findViewById(R.id.tv_edit_profile).performClick();
        EditProfile edit = next(EditProfile.class);
        assertEquals(1, count(edit.findViewById(R.id.rv_feature_work)));
    }

    /** D1: the profile reloads while offline and the app is left before the failures come back. */
    @Test
    public void profileFailuresThatArriveAfterTheAppIsLeftShowTheNetworkError() {
        person("Mia Stone", "mia");
        MainActivity main = logIn("mia@example.org", "secret1");
        megaMenu(main, "Profile");
        waitFor(() -> fragment(main, TreeProfile.class).isResumed());
        // With the backend stopped, the reload triggered below can only fail.
        backend.stop();
        // The ActivityController that built the main activity is read from its shadow so the test
        // can drive its lifecycle by hand.
        ActivityController<?> app = ReflectionHelpers.getField(shadowOf(main), "controller");
        // Pausing and resuming makes the profile reload while the network is down.
        app.pause().resume();
        // The activity is destroyed before the failed calls return; the wait checks that the
        // network error toast still appears afterwards rather than anything crashing.
        app.pause().stop().destroy();
        waitFor(() -> main.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** D2: another user's profile from a follower row: follow, unfollow, message. */
    @Test
    public void otherProfileFollowsAndOpensChat() {
        Store.User me = person("Mia Stone", "mia");
        Store.User olu = person("Olu Ade", "olu");
        // Olu follows Mia, so he is her only follower row.
        store.follow(olu, me);

        MainActivity main = logIn("mia@example.org", "secret1");
        tab(main, R.id.menu_my_notification);
        // Tab index 2 of the social tabs holds the followers list.
        main.<TabLayout>findViewById(R.id.tab_layout).getTabAt(2).select();
        RecyclerView followers = list(main, R.id.rv_followers);
        waitFor(() -> count(followers) == 1);
        // The row's click area, not the whole row, opens Olu's profile.
        row(followers, 0).findViewById(R.id.cl_click_area).performClick();

        MyProfile profile = next(MyProfile.class);
        TextView button = profile.findViewById(R.id.tv_edit_profile);
        waitFor(() -> "Olu Ade".equals(text(profile, R.id.tv_name)));
        // The button reads Follow because Mia does not follow Olu yet. Each tap toggles the label
        // and the stored edge, which is checked from both sides through following() and
        // followers().
        assertEquals("Follow", button.getText().toString());
        button.performClick();
        waitFor(() -> "Following".contentEquals(button.getText()));
        assertTrue(following(me).contains(olu.id));
        assertEquals(List.of(me.id), followers(olu));
        button.performClick();
        waitFor(() -> "Follow".contentEquals(button.getText()));
        assertFalse(following(me).contains(olu.id));
        assertEquals(List.of(), followers(olu));

        // The message icon opens a chat whose action bar title names the other user.
        profile.findViewById(R.id.iv_msg).performClick();
        MessageActivity chat = next(MessageActivity.class);
        waitFor(() -> chat.getSupportActionBar() != null && chat.getSupportActionBar().getTitle() != null);
        assertEquals("Chat with Olu Ade", chat.getSupportActionBar().getTitle().toString());
    }

    /** D2: the profile of a user who never set a picture shows. */
    @Test
    public void profileWithoutAPictureShows() {
        person("Mia Stone", "mia");
        // Olu is made with createUser and his image is then cleared to null, so the profile must
        // load for a user with no picture.
        Store.User olu = store.createUser("olu@example.org", "secret1", "Olu Ade", "olu");
        synchronized (store) {
            olu.image = null;
        }
        logIn("mia@example.org", "secret1");
        // as a feed row's name opens it
        MyProfile profile = Robolectric.buildActivity(MyProfile.class, new Intent(RuntimeEnvironment.getApplication(), MyProfile.class)
                .putExtra("userId", olu.id).putExtra("Username", olu.id)).setup().get();
        waitFor(() -> "Olu Ade".equals(text(profile, R.id.tv_name)));
    }

    /** D3: edit fields, picture and cover from the gallery, and featured works. */
    @Test
    public void editProfileSavesFieldsPicturesAndFeaturedWork() {
        Store.User me = person("Mia Stone", "mia");
        Store.Post sunset = store.createPost(me, "image", "Sunset", "", PICTURE);
        Store.Post dawn = store.createPost(me, "image", "Dawn", "", PICTURE);
        synchronized (store) {
            // short ids, one inside the other: only the featured one starts picked
            for (Store.Post p : List.of(sunset, dawn)) {
                // posts is keyed by id, so each post is taken out under its old key before its id
                // changes and put back under the new one.
                store.posts.remove(p.id);
                p.id = p == sunset ? "12" : "112";
                store.posts.put(p.id, p);
            }
            // Only Sunset, now id 12, is featured; Dawn's id 112 contains that id as a substring.
            me.featuredWork.add(sunset.id);
        }
        // Camera and storage permissions are granted before the photo sheet is used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        logIn("mia@example.org", "secret1");
        // the toolbar's "my profile" entry opens the own profile
        MyProfile profile = Robolectric.buildActivity(MyProfile.class, new Intent(RuntimeEnvironment.getApplication(), MyProfile.class)
                .putExtra("userId", me.id).putExtra("Username", "")).setup().get();
        // the highlights row is the last of the profile's loads
        waitFor(() -> profile.<RecyclerView>findViewById(R.id.rv_story).getAdapter() != null);
        profile.findViewById(R.id.tv_edit_profile).performClick();

        // nextController hands back the controller of the activity just started, so the editor can
        // be paused and resumed below.
        ActivityController<EditProfile> controller = nextController(EditProfile.class);
        EditProfile edit = controller.get();
        assertEquals(1, count(edit.findViewById(R.id.rv_feature_work)));
        edit.<EditText>findViewById(R.id.et_full_name).setText("Mia Stone-Li");
        edit.<EditText>findViewById(R.id.et_bio).setText("Paints light");
        edit.<EditText>findViewById(R.id.et_creator).setText("Painter");

        // The two picks differ in their first byte, which also names the Uri in pickFromGallery
        // (pick1.png for the face, pick2.png for the cover).
        byte[] face = {1, 1, 1}, cover = {2, 2, 2};
        edit.findViewById(R.id.civ_profile_picture).performClick();
        pickFromGallery(edit, face);
        // bytesOf resolves the upload that the user's image field points to. This waits until the
        // picked picture has been uploaded and attached to Mia.
        waitFor(() -> Arrays.equals(face, bytesOf(me.image)));
        edit.findViewById(R.id.iv_change_cover_image).performClick();
        pickFromGallery(edit, cover);
        waitFor(() -> Arrays.equals(cover, bytesOf(me.cover)));

        // The editor is paused while AddFeatureWork is in front and resumed after it finishes, as
        // the back stack would do. After the resume the featured list is expected to have grown
        // from 1 to 2.
        controller.pause();
        tap(edit, "+ Add");
        AddFeatureWork works = next(AddFeatureWork.class);
        RecyclerView rows = works.findViewById(R.id.rv_work_images);
        waitFor(() -> count(rows) == 2);
        // Work rows are newest first, so row 0 is Dawn.
        row(rows, 0).performClick(); // Dawn, the newest
        works.findViewById(R.id.btn_save).performClick();
        assertTrue(works.isFinishing());
        controller.resume();
        assertEquals(2, count(edit.findViewById(R.id.rv_feature_work)));

        // Save writes the name, bio, creator type and featured set. The featured set is compared
        // as a Set, so order does not matter.
        tap(edit, "Save");
        waitFor(edit::isFinishing);
        synchronized (store) {
            assertEquals("Mia Stone-Li", me.name);
            assertEquals("Paints light", me.bio);
            assertEquals("Painter", me.typeOfCreator);
            assertEquals(Set.of(sunset.id, dawn.id), Set.copyOf(me.featuredWork));
        }
        // The saved name also reaches the in-memory profile held by GlobalState.
        assertEquals("Mia Stone-Li", GlobalState.getInstance().getMyProfileData().getName());
    }

    /** D3: a picture the server won't attach (the session ended elsewhere) shows the server's message. */
    @Test
    public void aRefusedPictureShowsTheServersMessage() {
        Store.User me = person("Mia Stone", "mia");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        logIn("mia@example.org", "secret1");
        // EditProfile is started directly, with empty feature-work and highlight lists as the
        // extras it reads.
        EditProfile edit = Robolectric.buildActivity(EditProfile.class, new Intent(RuntimeEnvironment.getApplication(), EditProfile.class)
                .putExtra("featureWorkList", new ArrayList<FeatureWork>()).putExtra("HighLight", new ArrayList<MyHighLights>())).setup().get();
        synchronized (store) {
            // Clearing every token ends Mia's session, so the picture upload that follows is
            // refused and the server's message shows in a dialog.
            store.tokens.clear();
        }
        edit.findViewById(R.id.civ_profile_picture).performClick();
        pickFromGallery(edit, new byte[]{1, 1, 1});
        waitFor(() -> "Access denied. Please log in again.".equals(dialogText()));
        synchronized (store) {
            // The refused picture leaves Mia's image at the value it was seeded with.
            assertEquals(store.loginBackground, me.image);
        }
    }

    /** D4: notifications, inbox, followers and following; lists page past the first page. */
    @Test
    public void socialTabsListAndPage() {
        Store.User me = person("Mia Stone", "mia");
        List<Store.User> fans = new ArrayList<>();
        // Twenty-five fans exceed one 20-row page by five. Each fan posts an image and follows
        // Mia, which fills the notifications and followers lists.
        for (int i = 0; i < 25; i++) {
            Store.User fan = person("Fan " + i, "fan" + i);
            store.createPost(fan, "image", "Work " + i, "", PICTURE);
            store.follow(fan, me);
            fans.add(fan);
        }
        synchronized (store) {
            fans.get(3).image = "";
        }
        // Mia follows back only Fan 0, the single row of her following list.
        store.follow(me, fans.get(0));
        // the other member of this thread has my name: the inbox tells members apart by id
        store.sendMessage(person("Mia Stone", "mia.two"), me, "Hi twin");

        MainActivity main = logIn("mia@example.org", "secret1");
        tab(main, R.id.menu_my_notification);
        RecyclerView notifications = list(main, R.id.rv_notification);
        RecyclerView followers = list(main, R.id.rv_followers);
        RecyclerView following = list(main, R.id.rv_following);
        RecyclerView inbox = list(main, R.id.rv_message);
        // First pages: 20 notifications and 20 followers out of 25, one followed user, one message
        // thread.
        waitFor(() -> count(notifications) == 20 && count(followers) == 20 && count(following) == 1 && count(inbox) == 1);

        // Scrolling to the end loads page 2 with the remaining 5 notifications.
        scrollToEnd(notifications);
        waitFor(() -> count(notifications) == 25);
        main.<TabLayout>findViewById(R.id.tab_layout).getTabAt(2).select();
        // The followers list pages the same way: 20 rows, then 25 after a scroll.
        scrollToEnd(followers);
        waitFor(() -> count(followers) == 25);
        assertEquals(View.VISIBLE, row(followers, 0).findViewById(R.id.card_view).getVisibility());

        View followed = row(following, 0);
        assertEquals("Fan 0", text(followed, R.id.tv_name));
        assertEquals(View.VISIBLE, followed.findViewById(R.id.card_view).getVisibility());
        View thread = row(inbox, 0);
        // The thread row shows the other member's name, which equals Mia's own.
        assertEquals("Mia Stone", text(thread, R.id.tv_name));
        assertEquals("Hi twin", text(thread, R.id.tv_last_message));

        // the social page's view made anew, the page itself kept (as when it returns from the back stack):
        // every tab lists again, and the activity list still pages on from page 2
        Social social = fragment(main, Social.class);
        // commitNow runs each transaction at once, so the fragment's view is destroyed and rebuilt
        // before the lists are looked up again.
        main.getSupportFragmentManager().beginTransaction().detach(social).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(social).commitNow();
        // New lookups are needed because the earlier RecyclerViews belonged to the destroyed view.
        RecyclerView newNotifications = list(main, R.id.rv_notification);
        RecyclerView newFollowers = list(main, R.id.rv_followers);
        RecyclerView newInbox = list(main, R.id.rv_message);
        waitFor(() -> count(newNotifications) == 20 && count(newFollowers) == 20 && count(newInbox) == 1);
        // the new list keeps the old one's place at the end: the user goes to the top, then down
        row(newNotifications, 0);
        // After the list is brought back to the top, this scroll is a real move to the end, and it
        // must load page 2 again.
        scrollToEnd(newNotifications);
        waitFor(() -> count(newNotifications) == 25);
    }

    /** Followers: a follow back reloads page 1, and the next scroll still loads page 2. */
    @Test
    public void followBackReloadKeepsPaging() {
        Store.User me = person("Mia Stone", "mia");
        for (int i = 0; i < 25; i++) {
            // Twenty-five followers give a first page of 20 and a second page of 5.
            store.follow(person("Fan " + i, "fan" + i), me);
        }
        MainActivity main = logIn("mia@example.org", "secret1");
        tab(main, R.id.menu_my_notification);
        main.<TabLayout>findViewById(R.id.tab_layout).getTabAt(2).select();
        RecyclerView followers = list(main, R.id.rv_followers);
        waitFor(() -> count(followers) == 20);
        // btn_following on a follower row follows that person back. The reload of page 1 it causes
        // must not stop paging, so a later scroll still reaches 25.
        row(followers, 0).findViewById(R.id.btn_following).performClick();
        waitFor(() -> following(me).size() == 1);
        // The button label turns to Following once the reloaded page arrives.
        waitFor(() -> "Following".equals(text(row(followers, 0), R.id.btn_following)));
        scrollToEnd(followers);
        waitFor(() -> count(followers) == 25);
    }

    /** Followers and Following: a follow change that the server turns down lets the next tap through. */
    @Test
    public void refusedFollowChangeLetsNextTapThrough() {
        Store.User me = person("Mia Stone", "mia");
        Store.User ana = person("Ana Lee", "ana");
        Store.User ben = person("Ben Roy", "ben");
        Store.User cy = person("Cy Park", "cy");
        store.follow(ana, me);
        store.follow(ben, me);
        store.follow(cy, me);
        // Mia follows Ana and Ben back; Cy only follows her. The followers tab therefore starts
        // with three rows and the following tab with two.
        store.follow(me, ana);
        store.follow(me, ben);
        MainActivity main = logIn("mia@example.org", "secret1");
        tab(main, R.id.menu_my_notification);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        RecyclerView followers = list(main, R.id.rv_followers);
        RecyclerView following = list(main, R.id.rv_following);
        // named builds a row matcher on the exact name, so rows are found by person rather than by
        // position.
        Function<String, Predicate<View>> named = name -> v -> name.equals(text(v, R.id.tv_name));
        waitFor(() -> count(followers) == 3 && count(following) == 2);
        tabs.getTabAt(2).select();
        // Unfollowing Ana from the followers tab leaves Ben as the only person Mia follows.
        row(followers, named.apply("Ana Lee")).findViewById(R.id.btn_following).performClick();
        waitFor(() -> following(me).equals(Set.of(ben.id)));

        // the Following tab still lists Ana: the server refuses her unfollow, then Ben's goes through
        tabs.getTabAt(3).select();
        row(following, named.apply("Ana Lee")).findViewById(R.id.btn_following).performClick();
        waitFor(() -> count(following) == 1);
        row(following, named.apply("Ben Roy")).findViewById(R.id.btn_following).performClick();
        waitFor(() -> following(me).isEmpty());

        // the Followers tab still shows Ben as a friend: the server refuses his unfollow, then Cy's follow goes through
        tabs.getTabAt(2).select();
        row(followers, named.apply("Ben Roy")).findViewById(R.id.btn_following).performClick();
        // After the refused unfollow, Ben's button is expected to read Follow.
        waitFor(() -> "Follow".equals(text(row(followers, named.apply("Ben Roy")), R.id.btn_following)));
        row(followers, named.apply("Cy Park")).findViewById(R.id.btn_following).performClick();
        waitFor(() -> following(me).equals(Set.of(cy.id)));
    }

    /** Followers: a follow back whose answer fails after the main screen has closed crashes nothing. */
    @Test
    public void followFailingAfterLeavingCrashesNothing() {
        Store.User me = person("Mia Stone", "mia");
        // Ben follows Mia, so he is her single follower row.
        store.follow(person("Ben Roy", "ben"), me);
        MainActivity main = logIn("mia@example.org", "secret1");
        tab(main, R.id.menu_my_notification);
        RecyclerView followers = list(main, R.id.rv_followers);
        waitFor(() -> count(followers) == 1);
        // The backend is stopped before the tap, so the follow-back call fails. The activity is
        // destroyed before that failure is handled, and the expected outcome is the network error
        // toast rather than a crash.
        backend.stop();
        row(followers, 0).findViewById(R.id.btn_following).performClick();
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(main), "controller");
        controller.pause().stop().destroy();
        String error = main.getString(R.string.network_error);
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** D5: an item's collaborators, each opening their profile by username. */
    @Test
    public void collaboratorsOpenTheirProfiles() {
        Store.User me = person("Mia Stone", "mia");
        Store.User olu = person("Olu Ade", "olu");
        logIn("mia@example.org", "secret1");
        // Two collaborators written as JSON and parsed by Gson into the ArrayList type that the
        // screen reads as its collabList extra.
        String json = "[{\"_id\":\"" + me.id + "\",\"name\":\"Mia Stone\",\"username\":\"mia\",\"image\":\"x\"},"
                + "{\"_id\":\"" + olu.id + "\",\"name\":\"Olu Ade\",\"username\":\"olu\",\"image\":\"x\"}]";
        ArrayList<Collaborator> list = new Gson().fromJson(json, new TypeToken<ArrayList<Collaborator>>() { }.getType());
        CollaboratorDetail detail = Robolectric.buildActivity(CollaboratorDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), CollaboratorDetail.class).putExtra("collabList", list)).setup().get();
        RecyclerView rows = detail.findViewById(R.id.rv_collaborator);
        assertEquals(2, count(rows));
        // Row 1 is Olu. His username is checked on the started intent, read with peek before
        // next() takes it.
        row(rows, 1).performClick();

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals("olu", opened.getStringExtra("Username"));
        MyProfile profile = next(MyProfile.class);
        waitFor(() -> "Olu Ade".equals(text(profile, R.id.tv_name)));
    }

    /** Own profile: after a highlight is watched, the avatar shows the own stories again. */
    @Test
    public void avatarShowsOwnStoriesAfterHighlight() {
        Store.User me = person("Mia Stone", "mia");
        Store.Status first = store.createStatus(me, PICTURE);
        Store.Status second = store.createStatus(me, PICTURE);
        // Only the first status goes into the highlight, so watching the highlight loads exactly
        // one story.
        highlight(me, "Summer", first);
        logIn("mia@example.org", "secret1");
        MyProfile profile = Robolectric.buildActivity(MyProfile.class, new Intent(RuntimeEnvironment.getApplication(), MyProfile.class)
                .putExtra("userId", me.id).putExtra("Username", "")).setup().get();
        RecyclerView stories = profile.findViewById(R.id.rv_story);
        waitFor(() -> count(stories) == 1);
        row(stories, 0).performClick();
        assertEquals(1, GlobalState.getInstance().getStoryList().size());

        // The avatar tap must replace the highlight's story list with both of Mia's statuses,
        // oldest first.
        profile.findViewById(R.id.civ_profile_image).performClick();
        List<String> shown = new ArrayList<>();
        for (StoryModel s : GlobalState.getInstance().getStoryList()) {
            shown.add(s.getId());
        }
        assertEquals(List.of(first.id, second.id), shown);
    }

    // ------------------------------------------------------------------ helpers

    private void highlight(Store.User owner, String name, Store.Status status) {
        // Highlight ids come from the map size, so the first one made is highlight0; the highlight
        // holds just the given status.
        synchronized (store) {
            Store.Highlight h = new Store.Highlight();
            h.id = "highlight" + store.highlights.size();
            h.owner = owner.id;
            h.name = name;
            h.statusIds.add(status.id);
            store.highlights.put(h.id, h);
        }
    }

    /**
     * Copy of the ids u follows, taken under the lock; a user with no entry in follows yields an
     * empty set.
     */
    private Set<String> following(Store.User u) {
        synchronized (store) {
            return Set.copyOf(store.follows.getOrDefault(u.id, Set.of()));
        }
    }

    /**
     * Scans every follower-to-followed set in follows and collects each user whose set holds u.
     * Results come in the map's iteration order, so a single follower gives a one-element list.
     */
    private List<String> followers(Store.User u) {
        List<String> out = new ArrayList<>();
        synchronized (store) {
            store.follows.forEach((who, whom) -> {
                if (whom.contains(u.id)) {
                    out.add(who);
                }
            });
        }
        return out;
    }

    /**
     * Looks up the upload whose id is held in a user's image or cover field; returns null when no
     * such upload exists.
     */
    private byte[] bytesOf(String upload) {
        synchronized (store) {
            Store.Upload u = store.uploads.get(upload);
            return u == null ? null : u.bytes;
        }
    }

    /** Taps the gallery entry of the photo sheet and answers the picker, as the system would, with a content Uri. */
    private static void pickFromGallery(Activity activity, byte[] bytes) {
        // The latest dialog must be the photo sheet opened by the tap just before this call. bytes
        // needs at least one element, since its first byte goes into the Uri.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_open_gallery).performClick();
        answerPicker(activity, Uri.parse("content://gallery.example/pick" + bytes[0] + ".png"), bytes);
    }

    private static RecyclerView list(Activity activity, int id) {
        // Waits until the view is in the hierarchy, because the tab's lists may not exist straight
        // after navigation.
        waitFor(() -> activity.findViewById(id) != null);
        return activity.findViewById(id);
    }

    /** Scrolls the list to its last row, as a fling would, so its scroll listener runs. */
    private static void scrollToEnd(RecyclerView rv) {
        // The list needs at least one row; the target is the last index, so a 20-row list scrolls
        // to position 19.
        rv.smoothScrollToPosition(count(rv) - 1);
    }
}
