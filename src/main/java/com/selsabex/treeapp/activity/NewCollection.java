/*
 * Builds or edits a collection made of a name and a thumbnail image. The "ClassName" extra picks
 * the mode: "BackPack" creates, any other value edits, and "ViewProject" also preloads the
 * collection passed as JSON. A newly picked image is kept as a file path in strImage. It is
 * uploaded first to get an image id, and that id is then sent with the name to create or edit the
 * collection. On success a GlobalState flag is set before the screen closes.
 */
package com.selsabex.treeapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.models.Collection.CollectionAdded;
import com.selsabex.treeapp.models.UploadImageResponse;
import com.selsabex.treeapp.utils.GlobalState;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewCollection extends BaseActivity{
    ImageView ivBack, ivAddImage;
    EditText etCollectionName;
    AppCompatButton btnCreateOrSave;
    /**
     * Local file path of a newly picked image; null means no image has been picked on this screen.
     */
    String strImage = null;
    /**
     * Collection being edited; replaced from the "myCollection" extra in "ViewProject" mode, and
     * its id addresses the edit request.
     */
    CollectionAdded myCollection = new CollectionAdded();
    /**
     * Mode read from the "ClassName" extra in initView; compared case-insensitively with
     * "BackPack" and "ViewProject".
     */
    private String className = "" ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_collection);
        // initView must run before the mode check below, since it is what reads className from the
        // intent.
        initView();
        ivBack.setOnClickListener(view ->  finish());
        if (className.equalsIgnoreCase("ViewProject")){
            btnCreateOrSave.setText("Save");
            // Replaces the default instance with one parsed from the JSON extra; the runtime class
            // of the default instance gives Gson its target type.
            myCollection = new Gson().fromJson(getIntent().getStringExtra("myCollection"), myCollection.getClass());
            setValue();
        }
    }

    private void setValue() {
        etCollectionName.setText(myCollection.getName());
        // Shows the stored image through Glide without setting strImage, so saving without a new
        // pick takes the edit path that skips the upload.
        Glide.with(activity).load(myCollection.getImage()).into(ivAddImage);
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivAddImage = findViewById(R.id.iv_add_image);
        etCollectionName = findViewById(R.id.et_collection_name);
        className = getIntent().getStringExtra("ClassName");
        btnCreateOrSave = findViewById(R.id.btn_create_or_save);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 is the camera; any other successful result is treated as a picked file
        // whose Uri is in data.getData().
        if (resultCode == RESULT_OK && requestCode == 4) {
            // The camera's answer carries the photo as a Bitmap in the "data" extra, not a Uri.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            // Stores the bitmap through functions.getImageUri and keeps that Uri's path for the
            // later upload.
            strImage = functions.getImageUri(context, photo).getPath();
            ivAddImage.setImageBitmap(photo);
        } else if (resultCode == RESULT_OK) {
            strImage = String.valueOf(data.getData()).replace("file://","");
            Uri uri = data.getData();
            ivAddImage.setImageURI(uri);
        }
    }

    public void selectImage(View view) {
        bottomSheetDialog();
    }

    /**
     * Validates before any network call: create mode needs both a name and an image, while edit
     * mode needs only a name and skips the upload when no new image was picked.
     */
    public void createCollection(View view) {
        String strCollectionName = etCollectionName.getText().toString();
        if (className.equalsIgnoreCase("BackPack")){
            if (strCollectionName.isEmpty()){
                etCollectionName.setError(getString(R.string.empty_error));
            }else if (strImage == null){
                ivAddImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_shake));
                GlobalState.showToast(getString(R.string.thumbnail_is_required));
            }else {
                uploadImage(strImage,strCollectionName);
            }
        }else {
            if (strCollectionName.isEmpty()){
                etCollectionName.setError(getString(R.string.empty_error));
            }else if (strImage == null){
                // No new image picked: keep the existing one
                functions.showProgressLoader(dialog);
                editCollection(strCollectionName, strImage);
            }else {
                uploadImage(strImage,strCollectionName);
            }
        }
    }

    /**
     * Sends the file at strImage as a multipart part named "image" with type image/jpeg. The id in
     * the response is passed on to create or edit according to className, the same test
     * createCollection(View) used.
     */
    public void uploadImage(String strImage, String strCollectionName) {
            functions.showProgressLoader(dialog);
            MultipartBody.Part multipartPartImage = functions.prepareFilePart("image",strImage,"image/jpeg");
            Call<UploadImageResponse> call = apiPaths.getImageId(multipartPartImage);
            call.enqueue(new Callback<UploadImageResponse>() {
                @Override
                public void onResponse(@NonNull Call<UploadImageResponse> call, @NonNull Response<UploadImageResponse> response) {
                    functions.dismissProgressLoader(dialog);
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (className.equalsIgnoreCase("BackPack")){
                                createCollection(strCollectionName, response.body().getId());
                            }else {
                                editCollection(strCollectionName, response.body().getId());
                            }

                        } else {
                            functions.dismissProgressLoader(dialog);
                            GlobalState.showToast(getString(R.string.error_unknown));
                        }
                    } else {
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

    /**
     * Creates the collection from a name and an uploaded image id, sent with the user's access
     * token; a successful response with a body sets the newCollectionAdded flag in GlobalState and
     * closes the screen.
     */
    public void createCollection(String strName, String strImageId) {

        Call<CollectionAdded> call = apiPaths.createCollection(GlobalState.getInstance().getAccessToken(),strName,strImageId);
        call.enqueue(new Callback<CollectionAdded>() {
            @Override
            public void onResponse(@NonNull Call<CollectionAdded> call, @NonNull Response<CollectionAdded> response) {
                functions.dismissProgressLoader(dialog);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        GlobalState.getInstance().setNewCollectionAdded(true);
                        finish();

                    }
                }else {
                    // Starts from the generic message; when an error body exists, functions
                    // converts it into text, which is shown in a one-button alert.
                    String strError = getString(R.string.error_unknown);
                    if (response.errorBody() != null) {
                        strError = functions.covertErrorFormatIntoString(response.errorBody().byteStream());
                    }
                    functions.showSingleButtonAlert(context, strError, false, false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<CollectionAdded> call, @NonNull Throwable t) {
                functions.dismissProgressLoader(dialog);
                GlobalState.showToast(getString(R.string.network_error));
            }
        });

    }

    /**
     * Updates the collection identified by myCollection.getId(); strImageId is null when no new
     * image was uploaded. A successful response with a body sets both the updateProject and
     * newCollectionAdded flags before closing.
     */
    public void editCollection(String strName, String strImageId) {
        Log.e("name",strName);
        Log.e("image",strImageId + " MIGHT BE NULL");
        Call<CollectionAdded> call = apiPaths.editCollection(GlobalState.getInstance().getAccessToken(),myCollection.getId(),strName,strImageId);
        call.enqueue(new Callback<CollectionAdded>() {
            @Override
            public void onResponse(@NonNull Call<CollectionAdded> call, @NonNull Response<CollectionAdded> response) {
                functions.dismissProgressLoader(dialog);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        GlobalState.getInstance().setUpdateProject(true);
                        GlobalState.getInstance().setNewCollectionAdded(true);
                        finish();

                    }
                }else {
                    String strError = getString(R.string.error_unknown);
                    if (response.errorBody() != null) {
                        strError = functions.covertErrorFormatIntoString(response.errorBody().byteStream());
                    }
                    functions.showSingleButtonAlert(context, strError, false, false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<CollectionAdded> call, @NonNull Throwable t) {
                functions.dismissProgressLoader(dialog);
                GlobalState.showToast(getString(R.string.network_error));
            }
        });

    }

}
