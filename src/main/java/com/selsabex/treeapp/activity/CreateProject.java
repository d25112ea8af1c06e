/*
 * Lets the user create a project by entering a title, a description and comma-separated tags,
 * choosing an image and adding collaborators, then posts it. Picking an image from the gallery or
 * camera uploads it right away, and the returned id is stored as both image and thumbnail. The tag
 * field's text is split into a list that a horizontal tag adapter shows. onResume rebuilds the
 * author and collaborator lists from GlobalState. The create button checks every field and the
 * uploaded id before the request is built and sent, and the screen closes on success.
 */
package com.selsabex.treeapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.adapter.AuthorAndProjectRVAdapter;
import com.selsabex.treeapp.adapter.TagsRVAdapter;
import com.selsabex.treeapp.models.UploadImageResponse;
import com.selsabex.treeapp.utils.GlobalState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MultipartBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateProject extends BaseActivity implements TagsRVAdapter.OnClickCloseButtonListener {

    EditText etTitle, etDescription, etTag;
    ShapeableImageView ivAddImage;
    TextView tvImageText;
    TagsRVAdapter tagsRVAdapter;
    /**
     * Request body built by validation and read by createAndEdit, so it must be set before
     * createAndEdit runs.
     */
    JsonObject jsonObject;
    /**
     * Kept index-aligned with authorAndProjectId: index 0 is the current user's profile and the
     * collaborators follow. The collaborator adapter shows this list.
     */
    List<String> authorAndProjectImages = new ArrayList<>();
    /**
     * Collaborator names only, without the current user, handed to AddCollaborator so it gets the
     * current selection.
     */
    ArrayList<String> collaboratorList = new ArrayList<>();
    List<String> authorAndProjectId = new ArrayList<>();
    /**
     * Stays empty until an upload succeeds, and validation refuses to create the project while it
     * is empty.
     */
    String imageAndThumbnailId = "";
    private RecyclerView rvCollaborator, rvTags;
    /**
     * The adapter and the text watcher both use this one list instance, so it is cleared and
     * refilled in place, never reassigned.
     */
    ArrayList<String> tagsText = new ArrayList<>();
    AuthorAndProjectRVAdapter authorAdapterOrCollaboratorAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_project);
        initView();
        // The collaborator adapter is created here, before the first onResume fills its lists and
        // calls notifyDataSetChanged on it.
        getProjectAndAuthorList();
        setTagsAdapter();
    }

    private void initView() {
        tvImageText = findViewById(R.id.tv_image_text);
        ivAddImage = findViewById(R.id.iv_add_image);
        etTag = findViewById(R.id.et_tag);
        etDescription = findViewById(R.id.et_description);
        etTitle = findViewById(R.id.et_title);

        rvTags = findViewById(R.id.rv_tags);
        rvTags.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

        rvCollaborator = findViewById(R.id.rv_collaborator);
        rvCollaborator.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the gallery pick, whose data carries the image's Uri.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Log.e("getData", String.valueOf(data.getData()));
            // The picked Uri is turned into a plain path by dropping a leading file scheme before
            // upload. The preview is set from the Uri straight away, whether or not the upload
            // succeeds.
            uploadFile(String.valueOf(data.getData()).replace("file://",""));
            ivAddImage.setImageURI(data.getData());
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            // The camera's answer carries the photo as a Bitmap in the "data" extra, not a Uri.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            // The camera bitmap is first written out through getImageUri so that it has a path
            // that can be uploaded.
            uploadFile(functions.getImageUri(context, photo).getPath());
            ivAddImage.setImageBitmap(photo);
        }
    }

    public void selectImage(View view) {
        bottomSheetDialog();
    }

    public void createProject(View view) {
        validation();
    }

    public void addCollaborator(View view) {
        // Sends the current collaborator names to the picker screen. The chosen collaborators come
        // back through GlobalState when onResume runs.
        startActivity(new Intent(context, AddCollaborator.class)
                .putExtra("AddProjectOrPost", "Post")
                .putExtra("collaboratorList", collaboratorList));
    }

    private void getProjectAndAuthorList() {
        authorAdapterOrCollaboratorAdapter = new AuthorAndProjectRVAdapter(authorAndProjectImages, context);
        rvCollaborator.setAdapter(authorAdapterOrCollaboratorAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When GlobalState holds collaborators, all three lists are rebuilt from it. Otherwise
        // they are reset to the current user alone, so returning with no selection drops earlier
        // collaborators.
        if (GlobalState.getInstance().collaboratorList != null && GlobalState.getInstance().collaboratorList.size() != 0) {
            authorAndProjectImages.clear();
            authorAndProjectId.clear();
            collaboratorList.clear();

            // The current user always goes first, ahead of the collaborators, in both images and
            // ids.
            authorAndProjectImages.add(GlobalState.getInstance().getMyProfileData().getImage());
            authorAndProjectId.add(GlobalState.getInstance().getMyProfileData().getId());

            for (int i = 0; i < GlobalState.getInstance().collaboratorList.size(); i++) {
                authorAndProjectImages.add(GlobalState.getInstance().collaboratorList.get(i).getImage());
                collaboratorList.add(GlobalState.getInstance().collaboratorList.get(i).getName());
                authorAndProjectId.add(GlobalState.getInstance().collaboratorList.get(i).getCollabId());
            }
            authorAdapterOrCollaboratorAdapter.notifyDataSetChanged();
        } else {

            if (authorAdapterOrCollaboratorAdapter != null) {
                authorAndProjectImages.clear();
                authorAndProjectId.clear();
                collaboratorList.clear();
                authorAndProjectId.add(GlobalState.getInstance().getMyProfileData().getId());
                authorAndProjectImages.add(GlobalState.getInstance().getMyProfileData().getImage());
                authorAdapterOrCollaboratorAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Checks run in this order, and only the first failing field gets an error. A one-character
     * description is rejected by the length check.
     */
    private void validation() {
        String title = etTitle.getText().toString();
        String description = etDescription.getText().toString();
        String tag = etTag.getText().toString();

        if (title.isEmpty()) {
            etTitle.setError(getString(R.string.title_error));
            return;
        }
        if (description.isEmpty()) {
            etDescription.setError(getString(R.string.des_error));
            return;
        }
        if (description.length() < 2) {
            etDescription.setError(getString(R.string.des_error_length));
            return;
        }
        // Only the raw text is checked here. The tags actually sent come from tagsText, which the
        // text watcher keeps in step with this field.
        if (tag.isEmpty()) {
            etTag.setError(getString(R.string.tag_error));
            return;
        }
        // Blocks creation until uploadFile has returned an id, and turns the image label red as a
        // hint.
        if (imageAndThumbnailId.isEmpty()) {
            GlobalState.showToast("thumbnail required");
            tvImageText.setTextColor(ContextCompat.getColor(context, R.color.red));
            return;
        }

        JSONArray jsonArrayTags = new JSONArray();
        for (int i = 0; i < tagsText.size(); i++) {
            jsonArrayTags.put(tagsText.get(i));
        }

        // The collaborators array starts with the current user's own id, taken from index 0 of
        // authorAndProjectId.
        JSONArray jsonArrayProjectIds = new JSONArray();
        for (int j = 0; j < authorAndProjectId.size(); j++) {
            jsonArrayProjectIds.put(authorAndProjectId.get(j));
        }

        // The selected image is used both as image and as thumbnail
        String image = imageAndThumbnailId, thumbnail = imageAndThumbnailId;
        jsonObject = generateProjectRequest(image, title, description, jsonArrayTags, jsonArrayProjectIds, thumbnail);
        createAndEdit();
    }

    /**
     * Builds the body with org.json and then converts it to a Gson JsonObject, which the API call
     * takes. A JSONException is only printed, and whatever keys were already set are still
     * returned.
     */
    private JsonObject generateProjectRequest(String image, String title, String description, JSONArray tags, JSONArray collaborators, String thumbnail){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("image", image);
            jsonObject.put("name", title);
            jsonObject.put("description", description);
            jsonObject.put("tags", tags);
            jsonObject.put("collaborators", collaborators);
            jsonObject.put("thumbnail", thumbnail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Converts by serialising to a string and parsing it again with Gson, so nested arrays
        // become Gson JsonArrays.
        return (JsonObject) new JsonParser().parse(jsonObject.toString());
    }


    /**
     * Sends jsonObject with the access token. Success closes the screen. An HTTP error shows the
     * server's error text, converted from the error body, or a generic message if there is no
     * body. A network failure shows a toast.
     */
    private void createAndEdit() {
        functions.showProgressLoader(dialog);
        apiPaths.createProject(GlobalState.getInstance().getAccessToken(),jsonObject)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                        functions.dismissProgressLoader(dialog);
                        if (response.isSuccessful()) {
                            finish();
                        } else {
                            String error = getString(R.string.error_unknown);

                            if (response.errorBody() != null) {
                                error = functions.covertErrorFormatIntoString(response.errorBody().byteStream());
                            }
                            functions.showSingleButtonAlert(context, error, false, false);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                        functions.dismissProgressLoader(dialog);
                        GlobalState.showToast(getString(R.string.network_error));
                    }
                });
    }


    /**
     * Shows the loader, uploads the file as a multipart "image" part and saves the returned id. On
     * any failure imageAndThumbnailId keeps its earlier value, which may still be empty.
     */
    private void uploadFile(String uri) {
        functions.showProgressLoader(dialog);
        MultipartBody.Part body = functions.prepareFilePart("image", uri,"image");
        apiPaths.getImageId(body).enqueue(new Callback<UploadImageResponse>() {
            @Override
            public void onResponse(@NotNull Call<UploadImageResponse> call, @NotNull Response<UploadImageResponse> response) {
                functions.dismissProgressLoader(dialog);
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
            public void onFailure(@NotNull Call<UploadImageResponse> call, @NotNull Throwable t) {
                functions.dismissProgressLoader(dialog);
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }

    /**
     * Re-parses the whole tag field on every edit, so tagsText always mirrors the text and is
     * never updated bit by bit.
     */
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
                // An empty field hides the tag row and empties the list.
                if (s.length() == 0) {
                    rvTags.setVisibility(View.GONE);
                    tagsText.clear();
                } else {
                    if (rvTags.getVisibility() == View.GONE) {
                        rvTags.setVisibility(View.VISIBLE);
                    }
                    tagsText.clear();
                    // The split drops spaces around commas, so "art , wood,oak" becomes [art,
                    // wood, oak]. Java's split also drops trailing empty pieces, so "a,b," gives
                    // [a, b].
                    List<String> stringList = Arrays.asList(s.toString().split("\\s*,\\s*"));
                    tagsText.addAll(stringList);
                    tagsRVAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The adapter must exist before editTags, because the watcher calls notifyDataSetChanged on
     * it.
     */
    private void setTagsAdapter() {
        rvTags.setVisibility(View.VISIBLE);
        tagsRVAdapter = new TagsRVAdapter(tagsText,CreateProject.this);
        rvTags.setAdapter(tagsRVAdapter);
        editTags();
    }

    /**
     * Removes the tag and writes the rest back into the text field. setText fires the watcher,
     * which rebuilds tagsText from the new text.
     */
    @Override
    public void onTagItemCloseButtonClick(int position) {
        if (tagsText != null) {
            tagsText.remove(position);
            tagsRVAdapter.notifyDataSetChanged();
            String string=tagsText.toString();
            // Strips the brackets from List.toString and joins with bare commas. For example [a,
            // b] becomes "a,b", and an empty list becomes "", which hides the tag row.
            String newString = string.substring(1, string.length() - 1).replace(", ", ",");
            etTag.setText(newString);
        }
    }
}
