/*
 * Robolectric tests for projects, backpack collections and the my-work grid, run against the
 * backend reached through `store` and `backend`. Before each test, twoUsers creates Mia and Ann,
 * gives both the login background as their picture and makes Mia follow Ann, so Ann can be picked
 * as a collaborator. Tests seed posts, projects, collections and backpack entries directly, under
 * the store's lock. They reach screens by clicks from the main activity or by building an activity
 * with the extras its caller passes, then check the stored records. Seeded items get timestamps a
 * minute apart so newest-first lists have a fixed order, and helpers find rows by visible text.
 */
package com.selsabex.treeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.selsabex.treeapp.activity.AddCollaborator;
import com.selsabex.treeapp.activity.AddInBackpack;
import com.selsabex.treeapp.activity.CollaboratorDetail;
import com.selsabex.treeapp.activity.CreateProject;
import com.selsabex.treeapp.activity.EditProject;
import com.selsabex.treeapp.activity.FeedActivity;
import com.selsabex.treeapp.activity.LikerActivity;
import com.selsabex.treeapp.activity.MainActivity;
import com.selsabex.treeapp.activity.NewCollection;
import com.selsabex.treeapp.activity.ViewPostDetailActivity;
import com.selsabex.treeapp.activity.ViewProject;
import com.selsabex.treeapp.activity.ViewProjectWithApi;
import com.selsabex.treeapp.fragment.oldFragments.BackPack;
import com.selsabex.treeapp.fragment.oldFragments.MyWork;
import com.selsabex.treeapp.utils.GlobalState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import backend.Store;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Jobs F: projects, collections, the backpack and my work. */
public class ProjectJobsTest extends AppHarness {
    /**
     * Recreated for each test by twoUsers; Mia is the user who logs in.
     */
    private Store.User me, ann;

    @Before
    public void twoUsers() {
        me = store.createUser("mia@example.com", "secret1", "Mia", "mia");
        ann = store.createUser("ann@example.com", "secret2", "Ann", "ann");
        synchronized (store) {
            me.image = store.loginBackground;
            ann.image = store.loginBackground;
        }
        // Mia follows Ann, and Ann is the person the collaborator pickers in these tests offer.
        store.follow(me, ann);
    }

    // ---------------------------------------------------------------- F1 create a project

    @Test
    public void createsProjectWithImageTagsAndCollaboratorFromThePostsProjectPicker() {
        MainActivity main = signIn();
        // AddCollaborator in Project mode lists projects to attach a post to; its new-project
        // entry opens CreateProject.
        AddCollaborator projects = Robolectric.buildActivity(AddCollaborator.class,
                new Intent(main, AddCollaborator.class).putExtra("AddProjectOrPost", "Project")).setup().get();
        projects.findViewById(R.id.rl_new_project).performClick();
        CreateProject create = next(CreateProject.class);
        create.<EditText>findViewById(R.id.et_title).setText("Tides");
        create.<EditText>findViewById(R.id.et_description).setText("Sea pictures");
        // Comma-separated tags are stored trimmed: "sea, sky" becomes [sea, sky].
        create.<EditText>findViewById(R.id.et_tag).setText("sea, sky");
        create.findViewById(R.id.iv_add_image).performClick();
        pickImage(create);
        // add_author opens the people picker. Ann is picked and saved, and back() returns to the
        // form, which then lists Mia and Ann.
        create.findViewById(R.id.add_author).performClick();
        AddCollaborator people = next(AddCollaborator.class);
        row(people.findViewById(R.id.rv_collaborator), "Ann").performClick();
        people.findViewById(R.id.btn_save).performClick();
        assertTrue(people.isFinishing());
        back(create);
        assertEquals(2, count(create.findViewById(R.id.rv_collaborator)));

        create.findViewById(R.id.btn_create_new_project).performClick();
        waitFor(create::isFinishing);
        // only asserts that exactly one project exists and returns it.
        Store.Project made = only(store.projects.values());
        synchronized (store) {
            assertEquals("Tides", made.name);
            assertEquals("Sea pictures", made.description);
            assertEquals(List.of("sea", "sky"), made.tags);
            assertEquals(List.of(me.id, ann.id), made.collaborators);
            assertTrue(store.uploads.containsKey(made.image));
        }
        // Back on the project picker, tapping the new project must record it in GlobalState and
        // close the picker.
        back(projects);
        row(projects.findViewById(R.id.rv_collaborator), "Tides").performClick();
        assertEquals(made.id, GlobalState.getInstance().getProjectAdded().getId());
        waitFor(projects::isFinishing);
    }

    @Test
    public void pickersLoadPage2AfterAReturnOrASearchLoadsPage1Again() {
        // Twenty-five projects and 25 followed people, one more than a 20-row page by five in each
        // picker.
        for (int i = 0; i < 25; i++) {
            project("Work " + i, i);
            Store.User reed = store.createUser("reed" + i + "@example.com", "secret9", "Reed " + i, "reed" + i);
            synchronized (store) {
                reed.image = store.loginBackground;
            }
            store.follow(me, reed);
        }
        MainActivity main = signIn();
        AddCollaborator projects = Robolectric.buildActivity(AddCollaborator.class,
                new Intent(main, AddCollaborator.class).putExtra("AddProjectOrPost", "Project")).setup().get();
        RecyclerView rows = projects.findViewById(R.id.rv_collaborator);
        waitFor(() -> count(rows) == 20);
        // A round trip to CreateProject and back reloads page 1. Paging must still continue
        // afterwards, so scrolling to row 19 brings the count to 25.
        projects.findViewById(R.id.rl_new_project).performClick();
        next(CreateProject.class).finish();
        back(projects);
        SwipeRefreshLayout loading = projects.findViewById(R.id.swipe_refresh);
        // The scroll waits until the refresh spinner stops, so it acts on the reloaded page.
        waitFor(() -> !loading.isRefreshing());
        rows.smoothScrollToPosition(19);
        waitFor(() -> count(rows) == 25);

        // In Post mode the picker lists people. Typing Reed starts a search that reloads page 1,
        // and paging after it must also reach 25.
        AddCollaborator people = Robolectric.buildActivity(AddCollaborator.class,
                new Intent(main, AddCollaborator.class).putExtra("AddProjectOrPost", "Post")).setup().get();
        RecyclerView found = people.findViewById(R.id.rv_collaborator);
        waitFor(() -> count(found) == 20);
        people.<EditText>findViewById(R.id.et_collaborator).setText("Reed");
        SwipeRefreshLayout searching = people.findViewById(R.id.swipe_refresh);
        waitFor(() -> !searching.isRefreshing());
        found.smoothScrollToPosition(19);
        waitFor(() -> count(found) == 25);
    }

    // ---------------------------------------------------------------- F2 view a project

    @Test
    public void viewsProjectWithItsContentsLikesCollaboratorsAndItemMenu() {
        // Shells (minute 1) is older than Waves (minute 2), so Waves is the first content row.
        Store.Post shells = post(me, "Shells", 1);
        Store.Post waves = post(me, "Waves", 2);
        Store.Project tides = project("Tides", 3, shells, waves);
        MainActivity main = signIn();
        // Row 0 of my work is the create entry and Tides (minute 3) is the newest item, so the
        // project is in row 1.
        RecyclerView grid = open(main, MyWork.class).getView().findViewById(R.id.rv_my_work);
        rowAt(grid, 1).performClick();
        ViewProjectWithApi view = next(ViewProjectWithApi.class);
        TextView title = view.findViewById(R.id.tv_title);
        // The title carries the element count. The collaborator line names the first collaborator
        // by username and counts the rest: "mia and 1 others."
        waitFor(() -> title.getText().toString().equals("Tides (2 elements)"));
        assertEquals("mia and 1 others.", text(view, R.id.tv_collab_name));

        TextView like = view.findViewById(R.id.tv_like);
        // Each tap toggles Mia's like; both the label and the stored likes set are checked after
        // each tap.
        like.performClick();
        waitFor(() -> like.getText().toString().equals("1"));
        synchronized (store) {
            assertEquals(java.util.Set.of(me.id), tides.likes);
        }
        like.performClick();
        waitFor(() -> like.getText().toString().equals("0"));
        synchronized (store) {
            assertTrue(tides.likes.isEmpty());
        }
        // Tapping the collaborator line passes both collaborators to CollaboratorDetail in
        // collabList.
        view.findViewById(R.id.tv_collab_name).performClick();
        assertEquals(2, ((List<?>) started(CollaboratorDetail.class).getSerializableExtra("collabList")).size());

        RecyclerView items = view.findViewById(R.id.rv_project_content);
        rowAt(items, 0).performClick();
        assertEquals(waves.id, started(ViewPostDetailActivity.class).getStringExtra("postId"));
        // Removing Shells (row 1) from the project clears its project field, drops the count to 1
        // and changes the title to the singular form.
        rowAt(items, 1).findViewById(R.id.iv_more_option).performClick();
        menu(R.id.menu_remove);
        waitFor(() -> count(items) == 1);
        assertEquals("Tides (1 element)", title.getText().toString());
        synchronized (store) {
            assertNull(shells.project);
            assertEquals(tides.id, waves.project);
        }
    }

    @Test
    public void viewProjectStartedByTheHostShowsLikesAndManagesTheProject() throws Exception {
        Store.Post shells = post(me, "Shells", 1);
        Store.Project tides = project("Tides", 3, shells, post(me, "Waves", 2));
        // Tides is saved in Mia's backpack with no collection. The server's JSON for that backpack
        // entry becomes the backPacksProject extra, so ViewProject starts the way the backpack
        // starts it.
        save("project", tides.id, null);
        MainActivity main = signIn();
        ViewProject view = Robolectric.buildActivity(ViewProject.class, new Intent(main, ViewProject.class)
                .putExtra("ClassName", "BackPackAll").putExtra("projectId", tides.id)
                .putExtra("backPacksProject", answer("api/backpack/my_backpack_items/project").get(0).toString()))
                .setup().get();
        TextView title = view.findViewById(R.id.tv_title);
        waitFor(() -> title.getText().toString().equals("Tides (2 elements)"));
        view.findViewById(R.id.tv_like).performClick();
        waitFor(() -> text(view, R.id.tv_like).equals("1"));
        synchronized (store) {
            assertTrue(tides.likes.contains(me.id));
        }
        RecyclerView items = view.findViewById(R.id.rv_project_content);
        // Row 1 is Shells here too: content is listed newest first, as in the API-backed view.
        rowAt(items, 1).performClick();
        assertEquals(shells.id, started(ViewPostDetailActivity.class).getStringExtra("postId"));
        rowAt(items, 1).findViewById(R.id.iv_more_option).performClick();
        menu(R.id.menu_remove);
        waitFor(() -> count(items) == 1);
        assertEquals("Tides (1 element)", title.getText().toString());
        synchronized (store) {
            assertNull(shells.project);
        }
        // The edit button opens EditProject filled with the project's title and its art tag.
        view.findViewById(R.id.btn_edit_project).performClick();
        EditProject edit = next(EditProject.class);
        assertEquals("Tides", text(edit, R.id.et_title));
        assertEquals("art", text(edit, R.id.et_tag));
    }

    /**
     * Search typed before a project's list has come (the project was deleted meanwhile, or the
     * network is down) filters nothing, and the screen stays.
     */
    @Test
    public void searchTypedBeforeTheListHasComeLeavesTheScreen() throws Exception {
        Store.Project tides = project("Tides", 3, post(me, "Shells", 1));
        save("project", tides.id, null);
        MainActivity main = signIn();
        // The saved entry is fetched while the project still exists, so the legacy screen later
        // gets a well-formed extra.
        String saved = answer("api/backpack/my_backpack_items/project").get(0).toString();
        // The row is found before the project is marked deleted, so the tap opens a project the
        // server no longer serves.
        View row = row(open(main, MyWork.class).getView().findViewById(R.id.rv_my_work), "Tides");
        synchronized (store) {
            tides.deleted = true;
        }
        row.performClick();
        ViewProjectWithApi view = next(ViewProjectWithApi.class);
        waitFor(() -> view.getString(R.string.error_unknown).equals(ShadowToast.getTextOfLatestToast()));
        // Typing a filter while the list never arrived leaves it at 0 rows, and the screen stays
        // open.
        view.<EditText>findViewById(R.id.et_message).setText("Shells");
        assertEquals(0, count(view.findViewById(R.id.rv_project_content)));

        // The legacy ViewProject is started with the network down, which is expected to end in the
        // network error toast; the same filter check follows.
        backend.stop();
        ViewProject legacy = Robolectric.buildActivity(ViewProject.class, new Intent(main, ViewProject.class)
                .putExtra("ClassName", "BackPackAll").putExtra("projectId", tides.id)
                .putExtra("backPacksProject", saved)).setup().get();
        waitFor(() -> legacy.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        legacy.<EditText>findViewById(R.id.et_message).setText("Shells");
        assertEquals(0, count(legacy.findViewById(R.id.rv_project_content)));
    }

    // ---------------------------------------------------------------- F3 edit or delete a project

    @Test
    public void editsProjectFromTheBackpackAndDeletesItFromMyWork() {
        Store.Post shells = post(me, "Shells", 1);
        Store.Project tides = project("Tides", 2, shells);
        save("project", tides.id, null);
        MainActivity main = signIn();
        View backpack = open(main, BackPack.class).getView();
        // The user picks a category once the screen has loaded (the load hides the filtered grid).
        row(backpack.findViewById(R.id.rv_backpack), "Tides");
        row(backpack.findViewById(R.id.rv_backpack_category), "Projects").performClick();
        // The Projects chip fills the collection list with Tides; the All chip brings back the
        // main grid.
        row(backpack.findViewById(R.id.rv_backpack_collection), "Tides");
        row(backpack.findViewById(R.id.rv_backpack_category), "All").performClick();
        row(backpack.findViewById(R.id.rv_backpack), "Tides").performClick();
        ViewProjectWithApi view = next(ViewProjectWithApi.class);
        RecyclerView items = view.findViewById(R.id.rv_project_content);
        // Removing the only item empties the project and clears Shells' project link.
        rowAt(items, 0).findViewById(R.id.iv_more_option).performClick();
        menu(R.id.menu_remove);
        waitFor(() -> count(items) == 0);
        synchronized (store) {
            assertNull(shells.project);
        }
        view.findViewById(R.id.btn_edit_project).performClick();
        EditProject edit = next(EditProject.class);
        assertEquals("art", text(edit, R.id.et_tag));
        // Tags "sea, salt" are stored as [sea, salt]; the collaborators, untouched by the form,
        // stay Mia then Ann.
        edit.<EditText>findViewById(R.id.et_title).setText("Tidal");
        edit.<EditText>findViewById(R.id.et_tag).setText("sea, salt");
        withText(edit.getWindow().getDecorView(), "Save").performClick();
        waitFor(edit::isFinishing);
        synchronized (store) {
            assertEquals("Tidal", tides.name);
            assertEquals(List.of("sea", "salt"), tides.tags);
            assertEquals(List.of(me.id, ann.id), tides.collaborators);
        }
        back(view);
        assertTrue(view.isFinishing());

        MyWork work = open(main, MyWork.class);
        back(main);
        RecyclerView grid = work.getView().findViewById(R.id.rv_my_work);
        // Deleting asks for confirmation. After the positive button the grid holds the create
        // entry and Shells, and the project is flagged deleted rather than dropped from the store.
        row(grid, "Tidal").findViewById(R.id.iv_more_option).performClick();
        menu(R.id.menu_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> count(grid) == 2);
        synchronized (store) {
            assertTrue(tides.deleted);
        }
    }

    // ---------------------------------------------------------------- F4 backpack and collections

    @Test
    public void backpackCreatesCollectionTakesAPostAndEditsEmptiesAndDeletesIt() {
        Store.Post dunes = post(ann, "Dunes", 1);
        MainActivity main = signIn();
        BackPack backPack = open(main, BackPack.class);
        RecyclerView grid = backPack.getView().findViewById(R.id.rv_backpack);
        // A fresh backpack shows only its create entry; tapping that entry opens the
        // new-collection sheet.
        waitFor(() -> count(grid) == 1);
        rowAt(grid, 0).performClick();
        // The sheet's fields are reached through the root view of the dialog's name field.
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.et_collection_name).getRootView();
        sheet.<EditText>findViewById(R.id.et_collection_name).setText("Trips");
        sheet.findViewById(R.id.iv_add_image).performClick();
        // The picked image is answered to the main activity, which hosts the sheet.
        pickImage(main);
        sheet.findViewById(R.id.btn_create_or_save).performClick();
        row(grid, "Trips");
        // Exactly one collection exists, and its image names a stored upload.
        Store.Collection trips = only(store.collections.values());
        synchronized (store) {
            assertTrue(store.uploads.containsKey(trips.image));
        }
        // A new sheet has no image yet, whatever the last one had.
        rowAt(grid, 0).performClick();
        ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.et_collection_name).setText("Ideas");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_create_or_save).performClick();
        assertEquals(main.getString(R.string.image_is_required), ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();

        // AddInBackpack is started for Dunes as a post; tapping the Trips row saves it into that
        // collection and closes the screen.
        AddInBackpack saver = Robolectric.buildActivity(AddInBackpack.class, new Intent(main, AddInBackpack.class)
                .putExtra("postId", dunes.id).putExtra("contentType", "post")).setup().get();
        row(saver.findViewById(R.id.rv_collection), "Trips").performClick();
        waitFor(saver::isFinishing);
        row(grid, "Trips").performClick();
        ViewProjectWithApi view = next(ViewProjectWithApi.class);
        waitFor(() -> text(view, R.id.tv_title).equals("Trips (1 element)"));
        RecyclerView items = view.findViewById(R.id.rv_project_content);
        assertEquals("Dunes", ((TextView) rowAt(items, 0).findViewById(R.id.tv_title)).getText().toString());
        rowAt(items, 0).findViewById(R.id.iv_more_option).performClick();
        // Removing from a collection deletes only the backpack entry; the post itself is not
        // flagged deleted.
        menu(R.id.menu_remove);
        waitFor(() -> count(items) == 0);
        synchronized (store) {
            assertTrue(store.backpack.isEmpty());
            assertFalse(dunes.deleted);
        }

        // Edit on a collection opens NewCollection prefilled with the collection's name. Renaming
        // keeps the same stored image id.
        view.findViewById(R.id.btn_edit_project).performClick();
        NewCollection rename = next(NewCollection.class);
        assertEquals("Trips", text(rename, R.id.et_collection_name));
        String image = trips.image;
        rename.<EditText>findViewById(R.id.et_collection_name).setText("Journeys");
        rename.findViewById(R.id.btn_create_or_save).performClick();
        waitFor(rename::isFinishing);
        synchronized (store) {
            assertEquals("Journeys", trips.name);
            assertEquals(image, trips.image);
        }
        back(view);
        assertTrue(view.isFinishing());
        back(main);
        row(grid, "Journeys").performClick();
        ViewProjectWithApi again = next(ViewProjectWithApi.class);
        waitFor(() -> text(again, R.id.tv_title).equals("Journeys"));
        // iv_delete, once confirmed, deletes the collection and closes the screen, leaving no
        // collections in the store.
        again.findViewById(R.id.iv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(again::isFinishing);
        synchronized (store) {
            assertTrue(store.collections.isEmpty());
        }
    }

    // ---------------------------------------------------------------- F5 my work

    @Test
    public void myWorkPagesFiltersOpensItemsAndUsesTheItemMenu() {
        // Tides at minute 0 is older than all 20 posts, so it falls on page 2. The grid first
        // shows the create entry plus 20 posts (21 rows), and a scroll adds Tides (22).
        Store.Project tides = project("Tides", 0);
        for (int i = 1; i <= 20; i++) {
            post(me, "Work " + i, i);
        }
        MainActivity main = signIn();
        MyWork work = open(main, MyWork.class);
        RecyclerView grid = work.getView().findViewById(R.id.rv_my_work);
        waitFor(() -> count(grid) == 21);
        grid.smoothScrollToPosition(20);
        waitFor(() -> count(grid) == 22);

        // Grid row 20 is the oldest post, Work 1. The feed excludes the create entry, so Work 1
        // opens at position 19.
        rowAt(grid, 20).performClick();
        assertEquals(19, started(FeedActivity.class).getIntExtra("selectedPosition", -1));
        assertEquals("Work 1", GlobalState.getInstance().treeFeedsActivity.get(19).getTitle());
        // Row 21 is Tides; its menu's likes entry opens LikerActivity for the project, and its
        // edit entry opens EditProject.
        rowAt(grid, 21).findViewById(R.id.iv_more_option).performClick();
        menu(R.id.menu_likes);
        assertEquals(tides.id, started(LikerActivity.class).getStringExtra("postProjectId"));
        rowAt(grid, 21).findViewById(R.id.iv_more_option).performClick();
        menu(R.id.menu_edit);
        assertEquals("Tides", text(next(EditProject.class), R.id.et_title));

        // Row 1 is the newest post, Work 20. Deleting it leaves 21 rows and flags the post
        // deleted.
        rowAt(grid, 1).findViewById(R.id.iv_more_option).performClick();
        menu(R.id.menu_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> count(grid) == 21);
        synchronized (store) {
            assertTrue(store.posts.values().stream().anyMatch(p -> p.deleted && p.title.equals("Work 20")));
        }
        // With the Projects chip the grid holds the create entry and Tides. Opening Tides passes
        // its id and MyWork as ClassName.
        row(work.getView().findViewById(R.id.rv_backpack_category), "Projects").performClick();
        waitFor(() -> count(grid) == 2);
        rowAt(grid, 1).performClick();
        Intent opened = started(ViewProjectWithApi.class);
        assertEquals(tides.id, opened.getStringExtra("projectId"));
        assertEquals("MyWork", opened.getStringExtra("ClassName"));
    }

    // ---------------------------------------------------------------- the rules the jobs rest on

    @Test
    public void createProjectChecksItsFieldsInOrderAndTakesACameraPhoto() {
        MainActivity main = signIn();
        CreateProject create = Robolectric.buildActivity(CreateProject.class,
                new Intent(main, CreateProject.class).putExtra("ClassName", "AddCollaborator")).setup().get();
        EditText title = create.findViewById(R.id.et_title);
        EditText description = create.findViewById(R.id.et_description);
        EditText tags = create.findViewById(R.id.et_tag);
        View button = create.findViewById(R.id.btn_create_new_project);
        // Each click stops at the first failing check, in this order: empty title, empty
        // description, one-letter description, empty tags, missing thumbnail. No project is stored
        // before all of them pass.
        button.performClick();
        assertEquals(create.getString(R.string.title_error), title.getError().toString());
        title.setText("Tides");
        button.performClick();
        assertEquals(create.getString(R.string.des_error), description.getError().toString());
        description.setText("S");
        button.performClick();
        assertEquals(create.getString(R.string.des_error_length), description.getError().toString());
        description.setText("Sea");
        button.performClick();
        assertEquals(create.getString(R.string.tag_error), tags.getError().toString());
        tags.setText("sea");
        button.performClick();
        assertEquals("thumbnail required", ShadowToast.getTextOfLatestToast());
        synchronized (store) {
            assertTrue(store.projects.isEmpty());
        }

        // A camera photo then satisfies the thumbnail check, and its upload is stored as
        // image/jpeg.
        create.findViewById(R.id.iv_add_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_open_camera).performClick();
        answerCamera(create);
        button.performClick();
        waitFor(create::isFinishing);
        synchronized (store) {
            assertEquals("image/jpeg", store.uploads.get(only(store.projects.values()).image).contentType);
        }
    }

    @Test
    public void myWorkSheetSendsFreshCollaboratorsAndTheTagsLeftAfterARemoval() {
        MainActivity main = signIn();
        MyWork work = open(main, MyWork.class);
        // Row 0 of my work opens the project sheet as a dialog, starting with Mia as its one
        // collaborator.
        rowAt(work.getView().findViewById(R.id.rv_my_work), 0).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        View sheet = first.findViewById(R.id.et_title).getRootView();
        assertEquals(1, count(sheet.findViewById(R.id.rv_collaborator)));
        fillSheet(main, sheet, "Tides");
        sheet.findViewById(R.id.add_author).performClick();
        AddCollaborator people = next(AddCollaborator.class);
        row(people.findViewById(R.id.rv_collaborator), "Ann").performClick();
        people.findViewById(R.id.btn_save).performClick();
        // back(main) returns from the people picker to the activity hosting the sheet, which now
        // lists two collaborators.
        back(main);
        assertEquals(2, count(sheet.findViewById(R.id.rv_collaborator)));
        sheet.findViewById(R.id.btn_create_new_project).performClick();
        waitFor(() -> !first.isShowing());

        // A second sheet starts over with one collaborator, not the two picked on the first.
        rowAt(work.getView().findViewById(R.id.rv_my_work), 0).performClick();
        Dialog next = ShadowDialog.getLatestDialog();
        View second = next.findViewById(R.id.et_title).getRootView();
        assertEquals(1, count(second.findViewById(R.id.rv_collaborator)));
        // A new sheet has no image yet, whatever the last one had.
        ((EditText) second.findViewById(R.id.et_title)).setText("Dunes");
        ((EditText) second.findViewById(R.id.et_description)).setText("Dunes in pictures");
        ((EditText) second.findViewById(R.id.et_tag)).setText("art");
        // Without an image, the second sheet refuses with the thumbnail toast.
        second.findViewById(R.id.btn_create_new_project).performClick();
        assertEquals("thumbnail required", ShadowToast.getTextOfLatestToast());
        fillSheet(main, second, "Dunes");
        ((EditText) second.findViewById(R.id.et_tag)).setText("sea sky salt");
        // "sea sky salt" becomes three tag chips; closing chip 0 removes sea and leaves sky and
        // salt.
        rowAt(second.findViewById(R.id.rv_tags), 0).findViewById(R.id.iv_close).performClick();
        second.findViewById(R.id.btn_create_new_project).performClick();
        waitFor(() -> !next.isShowing());
        synchronized (store) {
            // Each project must keep the collaborators and tags from its own sheet.
            for (Store.Project p : store.projects.values()) {
                boolean tides = p.name.equals("Tides");
                assertEquals(p.name, tides ? List.of(me.id, ann.id) : List.of(me.id), p.collaborators);
                assertEquals(p.name, tides ? List.of("art") : List.of("sky", "salt"), p.tags);
            }
        }
    }

    @Test
    public void backpackPullBeforeAnyChipReloadsTheCollections() {
        MainActivity main = signIn();
        BackPack backPack = open(main, BackPack.class);
        RecyclerView grid = backPack.getView().findViewById(R.id.rv_backpack);
        waitFor(() -> count(grid) == 1);
        // Trips is added after the first load, so only a reload can show it. onRefresh is called
        // before any category chip is chosen, and the grid must stay visible.
        collection("Trips");
        backPack.onRefresh();
        row(grid, "Trips");
        assertEquals(View.VISIBLE, grid.getVisibility());
    }

    @Test
    public void backpackReloadAfterASaveElsewhereKeepsTheChosenCategory() {
        Store.Post dunes = post(ann, "Dunes", 1);
        MainActivity main = signIn();
        View backpack = open(main, BackPack.class).getView();
        SwipeRefreshLayout loading = backpack.findViewById(R.id.swipe_refresh);
        waitFor(() -> count(backpack.findViewById(R.id.rv_backpack)) == 1 && !loading.isRefreshing());
        // The Images chip is chosen before the save made on another screen.
        row(backpack.findViewById(R.id.rv_backpack_category), "Images").performClick();
        AddInBackpack saver = Robolectric.buildActivity(AddInBackpack.class, new Intent(main, AddInBackpack.class)
                .putExtra("postId", dunes.id).putExtra("contentType", "post")).setup().get();
        // rl_add_single_item saves the post at the top level of the backpack, outside any
        // collection.
        saver.findViewById(R.id.rl_add_single_item).performClick();
        waitFor(saver::isFinishing);
        back(main);
        // After back() the backpack reloads to two entries; the Images list must still be the one
        // showing, now with Dunes.
        waitFor(() -> count(backpack.findViewById(R.id.rv_backpack)) == 2 && !loading.isRefreshing());
        RecyclerView images = backpack.findViewById(R.id.rv_backpack_collection);
        assertEquals(View.VISIBLE, images.getVisibility());
        row(images, "Dunes");
    }

    @Test
    public void collectionEntriesOpenTheirPostOrProjectAndLeaveByTheirOwnId() throws Exception {
        Store.Project tides = project("Tides", 1);
        Store.Post dunes = post(ann, "Dunes", 2);
        Store.Post cliffs = post(ann, "Cliffs", 3);
        Store.Collection trips = collection("Trips");
        // Tides (minute 1), Dunes (2) and Cliffs (3) all go into Trips, and the rows come out in
        // that order.
        save("project", tides.id, trips.id);
        Store.BackpackItem dunesEntry = save("post", dunes.id, trips.id);
        save("post", cliffs.id, trips.id);
        MainActivity main = signIn();
        row(open(main, BackPack.class).getView().findViewById(R.id.rv_backpack), "Trips").performClick();
        ViewProjectWithApi view = next(ViewProjectWithApi.class);
        RecyclerView items = view.findViewById(R.id.rv_project_content);
        waitFor(() -> count(items) == 3);

        // Row 2 is Cliffs. The feed holds only the two posts, Dunes then Cliffs, so it opens at
        // position 1.
        rowAt(items, 2).performClick();
        assertEquals(1, started(FeedActivity.class).getIntExtra("selectedPosition", -1));
        assertEquals(dunes.id, GlobalState.getInstance().treeFeedsActivity.get(0).getId());
        assertEquals(cliffs.id, GlobalState.getInstance().treeFeedsActivity.get(1).getId());
        // Row 0 is the project; its edit entry opens ViewProjectWithApi with ClassType Project.
        rowAt(items, 0).findViewById(R.id.iv_more_option).performClick();
        menu(R.id.menu_edit);
        Intent project = started(ViewProjectWithApi.class);
        assertEquals(tides.id, project.getStringExtra("projectId"));
        assertEquals("Project", project.getStringExtra("ClassType"));

        // Removing row 1 deletes Dunes' own backpack entry by its id and leaves the other two
        // entries.
        rowAt(items, 1).findViewById(R.id.iv_more_option).performClick();
        menu(R.id.menu_remove);
        waitFor(() -> count(items) == 2);
        synchronized (store) {
            assertFalse(store.backpack.containsKey(dunesEntry.id));
            assertEquals(2, store.backpack.size());
        }

        // The legacy ViewProject takes the collection's JSON from the my_collections answer.
        // Removing its row 1 (Cliffs) leaves only the Tides entry in the backpack.
        ViewProject legacy = Robolectric.buildActivity(ViewProject.class, new Intent(main, ViewProject.class)
                .putExtra("ClassName", "BackPack").putExtra("projectId", trips.id)
                .putExtra("myBpCollection", answer("api/backpack/my_collections?items=").get(0).toString()))
                .setup().get();
        RecyclerView legacyItems = legacy.findViewById(R.id.rv_project_content);
        waitFor(() -> count(legacyItems) == 2);
        rowAt(legacyItems, 1).findViewById(R.id.iv_more_option).performClick();
        menu(R.id.menu_remove);
        waitFor(() -> count(legacyItems) == 1);
        synchronized (store) {
            assertEquals(tides.id, only(store.backpack.values()).contentId);
        }
    }

    @Test
    public void projectFromACollectionEditsThroughViewProjectAndKeepsPickedCollaborators() throws Exception {
        Store.User bob = store.createUser("bob@example.com", "secret3", "Bob", "bob");
        // a name that holds a collaborator's: she is not one, so she starts unpicked
        Store.User annabel = store.createUser("annabel@example.com", "secret4", "Annabel", "annabel");
        synchronized (store) {
            bob.image = store.loginBackground;
            annabel.image = store.loginBackground;
        }
        store.follow(me, bob);
        store.follow(me, annabel);
        // Tides is saved inside a new Trips collection, and its entry JSON from collection_content
        // is passed as collectionContent.
        Store.Project tides = project("Tides", 1);
        save("project", tides.id, collection("Trips").id);
        MainActivity main = signIn();
        String entry = answer("api/backpack/collection_content/" + only(store.collections.values()).id).get(0).toString();
        ViewProject view = Robolectric.buildActivity(ViewProject.class, new Intent(main, ViewProject.class)
                .putExtra("ClassName", "Collection").putExtra("projectId", tides.id)
                .putExtra("collectionContent", entry)).setup().get();
        assertEquals("Tides", text(view, R.id.tv_title));
        view.findViewById(R.id.btn_edit_project).performClick();
        EditProject form = next(EditProject.class);
        assertEquals("Tides", text(form, R.id.et_title));
        assertEquals("art", text(form, R.id.et_tag));
        form.findViewById(R.id.add_author).performClick();
        AddCollaborator people = next(AddCollaborator.class);
        // Picking Bob gives three authors, Mia, Ann and Bob, while Annabel stays unpicked.
        row(people.findViewById(R.id.rv_collaborator), "Bob").performClick();
        people.findViewById(R.id.btn_save).performClick();
        back(form);
        assertEquals(3, count(form.findViewById(R.id.rv_author)));
        // Saving keeps the name and tags and stores the collaborators in the order Mia, Ann, Bob.
        withText(form.getWindow().getDecorView(), "Save").performClick();
        waitFor(form::isFinishing);
        synchronized (store) {
            assertEquals("Tides", tides.name);
            assertEquals(List.of("art"), tides.tags);
            assertEquals(List.of(me.id, ann.id, bob.id), tides.collaborators);
        }
    }

    @Test
    public void newCollectionNeedsANameAndAnImageAndShowsTheServersRefusal() {
        // Trips already exists, so a new collection named trips, differing only in case, draws the
        // server's refusal.
        collection("Trips");
        MainActivity main = signIn();
        NewCollection create = Robolectric.buildActivity(NewCollection.class,
                new Intent(main, NewCollection.class).putExtra("ClassName", "BackPack")).setup().get();
        EditText name = create.findViewById(R.id.et_collection_name);
        View button = create.findViewById(R.id.btn_create_or_save);
        // The name is checked first (empty_error), then the thumbnail.
        button.performClick();
        assertEquals(create.getString(R.string.empty_error), name.getError().toString());
        name.setText("trips");
        button.performClick();
        assertEquals(create.getString(R.string.thumbnail_is_required), ShadowToast.getTextOfLatestToast());
        // an empty picture: the upload is refused, and the screen says so
        create.findViewById(R.id.iv_add_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_open_gallery).performClick();
        // An empty picture file leads to the generic error toast, and the screen stays open.
        answerPicker(create, Uri.parse("content://com.android.providers.media.documents/document/empty.png"), new byte[0]);
        button.performClick();
        waitFor(() -> create.getString(R.string.error_unknown).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(create.isFinishing());
        create.findViewById(R.id.iv_add_image).performClick();
        pickImage(create);
        button.performClick();
        // The refusal shows as an AppCompat alert, and its message is read from the standard
        // message view.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("You already have a collection named trips",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        ShadowDialog.getLatestDialog().dismiss();
        name.setText("Dunes");
        create.findViewById(R.id.iv_add_image).performClick();
        // A camera photo under the new name Dunes succeeds. The collection is stored, flagged as
        // added in GlobalState, and its upload is image/jpeg.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_open_camera).performClick();
        answerCamera(create);
        button.performClick();
        waitFor(create::isFinishing);
        assertTrue(GlobalState.getInstance().isNewCollectionAdded());
        assertEquals(2, store.collections.size());
        synchronized (store) {
            Store.Collection dunes = store.collections.values().stream().filter(c -> c.name.equals("Dunes")).findFirst().get();
            assertEquals("image/jpeg", store.uploads.get(dunes.image).contentType);
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Logs Mia in and waits for the profile that the screens read her id and picture from. */
    private MainActivity signIn() {
        // The wait makes sure GlobalState holds Mia's profile before any screen reads her id.
        // Camera and storage permissions are granted for later photo sheets.
        MainActivity main = logIn("mia@example.com", "secret1");
        waitFor(() -> me.id.equals(GlobalState.getInstance().getMyProfileData().getId()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        return main;
    }

    /** Opens the backpack or my work from the mega menu; returns its fragment. */
    private static <T extends Fragment> T open(MainActivity main, Class<T> type) {
        // Any type other than BackPack opens My work.
        megaMenu(main, type == BackPack.class ? "Backpack" : "My work");
        return fragment(main, type);
    }

    private Store.Post post(Store.User author, String title, int minute) {
        // An image post with a fixed three-byte body and the description "title by author".
        Store.Post p = store.createPost(author, "image", title, title + " by " + author.name, new byte[]{1, 2, 3});
        synchronized (store) {
            // Times are minute offsets from one base, so minute 3 gives the base plus 180000 ms.
            // The long literal keeps the product in long arithmetic.
            p.createdAt = 1_000_000_000_000L + minute * 60_000L;
        }
        return p;
    }

    /** Mia's project with Ann as collaborator and art as its tag, holding the posts. */
    private Store.Project project(String name, int minute, Store.Post... posts) {
        synchronized (store) {
            Store.Project p = new Store.Project();
            // Ids follow the map size, so the first project is project0 and the next project1.
            p.id = "project" + store.projects.size();
            p.createdBy = me.id;
            p.name = name;
            p.description = name + " in pictures";
            p.image = store.loginBackground;
            p.tags.add("art");
            // Collaborators are stored Mia then Ann, the order the assertions expect.
            p.collaborators.addAll(List.of(me.id, ann.id));
            p.createdAt = 1_000_000_000_000L + minute * 60_000L;
            // Each post's project field links it into this project.
            for (Store.Post post : posts) {
                post.project = p.id;
            }
            store.projects.put(p.id, p);
            return p;
        }
    }

    private Store.Collection collection(String name) {
        synchronized (store) {
            Store.Collection c = new Store.Collection();
            // Ids follow the map size: the first collection is collection0.
            c.id = "collection" + store.collections.size();
            c.owner = me.id;
            c.name = name;
            c.image = store.loginBackground;
            store.collections.put(c.id, c);
            return c;
        }
    }

    /** Saves content in Mia's backpack, at the top or in a collection. */
    private Store.BackpackItem save(String type, String contentId, String parent) {
        synchronized (store) {
            Store.BackpackItem b = new Store.BackpackItem();
            b.id = "saved" + store.backpack.size();
            b.owner = me.id;
            b.contentType = type;
            b.contentId = contentId;
            // A null parent keeps the entry at the top level of the backpack; otherwise parent is
            // the id of the collection holding it.
            b.parent = parent;
            store.backpack.put(b.id, b);
            return b;
        }
    }

    /** The server's answer to a GET by Mia, as the app receives it. */
    private JsonArray answer(String path) throws IOException {
        // A GET to the backend with Mia's token in x-auth-token; try-with-resources closes the
        // response. The body must be a JSON array, or getAsJsonArray throws.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(backend.url() + path)
                .header("x-auth-token", store.tokenOf(me)).build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonArray();
        }
    }

    /**
     * Fails the test unless exactly one value exists, then returns it; the size check and read
     * happen under the store's lock.
     */
    private <T> T only(java.util.Collection<T> values) {
        synchronized (store) {
            assertEquals(1, values.size());
            return values.iterator().next();
        }
    }

    /**
     * Fills the title, a description derived from it and the art tag, then picks an image through
     * the sheet's add-image button.
     */
    private static void fillSheet(Activity host, View sheet, String title) {
        ((EditText) sheet.findViewById(R.id.et_title)).setText(title);
        ((EditText) sheet.findViewById(R.id.et_description)).setText(title + " in pictures");
        ((EditText) sheet.findViewById(R.id.et_tag)).setText("art");
        sheet.findViewById(R.id.iv_add_image).performClick();
        pickImage(host);
    }

    /**
     * Answers the gallery the host opened (through the photo chooser where one shows) with a
     * picture, as the system would, and waits for an upload that the pick starts.
     */
    private static void pickImage(Activity host) {
        Dialog chooser = ShadowDialog.getLatestDialog();
        // The gallery row is clicked only when the latest dialog is a showing photo chooser;
        // otherwise the picker answer goes straight to the host.
        if (chooser != null && chooser.isShowing() && chooser.findViewById(R.id.rl_open_gallery) != null) {
            chooser.findViewById(R.id.rl_open_gallery).performClick();
        }
        answerPicker(host, Uri.parse("content://com.android.providers.media.documents/document/picture.png"),
                new byte[]{(byte) 0x89, 'P', 'N', 'G'});
    }

    private static void menu(int item) {
        // performIdentifierAction runs the item's handler, and idling the main looper runs any
        // work that handler posted.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's row at a position, scrolled into view once the list holds that many rows. */
    private static View rowAt(RecyclerView list, int position) {
        // Waits until the list holds at least position + 1 rows before fetching the row.
        waitFor(() -> count(list) > position);
        return row(list, position);
    }

    /** The list's row that shows text. */
    private static View row(RecyclerView list, String text) {
        // A row matches when any visible TextView in it contains the text, so "Tides" also matches
        // "Tides (2 elements)".
        return row(list, v -> withText(v, text) != null);
    }

    /** A shown view under root whose text holds text, or null. */
    private static View withText(View root, String text) {
        // Hidden subtrees are skipped, so a GONE or INVISIBLE view never matches.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Children are searched depth-first in order, and the first hit wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
