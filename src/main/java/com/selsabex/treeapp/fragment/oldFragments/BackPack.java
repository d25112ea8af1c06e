/*
 * Shows the user's backpack as a horizontal category strip above two three-column grids, only one
 * of them visible at a time: saved collections under "All", and backpack items of one category
 * otherwise. The first onResume loads collections, and that response chains a backpack load, so
 * the two requests always run in that order. Category taps, pull-to-refresh and deletes reload
 * through the shared filterApplied, backPacks and myBpCollection state. Taps open a project
 * viewer, a feed of posts staged in GlobalState, or a bottom sheet whose image upload yields an id
 * that a second request uses to create a collection.
 */
package com.selsabex.treeapp.fragment.oldFragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.activity.CollaboratorDetail;
import com.selsabex.treeapp.activity.EditProject;
import com.selsabex.treeapp.activity.FeedActivity;
import com.selsabex.treeapp.activity.ViewProjectWithApi;
import com.selsabex.treeapp.adapter.CategoryBackPackRVAdapter;
import com.selsabex.treeapp.adapter.CollectionBackPackRVAdapter;
import com.selsabex.treeapp.fragment.common.BaseFragment;
import com.selsabex.treeapp.interfaces.BackToMegaMenu;
import com.selsabex.treeapp.interfaces.CustomClickListener;
import com.selsabex.treeapp.interfaces.MenuMyWork;
import com.selsabex.treeapp.models.Collection.CollectionAdded;
import com.selsabex.treeapp.models.MyBackPack.MyBackPack;
import com.selsabex.treeapp.models.MyBackPack.Post;
import com.selsabex.treeapp.models.MyBpCollection.MyCollection;
import com.selsabex.treeapp.models.TreeFeeds.MyTreeFeed;
import com.selsabex.treeapp.models.UploadImageResponse;
import com.selsabex.treeapp.utils.GlobalState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The category and grid adapters call back into this fragment through the listener interfaces it
 * implements, so every tap, menu and refresh is handled here.
 */
public class BackPack extends BaseFragment implements CollectionBackPackRVAdapter.BackPackCustomClickListener,
        CustomClickListener, MenuMyWork, SwipeRefreshLayout.OnRefreshListener {
    CategoryBackPackRVAdapter categoryAdapter;
    /**
     * One field serves both grids: setCollectionAdapter and setCollectionWithFilterAdapter each
     * overwrite it, so it holds whichever adapter was built last. After the
     * collection-then-backpack chain, that is the filtered grid's adapter.
     */
    CollectionBackPackRVAdapter collectionAdapter;
    /**
     * Items of the selected category. myBackPack refills it in place, and click, menu and delete
     * positions from the filtered grid index into it.
     */
    List<MyBackPack> backPacks = new ArrayList<>();
    /**
     * Index 0 always holds an empty MyCollection added as a placeholder cell, so server
     * collections start at position 1 and a tap on 0 opens the create sheet.
     */
    List<MyCollection> myBpCollection = new ArrayList<>();
    /**
     * These labels run parallel to categoriesUseForServer: the tapped position picks the filter at
     * the same index, so position 4 "Audio" sends "audio". Position 0 is never sent, because "All"
     * switches grids instead.
     */
    List<String> allCategories = Arrays.asList("All", "Projects", "Images", "Videos", "Audio", "Writing");
    List<String> categoriesUseForServer = Arrays.asList("", "project", "image", "video", "audio", "texteditor");

    /**
     * Holds either the server filter of the selected category or the marker "All"; it starts as
     * "All", matching the collection grid shown first.
     */
    String filterApplied = "All";
    /**
     * Image chosen for a new collection. Opening the sheet resets it, onActivityResult sets it,
     * and validation refuses to submit while it is null.
     */
    Uri uriImage = null;

    /**
     * rvCollection shows myBpCollection and rvBackpackWithFilter shows backPacks. The category
     * handler keeps exactly one of them visible.
     */
    RecyclerView rvCategory, rvCollection, rvBackpackWithFilter;
    /**
     * These four views belong to the bottom sheet, not the fragment layout, and initView rebinds
     * them each time a new sheet is built.
     */
    ImageView iv_back, ivAddImage;
    AppCompatButton btnCreateOrSave;
    BottomSheetDialog createNewCollection;
    EditText etCollectionName;
    SwipeRefreshLayout swipeRefresh;

    BackToMegaMenu backToMegaMenu;
    /**
     * Cached by getInstance. It is a separate BackPack that shares only the back callback, never
     * this object itself.
     */
    private BackPack instance;

    public BackPack() {
    }

    /**
     * The back button set in initListeners calls this callback. A fragment the system re-creates
     * through the no-argument constructor takes it from its host there.
     */
    public BackPack(BackToMegaMenu backToMegaMenu) {
        this.backToMegaMenu = backToMegaMenu;
    }

    /**
     * Builds the other fragment on the first call and returns the same one on later calls.
     */
    public BackPack getInstance() {
        if (instance == null) {
            instance = new BackPack(backToMegaMenu);
        }

        return instance;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_back_pack;
    }

    @Override
    public void initViews(View view) {
        rvCategory = view.findViewById(R.id.rv_backpack_category);
        rvCategory.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvCollection = view.findViewById(R.id.rv_backpack);
        // Both grids use three columns. The category strip scrolls horizontally.
        rvCollection.setLayoutManager(new GridLayoutManager(context, 3));
        rvBackpackWithFilter = view.findViewById(R.id.rv_backpack_collection);
        rvBackpackWithFilter.setLayoutManager(new GridLayoutManager(context, 3));
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(this);
        // The spinner starts on because the first onResume triggers a load, and that load turns it
        // off when the backpack response or a collection failure arrives.
        swipeRefresh.setRefreshing(true);
    }

    @Override
    public void initListeners() {
        setTitle("Backpack");
        // The host gave the callback, so a re-created fragment takes it from there.
        if (backToMegaMenu == null)
            backToMegaMenu = (BackToMegaMenu) activity;

        ivBack.setOnClickListener(view -> backToMegaMenu.backToMegaMenu());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records this screen in the shared GlobalState under its fixed number.
        GlobalState.getInstance().setCurrentFragment(6);

        // The adapter is only set after a successful collection response, so a failed first load
        // is retried on the next resume.
        if (collectionAdapter == null) {
            myBackPackCollection();
        }

        if (categoryAdapter == null) {
            setCategoryAdapter();
        }
        // Other screens raise these flags after changing saved content. Both are cleared before
        // reloading, so each change triggers one reload.
        if (GlobalState.getInstance().isNewCollectionAdded() || GlobalState.getInstance().getAddInBackpack()) {
            GlobalState.getInstance().setAddInBackpack(false);
            GlobalState.getInstance().setNewCollectionAdded(false);
            myBackPackCollection();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void setCategoryAdapter() {
        // The strip is built once over the fixed labels, and taps return to
        // OnItemCategoryClickListener.
        categoryAdapter = new CategoryBackPackRVAdapter(context, allCategories, this);
        rvCategory.setAdapter(categoryAdapter);
    }

    private void setCollectionAdapter() {
        // A fresh adapter is built on every successful collection load, which drops the previous
        // one for the All grid.
        collectionAdapter = new CollectionBackPackRVAdapter(context, this, myBpCollection);
        rvCollection.setAdapter(collectionAdapter);
    }

    //For backpack collection list
    private void setCollectionWithFilterAdapter() {
        // Built over backPacks with the extra true flag and a second reference to this. Only the
        // isByDefault path rebuilds it; later loads just notify it.
        collectionAdapter = new CollectionBackPackRVAdapter(context, this, backPacks, true, this);
        rvBackpackWithFilter.setAdapter(collectionAdapter);
    }

    @Override
    public void OnItemCategoryClickListener(int position) {
        // The adapter is told the selection and redrawn fully so the old highlight clears.
        categoryAdapter.selectedPosition(position);
        categoryAdapter.notifyDataSetChanged();
        // Showing All needs no request, because myBpCollection is already loaded.
        if (position == 0) { //if All is selected
            rvCollection.setVisibility(View.VISIBLE);
            rvBackpackWithFilter.setVisibility(View.GONE);
            filterApplied = "All";
        } else {
            rvBackpackWithFilter.setVisibility(View.VISIBLE);
            rvCollection.setVisibility(View.GONE);
            filterApplied = categoriesUseForServer.get(position);
            // For example, position 2 "Images" stores "image" and loads it with isByDefault false,
            // which refreshes the existing adapter instead of building a new one.
            myBackPack(categoriesUseForServer.get(position), false);

        }

    }

    @Override
    public void OnItemCollectClickListener(int position) {
    }

    /**
     * Loads collections, then chains a backpack load of the chosen category ("project" while All
     * shows); the spinner is turned off by that second call, or here on failure.
     */
    private void myBackPackCollection() {
        apiPaths.myBackpackCollections(GlobalState.getInstance().getAccessToken())
                .enqueue(new Callback<List<MyCollection>>() {
                    @Override
                    public void onResponse(Call<List<MyCollection>> call, Response<List<MyCollection>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            myBpCollection.clear();
                            // Placeholder first, then the server items, keeping the index-0 rule
                            // that the click handler relies on.
                            myBpCollection.add(new MyCollection());
                            myBpCollection.addAll(response.body());
                            setCollectionAdapter();
                            // While All shows, the filtered grid is hidden and filled in the
                            // background with the default "project" list; a chosen category keeps
                            // its grid and gets its own list again.
                            if (filterApplied.equalsIgnoreCase("All"))
                                rvBackpackWithFilter.setVisibility(View.GONE);
                            // With "All" the default "project" is fetched, while a stored filter
                            // such as "video" is fetched as is. True makes myBackPack rebuild the
                            // filtered adapter.
                            myBackPack(filterApplied.equalsIgnoreCase("All") ? "project" : filterApplied, true);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<MyCollection>> call, Throwable t) {
                        swipeRefresh.setRefreshing(false);
                        GlobalState.showToast(getString(R.string.network_error));
                    }
                });

    }

    //For backpack No collection list
    private void myBackPack(String filter, boolean isByDefault) {
        // The spinner is turned on here as well, so category taps and deletes also show it until
        // the response returns.
        swipeRefresh.setRefreshing(true);
        apiPaths.getBackPack(GlobalState.getInstance().getAccessToken(), filter)
                .enqueue(new Callback<List<MyBackPack>>() {
                    @Override
                    public void onResponse(Call<List<MyBackPack>> call, Response<List<MyBackPack>> response) {
                        // The spinner stops whatever the outcome. A non-successful status leaves
                        // backPacks unchanged and shows nothing.
                        swipeRefresh.setRefreshing(false);

                        if (response.isSuccessful() && response.body() != null) {
                            // The list is refilled in place, so the field keeps the same object
                            // that setCollectionWithFilterAdapter hands to the adapter.
                            backPacks.clear();
                            backPacks.addAll(response.body());
                            // True builds a new filtered adapter. False only notifies whatever
                            // collectionAdapter currently holds, if anything.
                            if (isByDefault)
                                setCollectionWithFilterAdapter();
                            else {
                                if (collectionAdapter != null)
                                    collectionAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<MyBackPack>> call, Throwable t) {
                        swipeRefresh.setRefreshing(false);
                        GlobalState.showToast(getString(R.string.network_error));
                    }
                });
    }

    @Override
    public void OnItemBackPackClickListener(int position, boolean isBackPack) {
        // True means the tap came from the filtered grid over backPacks; false means it came from
        // the collection grid over myBpCollection.
        if (isBackPack) {
            // Projects open the project viewer by the nested project's id. Any other content type
            // is treated as a post and opened in the feed.
            if (backPacks.get(position).getContentType().equalsIgnoreCase("project")) {
                startActivity(new Intent(activity, ViewProjectWithApi.class)
                        .putExtra("projectId", backPacks.get(position).getProject().getId())
                        .putExtra("ClassName", "BackPackAll")
                        .putExtra("ClassType", "Project")
                );
            } else {
                openFeedActivity(position, backPacks, null);
            }
        } else {
            // Position 0 is the placeholder cell added in myBackPackCollection.
            if (position == 0) {
                bottomSheetCreateNewCollection();
            } else {
                // A collection's own id is sent under the "projectId" key, and ClassType
                // "Collection" tells the viewer what kind it is.
                if (myBpCollection.get(position).getContentType().equalsIgnoreCase("collection")) {
                    startActivity(new Intent(activity, ViewProjectWithApi.class)
                            .putExtra("projectId", myBpCollection.get(position).getId())
                            .putExtra("ClassName", "BackPack")
                            .putExtra("ClassType", "Collection"));

                } else if (myBpCollection.get(position).getContentType().equalsIgnoreCase("project")) {
                    // A saved project opens as in the filtered grid; "BackPack" is for collections.
                    startActivity(new Intent(activity, ViewProjectWithApi.class)
                            .putExtra("projectId", myBpCollection.get(position).getProject().getId())
                            .putExtra("ClassName", "BackPackAll")
                            .putExtra("ClassType", "Project")
                    );

                } else {
                    openFeedActivity(position, null, myBpCollection);
                }
            }
        }
    }

    /**
     * Callers pass exactly one list, and the other is null. Only post items are sent to the feed,
     * so the tapped position is translated into an index among posts alone.
     */
    private void openFeedActivity(int selectedPosition, List<MyBackPack> myBackPacks, List<MyCollection> myCollection) {
        List<Post> postList = new ArrayList<>();
        List<com.selsabex.treeapp.models.MyBpCollection.Post> postCollection = new ArrayList<>();
        int index = 0;

        if (myCollection != null) {
            for (int i = 0; i < myCollection.size(); i++) {
                if (myCollection.get(i).getContentType().equalsIgnoreCase("post")) {
                    postCollection.add(myCollection.get(i).getPost());
                }
            }
            // The tapped collection item is matched to a post by its content id. If several ids
            // match, the last one wins, and with no match the index stays 0.
            for (int i = 0; i < postCollection.size(); i++) {
                if (myCollection.get(selectedPosition).getContentId()
                        .equalsIgnoreCase(postCollection.get(i).getId())) {
                    index = i;
                }
            }
            // The shared feed list is emptied first so the feed shows only these posts.
            GlobalState.getInstance().treeFeedsActivity.clear();
            convertListIntoMyTreeFeedClass(postCollection, null);

        } else {
            // Example: backPacks of project, post, post with a tap on 2 yields postList [p1, p2]
            // and index 1.
            for (int i = 0; i < myBackPacks.size(); i++) {
                if (myBackPacks.get(i).getContentType().equalsIgnoreCase("post")) {
                    // The clicked item's index among the posts alone.
                    if (i == selectedPosition) index = postList.size();
                    postList.add(myBackPacks.get(i).getPost());
                }
            }
            GlobalState.getInstance().treeFeedsActivity.clear();
            convertListIntoMyTreeFeedClass(null, postList);
        }
        // FeedActivity receives the posts through GlobalState and only the starting index through
        // the intent.
        startActivity(new Intent(activity, FeedActivity.class).putExtra("selectedPosition", index));
    }


    /**
     * Exactly one argument is expected to be non-null, and a null postList selects the
     * collection-post branch. Each post is copied field by field into a MyTreeFeed and appended to
     * GlobalState.treeFeedsActivity.
     */
    private void convertListIntoMyTreeFeedClass(List<com.selsabex.treeapp.models.MyBpCollection.Post> postCollectionList,
                                                List<Post> postList) {
        if (postList == null) {
            for (com.selsabex.treeapp.models.MyBpCollection.Post item : postCollectionList) {
                MyTreeFeed myTreeFeed = new MyTreeFeed();
                myTreeFeed.setTotalComments(item.getTotalComments());
                myTreeFeed.setAudio(item.getAudio());
                // Collection posts are always shown as not saved and not liked, and no category is
                // set for them. Backpack posts below copy those values from the item.
                myTreeFeed.setIsSaved(false);
                myTreeFeed.setCreatedBy(item.getCreatedBy());
                myTreeFeed.setCollaborators(item.getCollaborators());
                myTreeFeed.setCategoryName(item.getCategoryName());
                myTreeFeed.setCreatedAt(item.getCreatedAt());
                myTreeFeed.setLikedByMe(false);
                myTreeFeed.setViewCount(item.getViewCount());
                myTreeFeed.setDescription(item.getDescription());
                myTreeFeed.setDocument(item.getDocument());
                myTreeFeed.setThumbnail(item.getThumbnail());
                myTreeFeed.setSmallThumbnail(item.getSmallThumbnail());
                myTreeFeed.setImage(item.getImage());
                myTreeFeed.setTotalLikes(item.getTotalLikes());
                myTreeFeed.setVideo(item.getVideo());
                myTreeFeed.setTags(item.getTags());
                myTreeFeed.setTitle(item.getTitle());
                myTreeFeed.setId(item.getId());
                myTreeFeed.setPopularity(item.getPopularity());
                myTreeFeed.setMediaType(item.getMediaType());
                myTreeFeed.setRightsOwned(item.getRightsOwned());
                myTreeFeed.setRichText(item.getRichText());
                myTreeFeed.setSmallImage(item.getSmallImage());
                GlobalState.getInstance().treeFeedsActivity.add(myTreeFeed);
            }

        } else {
            for (Post item : postList) {
                MyTreeFeed myTreeFeed = new MyTreeFeed();
                myTreeFeed.setTotalComments(item.getTotalComments());
                myTreeFeed.setIsSaved(item.getIsSaved());
                myTreeFeed.setAudio(item.getAudio());
                myTreeFeed.setCreatedBy(item.getCreatedBy());
                myTreeFeed.setCategory(item.getCategory());
                myTreeFeed.setCollaborators(item.getCollaborators());
                myTreeFeed.setCategoryName(item.getCategoryName());
                myTreeFeed.setCreatedAt(item.getCreatedAt());
                myTreeFeed.setLikedByMe(item.getLikedByMe());
                myTreeFeed.setViewCount(item.getViewCount());
                myTreeFeed.setDescription(item.getDescription());
                myTreeFeed.setDocument(item.getDocument());
                myTreeFeed.setThumbnail(item.getThumbnail());
                myTreeFeed.setSmallThumbnail(item.getSmallThumbnail());
                myTreeFeed.setImage(item.getImage());
                myTreeFeed.setTotalLikes(item.getTotalLikes());
                myTreeFeed.setVideo(item.getVideo());
                myTreeFeed.setTags(item.getTags());
                myTreeFeed.setTitle(item.getTitle());
                myTreeFeed.setId(item.getId());
                myTreeFeed.setPopularity(item.getPopularity());
                myTreeFeed.setMediaType(item.getMediaType());
                myTreeFeed.setRightsOwned(item.getRightsOwned());
                myTreeFeed.setRichText(item.getRichText());
                myTreeFeed.setSmallImage(item.getSmallImage());
                GlobalState.getInstance().treeFeedsActivity.add(myTreeFeed);
            }

        }


    }

    /**
     * Only the filtered grid is handled; a tap from the collection grid does nothing. Project
     * items send their project's collaborators and other items send their post's collaborators.
     */
    @Override
    public void OnItemBackPackUserNameClickListener(int position, boolean isBackPack) {
        if (isBackPack)
            if (backPacks.get(position).getContentType().equalsIgnoreCase("project")) {
                startActivity(new Intent(activity, CollaboratorDetail.class)
                        .putExtra("collabList", backPacks.get(position).getProject().getCollaborators()));
            } else {
                startActivity(new Intent(activity, CollaboratorDetail.class)
                        .putExtra("collabList", backPacks.get(position).getPost().getCollaborators()));
            }
    }

    /**
     * Positions from the item menu refer to backPacks.
     */
    @Override
    public void menuMyWork(int position, View v) {
        itemMenu(position, v);
    }

    private void itemMenu(int position, View v) {
        PopupMenu popupMenu = new PopupMenu(context, v);
        // Project items get their own menu resource and every other type gets the general one.
        if (backPacks.get(position).getContentType().equalsIgnoreCase("project")) {
            popupMenu.getMenuInflater().inflate(R.menu.menu_back_pack_project, popupMenu.getMenu());
        } else
            popupMenu.getMenuInflater().inflate(R.menu.menu_back_pack, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.menu_edit:
                    // Edit passes the item's project to EditProject as a Gson JSON string, tagged
                    // with ClassName "BackPack".
                    String s = new Gson().toJson(backPacks.get(position).getProject());
                    startActivity(new Intent(activity, EditProject.class)
                            .putExtra("ClassName", "BackPack")
                            .putExtra("backPacksProject", s));
                    break;

                case R.id.menu_remove:
                    deleteConfirmation(position);
                    break;
            }
            // Returning true marks any menu click as handled, including ids that no case matches.
            return true;
        });
        popupMenu.show();
    }

    private void deleteConfirmation(int position) {
        AlertDialog.Builder deleteConfirmation = new AlertDialog.Builder(context);
        // The dialog cannot be dismissed by tapping outside it, so the user must choose YES or
        // CANCEL, and only YES sends the delete request.
        deleteConfirmation.setMessage("Are you sure you want to delete this piece of work?")
                .setCancelable(false).setTitle("Confirmation")
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deletePost(position);
                    }
                }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        AlertDialog alertDialog = deleteConfirmation.create();
        alertDialog.show();
    }

    private void deletePost(int position) {
        // The id is read from backPacks at the moment of deletion, so the position must still
        // match the list as it is displayed.
        apiPaths.deleteBackPack(GlobalState.getInstance().getAccessToken(), backPacks.get(position).getId())
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            // After a successful delete, the current filter is fetched again and
                            // the existing adapter is notified rather than rebuilt.
                            myBackPack(filterApplied, false);

                        } else {
                            // If there is no error body, the generic unknown-error text is shown
                            // in the single-button alert.
                            String errorMessage = getString(R.string.error_unknown);
                            if (response.errorBody() != null)
                                errorMessage = functions.covertErrorFormatIntoString(response.errorBody().byteStream());
                            functions.showSingleButtonAlert(context, errorMessage, false, false);
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        GlobalState.showToast(getString(R.string.network_error));
                    }
                });
    }

    @Override
    public void onRefresh() {
        swipeRefresh.setRefreshing(true);
        // Under All, the collections are reloaded, and their response chains the backpack load.
        // Otherwise only the current filter is fetched again.
        if (filterApplied.equalsIgnoreCase("All")) {
            myBackPackCollection();
        } else
            myBackPack(filterApplied, false);


    }

    //this method used for collection bottom sheet
    public void bottomSheetCreateNewCollection() {
        // Each tap on the placeholder builds a new sheet, so the form always starts empty.
        createNewCollection = new BottomSheetDialog(context);
        createNewCollection.setContentView(R.layout.activity_new_collection);
        createNewCollection.setCancelable(true);
        // The views only exist once setContentView has run on the dialog, so this call must come
        // after it. A new sheet starts with no image.
        initView(createNewCollection);
        uriImage = null;
        ivAddImage.setOnClickListener(v -> imagePicker());
        iv_back.setOnClickListener(v -> createNewCollection.dismiss());
        btnCreateOrSave.setOnClickListener(v -> validation());

        createNewCollection.show();
    }


    /**
     * The name is checked before the image. isEmpty is used, so a name made only of spaces passes
     * this check.
     */
    private void validation() {
        String name = etCollectionName.getText().toString();
        if (name.isEmpty()) {
            etCollectionName.setError(getString(R.string.empty_error));
        } else if (uriImage == null) {
            GlobalState.showToast(getString(R.string.image_is_required));
        } else {
            uploadImage(uriImage, name);
        }
    }

    /**
     * Creating a collection takes two requests: this one uploads the image and returns its id, and
     * createCollection then sends the name with that id. The loader shown here stays up until one
     * of them finishes.
     */
    public void uploadImage(Uri uri, String name) {
        functions.showProgressLoader(dialog);
        // The file is sent as a multipart part named "image", built from the picked URI.
        MultipartBody.Part prepareFilePart = functions.prepareFilePart("image", uri, context);
        apiPaths.getImageId(prepareFilePart)
                .enqueue(new Callback<UploadImageResponse>() {
                    @Override
                    public void onResponse(Call<UploadImageResponse> call, Response<UploadImageResponse> response) {
                        functions.dismissProgressLoader(dialog);
                        // A non-successful status only closes the loader and shows nothing, and
                        // the sheet stays open.
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                createCollection(name, response.body().getId());
                            } else {
                                functions.dismissProgressLoader(dialog);
                                GlobalState.showToast(getString(R.string.error_unknown));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadImageResponse> call, Throwable t) {
                        functions.dismissProgressLoader(dialog);
                        GlobalState.showToast(getString(R.string.network_error));
                    }
                });
    }

    public void createCollection(String name, String imageId) {
        apiPaths.createCollection(GlobalState.getInstance().getAccessToken(), name, imageId)
                .enqueue(new Callback<CollectionAdded>() {
                    @Override
                    public void onResponse(Call<CollectionAdded> call, Response<CollectionAdded> response) {
                        functions.dismissProgressLoader(dialog);
                        // If the response succeeds but has an empty body, the sheet stays open and
                        // nothing is reloaded.
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                // The sheet does not pause this fragment, so the grid is reloaded here.
                                myBackPackCollection();
                                createNewCollection.dismiss();
                            }
                        } else {
                            // On a server error the sheet stays open with its name and image
                            // intact, so the user can submit again.
                            String errorMessage = getString(R.string.error_unknown);
                            if (response.errorBody() != null)
                                errorMessage = functions.covertErrorFormatIntoString(response.errorBody().byteStream());
                            functions.showSingleButtonAlert(context, errorMessage, false, false);
                        }
                    }

                    @Override
                    public void onFailure(Call<CollectionAdded> call, Throwable t) {
                        functions.dismissProgressLoader(dialog);
                        GlobalState.showToast(getString(R.string.network_error));
                    }
                });
    }

    /**
     * These lookups search the dialog's content, not the fragment's layout, and they replace the
     * fields each time a sheet is built.
     */
    private void initView(BottomSheetDialog createNewCollection) {
        iv_back = createNewCollection.findViewById(R.id.iv_back);
        btnCreateOrSave = createNewCollection.findViewById(R.id.btn_create_or_save);
        ivAddImage = createNewCollection.findViewById(R.id.iv_add_image);
        etCollectionName = createNewCollection.findViewById(R.id.et_collection_name);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only SELECT_IMAGE is handled; the picked URI is kept for validation() and shown as a
        // preview.
        if (requestCode == SELECT_IMAGE) {
            // When no data comes back, for example after a cancelled pick, uriImage keeps its
            // previous value.
            if (data != null) {
                uriImage = data.getData();
                ivAddImage.setImageURI(data.getData());
            }
        }
    }
}
