/*
 * Shows the signed-in user's work as a paged two-column grid, filtered by a row of category chips,
 * and hosts a bottom sheet for creating a new project. myWork is the one loader. It fetches a page
 * for the current filter, then either rebuilds workList with an empty entry at index 0 (a reset)
 * or appends the page (a scroll). It then copies the result into GlobalState.workList. Item taps,
 * the per-item popup menu and deletion all index workList by adapter position, so they depend on
 * that leading entry and the mirror staying in step. The create sheet gathers a title,
 * description, space-separated tags, collaborators and an uploaded image id, posts one request,
 * then reloads page 1; a GlobalState flag, cleared on read in onResume, triggers the same reload.
 */
package com.selsabex.treeapp.fragment.oldFragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.activity.AddCollaborator;
import com.selsabex.treeapp.activity.EditPost;
import com.selsabex.treeapp.activity.EditProject;
import com.selsabex.treeapp.activity.FeedActivity;
import com.selsabex.treeapp.activity.LikerActivity;
import com.selsabex.treeapp.activity.ViewProjectWithApi;
import com.selsabex.treeapp.adapter.AuthorAndProjectRVAdapter;
import com.selsabex.treeapp.adapter.CategoryBackPackRVAdapter;
import com.selsabex.treeapp.adapter.MyWorkRVAdapter;
import com.selsabex.treeapp.adapter.TagsRVAdapter;
import com.selsabex.treeapp.fragment.common.BaseFragment;
import com.selsabex.treeapp.interfaces.BackToMegaMenu;
import com.selsabex.treeapp.interfaces.CustomClickListener;
import com.selsabex.treeapp.interfaces.MenuMyWork;
import com.selsabex.treeapp.models.MyWorkModel.MyWorkModelClass;
import com.selsabex.treeapp.models.MyWorkModel.Post;
import com.selsabex.treeapp.models.TreeFeeds.MyTreeFeed;
import com.selsabex.treeapp.models.UploadImageResponse;
import com.selsabex.treeapp.utils.GlobalState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives its own callbacks through the implemented interfaces: chip taps, item taps, the item
 * menu, pull-to-refresh and tag close buttons all land on methods of this fragment.
 */
public class MyWork extends BaseFragment implements
        CustomClickListener, MenuMyWork, SwipeRefreshLayout
        .OnRefreshListener, TagsRVAdapter.OnClickCloseButtonListener {
    private SwipeRefreshLayout swipeRefresh;
    RecyclerView rvCategory, rvMyWork;
    CategoryBackPackRVAdapter categoryAdapter;
    MyWorkRVAdapter myWorkRVAdapter;
    List<MyWorkModelClass> workList = new ArrayList<>();
    /**
     * The two lists are parallel by index. The chip at position p shows allCategories.get(p) and
     * sends categoriesUseForServer.get(p), so "All" at 0 sends an empty filter and "Writing" at 5
     * sends "texteditor"; reordering one list without the other sends the wrong filter.
     */
    List<String> allCategories = Arrays.asList("All", "Projects", "Images", "Videos", "Audios", "Writing");
    List<String> categoriesUseForServer = Arrays.asList("", "project", "image", "video", "audio", "texteditor");
    /**
     * totalPageCount is compared with workList's size to decide whether more items remain.
     * currentPage is the next page to request, set to pageNo + 1 after each successful load.
     */
    private int totalPageCount = 0;
    private int currentPage = 1;
    /**
     * Set just before a scroll-triggered request and cleared in both callbacks, so repeated scroll
     * events cannot queue the same page twice while one is in flight.
     */
    private boolean avoidToSendDoubleCall = false;
    /**
     * Server category of the chip tapped last; refresh, paging, delete and create reloads all
     * reuse it, so they stay in the same category.
     */
    private String filter = "";
    /**
     * Posts only, in workList order with index 0 skipped; rebuilt on each post tap.
     */
    List<Post> postListCollection = new ArrayList<>();
    BackToMegaMenu backToMegaMenu;

    /**
     * Android re-creates fragments through the no-argument constructor, which leaves
     * backToMegaMenu unset until initListeners takes it from the host.
     */
    public MyWork() {
    }

    private MyWork instance;

    /**
     * Returns a second MyWork, built once per this object on the first call and carrying this
     * fragment's BackToMegaMenu; it is not this object itself.
     */
    public MyWork getInstance() {
        if (instance == null) {
            instance = new MyWork(backToMegaMenu);
        }
        return instance;
    }

    /**
     * Keeps the host's back callback; initListeners falls back to casting the activity only when
     * this is null.
     */
    public MyWork(BackToMegaMenu backToMegaMenu) {
        this.backToMegaMenu = backToMegaMenu;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_my_work;
    }

    @Override
    public void initViews(View view) {
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(this);
        rvCategory = view.findViewById(R.id.rv_backpack_category);
        rvCategory.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rvMyWork = view.findViewById(R.id.rv_my_work);
        // Two columns; index 0 of workList fills the first cell, which item taps treat as the
        // create-project entry rather than a work item.
        rvMyWork.setLayoutManager(new GridLayoutManager(context, 2));
    }

    @Override
    public void initListeners() {
        setTitle("My work");
        // The host gave the callback, so a re-created fragment takes it from there.
        if (backToMegaMenu == null)
            backToMegaMenu = (BackToMegaMenu) activity;
        ivBack.setOnClickListener(view -> backToMegaMenu.backToMegaMenu());
        // Only the category row gets its adapter here; the work grid gets one when the first page
        // arrives in myWork.
        setCategoryAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        GlobalState.getInstance().setCurrentFragment(7);
        // A null adapter means no page has loaded yet, so this starts a page 1 reset and attaches
        // the paging scroll listener; later resumes skip both and keep the loaded list.
        if (myWorkRVAdapter == null) {
            myWork(filter, 1, true);
            scrollView();
        }
        // The flag is cleared before the reload so the next resume doesn't load again, and paging
        // restarts from page 1.
        if (GlobalState.getInstance().isNewPostOrEditPostInMyWork()) {
            GlobalState.getInstance().setNewPostOrEditPostInMyWork(false);
            totalPageCount = 0;
            currentPage = 1;
            myWork(filter, 1, true);
        }
        // Rebuilds the sheet's author lists from the collaborators in GlobalState. Images and ids
        // start with the user's own entry, while collaboratorList holds collaborator names only.
        // With two collaborators, images and ids get 3 entries and names 2, and those names are
        // what the next AddCollaborator launch receives.
        if (GlobalState.getInstance().collaboratorList != null && GlobalState.getInstance().collaboratorList.size() != 0) {
            authorAndProjectImages.clear();
            authorAndProjectId.clear();
            collaboratorList.clear();
            authorAndProjectImages.add(GlobalState.getInstance().getMyProfileData().getImage());
            authorAndProjectId.add(GlobalState.getInstance().getMyProfileData().getId());
            for (int i = 0; i < GlobalState.getInstance().collaboratorList.size(); i++) {
                authorAndProjectImages.add(GlobalState.getInstance().collaboratorList.get(i).getImage());
                collaboratorList.add(GlobalState.getInstance().collaboratorList.get(i).getName());
                authorAndProjectId.add(GlobalState.getInstance().collaboratorList.get(i).getCollabId());
            }
            if (authorAdapterOrCollaboratorAdapter != null) {
                authorAdapterOrCollaboratorAdapter.notifyDataSetChanged();
            }
        } else {
            // With no collaborators, an already built author row is reset to the user alone;
            // before any sheet was built there is no adapter and the lists stay untouched.
            if (authorAdapterOrCollaboratorAdapter != null) {
                Log.e("collaboratorList", "collaboratorList");
                authorAndProjectImages.clear();
                authorAndProjectId.clear();
                collaboratorList.clear();
                authorAndProjectId.add(GlobalState.getInstance().getMyProfileData().getId());
                authorAndProjectImages.add(GlobalState.getInstance().getMyProfileData().getImage());
                authorAdapterOrCollaboratorAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void setCategoryAdapter() {
        categoryAdapter = new CategoryBackPackRVAdapter(context, allCategories, this);
        rvCategory.setAdapter(categoryAdapter);
    }

    private void setMyWorkAdapter() {
        // A new adapter is built on every reset, over the same workList instance that item
        // positions index; createNew gets the current filter each time.
        myWorkRVAdapter = new MyWorkRVAdapter(context, this, this, workList);
        rvMyWork.setAdapter(myWorkRVAdapter);
        myWorkRVAdapter.createNew(filter);
    }

    @Override
    public void OnItemCategoryClickListener(int position) {
        // Highlights the tapped chip and starts a page 1 reset. The paging counters are not reset
        // here but are overwritten when that response arrives.
        categoryAdapter.selectedPosition(position);
        categoryAdapter.notifyDataSetChanged();
        filter = categoriesUseForServer.get(position);
        Log.e("filter", filter + " filter");
        myWork(categoriesUseForServer.get(position), 1, true);
    }

    @Override
    public void OnItemCollectClickListener(int position) {
        Log.e("filter", filter + " filter");
        // Position 0 is the empty leading entry, so it opens the create-project sheet instead of
        // an item.
        if (position == 0) {
            bottomSheetCreateNewProject();
        } else {
            if (workList.get(position).getType().equalsIgnoreCase("project")) {
                startActivity(new Intent(activity, ViewProjectWithApi.class)
                        .putExtra("projectId", workList.get(position).getProject().getId())
                        .putExtra("selectedPosition", position)
                        .putExtra("ClassName", "MyWork")
                        .putExtra("ClassType", "Project"));
            } else {
                // Finds the tapped post's index among posts only. For workList [empty, project,
                // P1, P2], a tap at 3 gives postListCollection [P1, P2] and getPosition 1, because
                // projects are skipped.
                int getPosition = 0;
                GlobalState.getInstance().treeFeedsActivity.clear();
                postListCollection.clear();
                for (int i = 1; i < workList.size(); i++) {
                    if (workList.get(i).getType().equalsIgnoreCase("post")) {
                        postListCollection.add(workList.get(i).getPost());
                    }
                }
                for (int j = 0; j < postListCollection.size(); j++) {
                    if (workList.get(position).getPost().getId().equalsIgnoreCase(postListCollection.get(j).getId())) {
                        getPosition = j;
                    }
                }
                // Fills GlobalState.treeFeedsActivity, cleared above, in postListCollection order,
                // so selectedPosition lines up with that list.
                convertListIntoMyTreeFeedClass();
                startActivity(new Intent(activity, FeedActivity.class).putExtra("selectedPosition", getPosition));
            }
        }
    }

    /**
     * Copies each Post field by field into a new MyTreeFeed and appends it to
     * GlobalState.treeFeedsActivity. It never clears that list, so the caller must clear it first.
     */
    private void convertListIntoMyTreeFeedClass() {
        for (Post i : postListCollection) {
            MyTreeFeed myTreeFeed = new MyTreeFeed();
            myTreeFeed.setTotalComments(i.getTotalComments());
            myTreeFeed.setIsSaved(i.getIsSaved());
            myTreeFeed.setAudio(i.getAudio());
            myTreeFeed.setCreatedBy(i.getCreatedBy());
            myTreeFeed.setCategory(i.getCategory());
            myTreeFeed.setCollaborators(i.getCollaborators());
            myTreeFeed.setCategoryName(i.getCategoryName());
            myTreeFeed.setCreatedAt(i.getCreatedAt());
            myTreeFeed.setLikedByMe(i.getLikedByMe());
            myTreeFeed.setViewCount(i.getViewCount());
            myTreeFeed.setDescription(i.getDescription());
            myTreeFeed.setDocument(i.getDocument());
            myTreeFeed.setThumbnail(i.getThumbnail());
            myTreeFeed.setSmallThumbnail(i.getSmallThumbnail());
            myTreeFeed.setImage(i.getImage());
            myTreeFeed.setTotalLikes(i.getTotalLikes());
            myTreeFeed.setVideo(i.getVideo());
            myTreeFeed.setTags(i.getTags());
            myTreeFeed.setTitle(i.getTitle());
            myTreeFeed.setId(i.getId());
            myTreeFeed.setPopularity(i.getPopularity());
            myTreeFeed.setMediaType(i.getMediaType());
            myTreeFeed.setRightsOwned(i.getRightsOwned());
            myTreeFeed.setRichText(i.getRichText());
            myTreeFeed.setSmallImage(i.getSmallImage());
            GlobalState.getInstance().treeFeedsActivity.add(myTreeFeed);
        }
    }

    //Popup menu for a work item
    private void itemMenu(int getPosition, View buttonview) {
        // getPosition is an adapter position, which indexes workList directly because the adapter
        // was built on that same list.
        PopupMenu menu = new PopupMenu(context, buttonview);
        MenuInflater inflater = menu.getMenuInflater();
        inflater.inflate(R.menu.menu_my_work, menu.getMenu());
        menu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.menu_likes:
                    // LikerActivity gets the project id or the post id, chosen by the item's type.
                    if (workList.get(getPosition).getType().equalsIgnoreCase("project")) {
                        startActivity(new Intent(activity, LikerActivity.class)
                                .putExtra("postProjectId", workList.get(getPosition).getProject().getId()));
                    } else {
                        startActivity(new Intent(activity, LikerActivity.class)
                                .putExtra("postProjectId", workList.get(getPosition).getPost().getId()));
                    }

                    break;
                // Edit sends only ClassName and the position; GlobalState.workList holds the same
                // entry at that index.
                case R.id.menu_edit:
                    //Edit if my work it is project or post
                    if (workList.get(getPosition).getType().equalsIgnoreCase("project")) {
                        startActivity(new Intent(activity, EditProject.class)
                                .putExtra("ClassName", "MyWork")
                                .putExtra("selectedPosition", getPosition));
                    } else {
                        startActivity(new Intent(activity, EditPost.class)
                                .putExtra("ClassName", "MyWork")
                                .putExtra("selectedPosition", getPosition));
                    }
                    break;
                case R.id.menu_delete:
                    // Deletion waits for the confirmation dialog.
                    deleteConfirmation(getPosition);
                    break;
                default:
                    break;
            }
            // Returning true marks every menu click, including ids not listed above, as handled.
            return true;
        });
        menu.show();
    }

    //  Listen My work menu
    @Override
    public void menuMyWork(int position, View view) {
        // Reached through the MenuMyWork interface; the passed view anchors the popup.
        itemMenu(position, view);
    }

    private void scrollView() {
        // Attached once, from the first resume that finds no adapter.
        rvMyWork.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // RecyclerView treats direction 0 like a downward check, so this is true only when
                // the grid can scroll no further down, that is, at its end.
                if (!recyclerView.canScrollVertically(0)) {
                    if (functions.isRecyclerScrollable(rvMyWork)) {
                        if (!avoidToSendDoubleCall) {
                            // The placeholder at index 0 is no item, hence <=.
                            if (workList.size() <= totalPageCount) {
                                // With 25 items in all and a first page of 20, workList holds 21
                                // entries and 21 <= 25, so page currentPage (2) is requested. Once
                                // it brings the last 5, 26 > 25 and paging stops.
                                avoidToSendDoubleCall = true;
                                myWork(filter, currentPage, false);
                            }
                        }
                    }
                }

            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts paging and reloads page 1 as a reset in the current category.
        totalPageCount = 0;
        currentPage = 1;
        myWork(filter, 1, true);
    }

    /**
     * Loads one page of PAGE_SIZE items for filter. With isEditOrCreateOrCategoryChange false the
     * adapter must already exist, since it is only notified, not built; only scroll paging passes
     * false.
     */
    private void myWork(String filter, int pageNo, boolean isEditOrCreateOrCategoryChange) {
        Log.e("", filter);
        Log.e("", filter);
        // The spinner stays on until one of the callbacks clears it.
        swipeRefresh.setRefreshing(true);
        apiPaths.getMyWork(GlobalState.getInstance().getAccessToken(), filter, pageNo, PAGE_SIZE).enqueue(new Callback<List<MyWorkModelClass>>() {
            @Override
            public void onResponse(@NonNull Call<List<MyWorkModelClass>> call, @NonNull Response<List<MyWorkModelClass>> response) {
                // Cleared before the success check, so an error status also lets the next scroll
                // try again.
                avoidToSendDoubleCall = false;
                swipeRefresh.setRefreshing(false);
                if (response.isSuccessful() && response.body() != null) {
                    // x-page-count holds the total item count.
                    totalPageCount = Integer.parseInt(response.headers().get("x-page-count"));
                    currentPage = pageNo + 1;
                    // A reset (first page, category change, create, delete, refresh) clears the
                    // list, puts the placeholder back and builds a new adapter. Otherwise the
                    // page is appended and the existing adapter is notified.
                    if (isEditOrCreateOrCategoryChange) {
                        workList.clear();
                        workList.add(new MyWorkModelClass());
                    }
                    workList.addAll(response.body());
                    // GlobalState.workList mirrors workList, index for index.
                    GlobalState.getInstance().workList.clear();
                    GlobalState.getInstance().workList.addAll(workList);
                    if (!isEditOrCreateOrCategoryChange) {
                        myWorkRVAdapter.createNew(filter);
                        myWorkRVAdapter.notifyDataSetChanged();
                    } else {
                        setMyWorkAdapter();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<MyWorkModelClass>> call, @NonNull Throwable t) {
                swipeRefresh.setRefreshing(false);
                avoidToSendDoubleCall = false;
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }

    /**
     * Deletes the entry at getPosition through the project or post endpoint, chosen by its type.
     * On success page 1 reloads as a reset, which rebuilds the grid without the item. An error
     * response shows its converted body, or the generic unknown-error text when there is no body.
     */
    private void deletePost(int getPosition) {
        (workList.get(getPosition).getType().equalsIgnoreCase("project") ?
                apiPaths.deleteProject(GlobalState.getInstance().getAccessToken(), workList.get(getPosition).getProject().getId()) :
                apiPaths.deletePost(GlobalState.getInstance().getAccessToken(), workList.get(getPosition).getPost().getId()))
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                        if (response.isSuccessful()) {
                            myWork(filter, 1, true);
                        } else {
                            String bodyText = getString(R.string.error_unknown);
                            if (response.errorBody() != null) {
                                bodyText = functions.covertErrorFormatIntoString(response.errorBody().byteStream());
                            }
                            functions.showSingleButtonAlert(context, bodyText, false, false);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                        swipeRefresh.setRefreshing(false);
                        avoidToSendDoubleCall = false;
                        GlobalState.showToast(getString(R.string.network_error));
                    }
                });
    }

    //Confirmation for Delete Post
    private void deleteConfirmation(int getPosition) {
        // Not cancelable by back or outside taps, so only YES or CANCEL closes the dialog, and
        // only YES deletes.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Are you sure you want to delete this piece of work?")
                .setCancelable(false)
                .setTitle("Confirmation")
                .setPositiveButton("YES", (dialog, which) -> {
                    deletePost(getPosition);
                })
                .setNegativeButton("CANCEL", (dialog, which) -> dialog.cancel());
        AlertDialog alert = builder.create();
        alert.show();
    }


    //---- New Create Project ------------------//
    BottomSheetDialog createNewProject;
    /**
     * Views of the create-project sheet, looked up again by initView each time a new sheet is
     * built.
     */
    AppCompatButton btnCreateNewProject;
    ImageView iv_back, add_author;
    ShapeableImageView ivAddImage;
    EditText etTitle, etDescription, etTag;
    private RecyclerView rvTags;
    TextView tvImageText;
    private RecyclerView rvCollaborator;
    /**
     * Shows authorAndProjectImages. authorAndProjectId and collaboratorList are kept in step with
     * it by bottomSheetCreateNewProject and onResume, with the user first in images and ids.
     */
    AuthorAndProjectRVAdapter authorAdapterOrCollaboratorAdapter;
    List<String> authorAndProjectImages = new ArrayList<>();
    ArrayList<String> collaboratorList = new ArrayList<>();
    List<String> authorAndProjectId = new ArrayList<>();
    ArrayList<String> tagsText = new ArrayList<>();
    TagsRVAdapter tagsRVAdapter;
    /**
     * Id returned by the image upload and sent as both image and thumbnail; while it is empty,
     * validation refuses to submit.
     */
    String imageAndThumbnailId = "";
    /**
     * Request body built by validation and read by createAndEdit.
     */
    JsonObject jsonObject;

    public void bottomSheetCreateNewProject() {
        createNewProject = new BottomSheetDialog(context);
        createNewProject.setContentView(R.layout.activity_new_project);
        createNewProject.setCancelable(true);
        // initView must follow setContentView, because it looks its views up inside that content.
        initView(createNewProject);
        // A new sheet starts with the user alone and no image; onResume adds the collaborators
        // picked in AddCollaborator.
        imageAndThumbnailId = "";
        GlobalState.getInstance().collaboratorList.clear();
        authorAndProjectImages.clear();
        authorAndProjectId.clear();
        collaboratorList.clear();
        authorAndProjectImages.add(GlobalState.getInstance().getMyProfileData().getImage());
        authorAndProjectId.add(GlobalState.getInstance().getMyProfileData().getId());
        tagsText.clear();
        // The author row and tag row get fresh adapters bound to this sheet's new views.
        getProjectAndAuthorList();
        setTagsAdapter();
        ivAddImage.setOnClickListener(view -> selectImage());
        iv_back.setOnClickListener(view -> createNewProject.dismiss());

        btnCreateNewProject.setOnClickListener(view -> validation());
        // Passes the collaborator names gathered so far; onResume reads
        // GlobalState.collaboratorList when the fragment comes back.
        add_author.setOnClickListener(view -> startActivity(new Intent(context, AddCollaborator.class)
                .putExtra("AddProjectOrPost", "Post")
                .putExtra("collaboratorList", collaboratorList)));
        createNewProject.show();
    }

    //Click Select The Image
    public void selectImage() {
        imagePicker();
    }

    private void getProjectAndAuthorList() {
        // Only the image list is handed over; onResume changes that list in place and then
        // notifies this adapter.
        authorAdapterOrCollaboratorAdapter = new AuthorAndProjectRVAdapter(authorAndProjectImages, context);
        rvCollaborator.setAdapter(authorAdapterOrCollaboratorAdapter);
    }


    private void initView(BottomSheetDialog dialog) {
        btnCreateNewProject = dialog.findViewById(R.id.btn_create_new_project);
        iv_back = dialog.findViewById(R.id.iv_back);
        add_author = dialog.findViewById(R.id.add_author);
        tvImageText = dialog.findViewById(R.id.tv_image_text);
        ivAddImage = dialog.findViewById(R.id.iv_add_image);
        etTag = dialog.findViewById(R.id.et_tag);
        etDescription = dialog.findViewById(R.id.et_description);
        etTitle = dialog.findViewById(R.id.et_title);
        rvTags = dialog.findViewById(R.id.rv_tags);
        rvTags.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rvCollaborator = dialog.findViewById(R.id.rv_collaborator);
        rvCollaborator.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        etTitle.requestFocus();

    }

    //---- imagePicker ------//
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only SELECT_IMAGE is handled, and an absent result Intent is ignored. The upload
        // starts before the preview is set.
        if (requestCode == SELECT_IMAGE) {
            if (data != null) {
                uploadFile(data.getData());
                ivAddImage.setImageURI(data.getData());
            }
        }
    }

    //---- Validation ---------------//
    private void validation() {
        String title = etTitle.getText().toString();
        String description = etDescription.getText().toString();
        String tag = etTag.getText().toString();
        // Checks run in order and stop at the first failure: title, then a description of at least
        // 2 characters, then a non-empty tag field, then an uploaded image. The tags sent come
        // from tagsText as split by the watcher, not from this raw text.
        if (title.isEmpty()) {
            etTitle.setError(getString(R.string.title_error));
        } else if (description.isEmpty()) {
            etDescription.setError(getString(R.string.des_error));
        } else if (description.length() < 2) {
            etDescription.setError(getString(R.string.des_error_length));
        } else if (tag.isEmpty()) {
            etTag.setError(getString(R.string.tag_error));
        } else if (imageAndThumbnailId.isEmpty()) {
            GlobalState.showToast("thumbnail required");
            // Turns the image label red as well as showing the toast.
            tvImageText.setTextColor(ContextCompat.getColor(context, R.color.red));
        } else {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < tagsText.size(); i++) {
                jsonArray.put(tagsText.get(i));
            }
            JSONArray collaboratorArray = new JSONArray();
            // The collaborators sent include the user's own id, which is first in
            // authorAndProjectId.
            for (int i = 0; i < authorAndProjectId.size(); i++) {
                collaboratorArray.put(authorAndProjectId.get(i));
            }

            // The single uploaded id fills both the image and the thumbnail fields.
            jsonObject = createProjectRequest(imageAndThumbnailId, title, description, jsonArray, collaboratorArray, imageAndThumbnailId);
            createAndEdit();
        }
    }


    private JsonObject createProjectRequest(String imageId,
                                            String title,
                                            String description,
                                            JSONArray jsonArray,
                                            JSONArray collaboratorArray,
                                            String thumbnailId) {
        // Built with org.json, then reparsed into a Gson JsonObject for the Retrofit call; on
        // JSONException the keys put before the failure are still sent.
        JSONObject object = new JSONObject();
        try {
            object.put("image", imageId);
            object.put("name", title);
            object.put("description", description);
            object.put("tags", jsonArray);
            object.put("collaborators", collaboratorArray);
            object.put("thumbnail", thumbnailId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return (JsonObject) new JsonParser().parse(object.toString());
    }

    private void createAndEdit() {
        functions.showProgressLoader(dialog);
        apiPaths.createProject(GlobalState.getInstance().getAccessToken(), jsonObject).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                functions.dismissProgressLoader(dialog);
                // Success closes the sheet and reloads page 1 as a reset. On an error the sheet
                // stays open with its input, so the user can submit again.
                if (response.isSuccessful()) {
                    createNewProject.dismiss();
                    totalPageCount = 0;
                    currentPage = 1;
                    myWork(filter, currentPage, true);
                } else {
                    String bodyText = getString(R.string.error_unknown);
                    if (response.errorBody() != null) {
                        bodyText = functions.covertErrorFormatIntoString(response.errorBody().byteStream());
                    }
                    functions.showSingleButtonAlert(context, bodyText, false, false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                functions.dismissProgressLoader(dialog);
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }

    private void uploadFile(Uri fileUri) {
        // Starts as soon as an image is picked. A successful response replaces any earlier id; an
        // error or failure leaves the previous id, if any, in place.
        functions.showProgressLoader(dialog);
        MultipartBody.Part fileData = functions.prepareFilePart("image", fileUri,context);
        apiPaths.getImageId(fileData).enqueue(new Callback<UploadImageResponse>() {
            @Override
            public void onResponse(@NonNull Call<UploadImageResponse> call, @NonNull Response<UploadImageResponse> response) {
                functions.dismissProgressLoader(dialog);
                Log.e("responseCodeUF", String.valueOf(response.code()));
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        imageAndThumbnailId = response.body().getId();
                    }
                } else {
                    functions.dismissProgressLoader(dialog);
                    GlobalState.showToast(getString(R.string.error_unknown));
                }
            }

            @Override
            public void onFailure(@NonNull Call<UploadImageResponse> call, @NonNull Throwable t) {
                functions.dismissProgressLoader(dialog);
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }

    //----- Tags -----------------//

    private void editTags() {
        etTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the tag row and empties tagsText.
                if (s.length() == 0) {
                    rvTags.setVisibility(View.GONE);
                    tagsText.clear();
                } else {
                    if (rvTags.getVisibility() == View.GONE) {
                        rvTags.setVisibility(View.VISIBLE);
                    }
                    tagsText.clear();
                    // Runs of spaces collapse to one before splitting, so "oak  pine" gives
                    // ["oak", "pine"]; split drops a trailing empty piece, so "oak " gives
                    // ["oak"].
                    List<String> str = Arrays.asList(s.toString().replaceAll("[ ]+", " ").split(" "));
                    // addAll copies the fixed-size Arrays.asList result into tagsText, so tagsText
                    // stays a resizable ArrayList that the close button's remove can shrink.
                    tagsText.addAll(str);
                    tagsRVAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    private void setTagsAdapter() {
        rvTags.setVisibility(View.VISIBLE);
        // The adapter holds tagsText itself, so changes made in place show after
        // notifyDataSetChanged. editTags adds a watcher to this sheet's new etTag.
        tagsRVAdapter = new TagsRVAdapter(tagsText, this);
        rvTags.setAdapter(tagsRVAdapter);
        editTags();
    }

    //Close button click listener
    @Override
    public void onTagItemCloseButtonClick(int position) {
        // remove(int) removes by index. The list text is rebuilt by stripping the brackets of
        // toString and joining with spaces, so ["a", "b"] becomes "a b". setText then runs the
        // watcher from editTags again, which replaces tagsText by splitting that text on spaces.
        if (tagsText != null) {
            tagsText.remove(position);
            tagsRVAdapter.notifyDataSetChanged();
            String str = tagsText.toString();
            String replacedString = str.substring(1, str.length() - 1).replace(", ", " ");
            etTag.setText(replacedString);
        }

    }
}
