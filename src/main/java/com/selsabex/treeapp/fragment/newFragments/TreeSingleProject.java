/*
 * Shows one project or one collection fetched from the server, with its header, a searchable
 * two-column grid of its items and actions on both. initListeners uses classType to pick the
 * detail request. That request's success callback starts the matching content request and fills
 * the header through setValue. The content callback replaces the list field, reveals the layout
 * and builds a fresh ProjectContentRVAdapter, which reports taps and item menus back here. The
 * buttons and the search box are wired once but read the shared projectData, collectionData and
 * list fields, so they act on whatever the latest response stored there.
 */
package com.selsabex.treeapp.fragment.newFragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.evlaren.widget.CircularImageView;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.activity.AddInBackpack;
import com.selsabex.treeapp.activity.CollaboratorDetail;
import com.selsabex.treeapp.activity.EditPost;
import com.selsabex.treeapp.activity.EditProject;
import com.selsabex.treeapp.activity.NewCollection;
import com.selsabex.treeapp.activity.ViewPostDetailActivity;
import com.selsabex.treeapp.activity.ViewProjectWithApi;
import com.selsabex.treeapp.adapter.ProjectContentRVAdapter;
import com.selsabex.treeapp.fragment.common.BaseFragment;
import com.selsabex.treeapp.interfaces.MenuMyWork;
import com.selsabex.treeapp.models.Collection.CollectionAdded;
import com.selsabex.treeapp.models.CollectionContentModel.CollectionContent;
import com.selsabex.treeapp.models.ProjectContent.ProjectsContent;
import com.selsabex.treeapp.models.ProjectDetail;
import com.selsabex.treeapp.utils.GlobalState;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passed to ProjectContentRVAdapter twice as this, so the adapter's item taps arrive in
 * onItemClickListener and its menu requests arrive in menuMyWork.
 */
public class TreeSingleProject extends BaseFragment implements MenuMyWork,
        ProjectContentRVAdapter.OnItemClickListener {

    //View
    RecyclerView rvProjectContent;
    ShapeableImageView ivImage;
    TextView tvTitle, tvDescription, tvLike, tvCollabName;
    EditText etSearch;
    /**
     * Tinted green or white to show the saved state; for collections setValue hides both.
     */
    ImageView tvBag, tvShare;
    /**
     * Collaborator avatars in order: civTypeImage shows the first, and the other two show the
     * second and third and are made visible only when those collaborators exist.
     */
    CircularImageView civTypeImage, civImageCollab1, civImageCollab2;
    ProjectContentRVAdapter projectContentRVAdapter;
    Button btn_edit;
    private ConstraintLayout clParent;

    /**
     * Filled lazily by getInstance; it is a separate fragment, never this one.
     */
    private TreeSingleProject instance;

    /**
     * Sent to EditProject as selectedPosition when className is MyWork.
     */
    private int selectedPosition;

    private ImageButton ibDelete;

    /**
     * Loading placeholder, hidden once a content response arrives or a detail or collection
     * request fails.
     */
    View shimmer_view_container;

    // Data
    String projectId = "";
    /**
     * className names the screen it came from and picks navigation; classType picks project
     * versus collection, and so the list the adapter shows, its search filtering and item menus.
     * Both are given by the opener, as ViewProjectWithApi's ClassName and ClassType extras.
     */
    private String className = "";
    private String classType = "";
    /**
     * Set to 0 or 1 from the likedByMe flag in setValue, then moved by one per like or unlike, so
     * the label counts only the current user's own like.
     */
    private int totalLikes = 0;
    /**
     * Start as empty objects so that listeners reading them before any response have an object to
     * read; each successful response replaces them.
     */
    ProjectDetail projectData = new ProjectDetail();
    CollectionAdded collectionData = new CollectionAdded();
    List<ProjectsContent> projectsContents = new ArrayList<>();
    ArrayList<CollectionContent> collectionContents = new ArrayList<>();

    /**
     * The system re-creates the fragment through this one.
     */
    public TreeSingleProject() {
    }

    /**
     * Keeps the three values that initListeners, the click handlers and navigation read later.
     */
    public TreeSingleProject(String projectId, String className, String classType) {
        this.projectId = projectId;
        this.className = className;
        this.classType = classType;
    }


    /**
     * Builds a new fragment from this one's three values on the first call and returns that same
     * copy on later calls.
     */
    public TreeSingleProject getInstance() {
        if (instance == null) {
            instance = new TreeSingleProject(projectId, className, classType);
        }
        return instance;
    }


    @Override
    public int getLayoutID() {
        return R.layout.activity_view_project_with_api;
    }


    @Override
    public void initViews(View v) {

        // Stays hidden until a content request succeeds and reveals it.
        clParent = v.findViewById(R.id.cl_parent);
        tvBag = v.findViewById(R.id.tv_bag);
        tvShare = v.findViewById(R.id.tv_share);
        tvLike = v.findViewById(R.id.tv_like);
        etSearch = v.findViewById(R.id.et_message);
        civTypeImage = v.findViewById(R.id.civ_type_image);
        civImageCollab1 = v.findViewById(R.id.civ_type_image_more);
        civImageCollab2 = v.findViewById(R.id.civ_type_image_more_1);
        tvCollabName = v.findViewById(R.id.tv_collab_name);
        tvDescription = v.findViewById(R.id.tv_des);
        shimmer_view_container = v.findViewById(R.id.shimmer_view_container);
        tvTitle = v.findViewById(R.id.tv_title);
        rvProjectContent = v.findViewById(R.id.rv_project_content);
        // Lays the items out two per row.
        rvProjectContent.setLayoutManager(new GridLayoutManager(context, 2));
        ibDelete = v.findViewById(R.id.ib_delete);
        ivImage = v.findViewById(R.id.iv_image);
        btn_edit = v.findViewById(R.id.btn_edit_project);
    }

    @Override
    public void initListeners() {
        // The match ignores case, and any other value, including the empty default, takes the
        // collection path. The requests are sent before the listeners are attached, but their
        // responses arrive later, so the listeners see the default objects until then.
        if (classType.equalsIgnoreCase("Project")) {
            myDetailProject();
        } else {
            myDetailCollection();
        }

        clickListener();

        search();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Called from the detail callbacks only after the response body has been stored, so it reads
     * the fresh projectData or collectionData.
     */
    private void setValue() {
        if (classType.equalsIgnoreCase("Project")) {
            Picasso.get().load(projectData.getImage()).into(ivImage);
            tvDescription.setText(projectData.getDescription());
            tvTitle.setText(projectData.getName());
            // With three collaborators the label reads "first-username and 2 others."; with
            // exactly one it is that username alone.
            if (projectData.getCollaborators().size() > 1) {
                tvCollabName.setText(String.format("%s and %d others.",
                        projectData.getCollaborators().get(0).getUsername(),
                        projectData.getCollaborators().size() - 1));
            } else {
                // Relies on the collaborator list holding at least one entry.
                tvCollabName.setText(projectData.getCollaborators().get(0).getUsername());
            }

            // Show up to three collaborator avatars
            for (int i = 0; i < projectData.getCollaborators().size(); i++) {
                if (i == 0) {
                    Picasso.get().load(projectData.getCollaborators().get(i).getImage()).resize(50, 50).centerCrop().into(civTypeImage);
                }
                if (i == 1) {
                    civImageCollab1.setVisibility(View.VISIBLE);
                    Picasso.get().load(projectData.getCollaborators().get(i).getImage()).resize(50, 50).centerCrop().into(civImageCollab1);
                }
                if (i == 2) {
                    civImageCollab2.setVisibility(View.VISIBLE);
                    Picasso.get().load(projectData.getCollaborators().get(i).getImage()).resize(50, 50).centerCrop().into(civImageCollab2);
                }
            }

            // Resets the count from the server flag every time a detail response arrives, and
            // tints the like icon to match.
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
            // Collections get the delete button and an "Edit Collection" label, while like, share,
            // save, description, collaborator name and first avatar are hidden.
            ibDelete.setVisibility(View.VISIBLE);
            tvBag.setVisibility(View.GONE);
            tvShare.setVisibility(View.GONE);
            tvLike.setVisibility(View.GONE);
            btn_edit.setText("Edit Collection");
            Picasso.get().load(collectionData.getImage()).into(ivImage);
            tvDescription.setVisibility(View.GONE);
            tvTitle.setText(collectionData.getName());
            tvCollabName.setVisibility(View.GONE);
            civTypeImage.setVisibility(View.GONE);
        }

        // Runs for both branches; for a collection the label is hidden, so its text is not seen.
        tvLike.setText(String.valueOf(totalLikes));
    }

    private void clickListener() {
        ibDelete.setOnClickListener(view -> deleteConfirmation());
        btn_edit.setOnClickListener(this::EditProfile);
        tvShare.setOnClickListener(this::share);
        tvBag.setOnClickListener(this::saveToBackpack);
        // The tint and likedByMe flag change at once, before the server answers; likeUnlikeProject
        // then updates the count label only on success.
        tvLike.setOnClickListener(v -> {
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

        // Opens the collaborator screen only for projects, passing the collaborator list as the
        // collabList extra.
        tvCollabName.setOnClickListener(view -> {
            if (classType.equalsIgnoreCase("Project")) {
                startActivity(new Intent(activity, CollaboratorDetail.class)
                        .putExtra("collabList", projectData.getCollaborators()));
            }
        });
    }

    /**
     * Routes by className. MyWork passes only the position. BackPackAll and MyProfile send
     * projectData as JSON. BackPack sends projectData, or for a collection opens NewCollection
     * with collectionData. Any other name sends collectionData to EditProject as
     * collectionContent.
     */
    public void EditProfile(View view) {
        if (className.equalsIgnoreCase("MyWork")) {
            startActivity(new Intent(activity, EditProject.class)
                    .putExtra("ClassName", "MyWork")
                    .putExtra("selectedPosition", selectedPosition));
        } else if (className.equalsIgnoreCase("BackPackAll") ||
                className.equalsIgnoreCase("MyProfile")) {
            // Gson serialises the current projectData so that the editor receives the whole object
            // as one string extra.
            String project = new Gson().toJson(projectData);
            startActivity(new Intent(activity, EditProject.class)
                    .putExtra("ClassName", "ViewProject")
                    .putExtra("myBackPack", project));
        } else if (className.equalsIgnoreCase("BackPack")) {
            if (classType.equalsIgnoreCase("Project")) {
                String project = new Gson().toJson(projectData);
                startActivity(new Intent(activity, EditProject.class)
                        .putExtra("ClassName", "ViewProject")
                        .putExtra("myBackPack", project));
            } else {
                String mCollection = new Gson().toJson(collectionData);
                startActivity(new Intent(activity, NewCollection.class)
                        .putExtra("ClassName", "ViewProject")
                        .putExtra("myCollection", mCollection));
            }

        } else {
            String collection = new Gson().toJson(collectionData);
            startActivity(new Intent(activity, EditProject.class)
                    .putExtra("ClassName", "ViewProjectRepeat")
                    .putExtra("collectionContent", collection));
        }
    }

    /**
     * Loads the project header; the content list is requested from inside its success callback, so
     * no content request is made when this one fails.
     */
    private void myDetailProject() {
        Log.e("postId", "" + projectId);
        apiPaths.getProject(GlobalState.getInstance().getAccessToken(), projectId).enqueue(
                new Callback<ProjectDetail>() {
                    @Override
                    public void onResponse(Call<ProjectDetail> call, Response<ProjectDetail> response) {
                        if (response.isSuccessful()) {
                            // On Android Retrofit delivers callbacks on the main thread, so the
                            // content callback cannot run before this one returns; setValue has
                            // therefore set the title before the element count is appended to it.
                            projectContent();
                            projectData = response.body();
                            setValue();
                        } else {
                            // Dismisses the progress dialog held by the base fragment; the
                            // placeholder stays visible on this path.
                            functions.dismissProgressLoader(dialog);
                            GlobalState.showToast(context.getString(R.string.error_unknown));
                        }
                    }

                    @Override
                    public void onFailure(Call<ProjectDetail> call, Throwable t) {
                        // Hides the placeholder and dismisses the dialog without a toast, unlike
                        // the collection path.
                        shimmer_view_container.setVisibility(View.GONE);
                        functions.dismissProgressLoader(dialog);
                    }
                }
        );
    }

    /**
     * Same flow as myDetailProject, storing a CollectionAdded and loading collection items
     * instead.
     */
    private void myDetailCollection() {
        Log.e("postId", "" + projectId);
        apiPaths.getCollection(GlobalState.getInstance().getAccessToken(), projectId).enqueue(
                new Callback<CollectionAdded>() {
                    @Override
                    public void onResponse(Call<CollectionAdded> call, Response<CollectionAdded> response) {
                        if (response.isSuccessful()) {
                            collectionContent();
                            collectionData = response.body();
                            setValue();
                        } else {
                            functions.dismissProgressLoader(dialog);
                            GlobalState.showToast(context.getString(R.string.error_unknown));
                        }
                    }

                    @Override
                    public void onFailure(Call<CollectionAdded> call, Throwable t) {
                        shimmer_view_container.setVisibility(View.GONE);
                        functions.dismissProgressLoader(dialog);

                        // Network failures here also show a toast.
                        GlobalState.showToast(context.getString(R.string.network_error));
                    }
                }
        );
    }


    /**
     * Filters the grid on each edit, once the change is complete.
     */
    private void search() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // filter your list from your input; before the content has loaded there is none
                if (projectContentRVAdapter == null) {
                    return;
                }
                // Chooses the adapter's filter by screen and type: className MyWork or Project
                // always uses filter, and otherwise a collection uses filterCollect and a project
                // uses filter. For example, BackPack with classType Collection uses filterCollect.
                if (className.equalsIgnoreCase("MyWork") || className.equalsIgnoreCase("Project")) {
                    projectContentRVAdapter.filter(s.toString());
                } else if (!classType.equalsIgnoreCase("Project")) {
                    projectContentRVAdapter.filterCollect(s.toString());
                } else {
                    projectContentRVAdapter.filter(s.toString());
                }
            }
        });
    }

    /**
     * Fetches the posts of the project whose id is projectId; it is also called again after a post
     * is deleted.
     */
    private void projectContent() {
        apiPaths.projectContent(GlobalState.getInstance().getAccessToken(), projectId).enqueue(
                new Callback<ArrayList<ProjectsContent>>() {
                    @Override
                    public void onResponse(Call<ArrayList<ProjectsContent>> call, Response<ArrayList<ProjectsContent>> response) {
                        // The placeholder goes away whatever the status code; only a successful
                        // response reveals the layout and the grid.
                        shimmer_view_container.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            // Replaces the list outright, and the adapter is rebuilt on it, so
                            // indexes from later taps point into this new list.
                            projectsContents = response.body();
                            clParent.setVisibility(View.VISIBLE);
                            setProjectContentRVAdapter();
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<ProjectsContent>> call, Throwable t) {
                        // A network failure shows a toast but leaves the placeholder visible and
                        // the layout hidden.
                        GlobalState.showToast(context.getString(R.string.network_error));
                    }
                }
        );
    }


    /**
     * Fetches the items of the collection whose id is projectId; it is also called again after an
     * entry is removed.
     */
    private void collectionContent() {
        apiPaths.collectionContent(GlobalState.getInstance().getAccessToken(), projectId).enqueue(
                new Callback<ArrayList<CollectionContent>>() {
                    @Override
                    public void onResponse(Call<ArrayList<CollectionContent>> call, Response<ArrayList<CollectionContent>> response) {
                        shimmer_view_container.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            clParent.setVisibility(View.VISIBLE);
                            collectionContents = response.body();
                            setCollectionContentAdapter();
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<CollectionContent>> call, Throwable t) {
                        shimmer_view_container.setVisibility(View.GONE);
                        GlobalState.showToast(context.getString(R.string.network_error));
                    }
                }
        );
    }

    /**
     * Builds a new adapter on every load instead of updating the old one; the project list is
     * passed with the first flag true.
     */
    private void setProjectContentRVAdapter() {
        projectContentRVAdapter = new ProjectContentRVAdapter(projectsContents, context, this, this, true, false);
        rvProjectContent.setAdapter(projectContentRVAdapter);
        // Appends the item count to the current title: 1 item gives " (1 element)", 5 give " (5
        // elements)", and an empty list leaves the title unchanged.
        if (projectContentRVAdapter.getItemCount() > 0) {
            if (projectContentRVAdapter.getItemCount() == 1) {
                tvTitle.setText(tvTitle.getText() + " (" + projectContentRVAdapter.getItemCount() + " element)");
            } else {
                tvTitle.setText(tvTitle.getText() + " (" + projectContentRVAdapter.getItemCount() + " elements)");
            }
        }
    }

    /**
     * The collection counterpart of setProjectContentRVAdapter, built on collectionContents with
     * the first flag false.
     */
    private void setCollectionContentAdapter() {
        projectContentRVAdapter = new ProjectContentRVAdapter(collectionContents, context, this, this, false, false);
        rvProjectContent.setAdapter(projectContentRVAdapter);
        if (projectContentRVAdapter.getItemCount() > 0) {
            if (projectContentRVAdapter.getItemCount() == 1) {
                tvTitle.setText(tvTitle.getText() + " (" + projectContentRVAdapter.getItemCount() + " element)");
            } else {
                tvTitle.setText(tvTitle.getText() + " (" + projectContentRVAdapter.getItemCount() + " elements)");
            }
        }
    }

    /**
     * Removes an entry from the shown collection, or a post from the shown project. After a
     * successful delete the list is reloaded from the server rather than edited in place.
     */
    private void deletePost(String projectPostId) {
        // The ternary chooses deleteBackPack for a collection entry and deleteFromProjectPost for
        // a project post; both return Call<Void>, so one callback serves either.
        Log.e("projectID", projectPostId);
        (!classType.equalsIgnoreCase("Project") ? apiPaths.deleteBackPack(GlobalState.getInstance().getAccessToken(), projectPostId)
                : apiPaths.deleteFromProjectPost(GlobalState.getInstance().getAccessToken(), projectPostId)).enqueue(
                new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            // Reloads whichever list is shown, which also rebuilds the adapter and
                            // the grid.
                            if (!classType.equalsIgnoreCase("Project")) {
                                collectionContent();
                            } else {
                                projectContent();
                            }

                        } else {
                            // Uses the server's error body, converted to text, when there is one,
                            // and otherwise the generic unknown-error string.
                            String errorMsg = context.getString(R.string.error_unknown);
                            if (response.errorBody() != null) {
                                errorMsg = functions.covertErrorFormatIntoString(response.errorBody().byteStream());
                            }
                            functions.showSingleButtonAlert(context, errorMsg, false, false);
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        GlobalState.showToast(context.getString(R.string.network_error));
                    }
                }
        );
    }

    /**
     * Chooses likeProject or unlikeProject by the flag. totalLikes moves as soon as the request is
     * made, for example from 0 to 1 on a like, while the label shows the new value only after a
     * successful response.
     */
    private void likeUnlikeProject(String id, boolean like) {
        Log.e("projectId", id);
        Log.e("likedliked", String.valueOf(like));
        Call<Void> responseBodyCall;
        if (like) {
            totalLikes = totalLikes + 1;
            responseBodyCall = apiPaths.likeProject(GlobalState.getInstance().getAccessToken(), id);
        } else {
            totalLikes = totalLikes - 1;
            responseBodyCall = apiPaths.unLikeProject(GlobalState.getInstance().getAccessToken(), id);
        }

        responseBodyCall.enqueue(
                new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            // The failure paths leave the label unchanged, even though totalLikes
                            // and the icon tint have already changed.
                            tvLike.setText(String.valueOf(totalLikes));
                        } else {
                            String errorMsg = context.getString(R.string.error_unknown);
                            if (response.errorBody() != null) {
                                errorMsg = functions.covertErrorFormatIntoString(response.errorBody().byteStream());
                            }
                            functions.showSingleButtonAlert(context, errorMsg, false, false);
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        GlobalState.showToast(context.getString(R.string.network_error));
                    }
                }
        );

    }

    /**
     * Builds a link from projectId and hands it to the shared share helper with this fragment's
     * activity.
     */
    public void share(View view) {
        functions.share(activity, "https://tree.example/project/" + projectId);
    }

    /**
     * Opens AddInBackpack for this item with the content type fixed to project; the button is
     * hidden for collections.
     */
    public void saveToBackpack(View view) {
        startActivity(new Intent(activity, AddInBackpack.class)
                .putExtra("postId", projectId)
                .putExtra("contentType", "project"));
    }


    /**
     * position indexes collectionContents when a collection is shown, and projectsContents
     * otherwise, the list the adapter is currently showing.
     */
    @Override
    public void onItemClickListener(int position) {
        // className Project always reads projectsContents and opens the post with editing allowed.
        // Otherwise a collection item opens a nested project in ViewProjectWithApi as a Project,
        // or opens any other media as a post without editing. A project item on other screens
        // opens its post with editing allowed.
        if (className.equalsIgnoreCase("Project")) {
            startActivity(new Intent(activity, ViewPostDetailActivity.class)
                    .putExtra("editButton", true)
                    .putExtra("postId", projectsContents.get(position).getId()));
        } else {
            if (!classType.equalsIgnoreCase("Project")) {
                // The media type is matched without regard to case, and only project counts as a
                // nested project.
                if (collectionContents.get(position).getMediaType().equalsIgnoreCase("project")) {
                    startActivity(new Intent(activity, ViewProjectWithApi.class)
                            .putExtra("projectId", collectionContents.get(position).getProject().getId())
                            .putExtra("ClassType", "Project")
                            .putExtra("ClassName", "ViewProject"));
                } else {
                    startActivity(new Intent(activity, ViewPostDetailActivity.class)
                            .putExtra("editButton", false)
                            .putExtra("postId", collectionContents.get(position).getPost().getId())
                            .putExtra("className", "Project"));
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
     * For collection items the menu resource depends on the media type; project items use the
     * project-content menu.
     */
    private void itemMenu(int position, View anchorView) {
        // The popup is anchored to the view the adapter passed in, so it appears next to the
        // tapped item.
        PopupMenu popup = new PopupMenu(context, anchorView);
        if (!classType.equalsIgnoreCase("Project")) {
            if (collectionContents.get(position).getMediaType().equalsIgnoreCase("project")) {
                popup.getMenuInflater().inflate(R.menu.menu_project_content, popup.getMenu());
            } else {
                popup.getMenuInflater().inflate(R.menu.menu_back_pack, popup.getMenu());
            }
        } else {
            popup.getMenuInflater().inflate(R.menu.menu_project_content, popup.getMenu());
        }
        // The listener returns true for every item, so all clicks count as handled, including ones
        // that match neither id.
        popup.setOnMenuItemClickListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.menu_edit) {
                // Edit on a collection item opens its nested project in ViewProjectWithApi, whose
                // edit button leads on to the editor.
                if (!classType.equalsIgnoreCase("Project")) {
                    startActivity(new Intent(activity, ViewProjectWithApi.class)
                            .putExtra("projectId", collectionContents.get(position).getProject().getId())
                            .putExtra("ClassName", "ViewProject")
                            .putExtra("ClassType", "Project"));
                } else {
                    // Serialises the whole post so that EditPost gets it as a single projectDetail
                    // extra, with ClassName EditProject.
                    String project = new Gson().toJson(projectsContents.get(position));
                    startActivity(new Intent(context, EditPost.class)
                            .putExtra("ClassName", "EditProject")
                            .putExtra("projectDetail", project));
                }
            } else if (itemId == R.id.menu_remove) {
                // A collection entry is removed by its own id, a project's post by the post's id.
                if (!classType.equalsIgnoreCase("Project")) {
                    deletePost(collectionContents.get(position).getId());
                } else {
                    deletePost(projectsContents.get(position).getId());
                }
            }
            return true;
        });
        popup.show(); //showing popup menu
    }


    /**
     * The adapter calls this with the item's position and the view to anchor the menu to.
     */
    @Override
    public void menuMyWork(int position, View anchor) {
        itemMenu(position, anchor);
    }

    /**
     * Reached only from ibDelete, which setValue makes visible for collections only; YES calls
     * deleteBackPack and CANCEL closes the dialog.
     */
    private void deleteConfirmation() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);

        builder1.setMessage("Are you sure you want to delete this collection?");
        // Tapping outside the dialog or pressing back cannot dismiss it, so one of the two buttons
        // must be chosen.
        builder1.setCancelable(false);
        builder1.setTitle("Delete Collection");

        builder1.setPositiveButton(
                "YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        deleteBackPack();
                    }
                });

        builder1.setNegativeButton(
                "CANCEL",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Deletes the whole collection using projectId, not a single entry.
     */
    private void deleteBackPack() {
        apiPaths.deleteBackPack(GlobalState.getInstance().getAccessToken(), projectId).enqueue(
                new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            // Success only sets the two GlobalState flags, which other screens can
                            // read to reload; this screen stays open and a non-success response
                            // shows nothing.
                            GlobalState.getInstance().setUpdateProject(true);
                            GlobalState.getInstance().setNewCollectionAdded(true);
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        GlobalState.showToast(context.getString(R.string.network_error));
                    }
                }
        );
    }

}
