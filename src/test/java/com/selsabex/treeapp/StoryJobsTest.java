/*
 * Robolectric tests drive story watching, highlight making and editing, and camera posting,
 * checking both what the screens show and what lands in the shared store. Each test seeds the
 * store directly, logs in, then opens screens and acts on them with the touch helpers near the
 * end. Time moves only when a helper idles the main looper, in small steps, while frames are held
 * to that clock. A story picture is told apart by its width: the png helper makes images 3, 5, 7
 * or 9 pixels wide, and shownWidth reads the width back. The tests change the store's fields only
 * inside synchronized blocks on it.
 */
package com.selsabex.treeapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.ui.PlayerView;
import com.selsabex.treeapp.activity.CameraVideo;
import com.selsabex.treeapp.activity.CreateNewHighLight;
import com.selsabex.treeapp.activity.EditHighLight;
import com.selsabex.treeapp.activity.EditProfile;
import com.selsabex.treeapp.activity.MainActivity;
import com.selsabex.treeapp.activity.MyProfile;
import com.selsabex.treeapp.activity.StoryArchives;
import com.selsabex.treeapp.activity.StoryViewActivity;
import com.selsabex.treeapp.fragment.newFragments.FriendsStoriesViewFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import backend.Store;

/**
 * Jobs E: watching stories (followed users' from the camera page, one's own and a highlight), making,
 * editing and deleting highlights, and posting a story from the camera.
 */
public class StoryJobsTest extends AppHarness {

    /** Story progress moves with the looper's clock, frame by frame, as on a device. */
    @Before
    public void framesFollowTheClock() {
        // With frames paused, frame callbacks run only when the looper's clock is advanced, so
        // play and see decide exactly how far a story's progress has moved.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Fixed bytes stored as video media. The camera tests compare the recorded file and the
     * uploaded video against this same array with assertArrayEquals.
     */
    private static final byte[] MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

    // ------------------------------------------------------------------ E1 watch stories

    @Test
    public void followedUsersStoriesOpenFromTheCameraPageAndPlayUserByUser() throws Exception {
        // Ann gets two picture stories, 3 and 5 pixels wide, and Bob gets two video stories, so a
        // change of width or of media tells which story is playing.
        Store.User me = store.createUser("mia@example.com", "secret12", "Mia", "mia");
        Store.User ann = store.createUser("ann@example.com", "secret12", "Ann", "ann");
        Store.User bob = store.createUser("bob@example.com", "secret12", "Bob", "bob");
        store.createStatus(ann, png(3));
        store.createStatus(ann, png(5));
        Store.Status clip = store.createVideoStatus(bob, MP4);
        Store.Status next = store.createVideoStatus(bob, MP4);
        store.follow(me, ann);
        store.follow(me, bob);
        // The followed users' image fields are set to an image the store already holds, inside its
        // lock like every other direct write.
        synchronized (store) {
            ann.image = store.loginBackground;
            bob.image = store.loginBackground;
        }

        MainActivity main = logIn("mia@example.com", "secret12");
        ViewPager pager = main.findViewById(R.id.view_pager_home);
        // Page 0 of the home pager is the camera page. An upward swipe of 600 pixels over its view
        // finder opens the followed users' stories.
        pager.setCurrentItem(0, false);
        swipe(shown(main, R.id.view_finder), -600);

        View stories = waitForStories(main);
        TextView name = stories.findViewById(R.id.tv_name_friend);
        ImageView image = stories.findViewById(R.id.image);
        PlayerView player = stories.findViewById(R.id.storyDisplayVideo);
        // Ann's stories come first: her 3-wide picture, then after 2500 ms of frames her 5-wide
        // one.
        waitFor(() -> "Ann".contentEquals(name.getText()));
        see(image, 3);
        play(2500);
        see(image, 5);
        // A tap on the skip area past Ann's last story moves on to Bob's stories, not out of the
        // viewer.
        tap(stories.findViewById(R.id.skip));
        waitFor(() -> "Bob".contentEquals(name.getText()));
        // Bob's stories are videos, so the player view is shown and the image view is gone.
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(View.GONE, image.getVisibility());
        assertTrue(playing(player).contains(clip.media));
        // After 10000 ms of frames the first clip has run out and the player has moved to Bob's
        // second clip.
        play(10000);
        assertTrue(playing(player).contains(next.media));

        // A downward swipe over the stories closes them. The frame holding them hides and the
        // pager goes back to page 1.
        swipe(stories.findViewById(R.id.skip), 600);
        play(50);
        assertEquals(View.GONE, main.findViewById(R.id.frame).getVisibility());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aStoryWithoutAMediaTypePlaysAsAVideoHoldsAndPlaysAgainWhenTheAppReturns() {
        Store.User me = store.createUser("mia@example.com", "secret12", "Mia", "mia");
        Store.User bob = store.createUser("bob@example.com", "secret12", "Bob", "bob");
        Store.Status clip = store.createVideoStatus(bob, MP4);
        store.follow(me, bob);
        synchronized (store) {
            bob.image = store.loginBackground;
            // Clearing the upload's type leaves the story with no media type, yet it is still
            // expected to play in the player.
            store.uploads.get(clip.media).type = null;
        }

        MainActivity main = logIn("mia@example.com", "secret12");
        main.<ViewPager>findViewById(R.id.view_pager_home).setCurrentItem(0, false);
        swipe(shown(main, R.id.view_finder), -600);
        View stories = waitForStories(main);
        PlayerView player = stories.findViewById(R.id.storyDisplayVideo);
        waitFor(() -> "Bob".contentEquals(stories.<TextView>findViewById(R.id.tv_name_friend).getText()));
        assertTrue(playing(player).contains(clip.media));
        // Reverse on the first story has nowhere to go back to, so the same clip must keep
        // playing.
        tap(stories.findViewById(R.id.reverse));

        // The controller that Robolectric keeps in the activity's shadow lets the test stop and
        // restart this same MainActivity instance, as happens when the app goes to the background
        // and returns.
        ActivityController<?> app = ReflectionHelpers.getField(shadowOf(main), "controller");
        app.pause().stop();
        // Once stopped, the player view holds no player. After restart and resume one is attached
        // again and plays the same clip.
        assertNull(player.getPlayer());
        app.restart().resume();
        waitFor(() -> player.getPlayer() != null);
        assertTrue(playing(player).contains(clip.media));
    }

    @Test
    public void ownStoriesAndAHighlightPlayInTheStoryViewer() throws Exception {
        Store.User me = store.createUser("mia@example.com", "secret12", "Mia", "mia");
        // The highlight holds only the first and third stories, so playing it should skip the
        // 5-wide picture.
        Store.Status first = store.createStatus(me, png(3));
        store.createStatus(me, png(5));
        Store.Status third = store.createStatus(me, png(7));
        highlight(me, "Trip", first, third);
        logIn("mia@example.com", "secret12");

        MyProfile profile = myProfile(me).get();
        View avatar = profile.findViewById(R.id.civ_profile_image);
        // The test waits for the ring around the avatar to show before tapping it, so the tap
        // comes after the user's stories have loaded.
        waitFor(() -> profile.findViewById(R.id.bg_circle).getVisibility() == View.VISIBLE);
        avatar.performClick();
        StoryViewActivity viewer = next(StoryViewActivity.class);
        ImageView image = viewer.findViewById(R.id.image);
        see(image, 3);
        play(2500);
        see(image, 5);
        play(2500);
        see(image, 7);
        // Once the last of the three stories has run out, the viewer finishes itself.
        waitFor(viewer::isFinishing);

        RecyclerView highlights = profile.findViewById(R.id.rv_story);
        waitFor(() -> highlights.getChildCount() == 1);
        tapItem(highlights, 0);
        StoryViewActivity played = next(StoryViewActivity.class);
        ImageView shown = played.findViewById(R.id.image);
        // The highlight shows 3 then 7, with no 5 between them, and then closes.
        see(shown, 3);
        play(2500);
        see(shown, 7);
        waitFor(played::isFinishing);
    }

    // ------------------------------------------------------------------ E2 highlights

    @Test
    public void aHighlightIsMadeFromArchivedStoriesThenRenamedChangedAndDeleted() throws Exception {
        Store.User me = store.createUser("mia@example.com", "secret12", "Mia", "mia");
        Store.Status first = store.createStatus(me, png(3));
        Store.Status second = store.createStatus(me, png(5));
        Store.Status third = store.createStatus(me, png(7));
        logIn("mia@example.com", "secret12");
        // The cover picker opens from a sheet, so the test grants camera and storage permissions
        // first.
        grantCamera();

        ActivityController<MyProfile> profile = myProfile(me);
        profile.get().findViewById(R.id.civ_add_highlight).performClick();
        CreateNewHighLight create = next(CreateNewHighLight.class);
        RecyclerView grid = create.findViewById(R.id.rv_highlights);
        waitFor(() -> grid.getChildCount() == 3);
        // Counting uploads before picking the cover lets the wait see exactly one new upload, the
        // cover image.
        int uploads = uploadCount();
        pickCover(create);
        waitFor(() -> uploadCount() == uploads + 1);
        create.<EditText>findViewById(R.id.et_title).setText("Trip");
        // The grid lists newest first: row 0 is the third story and row 2 the first. The saved
        // status ids keep the order of the taps, giving third then first.
        tapItem(grid, 0); // the newest: third
        tapItem(grid, 2); // first
        create.findViewById(R.id.btn_publish).performClick();
        waitFor(create::isFinishing);
        Store.Highlight made = onlyHighlight();
        synchronized (store) {
            assertEquals("Trip", made.name);
            assertEquals(List.of(third.id, first.id), made.statusIds);
            assertFalse(made.image.isEmpty());
        }

        ActivityController<EditHighLight> editController = editHighlight(profile);
        EditHighLight edit = editController.get();
        RecyclerView slots = edit.findViewById(R.id.rv_highlights);
        // The edit list shows one leading row, whose edit button opens the archives, then one row
        // per story. Two stories give three rows.
        waitFor(() -> slots.getChildCount() == 3);
        assertEquals("Trip", edit.<EditText>findViewById(R.id.et_title).getText().toString());
        slots.getChildAt(0).findViewById(R.id.iv_edit).performClick();
        StoryArchives archives = next(StoryArchives.class);
        RecyclerView archived = archives.findViewById(R.id.rv_highlights);
        waitFor(() -> archived.getChildCount() == 3);
        // In the archives, row 1 (the second story) is picked and row 2 (the first story, already
        // in the highlight) is unpicked.
        tapItem(archived, 1); // adds second
        tapItem(archived, 2); // drops first
        archives.findViewById(R.id.btn_done).performClick();
        assertTrue(archives.isFinishing());
        // Pausing and resuming the edit screen is how it takes in the archive choice. The wait
        // then sees the rebuilt rows: two stories plus the leading row.
        editController.pause().resume();
        waitFor(() -> slots.getChildCount() == 3);
        edit.<EditText>findViewById(R.id.et_title).setText("Summer");
        edit.findViewById(R.id.btn_save_changes).performClick();
        waitFor(edit::isFinishing);
        synchronized (store) {
            assertEquals("Summer", made.name);
            // After the edit the highlight holds third then second.
            assertEquals(List.of(third.id, second.id), made.statusIds);
        }

        EditHighLight again = editHighlight(profile).get();
        again.findViewById(R.id.iv_delete).performClick();
        waitFor(again::isFinishing);
        synchronized (store) {
            // Deleting sets the highlight's deleted flag, and the test reads that flag from the
            // same object.
            assertTrue(made.deleted);
        }
    }

    // ------------------------------------------------------------------ E3 camera

    @Test
    public void aPhotoAndAVideoFromTheCameraPageBecomeStories() throws Exception {
        Store.User me = store.createUser("mia@example.com", "secret12", "Mia", "mia");
        MainActivity main = logIn("mia@example.com", "secret12");
        ((ViewPager) main.findViewById(R.id.view_pager_home)).setCurrentItem(0, false);
        View button = shown(main, R.id.camera_capture_button);

        // A tap takes a photo. Submitting the preview posts it as a story whose upload type is
        // image.
        tap(button);
        waitFor(() -> main.findViewById(R.id.preview_layout).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.submit_img).performClick();
        waitFor(() -> storiesOf(me).size() == 1);
        assertEquals("image", upload(storiesOf(me).get(0)).type);

        // A 2000 ms hold records a video. The test waits until the progress bar has gone and the
        // video preview is up before submitting.
        hold(button, 2000);
        waitFor(() -> main.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE
                && main.findViewById(R.id.preview_video).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.submit_img).performClick();
        waitFor(() -> storiesOf(me).size() == 2);
        Store.Upload video = upload(storiesOf(me).get(1));
        assertEquals("video", video.type);
        assertArrayEquals(MP4, video.bytes);
        // After the video is posted, the camera layout is back on screen for another shot.
        assertEquals(View.VISIBLE, main.findViewById(R.id.camera_layout).getVisibility());
    }

    @Test
    public void mainActivityCameraPostsItsPhotoAndVideoAsStoriesAndBackLeaves() throws Exception {
        Store.User me = store.createUser("mia@example.com", "secret12", "Mia", "mia");
        logIn("mia@example.com", "secret12");
        grantCamera();
        // This camera screen is built on its own, not as a pager page, and then goes through the
        // same photo and video steps.
        MainActivityCamera camera = Robolectric.buildActivity(MainActivityCamera.class).setup().get();
        View button = shown(camera, R.id.camera_capture_button);

        tap(button);
        waitFor(() -> camera.findViewById(R.id.preview_layout).getVisibility() == View.VISIBLE);
        camera.findViewById(R.id.submit_img).performClick();
        waitFor(() -> storiesOf(me).size() == 1);
        assertEquals("image", upload(storiesOf(me).get(0)).type);
        hold(button, 2000);
        waitFor(() -> camera.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE);
        camera.findViewById(R.id.submit_img).performClick();
        waitFor(() -> storiesOf(me).size() == 2);
        assertEquals("video", upload(storiesOf(me).get(1)).type);

        // The back button on this screen finishes the activity.
        camera.findViewById(R.id.camback_press).performClick();
        assertTrue(camera.isFinishing());
    }

    @Test
    public void cameraVideoRecordsAHoldAndPlaysItBackAndShowsATappedPhoto() throws Exception {
        grantCamera();
        CameraVideo camera = Robolectric.buildActivity(CameraVideo.class).setup().get();
        View button = shown(camera, R.id.button);
        PlayerView player = camera.findViewById(R.id.demo_player_view);

        // CameraVideo plays the recording back from a file in a directory named images, and the
        // file's bytes must equal the fixed video bytes.
        hold(button, 2000);
        waitFor(() -> player.getVisibility() == View.VISIBLE && player.getPlayer() != null);
        File recorded = new File(Uri.parse(playing(player)).getPath());
        assertEquals("images", recorded.getParentFile().getName());
        assertArrayEquals(MP4, Files.readAllBytes(recorded.toPath()));

        // A tap on the same button takes a photo and shows it in the image view.
        tap(button);
        ImageView photo = camera.findViewById(R.id.image);
        assertTrue(photo.isShown());
        assertNotNull(photo.getDrawable());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void swipingUpWithoutFollowedStoriesSaysSoAndStaysOnTheCamera() {
        Store.User me = store.createUser("mia@example.com", "secret12", "Mia", "mia");
        Store.User ann = store.createUser("ann@example.com", "secret12", "Ann", "ann");
        store.follow(me, ann);
        // Only Mia herself has a story, and Ann, whom she follows, has none. So the swipe shows
        // the message, no stories fragment is added, and the pager stays on the camera page.
        store.createStatus(me, new byte[]{1});
        MainActivity main = logIn("mia@example.com", "secret12");
        ViewPager pager = main.findViewById(R.id.view_pager_home);
        pager.setCurrentItem(0, false);

        swipe(shown(main, R.id.view_finder), -600);
        waitFor(() -> shows(main, "No story added!"));
        assertNull(stories(main));
        assertEquals(View.GONE, main.findViewById(R.id.frame).getVisibility());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void inTheStoryViewerATapSkipsAHoldPausesAndReverseStepsBack() throws Exception {
        Store.User me = store.createUser("mia@example.com", "secret12", "Mia", "mia");
        store.createStatus(me, png(3));
        store.createStatus(me, png(5));
        logIn("mia@example.com", "secret12");
        MyProfile profile = myProfile(me).get();
        waitFor(() -> profile.findViewById(R.id.bg_circle).getVisibility() == View.VISIBLE);
        profile.findViewById(R.id.civ_profile_image).performClick();
        StoryViewActivity viewer = next(StoryViewActivity.class);
        ImageView image = viewer.findViewById(R.id.image);
        View skip = viewer.findViewById(R.id.skip);
        View reverse = viewer.findViewById(R.id.reverse);
        see(image, 3);

        // Reverse on the first story stays on it. A 4000 ms hold pauses the viewer, since that is
        // longer than the 2500 ms that moves to the next picture elsewhere.
        tap(reverse);
        hold(skip, 4000);
        assertEquals(3, shownWidth(image));
        tap(skip);
        see(image, 5);
        tap(reverse);
        see(image, 3);
        // Two skips from the second and last story reach past the end, and the viewer finishes.
        tap(skip);
        tap(skip);
        assertTrue(viewer.isFinishing());
    }

    /** A story whose media has no type plays as a video, as the viewer's length task counts it, and a hold pauses it. */
    @Test
    public void aStoryWithUntypedMediaPlaysAsAVideo() throws Exception {
        Store.User me = store.createUser("mia@example.com", "secret12", "Mia", "mia");
        store.createStatus(me, png(3));
        Store.Status untyped = store.createVideoStatus(me, MP4);
        synchronized (store) {
            store.uploads.get(untyped.media).type = null;
        }
        logIn("mia@example.com", "secret12");
        MyProfile profile = myProfile(me).get();
        waitFor(() -> profile.findViewById(R.id.bg_circle).getVisibility() == View.VISIBLE);
        profile.findViewById(R.id.civ_profile_image).performClick();
        StoryViewActivity viewer = next(StoryViewActivity.class);
        see(viewer.findViewById(R.id.image), 3);
        View skip = viewer.findViewById(R.id.skip);
        tap(skip);
        PlayerView player = viewer.findViewById(R.id.storyDisplayVideo);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertTrue(playing(player).contains(untyped.media));
        // A 1000 ms hold on the untyped video keeps the same media playing and the viewer open.
        hold(skip, 1000);
        assertTrue(playing(player).contains(untyped.media));
        assertFalse(viewer.isFinishing());
    }

    @Test
    public void aHighlightNeedsATitleACoverAndAPickedStory() throws Exception {
        Store.User me = store.createUser("mia@example.com", "secret12", "Mia", "mia");
        store.createStatus(me, png(3));
        logIn("mia@example.com", "secret12");
        grantCamera();
        CreateNewHighLight create = Robolectric.buildActivity(CreateNewHighLight.class).setup().get();
        RecyclerView grid = create.findViewById(R.id.rv_highlights);
        waitFor(() -> grid.getChildCount() == 1);
        View publish = create.findViewById(R.id.btn_publish);

        publish.performClick();
        // Publishing checks the title first, then the cover image, then the picked stories. Each
        // message is waited out before the next check, so a later shows call cannot match an
        // earlier message.
        waitFor(() -> shows(create, create.getString(R.string.name_error)));
        waitUntilGone(create, create.getString(R.string.name_error));
        create.<EditText>findViewById(R.id.et_title).setText("Trip");
        publish.performClick();
        waitFor(() -> shows(create, create.getString(R.string.image_is_required)));
        waitUntilGone(create, create.getString(R.string.image_is_required));
        int uploads = uploadCount();
        pickCover(create);
        waitFor(() -> uploadCount() == uploads + 1);
        // Tapping the only story twice picks it and then unpicks it, so publishing still has no
        // story.
        tapItem(grid, 0);
        tapItem(grid, 0);
        publish.performClick();
        waitFor(() -> shows(create, "Select atleast one story"));
        assertFalse(create.isFinishing());
        synchronized (store) {
            assertTrue(store.highlights.isEmpty());
        }
    }

    @Test
    public void anEditedHighlightKeepsAtLeastOneStoryAndArchivesNeedAPick() throws Exception {
        Store.User me = store.createUser("mia@example.com", "secret12", "Mia", "mia");
        Store.Status only = store.createStatus(me, png(3));
        highlight(me, "Trip", only);
        logIn("mia@example.com", "secret12");
        ActivityController<EditHighLight> controller = editHighlight(myProfile(me));
        EditHighLight edit = controller.get();
        RecyclerView slots = edit.findViewById(R.id.rv_highlights);
        // One story plus the leading edit row makes two rows. Deleting row 1 removes the only
        // story.
        waitFor(() -> slots.getChildCount() == 2);

        slots.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        waitFor(() -> slots.getChildCount() == 1);
        edit.findViewById(R.id.btn_save_changes).performClick();
        waitFor(() -> shows(edit, "Select atleast one story"));
        waitUntilGone(edit, "Select atleast one story");
        assertFalse(edit.isFinishing());
        synchronized (store) {
            // Saving is refused, so the stored highlight still holds its one story.
            assertEquals(List.of(only.id), onlyHighlight().statusIds);
        }

        slots.getChildAt(0).findViewById(R.id.iv_edit).performClick();
        StoryArchives archives = next(StoryArchives.class);
        RecyclerView archived = archives.findViewById(R.id.rv_highlights);
        waitFor(() -> archived.getChildCount() == 1);
        archives.findViewById(R.id.btn_done).performClick();
        // The archives list shows the one story, but it is no longer in the highlight and nothing
        // is picked, so Done is refused and the screen stays open.
        waitFor(() -> shows(archives, "Please selected atleast one story"));
        assertFalse(archives.isFinishing());
    }

    @Test
    public void aStoryRemovedAfterAnArchivePickStaysOutWhenTheCoverIsChanged() throws Exception {
        Store.User me = store.createUser("mia@example.com", "secret12", "Mia", "mia");
        Store.Status first = store.createStatus(me, png(3));
        Store.Status second = store.createStatus(me, png(5));
        highlight(me, "Trip", first);
        logIn("mia@example.com", "secret12");
        grantCamera();
        ActivityController<EditHighLight> controller = editHighlight(myProfile(me));
        EditHighLight edit = controller.get();
        RecyclerView slots = edit.findViewById(R.id.rv_highlights);
        waitFor(() -> slots.getChildCount() == 2);
        slots.getChildAt(0).findViewById(R.id.iv_edit).performClick();
        StoryArchives archives = next(StoryArchives.class);
        RecyclerView archived = archives.findViewById(R.id.rv_highlights);
        waitFor(() -> archived.getChildCount() == 2);
        // Newest first, so archive row 0 is the second story. Adding it gives three edit rows: the
        // leading row, then the two stories.
        tapItem(archived, 0); // adds second
        archives.findViewById(R.id.btn_done).performClick();
        controller.pause().resume();
        waitFor(() -> slots.getChildCount() == 3);

        // Row 1 holds the first story, which was in the highlight before the archive pick.
        slots.getChildAt(1).findViewById(R.id.iv_delete).performClick(); // removes first
        waitFor(() -> slots.getChildCount() == 2);
        // The cover is picked while the edit screen is paused, as when the gallery covers it, and
        // the resume that follows must not bring the deleted story back.
        controller.pause();
        pickCover(edit);
        controller.resume();
        edit.findViewById(R.id.btn_save_changes).performClick();
        waitFor(edit::isFinishing);
        synchronized (store) {
            assertEquals(List.of(second.id), onlyHighlight().statusIds);
        }
    }

    @Test
    public void theCameraPageDropsAShortHoldAndADeletedPhotoAndBackGoesToTheFeed() throws Exception {
        Store.User me = store.createUser("mia@example.com", "secret12", "Mia", "mia");
        MainActivity main = logIn("mia@example.com", "secret12");
        ViewPager pager = main.findViewById(R.id.view_pager_home);
        pager.setCurrentItem(0, false);
        View button = shown(main, R.id.camera_capture_button);
        View camera = main.findViewById(R.id.camera_layout);

        // An 800 ms hold is too short to record. A toast asks for a longer hold and the camera
        // stays open.
        hold(button, 800);
        waitFor(() -> "Hold longer to record a video".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        waitFor(() -> camera.getVisibility() == View.VISIBLE);
        tap(button);
        assertEquals(View.GONE, camera.getVisibility());
        // A tap takes a photo and hides the camera. Deleting that photo brings the camera back.
        // Back then moves the pager to page 1, and 2000 ms later still no story was posted.
        main.findViewById(R.id.delete_image).performClick();
        assertEquals(View.VISIBLE, camera.getVisibility());
        main.findViewById(R.id.camback_press).performClick();
        assertEquals(1, pager.getCurrentItem());
        play(2000);
        assertTrue(storiesOf(me).isEmpty());
    }

    // ------------------------------------------------------------------ helpers

    private static byte[] png(int width) throws Exception {
        // A black image 2 pixels high. Only its width is used, to tell the stories and the cover
        // apart.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, 2, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** The activity's view with this id, once it is laid out (and what it started has run). */
    private static <T extends View> T shown(Activity activity, int id) {
        waitFor(() -> activity.findViewById(id) != null);
        // Idling 50 ms after the view appears lets work it posted run before the caller uses it.
        play(50);
        return activity.findViewById(id);
    }

    /** Taps a row of a list once the list has laid out its rows anew. */
    private static void tapItem(RecyclerView list, int row) {
        // Waiting until the list requests no layout makes its children match the adapter's current
        // data before a row index is used.
        waitFor(() -> !list.isLayoutRequested() && list.getChildCount() > row);
        list.getChildAt(row).performClick();
    }

    /** Waits for the picture of this width while the stories barely move on (10 ms a round). */
    private static void see(ImageView image, int width) throws InterruptedException {
        // The 45 second wall clock deadline fails the test with the width it missed. The 20 ms
        // sleep per round gives image loading off the main thread time to finish.
        long end = System.currentTimeMillis() + 45_000;
        while (shownWidth(image) != width) {
            assertTrue("no picture " + width, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(20);
        }
    }

    private static String playing(PlayerView player) {
        // This needs a player attached to the view; it fails when getPlayer() returns null.
        return player.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString();
    }

    /** The width of the picture an image view shows, or -1. */
    private static int shownWidth(ImageView view) {
        Drawable d = view.getDrawable();
        // A hidden view or a drawable that is not a bitmap gives -1, so it never matches a real
        // width.
        return view.getVisibility() == View.VISIBLE && d instanceof BitmapDrawable
                ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
    }

    /**
     * Writes a highlight straight into the store with no cover image. The status ids keep the
     * order of the arguments, and the nanoTime suffix keeps ids apart within a run.
     */
    private void highlight(Store.User owner, String name, Store.Status... stories) {
        synchronized (store) {
            Store.Highlight h = new Store.Highlight();
            h.id = "h" + System.nanoTime();
            h.owner = owner.id;
            h.name = name;
            for (Store.Status st : stories) {
                h.statusIds.add(st.id);
            }
            store.highlights.put(h.id, h);
        }
    }

    private Store.Highlight onlyHighlight() {
        synchronized (store) {
            // Fails unless exactly one highlight exists, deleted or not.
            assertEquals(1, store.highlights.size());
            return store.highlights.values().iterator().next();
        }
    }

    private List<Store.Status> storiesOf(Store.User user) {
        synchronized (store) {
            // The statuses are copied under the lock, so the caller can use the list outside it.
            List<Store.Status> out = new ArrayList<>();
            store.statuses.values().stream().filter(s -> s.user.equals(user.id)).forEach(out::add);
            return out;
        }
    }

    private Store.Upload upload(Store.Status status) {
        synchronized (store) {
            // Null when the status has no upload in the store.
            return store.uploads.get(status.media);
        }
    }

    /** One's own profile, as the toolbar's profile menu opens it. */
    private static ActivityController<MyProfile> myProfile(Store.User me) {
        // The profile is opened with the user's id in the extras and brought through setup to
        // resumed.
        return Robolectric.buildActivity(MyProfile.class, new Intent(RuntimeEnvironment.getApplication(), MyProfile.class)
                .putExtra("userId", me.id).putExtra("Username", "")).setup();
    }

    /** Back on one's profile (which reloads its highlights), then Edit profile, then the highlight. */
    private static ActivityController<EditHighLight> editHighlight(ActivityController<MyProfile> profile) {
        profile.pause().resume();
        RecyclerView highlights = profile.get().findViewById(R.id.rv_story);
        // The profile and then Edit profile must each show exactly one highlight row, so the tests
        // calling this keep a single highlight.
        waitFor(() -> highlights.getChildCount() == 1);
        profile.get().findViewById(R.id.tv_edit_profile).performClick();
        RecyclerView row = next(EditProfile.class).findViewById(R.id.rv_story);
        waitFor(() -> row.getChildCount() == 1);
        tapItem(row, 0);
        // The caller gets the controller, not only the activity, so it can pause and resume the
        // edit screen.
        return nextController(EditHighLight.class);
    }

    private int uploadCount() {
        synchronized (store) {
            return store.uploads.size();
        }
    }

    private static View waitForStories(MainActivity main) {
        // The wait needs both the fragment and its view, because the fragment can be added before
        // its view exists.
        waitFor(() -> stories(main) != null && stories(main).getView() != null);
        return stories(main).getView();
    }

    private static Fragment stories(MainActivity main) {
        // Null when no FriendsStoriesViewFragment is among the activity's fragments.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FriendsStoriesViewFragment) {
                return f;
            }
        }
        return null;
    }

    private static void grantCamera() {
        // Granting these on the application's shadow lets the camera, recording and gallery
        // screens pass their permission checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Opens the gallery from the cover's sheet and answers it with a picture the user picked. */
    private static void pickCover(Activity activity) throws Exception {
        activity.findViewById(R.id.civ_profile_picture).performClick();
        // The 50 ms of idling lets the sheet dialog show before it is looked up as the latest
        // dialog.
        play(50);
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.rl_open_gallery);
        sheet.performClick();
        // The gallery is answered with a 9-wide picture, a width no story uses.
        answerPicker(activity, Uri.parse("content://com.android.providers.media.documents/document/image%3A9"), png(9));
    }

    /** Lets this much time pass, frame by frame. */
    private static void play(long millis) {
        // Steps of 50 ms with a shorter last step. For example, 120 ms idles 50, 50, then 20.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, millis - t)));
        }
    }

    /** A vertical fling over the view: dy < 0 up, > 0 down. */
    private static void swipe(View v, float dy) {
        // Down at (300, 700), a move halfway, and up at 700 + dy over 40 ms. For example, dy =
        // -600 ends at y = 100.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 700, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, 700 + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300, 700 + dy, 0));
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at the view's (10, 10). The 50 ms of idling after them lets the
        // click handlers run.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        play(50);
    }

    private static void hold(View v, long millis) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The looper clock moves the full hold, while the wall clock sleep is capped: a 4000 ms
        // hold sleeps only 700 ms.
        play(millis);
        Thread.sleep(Math.min(millis, 700)); // the story viewers time a hold by the wall clock
        long u = SystemClock.uptimeMillis();
        // The up event keeps the down time t and carries the later time u, so it reads as the end
        // of one long press.
        v.dispatchTouchEvent(MotionEvent.obtain(t, u, MotionEvent.ACTION_UP, 10, 10, 0));
        play(50);
    }
}
