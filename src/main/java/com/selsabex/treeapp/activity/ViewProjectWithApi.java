/*
 * Shows one project or one collection loaded from the server, with a header (image, title,
 * collaborators, like and save state) and a two-column grid of its contents that category chips
 * and a search box can filter. The "ClassType" extra picks project or collection. "ClassName"
 * names the screen that opened this one and decides which editor opens, which delete endpoint
 * runs, and how item taps and item menus behave. onCreate reads the extras, then requests the
 * detail. Only a successful detail response requests the content list, and the two callbacks fill
 * the header and build the grid adapter. GlobalState supplies the access token, a flag that closes
 * this screen on resume, and the feed list handed to FeedActivity.
 */
package com.selsabex.treeapp.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.evlaren.widget.CircularImageView;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.adapter.CategoryBackPackRVAdapter;
import com.selsabex.treeapp.adapter.ProjectContentRVAdapter;
import com.selsabex.treeapp.interfaces.CustomClickListener;
import com.selsabex.treeapp.interfaces.MenuMyWork;
import com.selsabex.treeapp.models.Collection.CollectionAdded;
import com.selsabex.treeapp.models.CollectionContentModel.CollectionContent;
import com.selsabex.treeapp.models.ProjectContent.ProjectsContent;
import com.selsabex.treeapp.models.ProjectDetail;
import com.selsabex.treeapp.models.TreeFeeds.MyTreeFeed;
import com.selsabex.treeapp.utils.GlobalState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The same instance is passed as the listener to both the category adapter and the content
 * adapter, so chip taps, item taps and item menu requests all come back to the methods below.
 */
public class ViewProjectWithApi extends BaseActivity implements MenuMyWork, ProjectContentRVAdapter.OnItemClickListener, CustomClickListener {

    TextView tb_heading;
    /**
     * Holds the "projectId" extra, which is the id of either a project or a collection depending
     * on classType. It is sent with the detail, content and collection-delete requests, and is
     * used for the share link and the backpack screen.
     */
    String projectId = "";
    ImageView tvBag, tvShare;
    TextView tvLike;
    EditText etSearch;
    View shimmer_view_container;
    RecyclerView rvProjectContent, rvCategory;
    /**
     * Starts as an empty model and is replaced by the detail response body. setValue, the like
     * toggle and the editor intents read whichever of these two matches classType.
     */
    ProjectDetail projectData = new ProjectDetail();
    CollectionAdded collectionData = new CollectionAdded();
    TextView tvDescription, tvTitle, tvCollabName;
    CircularImageView civTypeImage, civImageCollab1, civImageCollab2;
    /**
     * Only forwarded to the editor when className is "MyWork"; it defaults to 0 when the extra is
     * absent.
     */
    private int selectedPosition;
    ShapeableImageView ivImage;
    private ImageView ibDelete;
    /**
     * Both values are overwritten from the intent in initView. A missing extra leaves null, and
     * the first equalsIgnoreCase call on it would throw, so callers must supply both. classType
     * "Project" means project; any other value is treated as a collection.
     */
    private String className = "", classType = "";
    /**
     * Set to 0 or 1 from the liked-by-me flag in setValue and then moved by one per toggle. It
     * reflects this user's like only, not a server-side total.
     */
    private int totalLikes = 0;
    private ConstraintLayout clParent;
    /**
     * Null until a content response arrives. It is rebuilt on every reload and serves both
     * projects and collections.
     */
    ProjectContentRVAdapter projectContentRVAdapter;
    CategoryBackPackRVAdapter categoryAdapter;
    List<ProjectsContent> projectsContents = new ArrayList<>();
    ArrayList<CollectionContent> collectionContents = new ArrayList<>();
    /**
     * Parallel to allCategoriesName by index: a chip at position i shows allCategories[i] but
     * filters with allCategoriesName[i]. For example, position 2 shows and filters "Video", while
     * position 0 shows "All" and passes an empty string.
     */
    List<String> allCategories = Arrays.asList("All", "Image", "Video", "Audio", "Writing");
    List<String> allCategoriesName = Arrays.asList("", "Image", "Video", "Audio", "Writing");
    private ImageView btn_edit;
    /**
     * The post-only subset of collectionContents, rebuilt on each tap in a backpack so that its
     * indexes line up with the feed list built from it.
     */
    List<CollectionContent> postListCollection = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_project_with_api);

        // Must run before the branch below, because it is what loads classType from the intent.
        initView();
        if (classType.equalsIgnoreCase("Project")) {
            tb_heading.setText(getText(R.string.project));
            myDetailProject();
        } else {
            tb_heading.setText(getText(R.string.collection));
            myDetailCollection();
        }
        // The chips are attached before any content exists; filtering only has data once the
        // content callback has built projectContentRVAdapter.
        setCategoryAdapter();
        clickListener();
        search();
    }

    private void initView() {
        tb_heading = findViewById(R.id.tb_heading);
        clParent = findViewById(R.id.cl_parent);
        tvBag = findViewById(R.id.tv_bag);
        tvShare = findViewById(R.id.tv_share);
        tvLike = findViewById(R.id.tv_like);
        etSearch = findViewById(R.id.et_message);
        civTypeImage = findViewById(R.id.civ_type_image);
        civImageCollab1 = findViewById(R.id.civ_type_image_more);
        civImageCollab2 = findViewById(R.id.civ_type_image_more_1);
        tvCollabName = findViewById(R.id.tv_collab_name);
        tvDescription = findViewById(R.id.tv_des);
        shimmer_view_container = findViewById(R.id.shimmer_view_container);
        tvTitle = findViewById(R.id.tv_title);
        selectedPosition = getIntent().getIntExtra("selectedPosition", 0);
        projectId = getIntent().getStringExtra("projectId");
        rvProjectContent = findViewById(R.id.rv_project_content);
        // Content is laid out as a two-column grid; the category chips below scroll horizontally
        // in a single row.
        rvProjectContent.setLayoutManager(new GridLayoutManager(context, 2));
        className = getIntent().getStringExtra("ClassName");
        classType = getIntent().getStringExtra("ClassType");
        ibDelete = findViewById(R.id.iv_delete);
        ivImage = findViewById(R.id.iv_image);
        btn_edit = findViewById(R.id.btn_edit_project);
        rvCategory = findViewById(R.id.rv_category);
        rvCategory.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
    }

    private void setCategoryAdapter() {
        categoryAdapter = new CategoryBackPackRVAdapter(context, allCategories, this);
        rvCategory.setAdapter(categoryAdapter);
    }

    /**
     * Called from the detail callbacks after the matching model has been assigned, so it reads the
     * data just received rather than the empty initial model.
     */
    private void setValue() {
        if (classType.equalsIgnoreCase("Project")) {
            Picasso.get().load(projectData.getImage()).into(ivImage);
            tvDescription.setText(projectData.getDescription());
            tvTitle.setText(projectData.getName());

            // For example, with three collaborators the label reads "<first username> and 2
            // others.". With exactly one, only that username is shown. The else branch calls
            // get(0), so the list must hold at least one entry.
            if (projectData.getCollaborators().size() > 1) {
                tvCollabName.setText(String.format("%s and %d others.", projectData.getCollaborators().get(0).getUsername(),
                        projectData.getCollaborators().size() - 1));
            } else {
                tvCollabName.setText(projectData.getCollaborators().get(0).getUsername());
            }

            // At most three avatars are loaded, into three fixed views resized to 50 by 50; any
            // collaborators beyond the third are counted in the label but not drawn. The second
            // and third views are made visible only when a collaborator exists for them.
            for (int i = 0; i < projectData.getCollaborators().size(); i++) {
                if (i == 0) {
                    Picasso.get().
                            load(projectData.getCollaborators().get(i).getImage()).resize(50, 50)
                            .centerCrop().into(civTypeImage);

                }
                if (i == 1) {
                    civImageCollab1.setVisibility(View.VISIBLE);
                    Picasso.get().load(
                            projectData.getCollaborators().get(i).getImage()).resize(50, 50)
                            .centerCrop().into(civImageCollab1);
                }
                if (i == 2) {
                    civImageCollab2.setVisibility(View.VISIBLE);
                    Picasso.get().load(
                            projectData.getCollaborators().get(i).getImage()).resize(50, 50)
                            .centerCrop().into(civImageCollab2);
                }
            }

            // Seeds totalLikes with this user's own like (1 or 0) and tints the like icon to
            // match, so later toggles count up and down from that value.
            if (projectData.getLikedByMe()) {
                totalLikes = 1;
                functions.setTextViewDrawableColor(context, tvLike, R.color.tree_green_color);
            } else {
                totalLikes = 0;
                functions.setTextViewDrawableColor(context, tvLike, R.color.white);
            }

            if (projectData.getIsSaved()) {
                functions.setImageViewDrawableColor(context, tvBag, R.color.tree_green_color);
            } else {
                functions.setImageViewDrawableColor(context, tvBag, R.color.white);
            }

        } else {
            ibDelete.setVisibility(View.VISIBLE);
            tvBag.setVisibility(View.GONE);
            tvShare.setVisibility(View.GONE);
            tvLike.setVisibility(View.GONE);
            Picasso.get().load(collectionData.getImage()).into(ivImage);
            tvDescription.setVisibility(View.GONE);
            tvTitle.setText(collectionData.getName());
            tvCollabName.setVisibility(View.GONE);
            civTypeImage.setVisibility(View.GONE);
        }
        // Runs for both types, although the like label is hidden for collections.
        tvLike.setText(String.valueOf(totalLikes));
    }

    private void clickListener() {
        // The delete icon is only made visible for collections, so this path removes the
        // collection itself through deleteConfirmation.
        ibDelete.setOnClickListener((v) -> {
            deleteConfirmation();
        });
        //Like
        tvLike.setOnClickListener(view -> {

            // The tint and the local flag flip immediately. likeUnlikeProject then adjusts the
            // count and sends the request, and the count label changes only if the server accepts
            // it.
            if (classType.equalsIgnoreCase("Project")) {

                if (projectData.getLikedByMe()) {
                    functions.setTextViewDrawableColor(context, tvLike, R.color.white);
                    projectData.setLikedByMe(false);
                    likeUnlikeProject(projectData.getId(), false);
                } else {
                    functions.setTextViewDrawableColor(context, tvLike, R.color.tree_green_color);
                    projectData.setLikedByMe(true);
                    likeUnlikeProject(projectData.getId(), true);
                }
            } else {
                // For a collection the liked state is still read from and written to projectData,
                // while the request carries the collection's id.
                if (projectData.getLikedByMe()) {
                    functions.setTextViewDrawableColor(context, tvLike, R.color.white);
                    projectData.setLikedByMe(false);
                    likeUnlikeProject(collectionData.getId(), false);
                } else {
                    functions.setTextViewDrawableColor(context, tvLike, R.color.tree_green_color);
                    projectData.setLikedByMe(true);
                    likeUnlikeProject(collectionData.getId(), true);
                }
            }
        });

        // Only projects pass their collaborator list on to the detail screen; for collections the
        // tap does nothing.
        tvCollabName.setOnClickListener(view -> {
            if (classType.equalsIgnoreCase("Project")) {
                startActivity(new Intent(activity, CollaboratorDetail.class).putExtra(
                        "collabList", (projectData.getCollaborators())));
            }
        });
    }

    /**
     * Routes the edit action by className. "MyWork" sends only the list position. "BackPackAll",
     * "MyProfile" and "ViewProject" send the project serialized to JSON. "BackPack" sends the
     * project, or the collection to NewCollection. Any other caller sends the collection JSON to
     * EditProject under "ViewProjectRepeat".
     */
    public void EditProfile(View view) {

        if (className.equalsIgnoreCase("MyWork")) {
            startActivity(new Intent(activity, EditProject.class)
                    .putExtra("ClassName", "MyWork")
                    .putExtra("selectedPosition", selectedPosition));
        } else if (className.equalsIgnoreCase("BackPackAll") ||
                className.equalsIgnoreCase("MyProfile")) {
            String projectDetail = new Gson().toJson(projectData);
            startActivity(new Intent(activity, EditProject.class)
                    .putExtra("ClassName", "ViewProject").putExtra("myBackPack", projectDetail));
        } else if (className.equalsIgnoreCase("BackPack")) {
            if (classType.equalsIgnoreCase("Project")) {
                String project = new Gson().toJson(projectData);
                startActivity(new Intent(activity, EditProject.class)
                        .putExtra("ClassName", "ViewProject")
                        .putExtra("myBackPack", project));
            } else {
                String myCollection = new Gson().toJson(collectionData);
                startActivity(new Intent(activity, NewCollection.class)
                        .putExtra("ClassName", "ViewProject").putExtra("myCollection", myCollection));
            }
        } else if (className.equalsIgnoreCase("ViewProject")) {
            String projectDetail = new Gson().toJson(projectData);
            startActivity(new Intent(activity, EditProject.class)
                    .putExtra("ClassName", "ViewProject")
                    .putExtra("myBackPack", projectDetail));
        } else {
            String myCollection = new Gson().toJson(collectionData);
            startActivity(new Intent(activity, EditProject.class).putExtra("ClassName", "ViewProjectRepeat")
                    .putExtra("collectionContent", myCollection));
        }
    }


    private void myDetailProject() {

        // A successful response first enqueues the content request and then assigns projectData.
        // The content callback runs after this one returns, so by then the title it sets comes
        // from the new model. An HTTP error shows a toast and leaves the screen open; a network
        // failure also closes it.
        apiPaths.getProject(GlobalState.getInstance().getAccessToken(), projectId)
                .enqueue(new Callback<ProjectDetail>() {
                    @Override
                    public void onResponse(@NonNull Call<ProjectDetail> call, @NonNull Response<ProjectDetail> response) {
                        if (response.isSuccessful()) {
                            projectContent();
                            projectData = response.body();
                            setValue();
                        } else {
                            functions.dismissProgressLoader(dialog);
                            GlobalState.showToast(getString(R.string.error_unknown));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ProjectDetail> call, @NonNull Throwable t) {
                        shimmer_view_container.setVisibility(View.GONE);
                        functions.dismissProgressLoader(dialog);
                        GlobalState.showToast(getString(R.string.network_error));
                        finish();
                    }
                });
    }

    private void myDetailCollection() {

        // Mirrors myDetailProject for collections: the content request is queued, collectionData
        // is replaced, and the header is filled. Only a network failure closes the screen.
        apiPaths.getCollection(GlobalState.getInstance().getAccessToken(), projectId)
                .enqueue(new Callback<CollectionAdded>() {
                    @Override
                    public void onResponse(@NonNull Call<CollectionAdded> call, @NonNull Response<CollectionAdded> response) {
                        if (response.isSuccessful()) {
                            collectionContent();
                            collectionData = response.body();
                            setValue();
                        } else {
                            functions.dismissProgressLoader(dialog);
                            GlobalState.showToast(getString(R.string.error_unknown));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<CollectionAdded> call, @NonNull Throwable t) {
                        shimmer_view_container.setVisibility(View.GONE);
                        functions.dismissProgressLoader(dialog);
                        GlobalState.showToast(getString(R.string.network_error));
                        finish();
                    }
                });
    }

    /**
     * Each edit filters the current adapter with the whole field text, not just the typed change.
     */
    private void search() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // "MyWork" and unmatched class names use filter(); only "BackPack" uses
                // filterCollect(). The adapter exists only after a content response; until then
                // there is nothing to filter.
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
     * Also reused by deletePost to reload after a removal. The shimmer hides on any response, but
     * the list and adapter are replaced only on success, so an HTTP error leaves the previous
     * content shown.
     */
    private void projectContent() {
        apiPaths.projectContent(GlobalState.getInstance().getAccessToken(), projectId)
                .enqueue(new Callback<ArrayList<ProjectsContent>>() {
                    @Override
                    public void onResponse(@NonNull Call<ArrayList<ProjectsContent>> call,
                                           @NonNull Response<ArrayList<ProjectsContent>> response) {
                        shimmer_view_container.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            projectsContents = response.body();
                            clParent.setVisibility(View.VISIBLE);
                            setProjectContentRVAdapter();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ArrayList<ProjectsContent>> call, @NonNull Throwable t) {
                        shimmer_view_container.setVisibility(View.GONE);
                        GlobalState.showToast(getString(R.string.network_error));
                    }
                });
    }

    /**
     * Counterpart of projectContent for collections, also reused after a backpack removal; an
     * unsuccessful response only hides the shimmer.
     */
    private void collectionContent() {
        apiPaths.collectionContent(GlobalState.getInstance().getAccessToken(), projectId)
                .enqueue(new Callback<ArrayList<CollectionContent>>() {
                    @Override
                    public void onResponse(@NonNull Call<ArrayList<CollectionContent>> call,
                                           @NonNull Response<ArrayList<CollectionContent>> response) {
                        shimmer_view_container.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            clParent.setVisibility(View.VISIBLE);
                            collectionContents = response.body();
                            setCollectionContentAdapter();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ArrayList<CollectionContent>> call, @NonNull Throwable t) {
                        shimmer_view_container.setVisibility(View.GONE);
                        GlobalState.showToast(getString(R.string.network_error));
                    }
                });
    }

    /**
     * A fresh adapter is built on every load, so any search text or category chosen before a
     * reload is no longer applied to the new list.
     */
    private void setProjectContentRVAdapter() {
        projectContentRVAdapter = new ProjectContentRVAdapter(projectsContents,
                context, this, this, true, true);
        rvProjectContent.setAdapter(projectContentRVAdapter);

        // The title is reset to the bare name before the count suffix is added, so reloading after
        // a delete does not stack a second "(n elements)" onto the old text.
        tvTitle.setText(projectData.getName());
        if (projectContentRVAdapter.getItemCount() > 0) {
            if (projectContentRVAdapter.getItemCount() == 1) {
                // The count follows the name, e.g. "Summer" with 3 items reads
                // "Summer (3 elements)". A count of 0 shows the name alone, and 1 uses the
                // singular.
                tvTitle.setText(tvTitle.getText() + " (" + projectContentRVAdapter.getItemCount() + " element)");
            } else {
                tvTitle.setText(tvTitle.getText() + " (" + projectContentRVAdapter.getItemCount() + " elements)");
            }
        }
    }

    /**
     * Same flow as setProjectContentRVAdapter, but the adapter gets the collection list and false
     * as its first flag, and the title comes from collectionData.
     */
    private void setCollectionContentAdapter() {
        projectContentRVAdapter = new ProjectContentRVAdapter(collectionContents,
                context, this, this, false, true);
        rvProjectContent.setAdapter(projectContentRVAdapter);

        tvTitle.setText(collectionData.getName());
        if (projectContentRVAdapter.getItemCount() > 0) {
            if (projectContentRVAdapter.getItemCount() == 1) {
                // Same suffix rule as for projects: the count follows the collection's name,
                // singular for one item, nothing for an empty list.
                tvTitle.setText(tvTitle.getText() + " (" + projectContentRVAdapter.getItemCount() + " element)");
            } else {
                tvTitle.setText(tvTitle.getText() + " (" + projectContentRVAdapter.getItemCount() + " elements)");
            }
        }
    }

    //Remove content (in "BackPack", a collection entry) and reload the list
    private void deletePost(String projectId) {
        // The endpoint follows className: "BackPack" removes a collection entry, and any other
        // caller removes a post from the project. On success the matching list is reloaded, which
        // also refreshes the title count. On an HTTP error, the server's error body is converted
        // to text and shown in an alert.
        Log.e("projectID", projectId);

        (className.equalsIgnoreCase("BackPack") ? apiPaths.deleteBackPack(GlobalState.getInstance().getAccessToken(), projectId)
                : apiPaths.deleteFromProjectPost(GlobalState.getInstance().getAccessToken(), projectId))
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                        if (response.isSuccessful()) {
                            if (className.equalsIgnoreCase("BackPack")) {
                                collectionContent();
                            } else {
                                projectContent();
                            }
                        } else {
                            // This default text is used only when the response carries no error
                            // body.
                            String errorMsg = getString(R.string.error_unknown);

                            if (response.errorBody() != null) {
                                errorMsg = functions.covertErrorFormatIntoString(response.errorBody().byteStream());
                            }

                            functions.showSingleButtonAlert(context, errorMsg, false, false);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                        GlobalState.showToast(getString(R.string.network_error));
                    }
                });
    }

    /**
     * totalLikes moves by one before the request is sent. For example, starting from 0, a like
     * sets it to 1 and a successful response shows "1". If the request fails or is rejected,
     * neither totalLikes nor the liked flag is changed back, although the label keeps its old
     * text.
     */
    private void likeUnlikeProject(String projectId, boolean isLiked) {

        Call<Void> apiCall;

        if (isLiked) {
            ++totalLikes;
            apiCall = apiPaths.likeProject(GlobalState.getInstance().getAccessToken(), projectId);
        } else {
            --totalLikes;
            apiCall = apiPaths.unLikeProject(GlobalState.getInstance().getAccessToken(), projectId);
        }

        apiCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                if (response.isSuccessful()) {
                    tvLike.setText(String.valueOf(totalLikes));
                } else {
                    String errorMsg = getString(R.string.error_unknown);

                    if (response.errorBody() != null) {
                        errorMsg = functions.covertErrorFormatIntoString(response.errorBody().byteStream());
                    }
                    functions.showSingleButtonAlert(context, errorMsg, false, false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }

    public void share(View view) {
        // Builds a web link by appending projectId to a fixed base and hands it to the shared
        // share helper.
        functions.share(activity, "https://app.example/project/" + projectId);
    }

    public void saveToBackpack(View view) {
        // The current id is passed as "postId", with the content type fixed to "project", so the
        // backpack screen adds this project.
        startActivity(new Intent(activity, AddInBackpack.class)
                .putExtra("postId", projectId).putExtra("contentType", "project"));
    }

    /**
     * The dialog cannot be cancelled by tapping outside it. Only YES sends the delete request;
     * CANCEL just closes the dialog.
     */
    private void deleteConfirmation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Are you sure you want to delete this collection?").setCancelable(false)
                .setTitle("Delete Collection")
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        deleteBackPack();
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // deleteBackPack sets this flag before finishing. Whichever screen resumes first with the
        // flag set clears it and closes itself, so only one screen reacts to each update.
        if (GlobalState.getInstance().isUpdateProject()) {
            GlobalState.getInstance().setUpdateProject(false);
            finish();
        }
    }

    private void deleteBackPack() {
        // Deletes the whole collection by projectId. On success it raises the update and
        // new-collection flags so other screens can react, then closes. An HTTP error is ignored
        // silently.
        apiPaths.deleteBackPack(GlobalState.getInstance().getAccessToken(), projectId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                if (response.isSuccessful()) {
                    GlobalState.getInstance().setUpdateProject(true);
                    GlobalState.getInstance().setNewCollectionAdded(true);
                    finish();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }

    /**
     * Finishes directly instead of calling super; the SuppressLint annotation silences the lint
     * check for the skipped super call.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onItemClickListener(int position) {
        if (className.equalsIgnoreCase("Project")) {
            startActivity(new Intent(activity, ViewPostDetailActivity.class)
                    .putExtra("editButton", true)
                    .putExtra("postId", projectsContents.get(position).getId()));
        } else {
            if (className.equalsIgnoreCase("BackPack")) {
                if (collectionContents != null && collectionContents.size() != 0) {
                    if (collectionContents.get(position).getMediaType().equalsIgnoreCase("project")) {
                        startActivity(new Intent(activity, ViewProjectWithApi.class)
                                .putExtra("projectId", collectionContents.get(position).getProject().getId())
                                .putExtra("ClassType", "Project")
                                .putExtra("ClassName", "ViewProject"));
                        finish();
                    } else {
                        // The global feed list is emptied first so that the feed shows only this
                        // collection's posts, in their order here.
                        GlobalState.getInstance().treeFeedsActivity.clear();
                        postListCollection.clear();
                        // This local shadows the field of the same name; it is the start index
                        // sent to FeedActivity.
                        int selectedPosition = 0;
                        // For example, with entries [post A, project B, post C], tapping C at
                        // position 2 gives postListCollection [A, C]. The id match below then sets
                        // selectedPosition to 1, so the feed opens on C.
                        for (int i = 0; i < collectionContents.size(); i++) {
                            if (collectionContents.get(i).getContentType().equalsIgnoreCase("post")) {
                                postListCollection.add(collectionContents.get(i));
                            }
                        }

                        for (int i = 0; i < postListCollection.size(); i++) {
                            if (collectionContents.get(position).getId().equalsIgnoreCase(postListCollection.get(i).getId()))
                                selectedPosition = i;
                        }
                        convertListIntoMyTreeFeedClass();
                        startActivity(new Intent(activity, FeedActivity.class)
                                .putExtra("selectedPosition", selectedPosition));
                    }
                }
            } else {
                startActivity(new Intent(activity, ViewPostDetailActivity.class)
                        .putExtra("editButton", true)
                        .putExtra("postId", projectsContents.get(position).getId())
                        .putExtra("className", "Project"));
            }
        }
    }

    /**
     * Appends one feed model per entry in postListCollection to the global list. Each entry must
     * carry a nested post, which holds for entries whose content type is "post".
     */
    private void convertListIntoMyTreeFeedClass() {
        for (CollectionContent collectionContent : postListCollection) {
            MyTreeFeed myTreeFeed = new MyTreeFeed();
            myTreeFeed.setTotalComments(collectionContent.getPost().getTotalComments());
            myTreeFeed.setIsSaved(collectionContent.getPost().getIsSaved());
            myTreeFeed.setAudio(collectionContent.getPost().getAudio());
            myTreeFeed.setCreatedBy(collectionContent.getPost().getCreatedBy());
            myTreeFeed.setCategory(collectionContent.getPost().getCategory());
            myTreeFeed.setCollaborators(collectionContent.getPost().getCollaborators());
            myTreeFeed.setCategoryName(collectionContent.getPost().getCategoryName());
            myTreeFeed.setCreatedAt(collectionContent.getPost().getCreatedAt());
            myTreeFeed.setLikedByMe(collectionContent.getPost().getLikedByMe());
            myTreeFeed.setViewCount(collectionContent.getPost().getViewCount());
            myTreeFeed.setDescription(collectionContent.getPost().getDescription());
            myTreeFeed.setDocument(collectionContent.getPost().getDocument());
            myTreeFeed.setThumbnail(collectionContent.getPost().getThumbnail());
            myTreeFeed.setSmallThumbnail(collectionContent.getPost().getSmallThumbnail());
            // Image and media type come from the collection entry itself; every other field is
            // copied from its nested post.
            myTreeFeed.setImage(collectionContent.getImage());
            myTreeFeed.setTotalLikes(collectionContent.getPost().getTotalLikes());
            myTreeFeed.setVideo(collectionContent.getPost().getVideo());
            myTreeFeed.setTags(collectionContent.getPost().getTags());
            myTreeFeed.setTitle(collectionContent.getPost().getTitle());
            myTreeFeed.setId(collectionContent.getPost().getId());
            myTreeFeed.setPopularity(collectionContent.getPost().getPopularity());
            myTreeFeed.setMediaType(collectionContent.getMediaType());
            myTreeFeed.setRightsOwned(collectionContent.getPost().getRightsOwned());
            myTreeFeed.setRichText(collectionContent.getPost().getRichText());
            myTreeFeed.setSmallImage(collectionContent.getPost().getSmallImage());
            GlobalState.getInstance().treeFeedsActivity.add(myTreeFeed);
        }
    }

    /**
     * In a backpack, project entries get the project-content menu and other entries the backpack
     * menu; every other caller always gets the project-content menu. Both menus are handled by the
     * edit and remove ids below.
     */
    private void profileMenu(int position, View v) {
        PopupMenu pop = new PopupMenu(context, v);

        if (className.equalsIgnoreCase("BackPack")) {
            if (collectionContents.get(position).getMediaType().equalsIgnoreCase("project")) {
                pop.getMenuInflater().inflate(R.menu.menu_project_content, pop.getMenu());
            } else {
                pop.getMenuInflater().inflate(R.menu.menu_back_pack, pop.getMenu());
            }
        } else {
            pop.getMenuInflater().inflate(R.menu.menu_project_content, pop.getMenu());
        }

        pop.setOnMenuItemClickListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.menu_edit) {
                Log.e("", className + " ");
                if (className.equalsIgnoreCase("BackPack")) {
                    // In a backpack, "edit" opens the nested project in this screen, whose edit
                    // button leads on to the editor.
                    startActivity(new Intent(activity, ViewProjectWithApi.class)
                            .putExtra("projectId", collectionContents.get(position).getProject().getId())
                            .putExtra("ClassName", "ViewProject")
                            .putExtra("ClassType", "Project"));
                } else {

                    // Outside a backpack, the tapped content is serialized to JSON and opened in
                    // the post editor under the "EditProject" caller name.
                    String projectDetail = new Gson().toJson(projectsContents.get(position));
                    startActivity(new Intent(context, EditPost.class)
                            .putExtra("ClassName", "EditProject")
                            .putExtra("projectDetail", projectDetail));
                }
            } else if (itemId == R.id.menu_remove) {
                if (className.equalsIgnoreCase("BackPack")) {
                    // A collection entry is removed from the backpack by its own id.
                    deletePost(collectionContents.get(position).getId());
                } else {
                    // Removes the post from this project through deletePost, which then reloads
                    // projectsContents.
                    deletePost(projectsContents.get(position).getId());
                }
            }
            // Returning true marks every menu click as handled, including ids that match neither
            // branch.
            return true;
        });
        pop.show();
    }

    @Override
    public void menuMyWork(int position, View v) {
        // The content adapter's menu callback simply opens the popup menu anchored to the tapped
        // view.
        profileMenu(position, v);
    }

    @Override
    public void OnItemCategoryClickListener(int position) {
        Log.e("className", className + "  className");
        if (classType.equalsIgnoreCase("Project")) {
            projectContentRVAdapter.filter(allCategoriesName.get(position));
        } else {
            projectContentRVAdapter.filterCollect(allCategoriesName.get(position));
        }
        projectContentRVAdapter.notifyDataSetChanged();
        categoryAdapter.selectedPosition(position);
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Collect-click events are not handled by this screen; the method body is empty.
     */
    @Override
    public void OnItemCollectClickListener(int position) {

    }
}
