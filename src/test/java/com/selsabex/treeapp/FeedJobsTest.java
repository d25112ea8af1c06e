package com.selsabex.treeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.chip.ChipGroup;
import com.selsabex.treeapp.activity.AddInBackpack;
import com.selsabex.treeapp.activity.CollaboratorDetail;
import com.selsabex.treeapp.activity.FeedActivity;
import com.selsabex.treeapp.activity.LikerActivity;
import com.selsabex.treeapp.activity.MainActivity;
import com.selsabex.treeapp.activity.MyProfile;
import com.selsabex.treeapp.activity.ViewPostDetailActivity;
import com.selsabex.treeapp.fragment.newFragments.TreeSearchNew;
import com.selsabex.treeapp.fragment.oldFragments.TreeFeed;
import com.selsabex.treeapp.utils.GlobalState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Store;

/** Jobs C1-C7: the feed, likes, comments, sharing, the backpack, one post and its likers. */
public class FeedJobsTest extends AppHarness {
    private static final String PASSWORD = "secret12";
    private static final String[] TYPES = {"image", "video", "audio", "texteditor"};
    private Store.User me, ann, bob;

    @Before
    public void people() {
        me = store.createUser("mia@example.com", PASSWORD, "Mia", "mia");
        ann = store.createUser("ann@example.com", PASSWORD, "Ann", "ann");
        bob = store.createUser("bob@example.com", PASSWORD, "Bob", "bob");
        synchronized (store) {
            for (Store.User u : List.of(me, ann, bob)) {
                u.image = store.loginBackground;
            }
        }
        // The host plays any audio the app hands to a MediaPlayer.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30_000, 0));
    }

    // ------------------------------------------------------------------ one test a job

    /** C1: the feed pages in as the user scrolls, and a tag chosen on the search page filters it. */
    @Test
    public void feedPagesInAndAppliesTheChosenTag() {
        for (int i = 0; i < 25; i++) {
            post(ann, TYPES[i % 4], "post " + i, "tag" + (i % 5));
        }
        MainActivity main = logIn(me.email, PASSWORD);
        RecyclerView rv = feed(main);
        assertEquals(20, rv.getAdapter().getItemCount());
        assertEquals("post 24", description(rv, 0));
        rv.smoothScrollToPosition(19);
        waitFor(() -> rv.getAdapter().getItemCount() == 25);
        settle();
        // Scrolling hid the bottom bar; back on the feed from another screen, it shows again.
        View bar = main.findViewById(R.id.bottom_navigation_view);
        assertEquals(View.GONE, bar.getVisibility());
        back(main);
        waitFor(() -> bar.getVisibility() == View.VISIBLE && bar.getAlpha() == 1f);

        main.findViewById(R.id.menu_search).performClick();
        ChipGroup chips = fragment(main, TreeSearchNew.class).requireView().findViewById(R.id.chip_group);
        waitFor(() -> chips.getChildCount() == 5);
        for (int i = 0; i < chips.getChildCount(); i++) {
            if (((TextView) chips.getChildAt(i)).getText().toString().equals("tag3")) {
                chips.getChildAt(i).performClick();
            }
        }
        main.findViewById(R.id.menu_tree_feed).performClick();
        waitFor(() -> feed(main).getAdapter().getItemCount() == 5);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            shown.add(description(feed(main), i));
        }
        assertEquals(List.of("post 23", "post 18", "post 13", "post 8", "post 3"), shown);
    }

    /** C1: the full-screen feed (here from a profile's timeline) opens at the tapped post; a row opens the post. */
    @Test
    public void fullScreenFeedOpensAtTheTappedPostAndARowOpensThePost() {
        post(ann, "image", "first", "sky");
        Store.Post second = post(ann, "audio", "second", "sky");
        post(ann, "texteditor", "third", "sky");
        RecyclerView rv = feed(logIn(me.email, PASSWORD));
        laidOutRow(rv, 0).findViewById(R.id.tv_name).performClick();
        MyProfile profile = next(MyProfile.class);
        RecyclerView timeline = profile.findViewById(R.id.rv_my_data);
        waitFor(() -> timeline.getAdapter() != null && timeline.getAdapter().getItemCount() == 3);
        laidOutRow(timeline, 1).performClick();

        FeedActivity full = next(FeedActivity.class);
        RecyclerView pages = full.findViewById(R.id.vp_tree_feed);
        waitFor(() -> pages.getChildCount() > 0);
        View shown = pages.getChildAt(0);
        assertEquals(1, pages.getChildAdapterPosition(shown));
        assertEquals("second", ((TextView) shown.findViewById(R.id.expand_text_view)).getText().toString());
        shown.performClick();
        assertEquals(second.id, next(ViewPostDetailActivity.class).getIntent().getStringExtra("postId"));
    }

    /** C2: like and unlike change the count on the row and the post's likes on the server. */
    @Test
    public void likeAndUnlikeUpdateTheCountAndTheServer() {
        Store.Post p = post(ann, "image", "a tree", "tree");
        synchronized (store) {
            p.likes.add(bob.id);
        }
        RecyclerView rv = feed(logIn(me.email, PASSWORD));
        assertEquals("1", text(laidOutRow(rv, 0), R.id.tv_leaf));
        laidOutRow(rv, 0).findViewById(R.id.iv_leaf).performClick();
        waitFor(() -> likes(p).contains(me.id));
        assertEquals("2", text(laidOutRow(rv, 0), R.id.tv_leaf));
        laidOutRow(rv, 0).findViewById(R.id.iv_leaf).performClick();
        waitFor(() -> !likes(p).contains(me.id));
        assertEquals("1", text(laidOutRow(rv, 0), R.id.tv_leaf));
        assertEquals(List.of(bob.id), likes(p));
    }

    /** C3: the comment sheet lists comments with their replies; the user comments and replies. */
    @Test
    public void commentsAreReadAddedAndRepliedTo() {
        Store.Post lake = post(ann, "image", "a lake", "lake");
        Store.Post p = post(ann, "image", "a tree", "tree");
        Store.Comment bobs = comment(p, bob, null, "Nice light");
        comment(p, ann, bobs, "Thanks Bob");
        RecyclerView rv = feed(logIn(me.email, PASSWORD));
        laidOutRow(rv, 0).findViewById(R.id.tv_comment).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(R.id.rv_type);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("2 comments", text(sheet.findViewById(R.id.tv_comment_count)));
        assertEquals("Nice light", text(laidOutRow(list, 0), R.id.tv_comment));
        assertEquals("Thanks Bob", text(laidOutRow(list, 1), R.id.tv_comment));

        EditText input = sheet.findViewById(R.id.et_type_comment);
        input.setText("Lovely colours");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> text(sheet.findViewById(R.id.tv_comment_count)).equals("3 comments"));
        assertEquals("", input.getText().toString());
        assertEquals("Lovely colours", text(laidOutRow(sheet.<RecyclerView>findViewById(R.id.rv_type), 2), R.id.tv_comment));

        laidOutRow(sheet.findViewById(R.id.rv_type), 0).findViewById(R.id.tv_reply).performClick();
        assertEquals("@Bob ", input.getText().toString());
        input.append("agreed");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> text(sheet.findViewById(R.id.tv_comment_count)).equals("4 comments"));
        Store.Comment reply = commentBy(me, "@Bob agreed");
        assertEquals(bobs.id, reply.parent);
        assertEquals(bob.id, reply.replyingTo);
        assertEquals("4", text(laidOutRow(rv, 0), R.id.tv_comment));
        // The reply sent, the next comment in the sheet goes to the post.
        input.setText("Bright sky");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> text(sheet.findViewById(R.id.tv_comment_count)).equals("5 comments"));
        assertNull(commentBy(me, "Bright sky").parent);

        // A reply begun, then the sheet closed by a tap outside it: a comment on another post goes to that post.
        laidOutRow(sheet.findViewById(R.id.rv_type), 0).findViewById(R.id.tv_reply).performClick();
        sheet.cancel();
        laidOutRow(rv, 1).findViewById(R.id.tv_comment).performClick();
        Dialog lakeSheet = ShadowDialog.getLatestDialog();
        EditText lakeInput = lakeSheet.findViewById(R.id.et_type_comment);
        lakeInput.setText("Calm water");
        lakeInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> lakeInput.getText().length() == 0);
        assertEquals(lake.id, commentBy(me, "Calm water").post);
        lakeSheet.dismiss();

        // On the post screen a comment's leaf likes and unlikes it at the server too.
        sheet.dismiss();
        laidOutRow(rv, 0).performClick();
        ViewPostDetailActivity detail = next(ViewPostDetailActivity.class);
        waitFor(() -> detail.findViewById(R.id.rl_data_container).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.tv_comment).performClick();
        RecyclerView comments = ShadowDialog.getLatestDialog().findViewById(R.id.rv_type);
        waitFor(() -> comments.getAdapter().getItemCount() > 0);
        View bobsRow = laidOutRow(comments, 0);
        assertEquals("Nice light", text(bobsRow, R.id.tv_comment));
        bobsRow.findViewById(R.id.cl_leaf).performClick();
        waitFor(() -> likes(bobs).contains(me.id));
        bobsRow.findViewById(R.id.cl_leaf).performClick();
        waitFor(() -> likes(bobs).isEmpty());
    }

    /** C4: sharing a post or a profile opens the share sheet with its link. */
    @Test
    public void sharingAPostOrAProfileOpensTheShareSheetWithItsLink() {
        Store.Post p = post(ann, "video", "a river", "river");
        RecyclerView rv = feed(logIn(me.email, PASSWORD));
        laidOutRow(rv, 0).findViewById(R.id.tv_share).performClick();
        assertEquals("https://gallery.example/post/" + p.id, sharedText());

        laidOutRow(rv, 0).findViewById(R.id.tv_name).performClick();
        MyProfile profile = next(MyProfile.class);
        waitFor(() -> text(profile.findViewById(R.id.tv_user_name)).equals("@ ann"));
        profile.findViewById(R.id.tv_share).performClick();
        assertEquals("https://profiles.example/profile/ann", sharedText());
    }

    /** C5: a post is saved to the backpack's top level, another into a collection. */
    @Test
    public void postsAreSavedToTheBackpackAtTopLevelOrIntoACollection() {
        Store.Post older = post(ann, "audio", "a song", "music");
        Store.Post newer = post(ann, "image", "a tree", "tree");
        Store.Collection ideas = new Store.Collection();
        synchronized (store) {
            ideas.id = "c0ffee";
            ideas.owner = me.id;
            ideas.name = "Ideas";
            store.collections.put(ideas.id, ideas);
        }
        MainActivity main = logIn(me.email, PASSWORD);
        RecyclerView rv = feed(main);
        laidOutRow(rv, 0).findViewById(R.id.tv_bag).performClick();
        AddInBackpack save = next(AddInBackpack.class);
        save.findViewById(R.id.rl_add_single_item).performClick();
        waitFor(save::isFinishing);
        assertNull(savedIn(newer));
        reopen(main);
        assertEquals(tint(R.color.tree_green_color), ((ImageView) laidOutRow(rv, 0).findViewById(R.id.tv_bag)).getColorFilter());

        laidOutRow(rv, 1).findViewById(R.id.tv_bag).performClick();
        AddInBackpack into = next(AddInBackpack.class);
        RecyclerView collections = into.findViewById(R.id.rv_collection);
        waitFor(() -> collections.getAdapter() != null);
        View ideasRow = laidOutRow(collections, 0);
        assertEquals("Ideas", text(ideasRow, R.id.tv_name));
        ideasRow.performClick();
        waitFor(into::isFinishing);
        assertEquals(ideas.id, savedIn(older));
    }

    /**
     * C6: a tap on a feed row opens the post with its likes, comments and similar posts; a user
     * asked to collaborate accepts.
     */
    @Test
    public void aFeedRowOpensThePostWhereARequestedCollaboratorAccepts() {
        Store.Post similar = post(ann, "image", "another sunset", "sunset");
        post(bob, "image", "a cat", "cat");
        Store.Post p = post(ann, "image", "sunset", "sunset");
        synchronized (store) {
            p.likes.add(bob.id);
            p.requestedUsers.add(me.id);
        }
        comment(p, bob, null, "Wow");
        RecyclerView rv = feed(logIn(me.email, PASSWORD));
        laidOutRow(rv, 0).performClick();
        ViewPostDetailActivity detail = next(ViewPostDetailActivity.class);
        RecyclerView more = detail.findViewById(R.id.rv_more_item);
        waitFor(() -> more.getAdapter() != null && more.getAdapter().getItemCount() > 0);
        assertEquals("1", text(detail.findViewById(R.id.tv_like)));
        assertEquals("1", text(detail.findViewById(R.id.tv_comment)));
        assertEquals("sunset", text(detail.findViewById(R.id.tv_description)));
        assertEquals(1, more.getAdapter().getItemCount());
        assertEquals(similar.title, text(laidOutRow(more, 0), R.id.tv_title));

        View accept = detail.findViewById(R.id.btn_request_collab);
        assertEquals(View.VISIBLE, accept.getVisibility());
        accept.performClick();
        waitFor(() -> collaborators(p).contains(me.id));
    }

    /** C7: the likers screen lists who liked a post; a liker opens their profile. */
    @Test
    public void likersAreListedAndOpenTheirProfile() {
        Store.Post p = post(me, "image", "my tree", "tree");
        synchronized (store) {
            p.likes.add(ann.id);
            p.likes.add(bob.id);
            ann.image = "";
        }
        logIn(me.email, PASSWORD);
        LikerActivity likers = Robolectric.buildActivity(LikerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LikerActivity.class).putExtra("postProjectId", p.id))
                .setup().get();
        RecyclerView list = likers.findViewById(R.id.rv_liker);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Ann", text(laidOutRow(list, 0), R.id.tv_work_name));
        assertEquals("Bob", text(laidOutRow(list, 1), R.id.tv_work_name));
        laidOutRow(list, 1).performClick();
        assertEquals(bob.id, next(MyProfile.class).getIntent().getStringExtra("userId"));
    }

    // ------------------------------------------------------------------ the rules they rest on

    /** The feed sends back the ids it was served, so a post published between two pages neither repeats nor hides one. */
    @Test
    public void aPostPublishedBetweenTwoPagesNeitherRepeatsNorHidesOne() {
        for (int i = 0; i < 22; i++) {
            post(ann, TYPES[i % 4], "post " + i, "tag");
        }
        RecyclerView rv = feed(logIn(me.email, PASSWORD));
        post(bob, "image", "late post", "tag");
        rv.smoothScrollToPosition(19);
        waitFor(() -> rv.getAdapter().getItemCount() > 20);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            shown.add(description(rv, i));
        }
        assertEquals(23, shown.size());
        assertEquals(23, shown.stream().distinct().count());
        assertTrue(shown.contains("late post"));
    }

    /** A like or a comment sheet on a post removed meanwhile shows the server's message. */
    @Test
    public void theServersRefusalOfALikeOrOfCommentsShowsItsMessage() {
        Store.Post p = post(ann, "image", "a tree", "tree");
        RecyclerView rv = feed(logIn(me.email, PASSWORD));
        synchronized (store) {
            p.deleted = true;
        }
        laidOutRow(rv, 0).findViewById(R.id.iv_leaf).performClick();
        waitFor(() -> "This post does not exist anymore".equals(dialogText()));
        ShadowDialog.getLatestDialog().dismiss();
        laidOutRow(rv, 0).findViewById(R.id.tv_comment).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        waitFor(() -> "This post does not exist anymore".equals(dialogText()));
        assertNull(sheet.<RecyclerView>findViewById(R.id.rv_type).getAdapter());
    }

    /** A comment's leaf likes and unlikes it and takes the colour; a swipe deletes one's own comment only. */
    @Test
    public void commentLeafTogglesItsLikeAndSwipingDeletesOnlyOwnComments() {
        Store.Post p = post(ann, "image", "a tree", "tree");
        Store.Comment bobs = comment(p, bob, null, "Nice light");
        Store.Comment mine = comment(p, me, null, "Mine");
        RecyclerView rv = feed(logIn(me.email, PASSWORD));
        laidOutRow(rv, 0).findViewById(R.id.tv_comment).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(R.id.rv_type);
        waitFor(() -> list.getAdapter() != null);

        View first = laidOutRow(list, 0);
        first.findViewById(R.id.cl_leaf).performClick();
        waitFor(() -> likes(bobs).contains(me.id));
        assertEquals("1", text(first, R.id.tv_leaf));
        assertEquals(tint(R.color.tree_green_color), ((ImageView) first.findViewById(R.id.iv_leaf)).getColorFilter());
        first.findViewById(R.id.cl_leaf).performClick();
        waitFor(() -> likes(bobs).isEmpty());
        assertEquals("0", text(first, R.id.tv_leaf));
        assertEquals(tint(R.color.secondary_color_lite), ((ImageView) first.findViewById(R.id.iv_leaf)).getColorFilter());

        swipeAndTapDelete(list, 0);
        waitFor(() -> dialogText() != null);
        assertEquals("you can only delete your own comment...", dialogText());
        ShadowDialog.getLatestDialog().dismiss();
        swipeAndTapDelete(list, 1);
        waitFor(() -> "Deleted".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> text(sheet.findViewById(R.id.tv_comment_count)).equals("1 comments"));
        synchronized (store) {
            assertTrue(mine.deleted);
            assertFalse(bobs.deleted);
        }
    }

    /** A reload on coming back to the feed that fails for want of a network leaves its posts on screen. */
    @Test
    public void aFailedReloadLeavesTheFeedOnScreen() {
        post(ann, "image", "a tree", "tree");
        MainActivity main = logIn(me.email, PASSWORD);
        RecyclerView rv = feed(main);
        View loading = fragment(main, TreeFeed.class).requireView().findViewById(R.id.shimmer_tree_filter);
        backend.stop();
        reopen(main);
        waitFor(() -> loading.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, rv.getVisibility());
    }

    /** A save made from the post screen, opened from the feed, leaves the feed's rows as they were when it comes back. */
    @Test
    public void aSaveFromThePostScreenLeavesTheFeedRowsAsTheyWere() {
        Store.Post p = post(ann, "image", "a tree", "tree");
        MainActivity main = logIn(me.email, PASSWORD);
        laidOutRow(feed(main), 0).performClick();
        ViewPostDetailActivity detail = next(ViewPostDetailActivity.class);
        waitFor(() -> detail.findViewById(R.id.rl_data_container).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.tv_bag).performClick();
        AddInBackpack save = next(AddInBackpack.class);
        save.findViewById(R.id.rl_add_single_item).performClick();
        waitFor(save::isFinishing);
        assertNull(savedIn(p));
        reopen(main);
        assertEquals("a tree", description(feed(main), 0));
    }

    /**
     * The accept button is there only for a user asked to collaborate; the authors and a similar post
     * open in their own screens; a post gone meanwhile shows an error and no content.
     */
    @Test
    public void postScreenOffersAcceptOnlyWhenAskedAndOpensAuthorsAndSimilarPosts() {
        Store.Post similar = post(ann, "image", "a leaf", "green");
        Store.Post gone = post(bob, "image", "a cloud", "sky");
        Store.Post p = post(ann, "image", "a tree", "green");
        RecyclerView rv = feed(logIn(me.email, PASSWORD));
        laidOutRow(rv, 0).performClick();
        ViewPostDetailActivity detail = next(ViewPostDetailActivity.class);
        assertEquals(p.id, detail.getIntent().getStringExtra("postId"));
        RecyclerView more = detail.findViewById(R.id.rv_more_item);
        waitFor(() -> more.getAdapter() != null && more.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, detail.findViewById(R.id.btn_request_collab).getVisibility());
        detail.findViewById(R.id.ll_collab_users).performClick();
        RecyclerView authors = next(CollaboratorDetail.class).findViewById(R.id.rv_collaborator);
        assertEquals("Ann", text(laidOutRow(authors, 0), R.id.tv_work_name));
        laidOutRow(more, 0).performClick();
        assertTrue(detail.isFinishing());
        assertEquals(similar.id, next(ViewPostDetailActivity.class).getIntent().getStringExtra("postId"));

        synchronized (store) {
            gone.deleted = true;
        }
        laidOutRow(rv, 1).performClick();
        ViewPostDetailActivity missing = next(ViewPostDetailActivity.class);
        waitFor(() -> missing.findViewById(R.id.shimmer_view_container).getVisibility() == View.GONE);
        assertEquals(missing.getString(R.string.error_unknown), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, missing.findViewById(R.id.rl_data_container).getVisibility());
    }

    /**
     * In the full-screen feed, a comment typed after a sent reply, or after a reply left by closing
     * the sheet, goes to the post.
     */
    @Test
    public void fullScreenFeedCommentsAfterAReplyGoToThePost() {
        Store.Post first = post(ann, "image", "first", "sky");
        Store.Post second = post(ann, "image", "second", "sky");
        Store.Comment bobs = comment(second, bob, null, "Nice light");
        laidOutRow(feed(logIn(me.email, PASSWORD)), 0).findViewById(R.id.tv_name).performClick();
        RecyclerView timeline = next(MyProfile.class).findViewById(R.id.rv_my_data);
        waitFor(() -> count(timeline) == 2);
        laidOutRow(timeline, 0).performClick();
        RecyclerView pages = next(FeedActivity.class).findViewById(R.id.vp_tree_feed);
        laidOutRow(pages, 0).findViewById(R.id.tv_comment).performClick();
        replyCommentThenLeaveAReply(ShadowDialog.getLatestDialog());
        laidOutRow(pages, 1).findViewById(R.id.tv_comment).performClick();
        EditText other = ShadowDialog.getLatestDialog().findViewById(R.id.et_type_comment);
        other.setText("Hello");
        other.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> other.getText().length() == 0);
        assertEquals(first.id, commentBy(me, "Hello").post);
        assertNull(commentBy(me, "Hello").parent);
        assertEquals(bobs.id, commentBy(me, "@Bob thanks").parent);
    }

    /** On the post screen, a comment typed after a sent reply, or after a reply left by closing the sheet, goes to the post. */
    @Test
    public void postScreenCommentsAfterAReplyGoToThePost() {
        Store.Post p = post(ann, "image", "a tree", "tree");
        Store.Comment bobs = comment(p, bob, null, "Nice light");
        laidOutRow(feed(logIn(me.email, PASSWORD)), 0).performClick();
        ViewPostDetailActivity detail = next(ViewPostDetailActivity.class);
        waitFor(() -> detail.findViewById(R.id.rl_data_container).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.tv_comment).performClick();
        replyCommentThenLeaveAReply(ShadowDialog.getLatestDialog());
        detail.findViewById(R.id.tv_comment).performClick();
        EditText again = ShadowDialog.getLatestDialog().findViewById(R.id.et_type_comment);
        again.setText("Hello");
        again.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> again.getText().length() == 0);
        assertNull(commentBy(me, "Hello").parent);
        assertEquals(bobs.id, commentBy(me, "@Bob thanks").parent);
    }

    /**
     * After a log out has dropped the feed's player, an audio post plays on its screen (its seek bar
     * waits for the player to be ready rather than break it), and the screen closes cleanly.
     */
    @Test
    public void anAudioPostPlaysOnItsScreenAndClosesWithoutTheFeedsPlayer() {
        post(ann, "audio", "a song", "music");
        MainActivity before = logIn(me.email, PASSWORD);
        megaMenu(before, "Log out");
        waitFor(before::isFinishing);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        RecyclerView rv = feed(logIn(me.email, PASSWORD));
        // As on a device, a player asked for what it can't answer yet goes into its error state.
        System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "EMULATE");
        try {
            laidOutRow(rv, 0).performClick();
            ActivityController<ViewPostDetailActivity> screen = nextController(ViewPostDetailActivity.class);
            ViewPostDetailActivity detail = screen.get();
            waitFor(() -> detail.findViewById(R.id.rl_data_container).getVisibility() == View.VISIBLE);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(detail.<SeekBar>findViewById(R.id.seekbar).getProgress() > 0);
            detail.onBackPressed();
            screen.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        } finally {
            System.clearProperty("robolectric.shadowMediaPlayer.invalidStateBehavior");
        }
    }

    /**
     * A video row's player: none is built for a row scrolled past before its half second is up;
     * a save keeps it on the row it plays in; leaving the feed releases it.
     */
    @Test
    public void aVideoRowsPlayerIsBuiltOnlyWhileCenteredKeptOnASaveAndReleasedOnLeaving() {
        post(ann, "image", "a tree", "tree");
        post(ann, "video", "a river", "river");
        MainActivity main = logIn(me.email, PASSWORD);
        RecyclerView rv = feed(main);
        View passed = laidOutRow(rv, 0);
        laidOutRow(rv, 1);
        settle();
        assertNull(player(passed));

        View river = laidOutRow(rv, 0);
        waitFor(() -> player(river) != null);
        river.findViewById(R.id.tv_bag).performClick();
        AddInBackpack save = next(AddInBackpack.class);
        save.findViewById(R.id.rl_add_single_item).performClick();
        waitFor(save::isFinishing);
        reopen(main);
        assertEquals(tint(R.color.tree_green_color), ((ImageView) laidOutRow(rv, 0).findViewById(R.id.tv_bag)).getColorFilter());
        assertNotNull(player(laidOutRow(rv, 0)));
        // A like keeps it too.
        laidOutRow(rv, 0).findViewById(R.id.iv_leaf).performClick();
        settle();
        assertNotNull(player(laidOutRow(rv, 0)));

        // The user leaves, and the system destroys the main screen.
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(main), "controller");
        controller.pause().stop().destroy();
        assertNull(player(river));
    }

    /** In the full-screen feed, a like on the video shown keeps its player. */
    @Test
    public void fullScreenFeedKeepsAVideosPlayerThroughALike() {
        post(ann, "video", "a river", "river");
        laidOutRow(feed(logIn(me.email, PASSWORD)), 0).findViewById(R.id.tv_name).performClick();
        RecyclerView timeline = next(MyProfile.class).findViewById(R.id.rv_my_data);
        waitFor(() -> count(timeline) == 1);
        laidOutRow(timeline, 0).performClick();
        RecyclerView pages = next(FeedActivity.class).findViewById(R.id.vp_tree_feed);
        waitFor(() -> player(laidOutRow(pages, 0)) != null);
        laidOutRow(pages, 0).findViewById(R.id.iv_leaf).performClick();
        settle();
        assertNotNull(player(laidOutRow(pages, 0)));
    }

    /** An audio post whose sound can't be loaded leaves the feed standing, with nothing playing. */
    @Test
    public void anAudioPostWhoseSoundFailsToLoadLeavesTheFeedStanding() {
        Store.Post song = post(ann, "audio", "a song", "music");
        synchronized (store) {
            ShadowMediaPlayer.addException(DataSource.toDataSource(backend.url() + "uploads/" + song.media + "/"
                    + store.uploads.get(song.media).fileName), new IOException("unreadable"));
        }
        RecyclerView rv = feed(logIn(me.email, PASSWORD));
        settle();
        assertEquals("a song", description(rv, 0));
        assertFalse(GlobalState.FeedFragmentMediaPlayer.isPlaying());
    }

    // ------------------------------------------------------------------ helpers

    /** A post; an audio or video one with its artwork, as the app sends it. */
    private Store.Post post(Store.User author, String type, String description, String tag) {
        Store.Post p = store.createPost(author, type, description, description, new byte[]{1, 2, 3}, tag);
        if (type.equals("audio") || type.equals("video")) {
            synchronized (store) {
                p.image = store.loginBackground;
                p.thumbnail = store.loginBackground;
            }
        }
        return p;
    }

    private Store.Comment comment(Store.Post p, Store.User by, Store.Comment to, String text) {
        synchronized (store) {
            Store.Comment c = new Store.Comment();
            c.id = "c" + store.comments.size() + p.id;
            c.post = p.id;
            c.createdBy = by.id;
            c.comment = text;
            c.createdAt = System.currentTimeMillis();
            if (to != null) {
                c.parent = to.id;
                c.replyingTo = to.createdBy;
            }
            store.comments.put(c.id, c);
            return c;
        }
    }

    /**
     * In a comment sheet whose one comment is Bob's: a reply to it, then a comment, which goes to
     * the post; then another reply begun and the sheet closed with back.
     */
    private void replyCommentThenLeaveAReply(Dialog sheet) {
        RecyclerView list = sheet.findViewById(R.id.rv_type);
        waitFor(() -> count(list) == 1);
        EditText input = sheet.findViewById(R.id.et_type_comment);
        laidOutRow(list, 0).findViewById(R.id.tv_reply).performClick();
        input.append("thanks");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> count(list) == 2);
        input.setText("Lovely");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> count(list) == 3);
        assertNull(commentBy(me, "Lovely").parent);

        laidOutRow(list, 0).findViewById(R.id.tv_reply).performClick();
        sheet.onBackPressed();
        waitFor(() -> !sheet.isShowing());
    }

    private Store.Comment commentBy(Store.User by, String text) {
        synchronized (store) {
            return store.comments.values().stream()
                    .filter(c -> c.createdBy.equals(by.id) && c.comment.equals(text)).findFirst().orElseThrow();
        }
    }

    private List<String> likes(Store.Post p) {
        synchronized (store) {
            return new ArrayList<>(p.likes);
        }
    }

    private List<String> likes(Store.Comment c) {
        synchronized (store) {
            return new ArrayList<>(c.likes);
        }
    }

    private List<String> collaborators(Store.Post p) {
        synchronized (store) {
            return new ArrayList<>(p.collaborators);
        }
    }

    /** The collection a post was saved into by me (null: top level); fails when it wasn't saved. */
    private String savedIn(Store.Post p) {
        waitFor(() -> {
            synchronized (store) {
                return store.backpack.values().stream().anyMatch(b -> b.contentId.equals(p.id));
            }
        });
        synchronized (store) {
            Store.BackpackItem b = store.backpack.values().stream().filter(x -> x.contentId.equals(p.id)).findFirst().get();
            assertEquals(me.id, b.owner);
            assertEquals("post", b.contentType);
            return b.parent;
        }
    }

    /** The feed page of MainActivity, once it has posts. */
    private static RecyclerView feed(MainActivity main) {
        RecyclerView rv = fragment(main, TreeFeed.class).requireView().findViewById(R.id.vp_tree_feed);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    /** The view of a list's row, scrolled to and laid out (the list's layout done, not only the row bound). */
    private static View laidOutRow(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        waitFor(() -> rv.getLayoutManager().findViewByPosition(position) != null && !rv.isLayoutRequested());
        return rv.getLayoutManager().findViewByPosition(position);
    }

    /** The player shown in a feed row's video view, or null. */
    private static Player player(View row) {
        return row.<PlayerView>findViewById(R.id.demo_player_view).getPlayer();
    }

    private static String description(RecyclerView rv, int position) {
        return text(laidOutRow(rv, position), R.id.expand_text_view);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static PorterDuffColorFilter tint(int color) {
        return new PorterDuffColorFilter(ContextCompat.getColor(RuntimeEnvironment.getApplication(), color), PorterDuff.Mode.SRC_IN);
    }

    /** The text the app put in the share sheet it opened last. */
    private static String sharedText() {
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** The activity is paused and resumed as the system does when the user comes back to it. */
    private static void reopen(Activity activity) {
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performResume",
                ClassParameter.from(boolean.class, true), ClassParameter.from(String.class, "resume"));
        settle();
    }

    /** Lets the app's pending answers and animations run their course. */
    private static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Swipes a row to the left, as a finger does, then taps the button drawn in the space it leaves. */
    private static void swipeAndTapDelete(RecyclerView list, int position) {
        View row = laidOutRow(list, position);
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 5f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x - i * x / 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, 0, y, 0));
        settle();
        Bitmap bitmap = Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888);
        list.draw(new Canvas(bitmap));
        t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
