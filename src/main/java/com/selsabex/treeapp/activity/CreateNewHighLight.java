/*
 * Builds a highlight ("scene") from the user's archived stories. It loads the archived statuses
 * into a two-column grid where taps toggle selection, and uploads a cover image picked through
 * bottomSheetDialog to get an imageId. Publishing checks the title, the image and that at least
 * one story is selected, then posts a JSON body with name, image and statusIds. selectedImageCheck
 * runs parallel to archivedStatuses by index, and the adapter shares both lists, so a toggle shows
 * after a refresh.
 */
package com.selsabex.treeapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.adapter.RVHighLightsAdapter;
import com.selsabex.treeapp.databinding.ActivityCreateNewHighLightBinding;
import com.selsabex.treeapp.models.UploadImageResponse;
import com.selsabex.treeapp.models.story.StoryModel;
import com.selsabex.treeapp.utils.GlobalState;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateNewHighLight extends BaseActivity implements RVHighLightsAdapter.ArchivedStatusesClickListener {

    ActivityCreateNewHighLightBinding highLightBinding;
    /**
     * Rebuilt from selectedImageCheck on each publish tap.
     */
    List<String> selectedImage = new ArrayList<>();
    /**
     * Holds one flag per archived status at the same index; the adapter gets this same list
     * object.
     */
    List<Boolean> selectedImageCheck = new ArrayList<>();
    /**
     * Stays null until the archived-status request returns a body.
     */
    List<StoryModel> archivedStatuses;
    RVHighLightsAdapter adapter;
    /**
     * Filled by uploadFile; while it is empty, publishing is blocked.
     */
    String imageId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        highLightBinding = DataBindingUtil.setContentView(this, R.layout.activity_create_new_high_light);

        toolbarStories("New scene", false);
        archivedStatuses();
        clickListener();

    }

    private void clickListener() {
        highLightBinding.civProfilePicture.setOnClickListener(v -> {
            bottomSheetDialog();
        });

        highLightBinding.btnPublish.setOnClickListener(v -> createHighLightValidation());

    }

    private void createHighLightValidation() {
        String title = highLightBinding.etTitle.getText().toString();
        // Checks run in order of title, then cover image, then selected stories, and only the
        // first failure is reported.
        if (TextUtils.isEmpty(title)) {
            makeSnackBar(getString(R.string.name_error));
        } else if (TextUtils.isEmpty(imageId)) {
            makeSnackBar(getString(R.string.image_is_required));
        } else {
            // Cleared first so repeated taps do not add ids twice; for statuses a, b, c with flags
            // true, false, true, the list becomes ["a", "c"].
            selectedImage.clear();
            for (int i = 0; i < selectedImageCheck.size(); i++) {
                if (selectedImageCheck.get(i)) {
                    selectedImage.add(archivedStatuses.get(i).getId());
                }
            }

            if (selectedImage != null && selectedImage.size() == 0) {
                makeSnackBar("Select atleast one story");
            } else {
                JsonArray jsonArray;
                Gson gson = new Gson();
                // Gson turns the list of id strings into a JSON array of strings for the statusIds
                // field.
                JsonElement element = gson.toJsonTree(selectedImage);
                jsonArray = element.getAsJsonArray();
                createHighlight(generateHighlightJO(title, imageId, jsonArray));
            }
        }
    }

    private void setArchivedAdaptor() {
        // Adds one false per status, so the flag list starts the same length as the status list.
        for (int i = 0; i < archivedStatuses.size(); i++) {
            selectedImageCheck.add(false);
        }
        adapter = new RVHighLightsAdapter(context, this, archivedStatuses, selectedImageCheck, null);
        highLightBinding.rvHighlights.setLayoutManager(new GridLayoutManager(context, 2));
        highLightBinding.rvHighlights.setAdapter(adapter);
    }

    // ______________________________API IMPLEMENTATION____________________________________
    public void archivedStatuses() {
        functions.showProgressLoader(dialog);
        // Sends the stored access token; the grid is only built once a response arrives.
        apiPaths.ArchivedStatuses(GlobalState.getInstance().getAccessToken()).enqueue(new Callback<List<StoryModel>>() {
            @Override
            public void onResponse(Call<List<StoryModel>> call, Response<List<StoryModel>> response) {
                functions.dismissProgressLoader(dialog);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Only a non-null body builds the grid; otherwise the grid stays empty and
                        // no item can be toggled.
                        archivedStatuses = response.body();
                        setArchivedAdaptor();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<StoryModel>> call, Throwable t) {
                functions.dismissProgressLoader(dialog);
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }

    /**
     * Builds a body such as {"name":"Trip","image":"id1","statusIds":["a","c"]} from the title,
     * the uploaded cover id and the selected status ids.
     */
    JsonObject generateHighlightJO(String name, String imageId, JsonArray statusIds) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("name", name);
        jsonObject.addProperty("image", imageId);
        jsonObject.add("statusIds", statusIds);

        return jsonObject;
    }


    public void createHighlight(JsonObject jsonObject) {

        // No loader is shown here. On success it sets a GlobalState flag, shows a snackbar and
        // closes the activity; other status codes do nothing.
        apiPaths.createHighlight(GlobalState.getInstance().getAccessToken(), jsonObject).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    makeSnackBar("Story Created");
                    GlobalState.getInstance().setEditProfileAfterStoryUpdate(true);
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
    public void OnItemClickListener(int position) {

        // Flips the flag at the tapped position, then rebinds the whole grid so the new state
        // shows.
        selectedImageCheck.set(position, !selectedImageCheck.get(position));
        adapter.notifyDataSetChanged();
    }

    private void uploadFile(Uri fileUri) {
        functions.showProgressLoader(dialog);
        MultipartBody.Part body = functions.prepareFilePart("image", fileUri, context);
        apiPaths.getImageId(body).enqueue(new Callback<UploadImageResponse>() {
            @Override
            public void onResponse(Call<UploadImageResponse> call, Response<UploadImageResponse> response) {
                functions.dismissProgressLoader(dialog);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        UploadImageResponse imageResponse = response.body();
                        // Stores the cover id that publishing needs; the preview image was already
                        // set before the upload started.
                        imageId = imageResponse.getId();
                    }
                } else {
                    functions.dismissProgressLoader(dialog);
                    GlobalState.showToast(getString(R.string.error_unknown));
                }
            }

            @Override
            public void onFailure(Call<UploadImageResponse> call, Throwable throwable) {
                functions.dismissProgressLoader(dialog);
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1: picked from gallery, 4: captured with the camera
        if (resultCode == RESULT_OK && requestCode == 1) {
            Uri imageUri = data.getData();
            highLightBinding.civProfilePicture.setImageURI(imageUri);
            uploadFile(imageUri);
        } else if (resultCode == RESULT_OK && requestCode == 4) {
            // A camera result carries a Bitmap in the "data" extra; functions.getImageUri turns it
            // into a Uri so it follows the same preview-and-upload path as a gallery pick.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            Uri tempUri = functions.getImageUri(context, photo);
            highLightBinding.civProfilePicture.setImageURI(tempUri);
            uploadFile(tempUri);
        }
    }
}
