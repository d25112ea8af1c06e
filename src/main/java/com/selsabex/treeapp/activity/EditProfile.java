/*
 * Lets the signed-in user edit their profile: it prefills the form from the profile cached in
 * GlobalState and takes the featured-work and highlight lists from the launching Intent. Save runs
 * validation, which builds a JSON body that updateProfile sends; on success userData reloads the
 * profile into GlobalState and closes the screen. A picked or captured image is uploaded first
 * through uploadFile, and the returned id is then applied through changeImageOrCover. The
 * forProfileImage flag, set by the two image click handlers, is shared state that tells every
 * later step whether it is handling the avatar or the cover. onResume rebuilds the featured-work
 * lists from GlobalState's collaborator list when that list holds entries.
 */
package com.selsabex.treeapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evlaren.widget.CircularImageView;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.adapter.AuthorAndProjectRVAdapter;
import com.selsabex.treeapp.adapter.RVMyStories;
import com.selsabex.treeapp.models.ApiMeModel;
import com.selsabex.treeapp.models.FeatureWorkModel.FeatureWork;
import com.selsabex.treeapp.models.UploadImageResponse;
import com.selsabex.treeapp.models.story.MyHighLights;
import com.selsabex.treeapp.utils.GlobalState;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfile extends BaseActivity implements RVMyStories.ClickOnStory {

    ImageView ivChangeCoverImage;
    CircularImageView civProfileImage;
    EditText etFullName, etUsername, etBio, etTypeOfCreator;
    /**
     * Set just before an image is chosen and read again in onActivityResult, uploadFile and
     * changeImageOrCover, so a second pick of the other kind before the first upload returns
     * changes the target of the pending one.
     */
    boolean forProfileImage = false;
    /**
     * Written by validation and read by updateProfile, so updateProfile must only run after
     * validation has filled it.
     */
    JsonObject jsonObject;
    ArrayList<FeatureWork> featureWorkList = new ArrayList<>();
    ArrayList<MyHighLights> highLights = new ArrayList<>();
    RVMyStories myStoriesAdapter;
    RecyclerView rvFeatureWork, rvStory;
    /**
     * Ids from the last successful upload on this screen; generateProfileRequest sends them as
     * they stand whether or not an upload happened.
     */
    private String imageId = "";
    private String coverId = "";
    AuthorAndProjectRVAdapter authorAdapterOrCollaboratorAdapter;
    /**
     * FeatureImages, featureNameList and featureId are parallel lists: index i of each describes
     * the same featured item, so they are always cleared and filled together.
     */
    List<String> FeatureImages = new ArrayList<>();
    ArrayList<String> featureNameList = new ArrayList<>();
    ArrayList<String> featureId = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        initView();
        setProfileValue();
        setStories();
    }

    @SuppressLint("ResourceType")
    private void initView() {
        // Emptying the shared collaborator list here keeps entries left from an earlier screen
        // from overwriting, in the first onResume, the featured work passed in the Intent.
        GlobalState.getInstance().collaboratorList.clear();
        rvFeatureWork = findViewById(R.id.rv_feature_work);
        rvFeatureWork.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        etFullName = findViewById(R.id.et_full_name);
        etUsername = findViewById(R.id.et_username);
        etBio = findViewById(R.id.et_bio);
        etTypeOfCreator = findViewById(R.id.et_creator);
        civProfileImage = findViewById(R.id.civ_profile_picture);
        ivChangeCoverImage = findViewById(R.id.iv_change_cover_image);
        rvStory = findViewById(R.id.rv_story);
        rvStory.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    private void setProfileValue() {
        // Each field is filled only when the cached profile has a value, so a null leaves the
        // layout's default in place instead of failing in setText or Glide.
        if (GlobalState.getInstance().getMyProfileData().getName() != null) {
            etFullName.setText(GlobalState.getInstance().getMyProfileData().getName());
        }

        if (GlobalState.getInstance().getMyProfileData().getUsername() != null) {
            etUsername.setText(GlobalState.getInstance().getMyProfileData().getUsername());
        }
        if (GlobalState.getInstance().getMyProfileData().getBio() != null) {
            etBio.setText(GlobalState.getInstance().getMyProfileData().getBio());
        }

        if (GlobalState.getInstance().getMyProfileData().getTypeOfCreator() != null) {
            etTypeOfCreator.setText(GlobalState.getInstance().getMyProfileData().getTypeOfCreator());
        }

        if (GlobalState.getInstance().getMyProfileData().getImage() != null) {
            Glide.with(context)
                    .load(GlobalState.getInstance().getMyProfileData().getImage())
                    .into(civProfileImage);
        }
        if (GlobalState.getInstance().getMyProfileData().getCover() != null) {
            Glide.with(context)
                    .load(GlobalState.getInstance().getMyProfileData().getCover())
                    .into(ivChangeCoverImage);
        }

        // Both extras may be absent, in which case these fields become null and the featured-work
        // adapter is not created here.
        featureWorkList = (ArrayList<FeatureWork>) getIntent().getSerializableExtra("featureWorkList");
        highLights = (ArrayList<MyHighLights>) getIntent().getSerializableExtra("HighLight");

        if (featureWorkList != null) {
            if (featureWorkList.size() != 0) {
                for (int i = 0; i < featureWorkList.size(); i++) {
                    FeatureImages.add(featureWorkList.get(i).getSmallThumbnail());
                    featureId.add(featureWorkList.get(i).getId());
                    featureNameList.add(featureWorkList.get(i).getTitle());
                }
                // The adapter is only built when there is at least one item; otherwise onResume
                // creates it later once collaborators arrive.
                getProjectAndAuthorList();
            }
        }
    }

    private void getProjectAndAuthorList() {
        // The adapter gets this same FeatureImages list object, which is why the other methods
        // clear and refill that list in place instead of assigning a new one.
        authorAdapterOrCollaboratorAdapter = new AuthorAndProjectRVAdapter(FeatureImages, context);
        rvFeatureWork.setAdapter(authorAdapterOrCollaboratorAdapter);
    }

    private void validation() {
        String name = etFullName.getText().toString();
        String username = etUsername.getText().toString();
        String bio = etBio.getText().toString();
        String typeCreator = etTypeOfCreator.getText().toString();
        // Fields are checked in order and only the first empty one gets an error, e.g. name "Ann"
        // with an empty username flags only the username and sends nothing.
        if (name.isEmpty()) {
            etFullName.setError(getString(R.string.name_error));
        } else if (username.isEmpty()) {
            etUsername.setError(getString(R.string.username_error));
        } else if (bio.isEmpty()) {
            etBio.setError(getString(R.string.bio_error));
        } else if (typeCreator.isEmpty()) {
            etTypeOfCreator.setError(getString(R.string.type_of_creator_error));
        } else {
            // The featured ids are copied into a JSONArray in list order, so the server receives
            // them in the order shown.
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < featureId.size(); i++){
                jsonArray.put(featureId.get(i));
            }
            jsonObject = generateProfileRequest(name, username, bio, jsonArray, typeCreator);
            updateProfile();
        }
    }

    private void updateProfile() {
        // The loader is dismissed in both callbacks so it never stays up after the call ends.
        functions.showProgressLoader(dialog);
        apiPaths.userUpdate(GlobalState.getInstance().getAccessToken(), jsonObject).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                functions.dismissProgressLoader(dialog);
                if (response.isSuccessful()) {
                    // A successful update is followed by a fresh fetch so GlobalState holds the
                    // profile as the server now stores it, not as typed here.
                    userData();
                } else {
                    String mes = getString(R.string.error_unknown);
                    if (response.errorBody() != null) {
                        // The server's error body, when present, replaces the generic message.
                        mes = functions.covertErrorFormatIntoString(response.errorBody().byteStream());
                    }
                    functions.showSingleButtonAlert(context, mes, false, false);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                functions.dismissProgressLoader(dialog);
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }

    public void userData() {
        apiPaths.getUserData(GlobalState.getInstance().getAccessToken()).enqueue(new Callback<ApiMeModel>() {
            @Override
            public void onResponse(Call<ApiMeModel> call, Response<ApiMeModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // The screen only closes when the refetch succeeds with a body; on any
                        // other outcome it stays open with the edits still in the form.
                        GlobalState.getInstance().setEditProfile(true);
                        GlobalState.getInstance().setMyProfileData(response.body());
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiMeModel> call, Throwable t) {
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }

    /**
     * Builds the body with org.json and then parses its text into a Gson JsonObject, which is the
     * type updateProfile passes to apiPaths.userUpdate.
     */
    private JsonObject generateProfileRequest(String name, String username, String bio, JSONArray jsonArrayFeaturedWord, String typeOfCreator) {

        JSONObject jsonObjectRequest = new JSONObject();
        try {
            jsonObjectRequest.put("name", name);
            jsonObjectRequest.put("username", username);
            jsonObjectRequest.put("bio", bio);
            jsonObjectRequest.put("typeOfCreator", typeOfCreator);
            jsonObjectRequest.put("featuredWork", jsonArrayFeaturedWord);
            jsonObjectRequest.put("image", imageId);
            jsonObjectRequest.put("cover", coverId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonParser jsonParser = new JsonParser();
        return (JsonObject) jsonParser.parse(jsonObjectRequest.toString());
    }


    public void coverImage(View view) {
        // The flag must be set before the picker opens because onActivityResult reads it to decide
        // where the chosen image goes.
        forProfileImage = false;
        bottomSheetDialog();
    }

    public void AddImage(View view) {
        forProfileImage = true;
        bottomSheetDialog();
    }

    @SuppressLint("LogNotTimber")
    private void uploadFile(Uri uri) {
        functions.showProgressLoader(dialog);
        // The image is sent as a multipart part named "image"; the server replies with an id
        // rather than a URL.
        MultipartBody.Part imageFile = functions.prepareFilePart("image", uri, context);
        apiPaths.getImageId(imageFile).enqueue(new Callback<UploadImageResponse>() {
            @Override
            public void onResponse(Call<UploadImageResponse> call, Response<UploadImageResponse> response) {
                functions.dismissProgressLoader(dialog);
                Log.e("responseCodeUF", String.valueOf(response.code()));
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // The id lands in imageId or coverId by the current flag, and that same
                        // flag then picks the endpoint in changeImageOrCover.
                        if (forProfileImage) {
                            imageId = response.body().getId();
                        } else {
                            coverId = response.body().getId();
                        }
                        changeImageOrCover();
                    }
                } else {
                    functions.dismissProgressLoader(dialog);
                    GlobalState.showToast(getString(R.string.error_unknown));
                }
            }

            @Override
            public void onFailure(Call<UploadImageResponse> call, Throwable t) {
                functions.dismissProgressLoader(dialog);
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }

    private void changeImageOrCover() {
        Call<Void> call;
        // Cover and avatar use separate endpoints, both taking the access token and the uploaded
        // id.
        if (!forProfileImage) {
            call = apiPaths.changeCover(GlobalState.getInstance().getAccessToken(), coverId);
        } else {
            call = apiPaths.changeProfilePic(GlobalState.getInstance().getAccessToken(), imageId);
        }
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Success is silent because the new image is already shown locally by
                // onActivityResult; only failures are reported.
                if (!response.isSuccessful()) {
                    String mes = getString(R.string.error_unknown);
                    if (response.errorBody() != null) {
                        mes = functions.covertErrorFormatIntoString(response.errorBody().byteStream());
                    }
                    functions.showSingleButtonAlert(context, mes, false, false);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }

    @SuppressLint("LogNotTimber")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("requestCode", String.valueOf(requestCode));
        //FOR GALLERY
        if (resultCode == RESULT_OK && requestCode == 1) {
            // The image is shown locally at once and then uploaded, so the preview appears before
            // the server has the file.
            Uri selectedImageUri = data.getData();
            if (forProfileImage) {
                civProfileImage.setImageURI(selectedImageUri);
            } else {
                ivChangeCoverImage.setVisibility(View.VISIBLE);
                ivChangeCoverImage.setImageURI(selectedImageUri);
            }
            uploadFile(selectedImageUri);
        } else if (resultCode == RESULT_OK && requestCode == 4) {
            //FOR CAMERA
            Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
            Uri imageUri = functions.getImageUri(context, imageBitmap);
            if (forProfileImage) {
                civProfileImage.setImageURI(imageUri);
            } else {
                ivChangeCoverImage.setVisibility(View.VISIBLE);
                ivChangeCoverImage.setImageURI(imageUri);
            }
            uploadFile(imageUri);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen after a story update closes it at once instead of showing stale
        // data.
        if (GlobalState.getInstance().isEditProfileAfterStoryUpdate()) {
            finish();
        }
        // A non-empty collaborator list replaces the featured items, keeping the three parallel
        // lists aligned by index, e.g. two collaborators give two images, two names and two collab
        // ids.
        if (GlobalState.getInstance().collaboratorList != null && GlobalState.getInstance().collaboratorList.size() != 0) {
            FeatureImages.clear();
            featureId.clear();
            featureNameList.clear();
            for (int i = 0; i < GlobalState.getInstance().collaboratorList.size(); i++) {
                FeatureImages.add(GlobalState.getInstance().collaboratorList.get(i).getImage());
                featureNameList.add(GlobalState.getInstance().collaboratorList.get(i).getName());
                featureId.add(GlobalState.getInstance().collaboratorList.get(i).getCollabId());

            }
            // The adapter may not exist yet if the Intent had no featured work, so it is created
            // here in that case.
            if (authorAdapterOrCollaboratorAdapter != null) {
                authorAdapterOrCollaboratorAdapter.notifyDataSetChanged();
            } else {
                getProjectAndAuthorList();
            }
        } else if (authorAdapterOrCollaboratorAdapter != null && GlobalState.getInstance().isCollaboratorEditable()) {
            Log.e("collaboratorList", "collaboratorList");
            FeatureImages.clear();
            featureId.clear();
            featureNameList.clear();
            authorAdapterOrCollaboratorAdapter.notifyDataSetChanged();
        }
    }

    public void AddImageWork(View view) {
        // The current featured ids are passed along so the next screen starts from the present
        // selection.
        startActivity(new Intent(context, AddFeatureWork.class).putExtra("featureList", featureId));
    }

    public void Save(View view) {
        validation();
    }

    public void Finish(View view) {
        finish();
    }

    void chooser() {
        BottomSheetDialog bottomSheet = new BottomSheetDialog(context);
        bottomSheet.setContentView(R.layout.bottom_sheet_edit_profile_photo);
        bottomSheet.setCancelable(true);
        RelativeLayout rlOpenCamera = bottomSheet.findViewById(R.id.rl_open_camera);
        RelativeLayout rlOpenGallery = bottomSheet.findViewById(R.id.rl_open_gallery);
        // Both rows are required by the layout; requireNonNull makes a missing row fail here
        // rather than later.
        Objects.requireNonNull(rlOpenGallery).setOnClickListener(view -> {
            bottomSheet.dismiss();
            imagePicker();
        });
        // the camera option only closes the sheet
        Objects.requireNonNull(rlOpenCamera).setOnClickListener(view -> bottomSheet.dismiss());
        bottomSheet.show();
    }

    private void setStories() {
        // The stories adapter is built with the highlight list from the Intent, and clickOnStory
        // indexes that same list.
        myStoriesAdapter = new RVMyStories(context, highLights, this, true);
        rvStory.setAdapter(myStoriesAdapter);
    }

    @Override
    public void clickOnStory(int position) {
        // Position comes from the stories adapter and indexes highLights, the list that adapter
        // was built with, so each click opens the matching highlight.
        MyHighLights highLight = highLights.get(position);
        startActivity(new Intent(activity, EditHighLight.class).putExtra("SingleHighLight", highLight));
    }

}
