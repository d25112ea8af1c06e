/*
 * Collects a post's settings (category, collaborators, linked project and whether the user owns
 * its rights) and sends them as a create or edit request. onCreate reads the intent extras, then
 * functionality fills the parallel id and image lists, sets the radio buttons and category label,
 * and loads the project image from the item passed in. onResume runs again each time the user
 * returns from the category or collaborator picker, and it merges the picks held in GlobalState
 * into those lists and fields. saveChanges builds one JSON body from the extras and this state and
 * posts it through Retrofit. On success it raises GlobalState refresh flags and closes the screen.
 */
package com.selsabex.treeapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.Picasso;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.adapter.AuthorAndProjectRVAdapter;
import com.selsabex.treeapp.models.CategoryModel;
import com.selsabex.treeapp.models.Collaborator;
import com.selsabex.treeapp.models.CustomCollaborator;
import com.selsabex.treeapp.models.MyWorkModel.MyWorkModelClass;
import com.selsabex.treeapp.models.ProjectContent.ProjectsContent;
import com.selsabex.treeapp.models.SelectedPost.GetSelectedPost;
import com.selsabex.treeapp.models.TreeFeeds.MyTreeFeed;
import com.selsabex.treeapp.utils.GlobalState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds a new post or edits an existing one. Which one depends on the "ClassName" extra:
 * "CategoryNew" or "Category" creates, and any other value edits the item identified by postId.
 */
public class EditPostDetail extends BaseActivity {
    /**
     * Set from the ClassName extra in initView. It picks the mode in functionality, createAndEdit
     * and onResume: a prefix of "Category" means create, and the exact names EditProject, MyWork,
     * TreeFeedActivity and DetailActivity each load a different model.
     */
    String className = "";
    TextView tvCategory, ivAddAuthor;
    ImageView ivAddProject;
    private RecyclerView rvAuthor;
    AuthorAndProjectRVAdapter authorAdapterOrCollaboratorAdapter;
    ShapeableImageView civProjectAdded;
    RadioButton rbYes, rbNo;
    /**
     * These default instances are replaced only in the mode that uses them. In the create modes
     * they stay empty and are never read.
     */
    MyWorkModelClass workModelClass = new MyWorkModelClass();
    /**
     * Names of the collaborators after the owner, passed to AddCollaborator so it can show who is
     * already picked.
     */
    ArrayList<String> collaboratorList = new ArrayList<>();
    ProjectsContent projectsContent = new ProjectsContent();
    GetSelectedPost selectedPostDetail = new GetSelectedPost();
    /**
     * Parallel to authorAndProjectId, index by index. Entry 0 is the owner (the item's first
     * collaborator, or the user's own profile when creating), and later entries are the other
     * collaborators. The adapter shows these images.
     */
    List<String> authorAndProjectImages = new ArrayList<>();
    /**
     * Sent as the collaborators array, in this order.
     */
    List<String> authorAndProjectId = new ArrayList<>();
    /**
     * Index into GlobalState.workList, read only in MyWork mode. It defaults to 0 when the extra
     * is absent.
     */
    private int selectedPosition;
    /**
     * Project id sent as "project". It stays "" (and the key is left out) until a loaded item or a
     * GlobalState pick supplies one.
     */
    private String projectAddedInPost = "";
    /**
     * Id of the item being edited, sent to editPost. Creation never reads it.
     */
    private String postId = "";
    private boolean ownTheRights = true;
    JsonObject jsonObject;
    String mediaType;
    String imageAndThumbnailId;
    private String mediaId = "";
    ArrayList<String> tagsText = new ArrayList<>();
    MyTreeFeed treeFeed = new MyTreeFeed();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_post_detail);
        // initView must run before functionality, since functionality reads className and writes
        // to the views found there.
        initView();
        clickListener();
        functionality();
        // The flag follows the buttons that functionality checked for the loaded post.
        ownTheRights = rbYes.isChecked();
    }

    private void clickListener() {
        // Only the collaborator names travel in the extra. Ids and images come back through
        // GlobalState.collaboratorList, which onResume reads.
        ivAddAuthor.setOnClickListener(view -> startActivity(new Intent(context, AddCollaborator.class).putExtra("AddProjectOrPost", "Post").putExtra("collaboratorList", collaboratorList)));
        tvCategory.setOnClickListener(v -> {
            // Clearing the choice first means onResume shows, and the request sends, only what the
            // picker leaves in GlobalState, not an earlier pick.
            GlobalState.getInstance().setSelectedCategory(new CategoryModel());
            startActivity(new Intent(context, SelectCategory.class).putExtra("mediaType", mediaType));
        });
    }

    private void initView() {
        mediaType = getIntent().getStringExtra("mediaType");
        tvCategory = findViewById(R.id.tv_category);
        ivAddAuthor = findViewById(R.id.add_author);
        ivAddProject = findViewById(R.id.add_project);
        className = getIntent().getStringExtra("ClassName");
        mediaId = getIntent().getStringExtra("mediaId");
        rvAuthor = findViewById(R.id.rv_author);
        rvAuthor.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        civProjectAdded = findViewById(R.id.iv_image);
        // A placeholder until a loaded item or a picked project supplies an image through Picasso.
        civProjectAdded.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.add_image_btn_dark));
        rbYes = findViewById(R.id.rb_yes);
        rbNo = findViewById(R.id.rb_no);
        // Id of the image uploaded on the previous screen, later sent as both image and thumbnail.
        imageAndThumbnailId = getIntent().getStringExtra("image");
        selectedPosition = getIntent().getIntExtra("selectedPosition", 0);
        // GlobalState.collaboratorList still holds what was picked on EditPost (which cleared it
        // when it opened), so the first onResume puts those picks after the owner.

    }

    private void validation() {
        String title = getIntent().getStringExtra("title");
        String description = getIntent().getStringExtra("description");
        // Expects the Tags extra to hold an ArrayList of strings; each one becomes an element of
        // the tags array.
        tagsText = (ArrayList<String>) getIntent().getSerializableExtra("Tags");
        JSONArray tagsArray = new JSONArray();
        for (int i = 0; i < tagsText.size(); i++) {
            tagsArray.put(tagsText.get(i));
        }
        JSONArray rightsOwner = new JSONArray();
        for (int i = 0; i < authorAndProjectId.size(); i++) {
            rightsOwner.put(authorAndProjectId.get(i));
        }
        // The same id is sent as both image and thumbnail: the one uploaded on EditPost, or "" in
        // an edit that picked no new image.
        jsonObject = generatePostJson(imageAndThumbnailId, title, description, tagsArray, rightsOwner, ownTheRights,
                mediaType, imageAndThumbnailId);
        // Sends the request right after building it. Title, description and tags come from the
        // extras, not from this screen.
        createAndEdit();
    }

    /**
     * Only a checked button changes the flag, so a click that leaves a button unchecked keeps
     * ownTheRights as it was. onCreate seeds the flag from rbYes.
     */
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.rb_yes:
                if (checked) {
                    ownTheRights = true;
                }
                break;
            case R.id.rb_no:
                if (checked)
                    ownTheRights = false;
                break;
        }
    }


    private JsonObject generatePostJson(String image, String title, String description,
                                        JSONArray tagsArray, JSONArray rightsOwner, boolean ownTheRights, String mediaType, String thumbnail) {
        // Built with org.json and then reparsed as a Gson JsonObject, the type the Retrofit calls
        // take as the body.
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("image", image);
            // An empty or null title leaves the key out, so an edit does not overwrite the title
            // with "".
            if (!TextUtils.isEmpty(title)) {
                jsonObject1.put("title", title);

            }
            // org.json drops a key whose value is null, so a missing description extra sends no
            // description key.
            jsonObject1.put("description", description);
            jsonObject1.put("tags", tagsArray);
            jsonObject1.put("collaborators", rightsOwner);
            jsonObject1.put("rightsOwned", ownTheRights);
            jsonObject1.put("mediaType", mediaType);
            jsonObject1.put("thumbnail", thumbnail);
            // mediaType must be non-null here. For example, mediaType "texteditor" with mediaId
            // null and no project gives image, description, tags, collaborators, rightsOwned,
            // mediaType, thumbnail, richText and category, but no mediaId or project.
            if (mediaType.equalsIgnoreCase("texteditor")) {
                jsonObject1.put("richText", GlobalState.getInstance().getRichText());
            }
            if (mediaId != null && !mediaId.isEmpty()) {
                jsonObject1.put("mediaId", mediaId);
            }
            if (projectAddedInPost != null && !projectAddedInPost.isEmpty()) {
                jsonObject1.put("project", projectAddedInPost);
            }
            // A null id (no category picked on this screen) leaves the key out.
            jsonObject1.put("category", GlobalState.getInstance().getSelectedCategory().getId());
        } catch (JSONException e) {
            // A failed put is only logged, and the keys already added are still sent.
            e.printStackTrace();
        }
        // Round-tripping through the string is what converts between the two JSON libraries.
        return (JsonObject) new JsonParser().parse(jsonObject1.toString());
    }

    private void createAndEdit() {
        // The loader stays up until one of the two callbacks dismisses it.
        functions.showProgressLoader(dialog);
        Call<Void> call;
        // Uses the same prefix test as functionality, so any ClassName starting with "Category"
        // creates, and every other value edits postId.
        if (className.startsWith("Category")) {
            call = apiPaths.createPost(GlobalState.getInstance().getAccessToken(), jsonObject);
        } else {
            call = apiPaths.editPost(GlobalState.getInstance().getAccessToken(), postId, jsonObject);
        }
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                functions.dismissProgressLoader(dialog);
                // The category is reset on every response, success or error, so the next screen
                // starts without a pick. A network failure keeps it.
                GlobalState.getInstance().setSelectedCategory(new CategoryModel());
                if (response.isSuccessful()) {
                    // These flags tell other screens that read GlobalState to reload their lists
                    // after the change.
                    GlobalState.getInstance().setNewProjectAdded(true);
                    GlobalState.getInstance().setNewPostOrEditPostInTreeFeed(true);
                    GlobalState.getInstance().setNewPostOrEditPostInMyWork(true);
                    GlobalState.getInstance().setUpdateProject(true);
                    GlobalState.getInstance().setNewPostAdded(true);

                    finish();
                } else {
                    // Falls back to the generic message when there is no error body. Otherwise the
                    // body is parsed by functions. The screen stays open so the user can retry.
                    String message = getString(R.string.error_unknown);
                    if (response.errorBody() != null) {
                        message = functions.covertErrorFormatIntoString(response.errorBody().byteStream());
                    }
                    functions.showSingleButtonAlert(context, message, false, false);

                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                functions.dismissProgressLoader(dialog);
                // Only a toast. The screen and its state stay as they were for another attempt.
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }

    private void functionality() {
        // Creating has no collaborators yet, so the user's own profile becomes entry 0 before the
        // adapter is built.
        if (className.startsWith("Category")) {
            authorAndProjectImages.clear();
            authorAndProjectId.clear();
            authorAndProjectId.add(GlobalState.getInstance().getMyProfileData().getId());
            authorAndProjectImages.add(GlobalState.getInstance().getMyProfileData().getImage());
            getProjectAndAuthorList();
        }
        if (className.equalsIgnoreCase("EditProject")) {
            // Each edit mode rebuilds its model from a JSON extra (or the shared work list) and
            // then hands off to setDataMyWork with a key naming that model. A ClassName that
            // matches none of these leaves the lists empty and sets no adapter.
            projectsContent = new Gson().fromJson(getIntent().getStringExtra("projectDetail"), projectsContent.getClass());
            setDataMyWork("project");
        }
        if (className.equalsIgnoreCase("MyWork")) {
            // Reads the shared list rather than an extra, so workList must still hold this item at
            // selectedPosition.
            workModelClass = GlobalState.getInstance().workList.get(selectedPosition);
            setDataMyWork("post");
        }
        if (className.equalsIgnoreCase("TreeFeedActivity")) {
            treeFeed = new Gson().fromJson(getIntent().getStringExtra("treeFeed"), treeFeed.getClass());
            setDataMyWork("TreeFeed");
        }
        if (className.equalsIgnoreCase("DetailActivity")) {
            selectedPostDetail = new Gson().fromJson(getIntent().getStringExtra("PostDetail"), selectedPostDetail.getClass());
            setDataMyWork("PostDetail");
        }
    }

    /**
     * Every branch sets postId, checks one radio button and sets the category label. It then
     * copies each collaborator's id and image into the parallel lists and the names of all but the
     * first into collaboratorList. For example, collaborators A, B, C give ids A, B, C and names
     * B, C. Finally it builds the adapter.
     */
    private void setDataMyWork(String value) {
        if (value.equalsIgnoreCase("project")) {
            postId = projectsContent.getId();
            if (projectsContent.getRightsOwned()) {
                rbYes.setChecked(true);
            } else {
                rbNo.setChecked(true);
            }
            tvCategory.setText(projectsContent.getCategoryName());
            // Only a linked project sets projectAddedInPost and replaces the placeholder image.
            // Without one, no project key is sent unless one is picked later.
            if (projectsContent.getProject() != null) {
                projectAddedInPost = projectsContent.getProject().getId();
                Picasso.get().load(projectsContent.getProject().getImage()).into(civProjectAdded);
            }
            for (int i = 0; i < projectsContent.getCollaborators().size(); i++) {
                authorAndProjectId.add(projectsContent.getCollaborators().get(i).getId());
                authorAndProjectImages.add(projectsContent.getCollaborators().get(i).getImage());
                if (i != 0) {
                    collaboratorList.add(projectsContent.getCollaborators().get(i).getName());
                }
            }
            getProjectAndAuthorList();


        } else if (value.equalsIgnoreCase("post")) {
            postId = workModelClass.getPost().getId();
            if (workModelClass.getPost().getRightsOwned()) {
                rbYes.setChecked(true);
            } else {
                rbNo.setChecked(true);
            }
            tvCategory.setText(workModelClass.getPost().getCategoryName());
            if (workModelClass.getPost().getProject() != null) {
                projectAddedInPost = workModelClass.getPost().getProject().getId();
                if (!TextUtils.isEmpty(workModelClass.getPost().getProject().getImage())) {
                    Picasso.get().load(workModelClass.getPost().getProject().getImage()).into(civProjectAdded);
                }
            }
            for (int i = 0; i < workModelClass.getPost().getCollaborators().size(); i++) {

                authorAndProjectId.add(workModelClass.getPost().getCollaborators().get(i).getId());
                authorAndProjectImages.add(workModelClass.getPost().getCollaborators().get(i).getImage());
                if (i != 0) {
                    collaboratorList.add(workModelClass.getPost().getCollaborators().get(i).getName());
                }
            }
            getProjectAndAuthorList();
        } else if (value.equalsIgnoreCase("TreeFeed")) {
            postId = treeFeed.getId();
            if (treeFeed.getRightsOwned()) {
                rbYes.setChecked(true);
            } else {
                rbNo.setChecked(true);
            }
            tvCategory.setText(treeFeed.getCategoryName());
            for (int i = 0; i < treeFeed.getCollaborators().size(); i++) {

                authorAndProjectId.add(treeFeed.getCollaborators().get(i).getId());
                authorAndProjectImages.add(treeFeed.getCollaborators().get(i).getImage());
                if (i != 0) {
                    collaboratorList.add(treeFeed.getCollaborators().get(i).getName());
                }
            }
            getProjectAndAuthorList();
        } else {
            postId = selectedPostDetail.getId();
            if (selectedPostDetail.getRightsOwned()) {
                rbYes.setChecked(true);
            } else {
                rbNo.setChecked(true);
            }
            tvCategory.setText(selectedPostDetail.getCategoryName());
            if (selectedPostDetail.getProject() != null) {
                projectAddedInPost = selectedPostDetail.getProject().getId();
                if (!TextUtils.isEmpty(selectedPostDetail.getProject().getImage())) {
                    Picasso.get().load(selectedPostDetail.getProject().getImage()).into(civProjectAdded);
                }
            }
            for (int i = 0; i < selectedPostDetail.getCollaborators().size(); i++) {
                authorAndProjectId.add(selectedPostDetail.getCollaborators().get(i).getId());
                authorAndProjectImages.add(selectedPostDetail.getCollaborators().get(i).getImage());
                if (i != 0) {
                    collaboratorList.add(selectedPostDetail.getCollaborators().get(i).getName());
                }
            }
            getProjectAndAuthorList();
        }
    }


    private void getProjectAndAuthorList() {
        // Built once per load. onResume later rewrites authorAndProjectImages in place and
        // notifies this adapter instead of building a new one.
        authorAdapterOrCollaboratorAdapter = new AuthorAndProjectRVAdapter(authorAndProjectImages, context);
        rvAuthor.setAdapter(authorAdapterOrCollaboratorAdapter);
    }

    /**
     * Builds and sends the request with no local checks.
     */
    public void saveChanges(View view) {
        validation();

    }


    /**
     * Leaves without sending. The category and collaborator picks in GlobalState are not reset
     * here.
     */
    public void Cancel(View view) {
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A cleared selection is a new CategoryModel, not null, so its name is shown even when
        // nothing was picked.
        if (GlobalState.getInstance().getSelectedCategory() != null) {
            tvCategory.setText(GlobalState.getInstance().getSelectedCategory().getName());
        }
        // A project picked on EditPost or here replaces the post's own; the empty placeholder that
        // EditPost puts in the MyWork and EditProject modes keeps it.
        if (GlobalState.getInstance().getProjectAdded() != null
                && !TextUtils.isEmpty(GlobalState.getInstance().getProjectAdded().getId())) {
            projectAddedInPost = GlobalState.getInstance().getProjectAdded().getId();
            if (!TextUtils.isEmpty(GlobalState.getInstance().getProjectAdded().getImage())) {
                Picasso.get().load(GlobalState.getInstance().getProjectAdded().getImage()).into(civProjectAdded);
            }
        }

        // A non-empty pick list replaces every collaborator except entry 0. For example, a loaded
        // post with A, B and picks C, D gives ids A, C, D and names C, D, so B drops out unless it
        // was picked again.
        if (GlobalState.getInstance().collaboratorList != null &&
                GlobalState.getInstance().collaboratorList.size() != 0) {
            authorAndProjectImages.clear();
            authorAndProjectId.clear();
            collaboratorList.clear();
            // Entry 0 is restored from the same source functionality used, so the owner stays
            // first after the rebuild.
            if (className.equalsIgnoreCase("EditProject")) {
                authorAndProjectImages.add(projectsContent.getCollaborators().get(0).getImage());
                authorAndProjectId.add(projectsContent.getCollaborators().get(0).getId());
            } else if (className.equalsIgnoreCase("MyWork")) {
                authorAndProjectImages.add(workModelClass.getPost().getCollaborators().get(0).getImage());
                authorAndProjectId.add(workModelClass.getPost().getCollaborators().get(0).getId());

            } else if (className.equalsIgnoreCase("DetailActivity")) {
                authorAndProjectImages.add(selectedPostDetail.getCollaborators().get(0).getImage());
                authorAndProjectId.add(selectedPostDetail.getCollaborators().get(0).getId());
            } else if (className.equalsIgnoreCase("Category") || className.equalsIgnoreCase("CategoryNew")) {
                authorAndProjectImages.add(GlobalState.getInstance().getMyProfileData().getImage());
                authorAndProjectId.add(GlobalState.getInstance().getMyProfileData().getId());
            } else if (className.equalsIgnoreCase("TreeFeedActivity")) {
                authorAndProjectId.add(treeFeed.getCollaborators().get(0).getId());
                authorAndProjectImages.add(treeFeed.getCollaborators().get(0).getImage());
            }
            for (int i = 0; i < GlobalState.getInstance().collaboratorList.size(); i++) {
                // Picked collaborators carry their id in collabId, which is what the request
                // sends.
                authorAndProjectId.add(GlobalState.getInstance().collaboratorList.get(i).getCollabId());
                authorAndProjectImages.add(GlobalState.getInstance().collaboratorList.get(i).getImage());
                collaboratorList.add(GlobalState.getInstance().collaboratorList.get(i).getName());
            }
            authorAdapterOrCollaboratorAdapter.notifyDataSetChanged();
        } else if (authorAdapterOrCollaboratorAdapter != null && GlobalState.getInstance().isCollaboratorEditable()) {
            authorAndProjectImages.clear();
            authorAndProjectId.clear();
            collaboratorList.clear();
            if (className.equalsIgnoreCase("EditProject")) {
                authorAndProjectId.add(projectsContent.getCollaborators().get(0).getId());
                authorAndProjectImages.add(projectsContent.getCollaborators().get(0).getImage());
            } else if (className.equalsIgnoreCase("MyWork")) {
                authorAndProjectId.add(workModelClass.getPost().getCollaborators().get(0).getId());
                authorAndProjectImages.add(workModelClass.getPost().getCollaborators().get(0).getImage());
            } else if (className.equalsIgnoreCase("DetailActivity")) {
                authorAndProjectId.add(selectedPostDetail.getCollaborators().get(0).getId());
                authorAndProjectImages.add(selectedPostDetail.getCollaborators().get(0).getImage());
            } else if (className.equalsIgnoreCase("Category") || className.equalsIgnoreCase("CategoryNew")) {
                authorAndProjectId.add(GlobalState.getInstance().getMyProfileData().getId());
                authorAndProjectImages.add(GlobalState.getInstance().getMyProfileData().getImage());
            } else if (className.equalsIgnoreCase("TreeFeedActivity")) {
                authorAndProjectId.add(treeFeed.getCollaborators().get(0).getId());
                authorAndProjectImages.add(treeFeed.getCollaborators().get(0).getImage());
            }
            // Clearing the flag makes this reset happen once, so later resumes keep what is shown.
            GlobalState.getInstance().setCollaboratorEditable(false);
            authorAdapterOrCollaboratorAdapter.notifyDataSetChanged();
        }
    }

    public void selectImage(View v) {
        // Opens the same AddCollaborator screen in its Project mode without passing the
        // collaborator list. onResume applies any project it leaves in GlobalState.
        startActivity(new Intent(context, AddCollaborator.class).putExtra("AddProjectOrPost", "Project"));
    }
}
