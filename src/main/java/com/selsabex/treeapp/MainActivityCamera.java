package com.selsabex.treeapp;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.selsabex.treeapp.activity.BaseActivity;
import com.selsabex.treeapp.databinding.ActivityMainCameraBinding;
import com.selsabex.treeapp.models.UploadImageResponse;
import com.selsabex.treeapp.utils.GlobalState;
import com.selsabex.treeapp.viewPager.OnCameraSwipeUp;

import java.io.File;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts the camera fragment through CameraFragmentToActivity. It uploads the captured media, then
 * creates a story from the id the server returns.
 */
public class MainActivityCamera extends BaseActivity implements CameraFragmentToActivity, OnCameraSwipeUp {
    Fragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMainCameraBinding binding= DataBindingUtil.setContentView(this, R.layout.activity_main_camera);
        fragment = new CameraFragment(this, this, null);
        getSupportFragmentManager().beginTransaction().add(binding.getRoot().getId(), fragment).commit();
    }

    @Override
    public void sendUrl(String check) {
        Uri uri;
        if (check.equalsIgnoreCase("Video")){
            uri=Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "images/videoAdded.mp4"));
        }
        else{
            uri=Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "images/videoAdded.jpg"));
        }
        uploadFile(uri,false,check);
    }

    @Override
    public void fragmentBackPress() {
        getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        finish();
    }
    /**
     * This host has no stories page to open.
     */
    @Override
    public void cameraSwipeUp(int postCount) {
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The loader is shown before the request and dismissed in both callbacks. The multipart part
     * name ("video" or "image") follows the same case-insensitive check as sendUrl.
     */
    private void uploadFile(Uri fileUri , boolean type, String mediaType) {
        functions.showProgressLoader(dialog);
        Call<UploadImageResponse> uploadImageResponseCall;
        if (mediaType.equalsIgnoreCase("Video")){
             MultipartBody.Part body = functions.prepareFilePart("video", fileUri,context);
            uploadImageResponseCall = apiPaths.getVideoId( body);
        }
        else {
             MultipartBody.Part body = functions.prepareFilePart("image", fileUri,context);
             uploadImageResponseCall = apiPaths.getImageId( body);
        }
        uploadImageResponseCall.enqueue(new Callback<UploadImageResponse>() {
                    @Override
                    public void onResponse(Call<UploadImageResponse> call, Response<UploadImageResponse> response) {
                        functions.dismissProgressLoader(dialog);
                        // A story is created only for a successful response with a body. The id
                        // returned by the upload is what ties the story to the media. A
                        // non-successful response only hides the loader.
                        if (response.isSuccessful()) {
                           if (response.body()!=null){
                               createStory(response.body().getId());
                           }
                           else {
                               functions.dismissProgressLoader(dialog);
                               GlobalState.showToast(getString(R.string.error_unknown));
                           }
                        }
                    }

            @Override
            public void onFailure(Call<UploadImageResponse> call, Throwable t) {
                        functions.dismissProgressLoader(dialog);
            }
        });
    }
    private void createStory(String id) {
        // Story creation needs the stored access token. Only a network failure shows a message.
        Call<Void> creatStory = apiPaths.createStory(GlobalState.getInstance().getAccessToken(), id);
        creatStory.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {

                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }
}
