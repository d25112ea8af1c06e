/*
 * Lets the user edit an existing project's title, description, tags and collaborators and send the
 * changes to the server. onCreate reads "ClassName" from the intent and picks the source: an entry
 * of GlobalState's workList, a ProjectDetail parsed from JSON, or a backpack Project parsed from
 * JSON. setDataMyWork copies that source into the fields and into the parallel collaborator lists,
 * then builds the author and tag adapters. Collaborators chosen in AddCollaborator come back
 * through GlobalState.collaboratorList and are merged in onResume, with the source's first
 * collaborator always kept in front. Save validates the fields, builds a body from tagsText and
 * collaboratorIds, and sends it with editProject.
 */
package com.selsabex.treeapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.adapter.AuthorAndProjectRVAdapter;
import com.selsabex.treeapp.adapter.TagsRVAdapter;
import com.selsabex.treeapp.models.Collaborator;
import com.selsabex.treeapp.models.MyBackPack.Project;
import com.selsabex.treeapp.models.MyProject;
import com.selsabex.treeapp.models.MyWorkModel.MyWorkModelClass;
import com.selsabex.treeapp.models.ProjectDetail;
import com.selsabex.treeapp.utils.GlobalState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the tag adapter's close-button listener so that removing a tag chip updates both
 * tagsText and the comma-separated tag field.
 */
public class EditProject extends BaseActivity implements TagsRVAdapter.OnClickCloseButtonListener {
    ImageView ivImage, ivImageBg, ivAddAuthor;
    TagsRVAdapter tagsRVAdapter;
    EditText etTag, etDescription, etTitle;
    /**
     * Index into GlobalState's workList; it is read only on the MyWork path and defaults to 0 when
     * the extra is absent.
     */
    int selectedPosition;
    /**
     * Passed to TagsRVAdapter and always changed in place with clear, addAll or remove, followed
     * by notifyDataSetChanged; it is also the tag source for the save request.
     */
    List<String> tagsText = new ArrayList<>();
    /**
     * collaboratorImages and collaboratorIds run in parallel, and index 0 is the source project's
     * first collaborator.
     */
    List<String> collaboratorImages = new ArrayList<>();
    List<String> collaboratorIds = new ArrayList<>();
    AuthorAndProjectRVAdapter authorAdapterOrCollaboratorAdapter;
    /**
     * Holds only the names after the first collaborator and is handed to AddCollaborator, so after
     * loading it is one entry shorter than collaboratorIds.
     */
    ArrayList<String> collaboratorList = new ArrayList<>();
    private RecyclerView rvAuthor, rvTags;
    MyWorkModelClass workModelClass = new MyWorkModelClass();
    ProjectDetail myBackPack = new ProjectDetail();
    private String className = "";
    Project backPackProject = new Project();
    private String projectId = "";
    /**
     * Request body set by validation just before editProject reads it.
     */
    JsonObject jsonObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_project);

        // initView must run first, because it reads className and selectedPosition from the
        // intent, and the branch below depends on both.
        initView();
        clickListener();
        if (className.equalsIgnoreCase("MyWork")) {
            workModelClass = GlobalState.getInstance().workList.get(selectedPosition);
            GlobalState.getInstance().setProjectAdded(new MyProject());
            setDataMyWork("MyWork");

        } else if (className.equalsIgnoreCase("ViewProject") || className.equalsIgnoreCase("ViewProjectRepeat")) {
            String json = getIntent().getStringExtra(className.equalsIgnoreCase("ViewProject") ? "myBackPack" : "collectionContent");
            Gson gson = new Gson();
            // The project arrives as JSON, in "myBackPack" for ViewProject and in
            // "collectionContent" for ViewProjectRepeat, and is shown through the ViewProject path.
            myBackPack = gson.fromJson(json, myBackPack.getClass());
            setDataMyWork("ViewProject");
        } else {
            // Any ClassName other than the three above, including an unknown one, falls through to
            // the backpack branch.
            String json = getIntent().getStringExtra("backPacksProject");
            Gson gson = new Gson();
            // Passing getClass() of the default instance gives Gson the Project type to build, and
            // the parsed object replaces the default.
            backPackProject = gson.fromJson(json, backPackProject.getClass());
            setDataMyWork("BackPack");
        }


    }

    private void initView() {
        // Clearing the shared list and the editable flag means the first onResume after onCreate
        // finds nothing to merge, so selections left by an earlier screen are not applied here.
        GlobalState.getInstance().setCollaboratorEditable(false);
        GlobalState.getInstance().collaboratorList.clear();
        ivImage = findViewById(R.id.iv_image);
        ivImageBg = findViewById(R.id.iv_image_bg);
        ivAddAuthor = findViewById(R.id.add_author);
        etTag = findViewById(R.id.et_tag);
        etDescription = findViewById(R.id.et_description);
        etTitle = findViewById(R.id.et_title);
        rvAuthor = findViewById(R.id.rv_author);
        // Both lists scroll horizontally.
        rvAuthor.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvTags = findViewById(R.id.rv_tags);
        rvTags.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        selectedPosition = getIntent().getIntExtra("selectedPosition", 0);
        className = getIntent().getStringExtra("ClassName");
    }

    private void clickListener() {
        // Opens AddCollaborator with the current names and "AddProjectOrPost" set to "Post"; its
        // choices are read back in updateDataOnResume through GlobalState.
        ivAddAuthor.setOnClickListener(view -> {
            startActivity(new Intent(context, AddCollaborator.class)
                    .putExtra("AddProjectOrPost", "Post")
                    .putExtra("collaboratorList", collaboratorList));
        });
    }

    /**
     * The three branches fill the same fields from different models. For example, collaborators
     * [A, B, C] give images and ids for [A, B, C] and the names [B, C].
     */
    private void setDataMyWork(String from) {
        if (from.equalsIgnoreCase("BackPack")) {
            Glide.with(context).load(backPackProject.getImage()).into(ivImage);
            Glide.with(context).load(backPackProject.getImage()).into(ivImageBg);
            etTitle.setText(backPackProject.getName());
            projectId = backPackProject.getId();
            etDescription.setText(backPackProject.getDescription());
            tagsText.clear();
            tagsText.addAll(backPackProject.getTags());
            // the first collaborator is not part of the editable name list
            for (int i = 0; i < backPackProject.getCollaborators().size(); i++) {
                collaboratorImages.add(backPackProject.getCollaborators().get(i).getImage());
                collaboratorIds.add(backPackProject.getCollaborators().get(i).getId());
                if (i != 0) {
                    collaboratorList.add(backPackProject.getCollaborators().get(i).getName());
                }

            }
        } else if (from.equalsIgnoreCase("ViewProject")) {
            // On a null ProjectDetail, projectId stays empty and the fields stay blank, but the
            // adapters are still built below.
            if (myBackPack != null) {
                projectId = myBackPack.getId();
                Glide.with(context).load(myBackPack.getImage()).into(ivImage);
                Glide.with(context).load(myBackPack.getImage()).into(ivImageBg);
                etTitle.setText(myBackPack.getName());
                etDescription.setText(myBackPack.getDescription());
                tagsText.clear();
                tagsText.addAll(myBackPack.getTags());
                for (int i = 0; i < myBackPack.getCollaborators().size(); i++) {
                    collaboratorImages.add(myBackPack.getCollaborators().get(i).getImage());
                    collaboratorIds.add(myBackPack.getCollaborators().get(i).getId());
                    if (i != 0) {
                        collaboratorList.add(myBackPack.getCollaborators().get(i).getName());
                    }

                }
            }
        } else {
            projectId = workModelClass.getProject().getId();
            Glide.with(context).load(workModelClass.getProject().getImage()).into(ivImage);
            Glide.with(context).load(workModelClass.getProject().getImage()).into(ivImageBg);
            etTitle.setText(workModelClass.getProject().getName());
            etDescription.setText(workModelClass.getProject().getDescription());
            tagsText.clear();
            tagsText.addAll(workModelClass.getProject().getTags());
            for (int i = 0; i < workModelClass.getProject().getCollaborators().size(); i++) {
                collaboratorImages.add(workModelClass.getProject().getCollaborators().get(i).getImage());
                collaboratorIds.add(workModelClass.getProject().getCollaborators().get(i).getId());
                if (i != 0) {
                    collaboratorList.add(workModelClass.getProject().getCollaborators().get(i).getName());
                }

            }
        }
        // The adapters are created only after the lists are filled, so both start with the loaded
        // data.
        getProjectAndAuthorList();
        setTagsAdapter();
    }

    private void getProjectAndAuthorList() {
        authorAdapterOrCollaboratorAdapter = new AuthorAndProjectRVAdapter(collaboratorImages, context);
        rvAuthor.setAdapter(authorAdapterOrCollaboratorAdapter);

    }

    private void setTagsAdapter() {
        rvTags.setVisibility(View.VISIBLE);
        // Joins tags without spaces, so ["oak", "pine"] becomes "oak,pine".
        String text = TextUtils.join(",", tagsText);
        etTag.setText(text);

        tagsRVAdapter = new TagsRVAdapter(tagsText, this);
        rvTags.setAdapter(tagsRVAdapter);
        // The watcher is attached after the field's initial setText, so that first text does not
        // pass through afterTextChanged.
        editTags();
    }

    private void editTags() {
        etTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field hides the chip list and empties tagsText.
                if (editable.length() == 0) {
                    rvTags.setVisibility(View.GONE);
                    tagsText.clear();
                } else {
                    if (rvTags.getVisibility() == View.GONE) {
                        rvTags.setVisibility(View.VISIBLE);
                    }
                    String text = editable.toString();
                    tagsText.clear();
                    // The regex also drops spaces around commas, so "oak , pine" gives ["oak",
                    // "pine"]. Java's split drops trailing empty strings, so "oak," gives ["oak"],
                    // but a leading comma leaves an empty first tag. The fixed-size list from
                    // Arrays.asList is copied into tagsText, so tagsText can still shrink later.
                    List<String> items = Arrays.asList(text.split("\\s*,\\s*"));
                    tagsText.addAll(items);
                    tagsRVAdapter.notifyDataSetChanged();

                }
            }
        });
    }


    @Override
    public void onTagItemCloseButtonClick(int position) {
        if (tagsText != null) {
            tagsText.remove(position);
            tagsRVAdapter.notifyDataSetChanged();
            String text = tagsText.toString();
            text = text.substring(1, text.length() - 1);
            text = text.replace(", ", ",");
            etTag.setText(text);

        }
    }


    public void ChangeImage(View view) {
    }

    public void Save(View view) {
        validation();
    }

    /**
     * Checks stop at the first failure, in the order title, empty description, description shorter
     * than 2 characters (so "a" fails), then tag field. Only the tag field's emptiness is checked;
     * the tags sent come from tagsText.
     */
    private void validation() {
        String title = etTitle.getText().toString();
        String description = etDescription.getText().toString();
        String tag = etTag.getText().toString();
        if (title.isEmpty()) {
            etTitle.setError(getString(R.string.title_error));
        } else if (description.isEmpty()) {
            etDescription.setError(getString(R.string.des_error));
        } else if (description.length() < 2) {
            etDescription.setError(getString(R.string.des_error_length));
        } else if (tag.isEmpty()) {
            etTag.setError(getString(R.string.tag_error));
        } else {
            JSONArray tagsArray = new JSONArray();
            for (int i = 0; i < tagsText.size(); i++) {
                tagsArray.put(tagsText.get(i));
            }
            JSONArray collaboratorArray = new JSONArray();
            // The ids include the first collaborator at index 0, so it is sent along with the
            // chosen ones.
            for (int i = 0; i < collaboratorIds.size(); i++) {
                collaboratorArray.put(collaboratorIds.get(i));
            }

            jsonObject = generateProjectRequest(title, description, tagsArray, collaboratorArray);
            editProject(projectId);

        }
    }

    /**
     * Builds the body with org.json and then parses its string form into a Gson JsonObject for the
     * API call, giving {"name":…,"description":…,"tags":[…],"collaborators":[…]}. If a put throws
     * JSONException, the trace is printed and the keys added so far are still returned.
     */
    private JsonObject generateProjectRequest(String title, String description, JSONArray tags, JSONArray collaboratorIds) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("name", title);
            jsonObj.put("description", description);
            jsonObj.put("tags", tags);
            jsonObj.put("collaborators", collaboratorIds);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonParser jsonParser = new JsonParser();
        return (JsonObject) jsonParser.parse(jsonObj.toString());
    }

    private void editProject(String projectId) {
        functions.showProgressLoader(dialog);
        // Uses the access token from GlobalState and the id captured in setDataMyWork. apiPaths,
        // functions and dialog are not declared here, so they come from BaseActivity.
        Call<Void> call = apiPaths.editProject(GlobalState.getInstance().getAccessToken(), projectId, jsonObject);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                functions.dismissProgressLoader(dialog);
                // A non-success response only dismisses the loader, and the screen stays open
                // without a message.
                if (response.isSuccessful()) {
                    // Both GlobalState flags are set before finish.
                    GlobalState.getInstance().setNewPostOrEditPostInMyWork(true);
                    GlobalState.getInstance().setUpdateProject(true);
                    finish();

                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                functions.dismissProgressLoader(dialog);
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateDataOnResume();
    }

    /**
     * Each branch uses the same model that onCreate loaded for that ClassName and assumes it has
     * at least one collaborator, because get(0) is called. When GlobalState holds chosen
     * collaborators, the lists become the source's first collaborator followed by the chosen ones.
     * For example, first A with chosen [X, Y] gives ids [A, X, Y] and names [X, Y]. Otherwise, if
     * the editable flag is set and the adapter exists, the lists are reset to only the first
     * collaborator.
     */
    private void updateDataOnResume() {
        if (className.equalsIgnoreCase("MyWork")) {
            if (GlobalState.getInstance().collaboratorList != null && GlobalState.getInstance().collaboratorList.size() != 0) {
                // The lists are cleared rather than replaced, so the adapter that received
                // collaboratorImages sees the new contents once notified.
                collaboratorImages.clear();
                collaboratorIds.clear();
                collaboratorList.clear();
                GlobalState.getInstance().setCollaboratorEditable(false);
                collaboratorImages.add(workModelClass.getProject().getCollaborators().get(0).getImage());
                collaboratorIds.add(workModelClass.getProject().getCollaborators().get(0).getId());
                for (int i = 0; i < GlobalState.getInstance().collaboratorList.size(); i++) {
                    collaboratorIds.add(GlobalState.getInstance().collaboratorList.get(i).getCollabId());
                    collaboratorImages.add(GlobalState.getInstance().collaboratorList.get(i).getImage());
                    collaboratorList.add(GlobalState.getInstance().collaboratorList.get(i).getName());
                }
                // Redraws the author row after the in-place rebuild.
                authorAdapterOrCollaboratorAdapter.notifyDataSetChanged();
            } else if (authorAdapterOrCollaboratorAdapter != null && GlobalState.getInstance().isCollaboratorEditable()) {
                GlobalState.getInstance().setCollaboratorEditable(false);
                collaboratorImages.clear();
                collaboratorIds.clear();
                collaboratorList.clear();
                collaboratorIds.add(workModelClass.getProject().getCollaborators().get(0).getId());
                collaboratorImages.add(workModelClass.getProject().getCollaborators().get(0).getImage());
                authorAdapterOrCollaboratorAdapter.notifyDataSetChanged();
            }

        } else if (className.equalsIgnoreCase("ViewProject") || className.equalsIgnoreCase("ViewProjectRepeat")) {
            if (GlobalState.getInstance().collaboratorList != null && GlobalState.getInstance().collaboratorList.size() != 0) {
                collaboratorImages.clear();
                collaboratorIds.clear();
                collaboratorList.clear();
                GlobalState.getInstance().setCollaboratorEditable(false);
                collaboratorImages.add(myBackPack.getCollaborators().get(0).getImage());
                collaboratorIds.add(myBackPack.getCollaborators().get(0).getId());
                for (int i = 0; i < GlobalState.getInstance().collaboratorList.size(); i++) {
                    collaboratorIds.add(GlobalState.getInstance().collaboratorList.get(i).getCollabId());
                    collaboratorImages.add(GlobalState.getInstance().collaboratorList.get(i).getImage());
                    collaboratorList.add(GlobalState.getInstance().collaboratorList.get(i).getName());
                }
                authorAdapterOrCollaboratorAdapter.notifyDataSetChanged();
            } else if (authorAdapterOrCollaboratorAdapter != null && GlobalState.getInstance().isCollaboratorEditable()) {
                GlobalState.getInstance().setCollaboratorEditable(false);
                collaboratorImages.clear();
                collaboratorIds.clear();
                collaboratorList.clear();
                collaboratorIds.add(myBackPack.getCollaborators().get(0).getId());
                collaboratorImages.add(myBackPack.getCollaborators().get(0).getImage());
                authorAdapterOrCollaboratorAdapter.notifyDataSetChanged();
            }

        } else {
            // In the backpack branch, images and ids are added in a different order than in the
            // other branches, but they still end up aligned index for index.
            if (GlobalState.getInstance().collaboratorList != null && GlobalState.getInstance().collaboratorList.size() != 0) {
                collaboratorImages.clear();
                collaboratorIds.clear();
                collaboratorList.clear();
                GlobalState.getInstance().setCollaboratorEditable(false);
                collaboratorIds.add(backPackProject.getCollaborators().get(0).getId());
                collaboratorImages.add(backPackProject.getCollaborators().get(0).getImage());
                for (int i = 0; i < GlobalState.getInstance().collaboratorList.size(); i++) {
                    collaboratorImages.add(GlobalState.getInstance().collaboratorList.get(i).getImage());
                    collaboratorIds.add(GlobalState.getInstance().collaboratorList.get(i).getCollabId());
                    collaboratorList.add(GlobalState.getInstance().collaboratorList.get(i).getName());
                }
                authorAdapterOrCollaboratorAdapter.notifyDataSetChanged();
            } else if (authorAdapterOrCollaboratorAdapter != null && GlobalState.getInstance().isCollaboratorEditable()) {
                GlobalState.getInstance().setCollaboratorEditable(false);
                collaboratorImages.clear();
                collaboratorIds.clear();
                collaboratorList.clear();
                collaboratorIds.add(backPackProject.getCollaborators().get(0).getId());
                collaboratorImages.add(backPackProject.getCollaborators().get(0).getImage());
                authorAdapterOrCollaboratorAdapter.notifyDataSetChanged();
            }

        }
    }
}
