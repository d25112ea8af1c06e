/*
 * Edits an existing story highlight: its name, its cover image and which stories it holds. The
 * highlight arrives as a serialized intent extra, and its statuses fill a grid list that has a
 * blank StoryModel at index 0. Stories can be removed one by one, or replaced by a selection made
 * elsewhere and read from GlobalState in onResume. A new cover image is uploaded at once and its
 * id replaces imageId. Saving sends the id, name, image id and remaining story ids, and sets a
 * GlobalState flag so the profile knows the highlights changed.
 */
package com.selsabex.treeapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.adapter.RVEditHighLightsAdapter;
import com.selsabex.treeapp.databinding.ActivityEditNewHighLightBinding;
import com.selsabex.treeapp.models.UploadImageResponse;
import com.selsabex.treeapp.models.story.MyHighLights;
import com.selsabex.treeapp.models.story.StoryModel;
import com.selsabex.treeapp.utils.GlobalState;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditHighLight extends BaseActivity implements RVEditHighLightsAdapter.ArchivedStatusesClickListener {

    ActivityEditNewHighLightBinding highLightBinding;
    RVEditHighLightsAdapter adapter;
    List<StoryModel> storyModelList = new ArrayList<>();
    MyHighLights myHighLights;
    /**
     * Starts as the highlight's current image id, so saving without a new picture keeps the old
     * cover.
     */
    String imageId = "";
    /**
     * Rebuilt on each save from the ids in storyModelList.
     */
    List<String> selectedImage = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        highLightBinding = DataBindingUtil.setContentView(EditHighLight.this, R.layout.activity_edit_new_high_light);
        toolbarStories("Edit scene", true);
        // Position -1 tells deleteHighlight that the whole highlight is gone, so the screen closes
        // instead of removing a list row.
        ivDelete.setOnClickListener(view -> deleteHighlight(myHighLights.getId(), -1));
        addData();
        clickListener();
    }

    private void addData() {
        GlobalState.getInstance().selectedStoryIdsWhenEditingHighLight.clear();
        myHighLights = (MyHighLights) getIntent().getSerializableExtra("SingleHighLight");
        // The blank entry keeps index 0 ahead of the highlight's statuses. onResume adds it again
        // whenever it rebuilds the list.
        storyModelList.add(new StoryModel());
        storyModelList.addAll(myHighLights.getStatuses());
        Picasso.get().load(myHighLights.getImage().getSmallImageUrl()).into(highLightBinding.civProfilePicture);
        imageId = myHighLights.getImage().getId();
        highLightBinding.etTitle.setText(myHighLights.getName());
        setArchivedAdaptor();
    }

    private void clickListener() {
        highLightBinding.civProfilePicture.setOnClickListener(view -> bottomSheetDialog());
        highLightBinding.btnSaveChanges.setOnClickListener(view -> createHighLightValidation());
    }

    /**
     * Checks the name, then the image id, then that at least one story remains. Each failure shows
     * a snackbar and stops.
     */
    private void createHighLightValidation() {
        String name = highLightBinding.etTitle.getText().toString();
        if (TextUtils.isEmpty(name)) {
            makeSnackBar(getString(R.string.name_error));
        } else if (TextUtils.isEmpty(imageId)) {
            makeSnackBar(getString(R.string.image_is_required));
        } else {
            selectedImage.clear();
            // Entries without an id are skipped, so only real stories go into statusIds.
            for (int i = 0; i < storyModelList.size(); i++) {
                if (storyModelList.get(i).getId() != null) {
                    selectedImage.add(storyModelList.get(i).getId());
                }
            }
            if (selectedImage != null && selectedImage.size() == 0) {
                makeSnackBar("Select atleast one story");
            } else {
                // Gson turns the list of id strings into a JsonArray, for example ["s1","s2"].
                JsonArray jsonArrayStoryList = new Gson().toJsonTree(selectedImage).getAsJsonArray();
                JsonObject jsonObject = generateHighlightJO(myHighLights.getId(), name, imageId, jsonArrayStoryList);
                updateHighLights(jsonObject);
            }
        }
    }

    private void setArchivedAdaptor() {
        adapter = new RVEditHighLightsAdapter(context, EditHighLight.this, storyModelList);
        highLightBinding.rvHighlights.setLayoutManager(new GridLayoutManager(context, 2));
        highLightBinding.rvHighlights.setAdapter(adapter);
    }

    /**
     * Builds a body such as {"highLightId":"h1","name":"Trip","image":"i9","statusIds":["s1"]}.
     */
    JsonObject generateHighlightJO(String highlightId, String title, String image, JsonArray jsonArrayStoryList) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("highLightId", highlightId);
        jsonObject.addProperty("name", title);
        jsonObject.addProperty("image", image);
        jsonObject.add("statusIds", jsonArrayStoryList);
        return jsonObject;
    }

    /**
     * On success, sets the GlobalState update flag and closes the screen. A non-success response
     * only hides the loader, so the user stays on the screen with no message.
     */
    public void updateHighLights(JsonObject jsonObject) {
        functions.showProgressLoader(dialog);
        apiPaths.updateHighLights(GlobalState.getInstance().getAccessToken(), jsonObject).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NotNull Call<Void> call, @NotNull Response<Void> response) {
                functions.dismissProgressLoader(dialog);
                if (response.isSuccessful()) {
                    makeSnackBar("Story Update");
                    GlobalState.getInstance().setEditProfileAfterStoryUpdate(true);
                    finish();
                }
            }

            @Override
            public void onFailure(@NotNull Call<Void> call, @NotNull Throwable t) {
                functions.dismissProgressLoader(dialog);
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }

    /**
     * Deletes on the server first. Only after a successful response is the screen closed (position
     * -1) or the row at position removed from the list.
     */
    public void deleteHighlight(String id, int position) {
        functions.showProgressLoader(dialog);
        apiPaths.deleteHighlight(GlobalState.getInstance().getAccessToken(), id).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                functions.dismissProgressLoader(dialog);
                if (response.isSuccessful()) {
                    GlobalState.getInstance().setEditProfileAfterStoryUpdate(true);
                    makeSnackBar("highlight deleted!!");
                    if (position == -1) {
                        finish();
                    } else {
                        storyModelList.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                functions.dismissProgressLoader(dialog);
                makeSnackBar(getString(R.string.network_error));
            }
        });
    }


    @Override
    public void OnItemClickListener(int position) {

    }

    /**
     * Removes the story only from the local list. The server is told only on save, because
     * statusIds is built from this list.
     */
    @Override
    public void onDeleteStory(int position) {
        storyModelList.remove(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Uploads the picked image as a multipart "image" part built from the Uri. A successful reply
     * replaces imageId. Until the reply arrives, a save still sends the previous id.
     */
    private void uploadFile(Uri uri) {
        functions.showProgressLoader(dialog);
        MultipartBody.Part body = functions.prepareFilePart("image", uri, context);
        apiPaths.getImageId(body).enqueue(new Callback<UploadImageResponse>() {
            @Override
            public void onResponse(@NotNull Call<UploadImageResponse> call, @NotNull Response<UploadImageResponse> response) {
                functions.dismissProgressLoader(dialog);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        imageId = response.body().getId();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request code 1: gallery, 4: camera
        if (resultCode == RESULT_OK && requestCode == 1) {
            Uri imageUri = data.getData();
            highLightBinding.civProfilePicture.setImageURI(imageUri);
            uploadFile(imageUri);
        } else if (resultCode == RESULT_OK && requestCode == 4) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            Uri tempUri = functions.getImageUri(context, photo);
            // The camera bitmap is written out to a Uri first, so the preview and the upload both
            // take the same Uri as a gallery pick.
            highLightBinding.civProfilePicture.setImageURI(tempUri);
            uploadFile(tempUri);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replaces the list with the stories chosen on another screen, with the blank entry again
        // at index 0. Because addData cleared the selection, the first resume keeps the statuses
        // from the intent; the selection is taken once, so a later resume keeps what was removed
        // here since.
        if (!GlobalState.getInstance().selectedStoryIdsWhenEditingHighLight.isEmpty()) {
            storyModelList.clear();
            storyModelList.add(new StoryModel());
            storyModelList.addAll(GlobalState.getInstance().selectedStoryIdsWhenEditingHighLight);
            GlobalState.getInstance().selectedStoryIdsWhenEditingHighLight.clear();
            adapter.notifyDataSetChanged();
        }
    }

}
