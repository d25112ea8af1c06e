/*
 * Robolectric tests that drive the app's screens for making, editing, drafting, zooming into and
 * searching posts, all against an in-process backend store, and then check what reached that
 * store. Before each test, the Gallery provider is installed as the device media store and camera
 * and storage permissions are granted. The photo bytes are read from the store's login background
 * upload. Each test seeds users, projects or posts, logs in and walks the screens through taps,
 * picker answers and waits. It then reads the store back while synchronized on it, as every access
 * to the store here is. The helpers at the end share the gallery and photo fields and find rows by
 * their shown text.
 */
package com.selsabex.treeapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.piasy.biv.view.BigImageView;
import com.google.android.material.chip.ChipGroup;
import com.selsabex.treeapp.activity.AddCollaborator;
import com.selsabex.treeapp.activity.EditPost;
import com.selsabex.treeapp.activity.EditPostDetail;
import com.selsabex.treeapp.activity.FrescoLoaderActivity;
import com.selsabex.treeapp.activity.GetAndDeleteDraft;
import com.selsabex.treeapp.activity.MainActivity;
import com.selsabex.treeapp.activity.SelectCategory;
import com.selsabex.treeapp.activity.TextEditorActivity;
import com.selsabex.treeapp.activity.ViewPostDetailActivity;
import com.selsabex.treeapp.fragment.newFragments.TreeSearchNew;
import com.selsabex.treeapp.fragment.oldFragments.MyWork;
import com.selsabex.treeapp.fragment.oldFragments.TreeFeed;

import jp.wasabeef.richeditor.RichEditor;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Store;

/**
 * Test methods and helpers share the store and the session that the harness provides. Every read
 * or write of the store is done inside synchronized (store), so it cannot interleave with other
 * access that locks on the store.
 */
public class PostJobsTest extends AppHarness {
    /**
     * Fixed bytes used as the picked video file; the video post's stored upload must equal them
     * byte for byte.
     */
    private static final byte[] CLIP = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0};
    /**
     * Fixed bytes used as the picked audio file; the audio post's stored upload is compared with
     * them byte for byte.
     */
    private static final byte[] SONG = {'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0, (byte) 0xFF, (byte) 0xFB};
    /**
     * The media provider registered for the current test; pickers are answered with URIs that its
     * add method returns.
     */
    private Gallery gallery;
    /**
     * Bytes used for every picked image, so a post's stored image or thumbnail can be compared
     * with assertArrayEquals.
     */
    private byte[] photo;

    @Before
    public void setUpDevice() {
        // Registers Gallery under the "media" authority, which the MediaStore collection URIs use,
        // so the gallery URIs that the app resolves reach this provider.
        gallery = Robolectric.setupContentProvider(Gallery.class, "media");
        // Grants camera and storage reading up front, so the app's permission checks pass without
        // a system prompt that this host could not answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        synchronized (store) {
            // The login background's upload supplies the test image, so no image file has to ship
            // with the tests.
            photo = store.uploads.get(store.loginBackground).bytes;
        }
    }

    // ---------------------------------------------------------------- C8

    @Test
    public void imagePostWithCaptionTagsCollaboratorProjectCategoryAndRightsShowsInFeedAndMyWork() throws Exception {
        Store.User me = store.createUser("ann@trees.test", "secret12", "Ann Oak", "annoak");
        Store.User bob = store.createUser("bob@trees.test", "secret12", "Bob Pine", "bobpine");
        // Ann follows Bob before the collaborator screen opens; his row there is the one picked
        // later.
        store.follow(me, bob);
        // Keeps the project id so the finished post's project field can be compared with it.
        String forest = project(me, "Forest walks");
        MainActivity main = logIn("ann@trees.test", "secret12");

        tab(main, R.id.menu_create);
        main.findViewById(R.id.layout_image).performClick();
        // The image tile starts a content picker, and it is answered with a gallery item holding
        // the photo bytes.
        pick(main, gallery.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "leaf.png", photo));
        EditPost edit = next(EditPost.class);
        // Typing starts only after the upload that EditPost began has answered.
        uploaded(edit);
        edit.<EditText>findViewById(R.id.et_title).setText("Leaf");
        edit.<EditText>findViewById(R.id.et_description).setText("Morning light on the oak");
        // Tags are typed separated by a space; "oak light" ends up as the list ["oak", "light"] on
        // the post.
        edit.<EditText>findViewById(R.id.et_tag).setText("oak light");

        edit.findViewById(R.id.add_author).performClick();
        AddCollaborator people = next(AddCollaborator.class);
        // Choosing Bob and saving finishes the collaborator screen; back then returns to EditPost
        // to read the result.
        row(people.findViewById(R.id.rv_collaborator), "Bob Pine").performClick();
        people.findViewById(R.id.btn_save).performClick();
        assertTrue(people.isFinishing());
        back(edit);
        // A single pick leaves two entries in the author list.
        assertEquals(2, edit.<RecyclerView>findViewById(R.id.rv_author).getAdapter().getItemCount());
        pickProject(edit, "Forest walks");
        // Buttons are pressed by their visible text, not by id.
        tap(edit, "Next");

        EditPostDetail detail = next(EditPostDetail.class);
        detail.findViewById(R.id.tv_category).performClick();
        SelectCategory categories = next(SelectCategory.class);
        row(categories.findViewById(R.id.rv_category), "Photography").performClick();
        assertTrue(categories.isFinishing());
        back(detail);
        assertEquals("Photography", detail.<TextView>findViewById(R.id.tv_category).getText().toString());
        // Answering "no" on rights is what makes rightsOwned false on the stored post.
        detail.findViewById(R.id.rb_no).performClick();
        tap(detail, "Post");
        // The post request is finished once the detail screen finishes itself.
        waitFor(detail::isFinishing);

        // onlyPost also asserts that exactly one post exists, so a duplicate submit would fail
        // here.
        Store.Post post = onlyPost();
        synchronized (store) {
            assertEquals("image", post.mediaType);
            assertEquals("Leaf", post.title);
            assertEquals("Morning light on the oak", post.description);
            assertEquals(List.of("oak", "light"), post.tags);
            // The chosen collaborator appears as a requested user, by id.
            assertEquals(List.of(bob.id), post.requestedUsers);
            assertEquals(forest, post.project);
            assertEquals("Photography", store.categories.get(post.category).name);
            assertFalse(post.rightsOwned);
            // The stored image upload holds exactly the picked bytes.
            assertArrayEquals(photo, store.uploads.get(post.image).bytes);
        }
        // After the post is made, pressing back on EditPost must finish it rather than leave a
        // stale form.
        back(edit);
        assertTrue(edit.isFinishing());
        back(main);
        tab(main, R.id.menu_tree_feed);
        // The new post is found in the feed by its description and in My work by its title.
        assertNotNull(row(fragment(main, TreeFeed.class).requireView().findViewById(R.id.vp_tree_feed), "Morning light on the oak"));
        assertNotNull(row(myWork(main), "Leaf"));
    }

    @Test
    public void videoAndAudioPostsCarryTheirFileAndTheThumbnailPickedForThem() throws Exception {
        Store.User me = store.createUser("ann@trees.test", "secret12", "Ann Oak", "annoak");
        String forest = project(me, "Forest walks");
        MainActivity main = logIn("ann@trees.test", "secret12");
        tab(main, R.id.menu_create);

        main.findViewById(R.id.layout_video).performClick();
        // The video pick uses the Video collection, so the gallery file is named river.mp4 and
        // holds CLIP.
        pick(main, gallery.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "river.mp4", CLIP));
        EditPost video = next(EditPost.class);
        uploaded(video);
        video.<EditText>findViewById(R.id.et_description).setText("River at dusk");
        video.<EditText>findViewById(R.id.et_tag).setText("river");
        tap(video, "Next");
        // A first Next without a thumbnail shows the message "thumbnail required" in the window,
        // and the screen stays.
        assertNotNull(withText(video.getWindow().getDecorView(), "thumbnail required"));
        pickThumbnail(video);
        pickProject(video, "Forest walks");
        tap(video, "Next");
        EditPostDetail detail = next(EditPostDetail.class);
        tap(detail, "Post");
        waitFor(detail::isFinishing);
        // Backing out of the video form returns to the create page for the audio flow.
        back(video);
        back(main);

        main.findViewById(R.id.layout_audio).performClick();
        pick(main, gallery.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "birds.mp3", SONG));
        EditPost audio = next(EditPost.class);
        uploaded(audio);
        // The title field is labelled "Title" for audio, and an empty title is refused at the next
        // Next.
        assertEquals("Title", audio.<TextView>findViewById(R.id.tv_title).getText().toString());
        audio.<EditText>findViewById(R.id.et_description).setText("Birdsong at dawn");
        audio.<EditText>findViewById(R.id.et_tag).setText("birds");
        tap(audio, "Next");
        // The error is read from the title field, so the check runs before the thumbnail check,
        // which has not been satisfied yet.
        assertEquals(audio.getString(R.string.title_error), audio.<EditText>findViewById(R.id.et_title).getError().toString());
        audio.<EditText>findViewById(R.id.et_title).setText("Birdsong");
        // The audio post skips the project choice, and its project stays null at the assertions
        // below.
        pickThumbnail(audio);
        tap(audio, "Next");
        detail = next(EditPostDetail.class);
        tap(detail, "Post");
        waitFor(detail::isFinishing);

        synchronized (store) {
            // Indexing 0 as the video and 1 as the audio relies on store.posts yielding posts in
            // the order they were made.
            List<Store.Post> posts = new ArrayList<>(store.posts.values());
            assertEquals(2, posts.size());
            assertEquals("video", posts.get(0).mediaType);
            assertEquals(forest, posts.get(0).project);
            assertArrayEquals(CLIP, store.uploads.get(posts.get(0).media).bytes);
            assertEquals("audio", posts.get(1).mediaType);
            assertEquals("Birdsong", posts.get(1).title);
            assertArrayEquals(SONG, store.uploads.get(posts.get(1).media).bytes);
            assertNull(posts.get(1).project);
            // Both thumbnails were picked from a file named cover.png, yet each is stored with
            // content type image/jpeg and is not empty.
            for (Store.Post post : posts) {
                assertEquals("image/jpeg", store.uploads.get(post.thumbnail).contentType);
                assertTrue(store.uploads.get(post.thumbnail).bytes.length > 0);
            }
        }
    }

    @Test
    public void richTextOver400CharactersBecomesCardsThenAPost() throws Exception {
        TextEditorActivity writer = annsWriter();
        // The editor is a WebView whose script doesn't run here: the writing goes in through
        // setHtml, which getHtml then gives back, as the app's own code uses the editor.
        RichEditor editor = writer.findViewById(R.id.editor);

        // A short text is refused. The limit dialog's continue button closes it and keeps the
        // writer open for more writing.
        editor.setHtml("<p>Too short for a post</p>");
        tap(writer, "Next");
        Dialog limit = ShadowDialog.getLatestDialog();
        assertTrue(limit.isShowing());
        limit.findViewById(R.id.btn_continue).performClick();
        assertFalse(limit.isShowing());
        // The sentence has 36 characters; repeated 14 times, that is 504 characters of body plus
        // the "Old oaks" heading, well past 400.
        String html = "<h2>Old oaks</h2><p>" + "Oaks live long and hold many lives. ".repeat(14) + "</p>";
        editor.setHtml(html);
        tap(writer, "Next");
        // The first Next over the limit shows the text as cards and hides the editor. The second
        // Next goes on to EditPost.
        assertEquals(View.VISIBLE, writer.findViewById(R.id.card_view).getVisibility());
        assertEquals(View.GONE, editor.getVisibility());
        tap(writer, "Next");

        EditPost edit = next(EditPost.class);
        // EditPost starts with the description filled from the written text.
        assertTrue(edit.<EditText>findViewById(R.id.et_description).getText().toString().contains("Oaks live long"));
        edit.<EditText>findViewById(R.id.et_tag).setText("oak");
        pickThumbnail(edit);
        tap(edit, "Next");
        EditPostDetail detail = next(EditPostDetail.class);
        synchronized (store) {
            // one category takes pictures and writing, another no type yet
            store.categories.values().stream().filter(c -> c.name.equals("Illustration")).findFirst().get().allowedTypes.add("texteditor");
            // A category with no allowed types, added while the detail screen is already open,
            // before the category list is loaded.
            Store.Category none = new Store.Category();
            none.id = "none";
            none.name = "Sketches";
            store.categories.put(none.id, none);
        }
        detail.findViewById(R.id.tv_category).performClick();
        SelectCategory categories = next(SelectCategory.class);
        // Illustration is only looked for, to show it is listed for writing now that it allows
        // texteditor. Poetry is the one chosen.
        row(categories.findViewById(R.id.rv_category), "Illustration");
        row(categories.findViewById(R.id.rv_category), "Poetry").performClick();
        back(detail);
        tap(detail, "Post");
        waitFor(detail::isFinishing);

        Store.Post post = onlyPost();
        synchronized (store) {
            assertEquals("texteditor", post.mediaType);
            // The stored rich text is the exact HTML given to the editor, heading and paragraph
            // tags included.
            assertEquals(html, post.richText);
            assertEquals("Poetry", store.categories.get(post.category).name);
            assertTrue(post.description.contains("Oaks live long"));
        }
        // Once the post is made, backing out finishes both EditPost and the writer.
        back(edit);
        assertTrue(edit.isFinishing());
        back(writer);
        assertTrue(writer.isFinishing());
    }

    @Test
    public void theWritersImagesComeFromTheCameraOrSayTheUploadFailedAndItsSStrikesThrough() throws Exception {
        TextEditorActivity writer = annsWriter();
        RichEditor editor = writer.findViewById(R.id.editor);
        // the WebView tells the editor that its page has loaded
        editor.getWebViewClient().onPageFinished(editor, "file:///android_asset/editor.html");
        // The count before the camera shot is also the index where the new upload appears in
        // store.uploads, which relies on insertion order.
        int uploads;
        synchronized (store) {
            uploads = store.uploads.size();
        }
        tap(writer, "Add image");
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_open_camera).performClick();
        // The camera answer adds one upload, and it is stored as image/jpeg.
        answerCamera(writer);
        synchronized (store) {
            assertEquals(uploads + 1, store.uploads.size());
            assertEquals("image/jpeg", new ArrayList<>(store.uploads.values()).get(uploads).contentType);
        }
        tap(writer, "Add image");
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_open_gallery).performClick();
        // A picked document with no bytes fails to upload, and the writer shows the unknown-error
        // toast instead of inserting an image.
        answerPicker(writer, Uri.parse("content://com.android.providers.media.documents/document/empty.png"), new byte[0]);
        assertEquals(writer.getString(R.string.error_unknown), ShadowToast.getTextOfLatestToast());

        // a tap gives the editor focus on a device; this host's WebView takes none, so it is told
        editor.getOnFocusChangeListener().onFocusChange(editor, true);
        tap(writer, "S");
        // The strike-through button has the editor run its script command, read back as the last
        // JavaScript evaluated.
        assertEquals("javascript:RE.setStrikeThrough();", shadowOf(editor).getLastEvaluatedJavascript());
    }

    @Test
    public void editPostStopsAtTheFirstMissingDetailAndDetailShowsTheServersRefusal() throws Exception {
        Store.User me = store.createUser("ann@trees.test", "secret12", "Ann Oak", "annoak");
        String forest = project(me, "Forest walks");
        MainActivity main = logIn("ann@trees.test", "secret12");
        tab(main, R.id.menu_create);
        main.findViewById(R.id.layout_image).performClick();
        pick(main, gallery.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "leaf.png", photo));
        EditPost edit = next(EditPost.class);
        uploaded(edit);
        EditText description = edit.findViewById(R.id.et_description);
        EditText tags = edit.findViewById(R.id.et_tag);

        // Next checks the fields in order and stops at the first bad one. An empty description
        // gives des_error, "a" gives des_error_length, and "Acorns" moves the stop to the empty
        // tags with tag_error.
        tap(edit, "Next");
        assertEquals(edit.getString(R.string.des_error), description.getError().toString());
        description.setText("a");
        tap(edit, "Next");
        assertEquals(edit.getString(R.string.des_error_length), description.getError().toString());
        description.setText("Acorns");
        tap(edit, "Next");
        assertEquals(edit.getString(R.string.tag_error), tags.getError().toString());
        tags.setText("oak");
        // With tags filled and a project picked, Next reaches the detail screen.
        pickProject(edit, "Forest walks");
        tap(edit, "Next");

        EditPostDetail detail = next(EditPostDetail.class);
        // The project is marked deleted after the form was filled, so the post request for it is
        // refused.
        synchronized (store) {
            store.projects.get(forest).deleted = true;
        }
        tap(detail, "Post");
        // The refusal text must appear in the latest dialog, not just any dialog.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && withText(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView(), "You can add posts only to your own projects") != null);
        // On refusal the detail screen stays open and no post is stored.
        assertFalse(detail.isFinishing());
        synchronized (store) {
            assertTrue(store.posts.isEmpty());
        }
    }

    // ---------------------------------------------------------------- C9

    @Test
    public void editFromMyWorkChangesWhatTheUserChangedThenDeleteRemovesIt() throws Exception {
        Store.User me = store.createUser("ann@trees.test", "secret12", "Ann Oak", "annoak");
        String forest = project(me, "Forest walks");
        String river = project(me, "River walks");
        // The seeded post carries the tags oak and seed, which the edit screen must show joined by
        // a space.
        Store.Post post = store.createPost(me, "image", "Acorns", "Acorns in autumn", photo, "oak", "seed");
        String category;
        synchronized (store) {
            // Uses the first category's id; the edit never touches the category, so it must come
            // back unchanged.
            category = store.categories.keySet().iterator().next();
            post.category = category;
            post.project = forest;
            post.rightsOwned = false;
        }
        // The old image id is kept to show that picking a thumbnail on an image post replaces
        // post.image.
        String image = post.image;
        MainActivity main = logIn("ann@trees.test", "secret12");
        RecyclerView work = myWork(main);

        workMenu(row(work, "Acorns"), R.id.menu_edit);
        EditPost edit = next(EditPost.class);
        EditText tags = edit.findViewById(R.id.et_tag);
        assertEquals("oak seed", tags.getText().toString());
        // The close icon on the "seed" chip removes that tag, and appending " forest" leaves oak
        // and forest, in that order.
        row(edit.findViewById(R.id.rv_tags), "seed").findViewById(R.id.iv_close).performClick();
        tags.append(" forest");
        edit.<EditText>findViewById(R.id.et_description).setText("Acorns after the first frost");
        pickThumbnail(edit);
        pickProject(edit, "River walks");
        tap(edit, "Next");
        EditPostDetail detail = next(EditPostDetail.class);
        // The rights answer is prefilled from the stored rightsOwned=false.
        assertTrue(detail.<RadioButton>findViewById(R.id.rb_no).isChecked());
        tap(detail, "Post");
        waitFor(detail::isFinishing);
        synchronized (store) {
            // The title was not retyped, so it must stay "Acorns".
            assertEquals("Acorns", post.title);
            assertEquals("Acorns after the first frost", post.description);
            assertEquals(List.of("oak", "forest"), post.tags);
            // A new image id with content type image/jpeg shows the thumbnail pick replaced the
            // image.
            assertNotEquals(image, post.image);
            assertEquals("image/jpeg", store.uploads.get(post.image).contentType);
            assertEquals(river, post.project);
            assertEquals(category, post.category);
            assertFalse(post.rightsOwned);
        }
        back(edit);
        back(main);
        // My work reloads on return; the wait lets that refresh end before the list is used again.
        SwipeRefreshLayout reload = fragment(main, MyWork.class).requireView().findViewById(R.id.swipe_refresh);
        waitFor(() -> !reload.isRefreshing());
        // Opening the edit screen again must not finish at once; Cancel then leaves it.
        workMenu(row(work, "Acorns"), R.id.menu_edit);
        EditPost again = next(EditPost.class);
        assertFalse(again.isFinishing());
        tap(again, "Cancel");
        back(main);

        workMenu(row(work, "Acorns"), R.id.menu_delete);
        // The delete needs the confirmation dialog's positive button before anything is removed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> {
            synchronized (store) {
                return post.deleted;
            }
        });
        // The deleted post's row must leave the list while the text "River walks" is still shown
        // in it.
        waitFor(() -> withText(work, "Acorns") == null && withText(work, "River walks") != null);
    }

    // ---------------------------------------------------------------- C10

    @Test
    public void draftsSaveLoadAndDelete() throws Exception {
        TextEditorActivity writer = annsWriter();
        RichEditor editor = writer.findViewById(R.id.editor);

        // Each draft waits for its own success toast. Resetting the toasts after each one keeps
        // the second wait from seeing the first save's toast.
        for (String draft : new String[]{"<p>Roots first</p>", "<p>Then the branches</p>"}) {
            editor.setHtml(draft);
            tap(writer, "Save draft");
            waitFor(() -> "Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
        }
        synchronized (store) {
            assertEquals(2, store.drafts.size());
        }
        // Clearing the editor shows that the text present later came from the loaded draft.
        editor.setHtml("");
        tap(writer, "Drafts");
        GetAndDeleteDraft drafts = next(GetAndDeleteDraft.class);
        RecyclerView list = drafts.findViewById(R.id.rv_draft);
        // Deleting the first draft removes it from the list and from the store, leaving only the
        // second.
        row(list, "Roots first").findViewById(R.id.iv_delete_draft).performClick();
        waitFor(() -> list.getChildCount() == 1);
        synchronized (store) {
            assertEquals("<p>Then the branches</p>", store.drafts.values().iterator().next().richText);
        }
        // Editing a draft finishes the drafts screen and puts that draft's HTML back into the
        // writer's editor.
        row(list, "Then the branches").findViewById(R.id.iv_edit_draft).performClick();
        assertTrue(drafts.isFinishing());
        back(writer);
        assertEquals("<p>Then the branches</p>", editor.getHtml());
    }

    // ---------------------------------------------------------------- C11

    @Test
    public void tappingAPostsImageZoomsIntoThatImage() throws Exception {
        Store.User bob = store.createUser("bob@trees.test", "secret12", "Bob Pine", "bobpine");
        Store.Post post = store.createPost(bob, "image", "Cones", "Pine cones", photo, "pine");
        synchronized (store) {
            bob.image = store.loginBackground;
        }
        store.createUser("ann@trees.test", "secret12", "Ann Oak", "annoak");
        logIn("ann@trees.test", "secret12");
        // The detail activity is started directly with the post id and editButton false, as
        // another screen would start it.
        ViewPostDetailActivity view = Robolectric.buildActivity(ViewPostDetailActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ViewPostDetailActivity.class)
                .putExtra("editButton", false).putExtra("postId", post.id)).setup().get();
        // The post's data is shown only once its container turns visible.
        waitFor(() -> view.findViewById(R.id.rl_data_container).getVisibility() == View.VISIBLE);

        view.findViewById(R.id.iv_image).performClick();
        FrescoLoaderActivity zoom = next(FrescoLoaderActivity.class);
        BigImageView big = zoom.findViewById(R.id.mBigImage);
        // The zoom view gets its image file after loading; its bytes must equal the post's photo.
        waitFor(() -> big.getCurrentImageFile() != null);
        assertArrayEquals(photo, Files.readAllBytes(big.getCurrentImageFile().toPath()));
        tap(zoom, "Close");
        assertTrue(zoom.isFinishing());
    }

    // ---------------------------------------------------------------- C12

    @Test
    public void searchFindsPeopleAndContentByKeywordWithTabsFormatsAndPopularTags() throws Exception {
        Store.User bob = store.createUser("bob@trees.test", "secret12", "Bob Pine", "bobpine");
        store.createUser("cat@trees.test", "secret12", "Cat Birch", "catbirch");
        // Bob's two posts carry three distinct tags: pine, forest and river.
        store.createPost(bob, "image", "Pine cones", "Cones on the path", photo, "pine", "forest");
        Store.Post clip = store.createPost(bob, "video", "Pine river", "Water by the pines", CLIP, "river");
        synchronized (store) {
            clip.thumbnail = store.loginBackground;
        }
        store.createUser("ann@trees.test", "secret12", "Ann Oak", "annoak");
        MainActivity main = logIn("ann@trees.test", "secret12");
        tab(main, R.id.menu_search);
        View search = fragment(main, TreeSearchNew.class).requireView();
        ChipGroup popular = search.findViewById(R.id.chip_group);
        // The popular chips load after the search tab opens; the test waits for three.
        waitFor(() -> popular.getChildCount() == 3);
        EditText keyword = search.findViewById(R.id.et_search);
        RecyclerView people = search.findViewById(R.id.rv_people);
        RecyclerView content = search.findViewById(R.id.rv_content);

        keyword.setText("pine");
        search.findViewById(R.id.iv_search_btn).performClick();
        // Of Bob Pine, Cat Birch and Ann Oak, only Bob's name contains "pine", so the people list
        // holds one entry.
        row(people, "Bob Pine");
        assertEquals(1, people.getAdapter().getItemCount());
        // The Content tab hides the people section; the All tab shows both sections again.
        row(search.findViewById(R.id.search_types), "Content").performClick();
        assertEquals(View.GONE, search.findViewById(R.id.ll_people).getVisibility());
        row(content, "pineforest");
        row(content, "river");
        row(search.findViewById(R.id.search_types), "All").performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_people).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_content).getVisibility());

        // Cancel clears the search; the "forest" chip then narrows "pine" to the one post with
        // that tag.
        search.findViewById(R.id.iv_cancel).performClick();
        withText(popular, "forest").performClick();
        keyword.setText("pine");
        search.findViewById(R.id.iv_search_btn).performClick();
        waitFor(() -> content.getAdapter().getItemCount() == 1);
        row(content, "pineforest");

        search.findViewById(R.id.iv_cancel).performClick();
        keyword.setText("pine");
        RecyclerView formats = search.findViewById(R.id.rv_format);
        // Four format tiles load. Selecting the first one before searching leaves a single result,
        // the row showing "river".
        waitFor(() -> formats.getChildCount() == 4);
        formats.getChildAt(0).findViewById(R.id.cardview).performClick();
        search.findViewById(R.id.iv_search_btn).performClick();
        waitFor(() -> content.getAdapter().getItemCount() == 1);
        row(content, "river");

        search.findViewById(R.id.iv_cancel).performClick();
        // With the tree club card selected, "pine" finds neither people nor content, and both
        // section buttons are hidden.
        search.findViewById(R.id.cv_tree_club).performClick();
        keyword.setText("pine");
        search.findViewById(R.id.iv_search_btn).performClick();
        waitFor(() -> content.getAdapter().getItemCount() == 0 && people.getAdapter().getItemCount() == 0);
        assertEquals(View.GONE, search.findViewById(R.id.btn_content).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.btn_people).getVisibility());
    }

    @Test
    public void searchAndPopularTagsTheServerRefusedLeaveTheSearchScreenWorking() {
        Store.User bob = store.createUser("bob@trees.test", "secret12", "Bob Pine", "bobpine");
        store.createPost(bob, "image", "Pine cones", "Cones on the path", photo, "pine");
        store.createUser("ann@trees.test", "secret12", "Ann Oak", "annoak");
        MainActivity main = logIn("ann@trees.test", "secret12");
        Map<String, String> session;
        synchronized (store) {
            // The session's tokens are copied and then removed, so the server refuses the app's
            // requests until they are put back.
            session = new HashMap<>(store.tokens);
            store.tokens.clear();
        }
        tab(main, R.id.menu_search);
        View search = fragment(main, TreeSearchNew.class).requireView();
        // Even with the popular tags refused, the search screen still shows its data container.
        waitFor(() -> search.findViewById(R.id.ll_data_container).isShown());
        EditText keyword = search.findViewById(R.id.et_search);
        RecyclerView people = search.findViewById(R.id.rv_people);
        keyword.setText("pine");
        search.findViewById(R.id.iv_search_btn).performClick();
        // A refused search still switches to the searched view, with no people button and no
        // people rows.
        waitFor(() -> search.findViewById(R.id.ll_searched_ui).isShown());
        assertFalse(search.findViewById(R.id.btn_people).isShown());
        row(search.findViewById(R.id.search_types), "People").performClick();
        assertEquals(View.GONE, search.findViewById(R.id.ll_content).getVisibility());
        assertEquals(0, count(people));

        synchronized (store) {
            // With the tokens restored, the same search now finds Bob.
            store.tokens.putAll(session);
        }
        search.findViewById(R.id.iv_search_btn).performClick();
        row(people, "Bob Pine");
        search.findViewById(R.id.iv_cancel).performClick();
        // Cancel returns to the start view. The popular chips refused earlier are not loaded
        // again, so the group stays empty.
        assertTrue(search.findViewById(R.id.ll_data_container).isShown());
        assertEquals(0, search.<ChipGroup>findViewById(R.id.chip_group).getChildCount());
    }

    /** C12: two format tiles tapped in quick succession, before the grid redraws, both show deselected. */
    @Test
    public void twoFormatTilesTappedTogetherBothShowDeselected() {
        store.createUser("ann@trees.test", "secret12", "Ann Oak", "annoak");
        MainActivity main = logIn("ann@trees.test", "secret12");
        tab(main, R.id.menu_search);
        RecyclerView formats = fragment(main, TreeSearchNew.class).requireView().findViewById(R.id.rv_format);
        waitFor(() -> formats.getChildCount() == 4);
        formats.getChildAt(0).findViewById(R.id.cardview).performClick();
        formats.getChildAt(1).findViewById(R.id.cardview).performClick();
        // Both taps happen before the grid redraws. Idling one second then lets the pending redraw
        // and any toast happen before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int deselected = ContextCompat.getColor(main, R.color.text_color);
        assertEquals(deselected, row(formats, 0).<CardView>findViewById(R.id.cardview).getCardBackgroundColor().getDefaultColor());
        assertEquals(deselected, row(formats, 1).<CardView>findViewById(R.id.cardview).getCardBackgroundColor().getDefaultColor());
        assertFalse(ShadowToast.showedToast("you cannot deselect all"));
    }

    // ---------------------------------------------------------------- helpers

    /** A project of owner's, as made on CreateProject; returns its id. */
    private String project(Store.User owner, String name) {
        synchronized (store) {
            Store.Project p = new Store.Project();
            // Ids count the projects already present, so the first call gives "project0" and the
            // second "project1".
            p.id = "project" + store.projects.size();
            p.createdBy = owner.id;
            p.name = name;
            p.image = store.loginBackground;
            // The owner is listed among the collaborators, as on a project the app made.
            p.collaborators.add(owner.id);
            p.createdAt = System.currentTimeMillis();
            store.projects.put(p.id, p);
            return p.id;
        }
    }

    /** Ann, logged in, opens the writing screen from the create page. */
    private TextEditorActivity annsWriter() {
        store.createUser("ann@trees.test", "secret12", "Ann Oak", "annoak");
        MainActivity main = logIn("ann@trees.test", "secret12");
        tab(main, R.id.menu_create);
        // The writing tile opens the text editor, which is returned for the caller to use.
        main.findViewById(R.id.layout_writing).performClick();
        return next(TextEditorActivity.class);
    }

    /** Waits for the upload EditPost started to answer. */
    private static void uploaded(EditPost edit) {
        // The progress bar turning GONE is taken as the upload's answer.
        waitFor(() -> edit.findViewById(R.id.simpleProgressBar).getVisibility() == View.GONE);
    }

    /** Taps the thumbnail slot and picks a photo from the gallery. */
    private void pickThumbnail(EditPost edit) {
        edit.findViewById(R.id.iv_add_image).performClick();
        // Each thumbnail pick adds a new gallery item named cover.png with the photo bytes.
        pick(edit, gallery.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "cover.png", photo));
        uploaded(edit);
    }

    /** Opens the user's projects from the post's project button and picks one. */
    private static void pickProject(EditPost edit, String name) {
        edit.findViewById(R.id.add_project).performClick();
        // The project list is shown in the AddCollaborator activity. Picking a row finishes it,
        // and back returns to EditPost to take the result.
        AddCollaborator projects = next(AddCollaborator.class);
        row(projects.findViewById(R.id.rv_collaborator), name).performClick();
        waitFor(projects::isFinishing);
        back(edit);
    }

    /** Goes to My work through the mega menu; returns its list. */
    private static RecyclerView myWork(MainActivity main) {
        megaMenu(main, "My work");
        // The list is read from the My work fragment once the mega menu has switched to it.
        return fragment(main, MyWork.class).requireView().findViewById(R.id.rv_my_work);
    }

    /** Opens a My work item's menu and picks an entry. */
    private static void workMenu(View item, int entry) {
        item.findViewById(R.id.iv_more_option).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's click listener is called directly with the chosen item. Idling the main
        // looper then runs the work that the item posts.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(entry));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails unless the store holds exactly one post, then returns it.
     */
    private Store.Post onlyPost() {
        synchronized (store) {
            assertEquals(1, store.posts.size());
            return store.posts.values().iterator().next();
        }
    }

    /** The system's picker answering the app's last request with the item the user picked. */
    private static void pick(Activity host, Uri picked) {
        // Takes the activity started for a result and requires it to be a GET_CONTENT picker. It
        // then answers with RESULT_OK and the picked URI as data.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** Waits for a row of the list that shows text, and returns it. */
    private static View row(RecyclerView list, String text) {
        // Matches the first row holding a shown view whose trimmed text equals text.
        return row(list, v -> withText(v, text) != null);
    }

    /** The shown view under v whose text, trimmed, is text, or null. */
    private static View withText(View v, String text) {
        // A view counts only if it is shown; hidden or GONE views with the same text are skipped.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim()) && v.isShown()) {
            return v;
        }
        // Depth first in child order, so the first match in layout order is returned.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The device's media store, as the gallery and MediaStore.insertImage reach it: each item a
     * file in the app's cache, its path in the DATA column, read and written as streams (this host
     * opens no file descriptors).
     */
    public static class Gallery extends ContentProvider {
        /**
         * Each item's URI mapped to its cache file; the map's size also numbers new items.
         */
        private final Map<Uri, File> files = new HashMap<>();

        Uri add(Uri collection, String name, byte[] bytes) {
            // Ids count items across all collections, so the first image gets id 1 and a video
            // added after it gets id 2, whatever collection it is in.
            Uri uri = ContentUris.withAppendedId(collection, files.size() + 1);
            // The id prefix keeps same-named picks apart, for example "1-leaf.png" and
            // "2-cover.png".
            File file = new File(getContext().getCacheDir(), files.size() + 1 + "-" + name);
            try {
                Files.write(file.toPath(), bytes);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            files.put(uri, file);
            ShadowContentResolver resolver = shadowOf(getContext().getContentResolver());
            // Reads and writes on the URI go through stream suppliers over the file. A missing
            // file gives null instead of a stream.
            resolver.registerInputStreamSupplier(uri, () -> {
                try {
                    return new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    return null;
                }
            });
            resolver.registerOutputStreamSupplier(uri, () -> {
                try {
                    return new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    return null;
                }
            });
            return uri;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // An insert creates an empty file named after DISPLAY_NAME with ".jpg", so getType
            // reports image/jpeg for it. A later write fills it through the output stream.
            return add(uri, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) + ".jpg", new byte[0]);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns one row with one DATA column holding the item's file path,
            // whatever the projection or selection.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{files.get(uri).getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The type comes from the file name's extension: "1-leaf.png" gives image/png and
            // "3-shot.jpg" gives image/jpeg.
            return URLConnection.guessContentTypeFromName(files.get(uri).getName());
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Reports one row updated without storing anything.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Returns 1 when the URI was known and 0 otherwise. Only the map entry goes; the cache
            // file stays on disk.
            return files.remove(uri) == null ? 0 : 1;
        }
    }
}
