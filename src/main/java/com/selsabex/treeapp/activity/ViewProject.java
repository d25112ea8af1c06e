/*
 * Shows one project or one backpack collection and lets the user browse, search, like, edit and
 * delete its content; the "ClassName" extra picks the mode. onCreate finds the views, and setValue
 * fills the header from one source: GlobalState's work list, or a JSON extra parsed with Gson.
 * setValue also starts an asynchronous load of the item list by projectId. When that response
 * arrives, an adapter is built and the title gets an item-count suffix, and the search box and
 * item popup menu then act on whichever list and adapter are current. Likes, removals and
 * deletions are Retrofit calls whose callbacks update the view, reload the list or close the
 * screen.
 */
package com.selsabex.treeapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.evlaren.widget.CircularImageView;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.adapter.ProjectContentRVAdapter;
import com.selsabex.treeapp.interfaces.MenuMyWork;
import com.selsabex.treeapp.models.CollectionContentModel.CollectionContent;
import com.selsabex.treeapp.models.MyBackPack.MyBackPack;
import com.selsabex.treeapp.models.MyBpCollection.MyCollection;
import com.selsabex.treeapp.models.MyProject;
import com.selsabex.treeapp.models.MyWorkModel.MyWorkModelClass;
import com.selsabex.treeapp.models.ProjectContent.ProjectsContent;
import com.selsabex.treeapp.utils.GlobalState;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passes itself to the adapter twice, once as the MenuMyWork handler that opens the per-item popup
 * menu and once as the click listener that opens an item.
 */
public class ViewProject extends BaseActivity implements MenuMyWork, ProjectContentRVAdapter.OnItemClickListener {

    /**
     * Id sent with every request on this screen (content load, collection delete, share link, save
     * to backpack); it comes from the "projectId" extra and is not changed afterwards.
     */
    String projectId = "";
    /**
     * Replaced wholesale by each successful project-content response, so positions from the
     * adapter index into the most recent list.
     */
    List<ProjectsContent> projectsContents = new ArrayList<>();
    /**
     * Used instead of projectsContents only in "BackPack" mode, where the list holds collection
     * entries with a media type and a nested post.
     */
    ArrayList<CollectionContent> collectionContents = new ArrayList<>();
    /**
     * Shared by both list kinds and rebuilt on every load; it stays null until the first list
     * response arrives, which the search listener checks for.
     */
    ProjectContentRVAdapter projectContentRVAdapter;
    CollectionContent collectionContent = new CollectionContent();
    MyProject myProjectFromProfile = new MyProject();
    MyWorkModelClass workModelClass = new MyWorkModelClass();
    MyBackPack myBackPack = new MyBackPack();
    MyCollection myCollection = new MyCollection();
    RecyclerView rvProjectContent;
    EditText etSearch;
    private ImageButton ibDelete;
    /**
     * Index into GlobalState's work list, read only in "MyWork" mode; it defaults to 0 when the
     * extra is absent.
     */
    private int selectedPosition;
    /**
     * Mode selector compared case-insensitively throughout; "MyWork", "BackPackAll", "BackPack"
     * and "MyProfile" have their own branches, and any other value falls through to the
     * collection-content branch.
     */
    private String className = "";
    /**
     * Like count shown in tvLike; likeUnlikeProject adjusts it by one before each request and
     * displays it once the server accepts the change.
     */
    private int totalLikes = 0;
    TextView tvCollabName, tvDescription, tvTitle, tvLike;
    /**
     * Bare project or collection name captured after setValue, so each reload can reset the title
     * before appending a fresh count instead of stacking suffixes.
     */
    private CharSequence title;
    CircularImageView civTypeImage, civImageCollab1, civImageCollab2;
    ImageView tvBag, tvShare, ivImage;
    Button btn_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first because clickListener and setValue read className and the views
        // it looks up; title is read only after setValue has written the name into tvTitle.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_project);
        initView();
        clickListener();
        setValue();
        title = tvTitle.getText();
        search();
    }

    private void setValue() {
        // In "MyWork" mode the project comes from the shared work list rather than an extra, so
        // the position must still be valid in GlobalState's list.
        if (className.equalsIgnoreCase("MyWork")) {
            // Only starts the request; the list and the title suffix are filled in later by the
            // callback, after this method has set the title.
            projectContent();
            workModelClass = GlobalState.getInstance().workList.get(selectedPosition);
            Picasso.get().load(workModelClass.getProject().getImage()).into(ivImage);
            tvDescription.setText(workModelClass.getProject().getDescription());
            tvTitle.setText(workModelClass.getProject().getName());
            // Expects at least one collaborator. With three collaborators the first name is
            // followed by " and 2 others.", and with exactly one only that name is shown.
            if (workModelClass.getProject().getCollaborators().size() > 1) {
                tvCollabName.setText(String.format("%s and %d others.", workModelClass.getProject().getCollaborators().get(0).getUsername(), workModelClass.getProject().getCollaborators().size() - 1));
            } else {
                tvCollabName.setText(workModelClass.getProject().getCollaborators().get(0).getUsername());
            }
            // Only the first three collaborators get an avatar: index 0 uses civTypeImage, and
            // indexes 1 and 2 make the two extra image views visible; any further collaborators
            // are counted in the name text but not drawn.
            for (int i = 0; i < workModelClass.getProject().getCollaborators().size(); i++) {
                if (i == 0) {
                    Picasso.get().load(workModelClass.getProject().getCollaborators().get(i).getImage()).resize(50, 50).centerCrop().into(civTypeImage);
                }
                if (i == 1) {
                    civImageCollab1.setVisibility(View.VISIBLE);
                    Picasso.get().load(workModelClass.getProject().getCollaborators().get(i).getImage()).resize(50, 50).centerCrop().into(civImageCollab1);
                }
                if (i == 2) {
                    civImageCollab2.setVisibility(View.VISIBLE);
                    Picasso.get().load(workModelClass.getProject().getCollaborators().get(i).getImage()).resize(50, 50).centerCrop().into(civImageCollab2);
                }
            }
            // Here the count starts from the liked flag alone, 1 when liked and 0 when not, rather
            // than from a total sent by the server.
            if (workModelClass.getProject().getLikedByMe()) {
                totalLikes = 1;
                functions.setTextViewDrawableColor(context, tvLike, R.color.tree_green_color);
            } else {
                totalLikes = 0;
                functions.setTextViewDrawableColor(context, tvLike, R.color.white);
            }
            // The bag icon is tinted green when the project is already saved, otherwise white.
            if (workModelClass.getProject().getIsSaved()) {
                functions.setImageViewDrawableColor(context, tvBag, R.color.tree_green_color);
            } else {
                functions.setImageViewDrawableColor(context, tvBag, R.color.white);
            }
            // Loads the first collaborator's image into civTypeImage a second time, this time
            // without the 50x50 resize and crop.
            Picasso.get().load(workModelClass.getProject().getCollaborators().get(0).getImage()).into(civTypeImage);
        } else if (className.equalsIgnoreCase("BackPackAll")) {
            projectContent();
            // Gson parses the "backPacksProject" extra into the runtime class of the placeholder
            // instance, replacing it.
            myBackPack = new Gson().fromJson(getIntent().getStringExtra("backPacksProject"), myBackPack.getClass());
            Picasso.get().load(myBackPack.getProject().getImage()).into(ivImage);
            tvDescription.setText(myBackPack.getProject().getDescription());
            tvTitle.setText(myBackPack.getProject().getName());
            if (myBackPack.getProject().getCollaborators().size() > 1) {
                // Same "name and N others." rule as the work branch, but built from getName rather
                // than getUsername.
                tvCollabName.setText(myBackPack.getProject().getCollaborators().get(0).getName() + " and " + (myBackPack.getProject().getCollaborators().size() - 1) + " others.");
            } else {
                tvCollabName.setText(myBackPack.getProject().getCollaborators().get(0).getName());
            }
            if (myBackPack.getProject().getLikedByMe()) {
                functions.setTextViewDrawableColor(context, tvLike, R.color.tree_green_color);
            } else {
                functions.setTextViewDrawableColor(context, tvLike, R.color.secondary_color_lite);
            }
            // In the backpack and collection branches the count is the server's total, unlike the
            // work branch.
            totalLikes = myBackPack.getProject().getTotalLikes();
            for (int i = 0; i < myBackPack.getProject().getCollaborators().size(); i++) {
                if (i == 0) {
                    Picasso.get().load(myBackPack.getProject().getCollaborators().get(i).getImage()).resize(50, 50).centerCrop().into(civTypeImage);
                }
                if (i == 1) {
                    civImageCollab1.setVisibility(View.VISIBLE);
                    Picasso.get().load(myBackPack.getProject().getCollaborators().get(i).getImage()).resize(50, 50).centerCrop().into(civImageCollab1);
                }
                if (i == 2) {
                    civImageCollab2.setVisibility(View.VISIBLE);
                    Picasso.get().load(myBackPack.getProject().getCollaborators().get(i).getImage()).resize(50, 50).centerCrop().into(civImageCollab2);
                }
            }
        } else if (className.equalsIgnoreCase("BackPack")) {
            // "BackPack" mode shows a collection, so it loads collection entries instead of
            // project content and hides the like, share, bag, description and collaborator views;
            // the delete button is shown and the edit button is relabelled.
            collectionContent();
            myCollection = new Gson().fromJson(getIntent().getStringExtra("myBpCollection"), myCollection.getClass());
            ibDelete.setVisibility(View.VISIBLE);
            tvBag.setVisibility(View.GONE);
            tvShare.setVisibility(View.GONE);
            tvLike.setVisibility(View.GONE);
            btn_edit.setText("Edit Collection");
            Picasso.get().load(myCollection.getImage()).into(ivImage);
            tvDescription.setVisibility(View.GONE);
            tvTitle.setText(myCollection.getName());
            tvCollabName.setVisibility(View.GONE);
            civTypeImage.setVisibility(View.GONE);
        } else {
            if (className.equalsIgnoreCase("MyProfile")) {
                projectContent();
                // Profile projects carry no collaborator data here, so the collaborator, like,
                // delete and edit views are hidden.
                myProjectFromProfile = new Gson().fromJson(getIntent().getStringExtra("ProjectsInProfile"), myProjectFromProfile.getClass());
                Glide.with(context).load(myProjectFromProfile.getImage()).into(ivImage);
                tvDescription.setText(myProjectFromProfile.getDescription());
                tvTitle.setText(myProjectFromProfile.getName());
                totalLikes = myProjectFromProfile.getTotalLikes();
                tvCollabName.setVisibility(View.GONE);
                civTypeImage.setVisibility(View.GONE);
                tvLike.setVisibility(View.GONE);
                ibDelete.setVisibility(View.GONE);
                btn_edit.setVisibility(View.GONE);
            } else {
                projectContent();
                // Default branch for any other mode; it expects the project inside a
                // "collectionContent" JSON extra.
                collectionContent = new Gson().fromJson(getIntent().getStringExtra("collectionContent"), collectionContent.getClass());
                Glide.with(context).load(collectionContent.getProject().getImage()).into(ivImage);
                tvDescription.setText(collectionContent.getProject().getDescription());
                tvTitle.setText(collectionContent.getProject().getName());
                totalLikes = collectionContent.getProject().getTotalLikes();
                if (collectionContent.getProject().getCollaborators().size() > 1) {
                    tvCollabName.setText(collectionContent.getProject().getCollaborators().get(0).getName() + " and " + (collectionContent.getProject().getCollaborators().size() - 1) + " others.");
                } else {
                    tvCollabName.setText(collectionContent.getProject().getCollaborators().get(0).getName());
                }
                for (int i = 0; i < collectionContent.getProject().getCollaborators().size(); i++) {
                    if (i == 0) {
                        Picasso.get().load(collectionContent.getProject().getCollaborators().get(i).getImage()).resize(50, 50).centerCrop().into(civTypeImage);
                    }
                    if (i == 1) {
                        civImageCollab1.setVisibility(View.VISIBLE);
                        Picasso.get().load(collectionContent.getProject().getCollaborators().get(i).getImage()).resize(50, 50).centerCrop().into(civImageCollab1);
                    }
                    if (i == 2) {
                        civImageCollab2.setVisibility(View.VISIBLE);
                        Picasso.get().load(collectionContent.getProject().getCollaborators().get(i).getImage()).resize(50, 50).centerCrop().into(civImageCollab2);
                    }
                }
                if (collectionContent.getProject().getLikedByMe()) {
                    functions.setTextViewDrawableColor(context, tvLike, R.color.tree_green_color);
                } else {
                    functions.setTextViewDrawableColor(context, tvLike, R.color.secondary_color_lite);
                }
                // Reloads the first collaborator image through Glide without the resize applied in
                // the loop above.
                Glide.with(context).load(collectionContent.getProject().getCollaborators().get(0).getImage()).into(civTypeImage);
            }
        }
        // Runs for every mode, including those where tvLike has just been hidden.
        tvLike.setText(String.valueOf(totalLikes));
    }

    private void initView() {
        tvBag = findViewById(R.id.tv_bag);
        tvShare = findViewById(R.id.tv_share);
        tvLike = findViewById(R.id.tv_like);
        etSearch = findViewById(R.id.et_message);
        civTypeImage = findViewById(R.id.civ_type_image);
        civImageCollab1 = findViewById(R.id.civ_type_image_more);
        civImageCollab2 = findViewById(R.id.civ_type_image_more_1);
        tvCollabName = findViewById(R.id.tv_collab_name);
        tvDescription = findViewById(R.id.tv_des);
        tvTitle = findViewById(R.id.tv_title);
        // Intent extras are read here, before setValue; "ClassName" must be supplied, because
        // every later branch calls equalsIgnoreCase on it.
        projectId = getIntent().getStringExtra("projectId");
        rvProjectContent = findViewById(R.id.rv_project_content);
        // Vertical, non-reversed list; the adapter itself is attached only when the content
        // response arrives.
        rvProjectContent.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        selectedPosition = getIntent().getIntExtra("selectedPosition", 0);
        className = getIntent().getStringExtra("ClassName");
        ibDelete = findViewById(R.id.ib_delete);
        ivImage = findViewById(R.id.iv_image);
        btn_edit = findViewById(R.id.btn_edit_project);
    }


    private void clickListener() {
        // The delete button is visible only in "BackPack" mode, so this dialog deletes the
        // collection shown here.
        ibDelete.setOnClickListener(view -> deleteConfirmation());
        // Flips the liked flag on the model of the current mode, recolours the icon at once, and
        // sends the matching like or unlike request. Profile mode has no branch, and its like view
        // is hidden anyway.
        tvLike.setOnClickListener(view -> {
            if (className.equalsIgnoreCase("MyWork")) {
                if (workModelClass.getProject().getLikedByMe()) {
                    functions.setTextViewDrawableColor(context, tvLike, R.color.white);
                    workModelClass.getProject().setLikedByMe(false);
                    likeUnlikeProject(workModelClass.getProject().getId(), false);
                } else {
                    functions.setTextViewDrawableColor(context, tvLike, R.color.tree_green_color);
                    workModelClass.getProject().setLikedByMe(true);
                    likeUnlikeProject(workModelClass.getProject().getId(), true);
                }
            } else if (className.equalsIgnoreCase("BackPackAll")) {
                if (myBackPack.getProject().getLikedByMe()) {
                    functions.setTextViewDrawableColor(context, tvLike, R.color.white);
                    myBackPack.getProject().setLikedByMe(false);
                    likeUnlikeProject(myBackPack.getProject().getId(), false);
                } else {
                    functions.setTextViewDrawableColor(context, tvLike, R.color.tree_green_color);
                    myBackPack.getProject().setLikedByMe(true);
                    likeUnlikeProject(myBackPack.getProject().getId(), true);
                }
            } else if (!className.equalsIgnoreCase("MyProfile")) {
                if (collectionContent.getProject().getLikedByMe()) {
                    functions.setTextViewDrawableColor(context, tvLike, R.color.white);
                    collectionContent.getProject().setLikedByMe(false);
                    likeUnlikeProject(collectionContent.getProject().getId(), false);
                } else {
                    functions.setTextViewDrawableColor(context, tvLike, R.color.tree_green_color);
                    collectionContent.getProject().setLikedByMe(true);
                    likeUnlikeProject(collectionContent.getProject().getId(), true);
                }
            }
        });
        // Opens the collaborator list of the current mode's project; every mode not named here
        // uses the collection-content project.
        tvCollabName.setOnClickListener(view -> {
            if (className.equalsIgnoreCase("MyWork")) {
                startActivity(new Intent(activity, CollaboratorDetail.class).putExtra("collabList", workModelClass.getProject().getCollaborators()));

            } else if (className.equalsIgnoreCase("BackPackAll")) {
                startActivity(new Intent(activity, CollaboratorDetail.class).putExtra("collabList", myBackPack.getProject().getCollaborators()));

            } else {
                startActivity(new Intent(activity, CollaboratorDetail.class).putExtra("collabList", collectionContent.getProject().getCollaborators()));
            }
        });

    }

    private void deleteBackPack() {
        // Deletes the item identified by projectId, which in "BackPack" mode is the collection
        // itself.
        apiPaths.deleteBackPack(GlobalState.getInstance().getAccessToken(), projectId)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            // Both shared flags are set before closing so screens that read them
                            // can refresh; the screen finishes only on a successful response, and
                            // an error response is ignored silently.
                            GlobalState.getInstance().setUpdateProject(true);
                            GlobalState.getInstance().setNewCollectionAdded(true);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        GlobalState.showToast(getString(R.string.network_error));
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before finishing so that only this screen closes on it; otherwise
        // the next screen to check it would close too.
        if (GlobalState.getInstance().isUpdateProject()) {
            GlobalState.getInstance().setUpdateProject(false);
            finish();
        }
    }

    private void projectContent() {
        // The list is fetched by projectId with the stored access token; only a successful
        // response replaces the list and rebuilds the adapter, and a network failure just shows a
        // toast.
        apiPaths.projectContent(GlobalState.getInstance().getAccessToken(), projectId).enqueue(new Callback<ArrayList<ProjectsContent>>() {
            @Override
            public void onResponse(Call<ArrayList<ProjectsContent>> call, Response<ArrayList<ProjectsContent>> response) {
                if (response.isSuccessful()) {
                    projectsContents = response.body();
                    setProjectContentRVAdapter();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ProjectsContent>> call, Throwable t) {
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }

    private void collectionContent() {
        // Same pattern as projectContent but for collection entries, which are shown through
        // setCollectionContentAdapter.
        apiPaths.collectionContent(GlobalState.getInstance().getAccessToken(), projectId).enqueue(new Callback<ArrayList<CollectionContent>>() {
            @Override
            public void onResponse(Call<ArrayList<CollectionContent>> call, Response<ArrayList<CollectionContent>> response) {
                if (response.isSuccessful()) {
                    Log.e("EditProjectId2", projectId);
                    collectionContents = response.body();
                    setCollectionContentAdapter();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<CollectionContent>> call, Throwable t) {
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }

    /**
     * Shows the title that setValue set with the item count after it. For example, 1 item gives
     * " (1 element)", 4 items give " (4 elements)", and 0 items show the title alone.
     */
    private void setProjectContentRVAdapter() {
        projectContentRVAdapter = new ProjectContentRVAdapter(projectsContents, context, this, this, true, false);
        rvProjectContent.setAdapter(projectContentRVAdapter);
        tvTitle.setText(title);
        if (projectContentRVAdapter.getItemCount() > 0) {
            if (projectContentRVAdapter.getItemCount() == 1) {
                tvTitle.setText(tvTitle.getText() +
                        " (" + projectContentRVAdapter.getItemCount() + " element)");
            } else
                tvTitle.setText(tvTitle.getText() +
                        " (" + projectContentRVAdapter.getItemCount() + " elements)");
        }
    }

    /**
     * Same title-and-count logic as setProjectContentRVAdapter, applied to collection entries; the
     * adapter gets false where the project list passes true.
     */
    private void setCollectionContentAdapter() {
        projectContentRVAdapter = new ProjectContentRVAdapter(collectionContents, context, this, this, false, false);
        rvProjectContent.setAdapter(projectContentRVAdapter);
        tvTitle.setText(title);
        if (projectContentRVAdapter.getItemCount() > 0) {
            if (projectContentRVAdapter.getItemCount() == 1) {
                tvTitle.setText(tvTitle.getText() +
                        " (" + projectContentRVAdapter.getItemCount() + " element)");
            } else
                tvTitle.setText(tvTitle.getText() +
                        " (" + projectContentRVAdapter.getItemCount() + " elements)");
        }
    }

    private void profileMenu(int position, View view) {
        // The menu is anchored to the tapped row's view; in "BackPack" mode entries whose media
        // type is "project" get the project menu and all other entries get the backpack menu.
        PopupMenu popupMenu = new PopupMenu(context, view);
        if (className.equalsIgnoreCase("BackPack")) {
            if (collectionContents.get(position).getMediaType().equalsIgnoreCase("project")) {
                popupMenu.getMenuInflater().inflate(R.menu.menu_project_content, popupMenu.getMenu());
            } else {
                popupMenu.getMenuInflater().inflate(R.menu.menu_back_pack, popupMenu.getMenu());
            }
        } else {
            popupMenu.getMenuInflater().inflate(R.menu.menu_project_content, popupMenu.getMenu());
        }

        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                // Editing does nothing in "BackPack" mode; elsewhere the tapped content item is
                // serialized with Gson and handed to EditPost.
                case R.id.menu_edit:
                    if (className.equalsIgnoreCase("BackPack")) {
                    } else {
                        String projectDetail = new Gson().toJson(projectsContents.get(position));
                        startActivity(new Intent(context, EditPost.class)
                                .putExtra("ClassName", "EditProject")
                                .putExtra("projectDetail", projectDetail));
                    }
                    break;
                case R.id.menu_remove:
                    // A collection entry is removed from the backpack by its own id.
                    if (className.equalsIgnoreCase("BackPack")) {
                        deletePost(collectionContents.get(position).getId());
                    } else {
                        deletePost(projectsContents.get(position).getId());
                    }
                    break;
            }
            // Returning true marks every menu click as handled, including items with no case here.
            return true;
        });
        popupMenu.show();

    }

    @Override
    public void menuMyWork(int position, View view) {
        profileMenu(position, view);
    }

    @Override
    public void onItemClickListener(int position) {
        // In "MyWork" mode the detail screen opens with editing enabled and, unlike the other
        // branches, without a "className" extra.
        if (className.equalsIgnoreCase("MyWork")) {
            startActivity(new Intent(activity, ViewPostDetailActivity.class)
                    .putExtra("editButton", true)
                    .putExtra("postId", projectsContents.get(position).getId()));
        } else if (className.equalsIgnoreCase("BackPack")) {
            // Tapping a project-type entry in a collection just closes this screen; other entries
            // open the detail of their nested post with editing disabled.
            if (collectionContents.get(position).getMediaType().equalsIgnoreCase("project")) {
                finish();
            } else {
                startActivity(new Intent(activity, ViewPostDetailActivity.class).putExtra("editButton", false)
                        .putExtra("postId", collectionContents.get(position).getPost().getId()).putExtra("className", "ViewProject"));
            }
        } else {
            // Every remaining mode opens the tapped project post with editing enabled.
            startActivity(new Intent(activity, ViewPostDetailActivity.class).putExtra("editButton", true)
                    .putExtra("postId", projectsContents.get(position).getId()).putExtra("className", "ViewProject"));
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Button handler that opens the edit screen matching the mode; "MyWork" passes only the list
     * position, while the others pass the project or collection as JSON under mode-specific keys.
     */
    public void EditProfile(View view) {
        if (className.equalsIgnoreCase("MyWork")) {
            startActivity(new Intent(activity, EditProject.class)
                    .putExtra("ClassName", "MyWork")
                    .putExtra("selectedPosition", selectedPosition));
        } else if (className.equalsIgnoreCase("BackPackAll")) {
            String myBackPackProject = new Gson().toJson(myBackPack.getProject());
            startActivity(new Intent(activity, EditProject.class)
                    .putExtra("ClassName", "ViewProject")
                    .putExtra("myBackPack", myBackPackProject));
        } else if (className.equalsIgnoreCase("BackPack")) {
            // A collection is edited in NewCollection rather than EditProject.
            String myBpCollection = new Gson().toJson(myCollection);
            startActivity(new Intent(activity, NewCollection.class)
                    .putExtra("ClassName", "ViewProject")
                    .putExtra("myCollection", myBpCollection));
        } else {
            String CollectionContent = new Gson().toJson(collectionContent.getProject());
            startActivity(new Intent(activity, EditProject.class)
                    .putExtra("ClassName", "ViewProjectRepeat")
                    .putExtra("collectionContent", CollectionContent));
        }
    }

    private void search() {
        // Only afterTextChanged does work; the other two callbacks are required by TextWatcher and
        // left empty.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Filters the adapter that is currently attached. "BackPack" mode holds
            // CollectionContent items, so it uses filterCollect, and every other mode uses filter.
            // Until the list has arrived there is no adapter and nothing to filter.
            @Override
            public void afterTextChanged(Editable editable) {
                if (projectContentRVAdapter == null)
                    return;
                if (className.equalsIgnoreCase("MyWork")) {
                    projectContentRVAdapter.filter(editable.toString());
                } else if (className.equalsIgnoreCase("BackPack")) {
                    projectContentRVAdapter.filterCollect(editable.toString());
                } else {
                    projectContentRVAdapter.filter(editable.toString());
                }
            }
        });
    }

    /**
     * Takes a post out of the project, or in "BackPack" mode an entry out of the collection. On
     * success, the list matching the current mode is reloaded. On an error response, the server's
     * error body is shown when there is one, otherwise a generic message.
     */
    private void deletePost(String project_id) {
        // The request is picked by mode: "BackPack" removes a collection entry through the
        // backpack delete call, and every other mode removes a post from the project.
        Log.e("projectID", project_id);
        (className.equalsIgnoreCase("BackPack") ? apiPaths.deleteBackPack(GlobalState.getInstance().getAccessToken(), project_id)
                : apiPaths.deleteFromProjectPost(GlobalState.getInstance().getAccessToken(), project_id)).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    // Reloading reruns the full fetch, so the adapter and the count in the title
                    // are rebuilt from the server's list.
                    if (className.equalsIgnoreCase("BackPack")) {
                        collectionContent();
                    } else {
                        projectContent();
                    }
                } else {
                    String errorMsg = getString(R.string.error_unknown);
                    if (response.errorBody() != null) {
                        // The error body stream is passed to a helper that turns it into display
                        // text, and the result replaces the generic message.
                        InputStream inputStream = response.errorBody().byteStream();
                        errorMsg = functions.covertErrorFormatIntoString(inputStream);
                    }
                    functions.showSingleButtonAlert(context, errorMsg, false, false);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }

    /**
     * Updates the count before the request so the shown number follows the tap; for example a
     * count of 5 becomes 6 on a like and is displayed after a successful response.
     */
    private void likeUnlikeProject(String post_Id, boolean liked) {
        Log.e("projectId", post_Id);
        Log.e("likedliked", String.valueOf(liked));
        Call<Void> call;
        if (liked) {
            totalLikes += 1;
            call = apiPaths.likeProject(GlobalState.getInstance().getAccessToken(), post_Id);
        } else {
            totalLikes -= 1;
            call = apiPaths.unLikeProject(GlobalState.getInstance().getAccessToken(), post_Id);
        }
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    // Only the count text waits for success; the icon colour and liked flag were
                    // already changed by the click handler.
                    tvLike.setText(String.valueOf(totalLikes));
                } else {
                    String errorMsg = getString(R.string.error_unknown);
                    if (response.errorBody() != null) {
                        InputStream inputStream = response.errorBody().byteStream();
                        errorMsg = functions.covertErrorFormatIntoString(inputStream);
                    }
                    functions.showSingleButtonAlert(context, errorMsg, false, false);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }

    /**
     * Shares a project link formed from a fixed base address followed by projectId.
     */
    public void share(View view) {
        functions.share(activity, "https://artshare.example/project/" + projectId);
    }

    /**
     * Hands projectId to AddInBackpack with the content type "project" so it is saved as a
     * project, not a post.
     */
    public void saveToBackpack(View view) {
        startActivity(new Intent(activity, AddInBackpack.class)
                .putExtra("postId", projectId)
                .putExtra("contentType", "project"));
    }

    private void deleteConfirmation() {
        // The dialog cannot be dismissed by tapping outside or pressing back, so the user must
        // choose YES or CANCEL.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);  //Alert Builder
        builder.setMessage("Are you sure you want to delete this collection?")
                .setCancelable(false)
                .setTitle("Delete Collection")
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // YES starts the delete request; the screen closes only when the server
                        // confirms.
                        deleteBackPack();
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // removing dialog from here
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }


}
