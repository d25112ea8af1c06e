/*
 * Collects name, username, bio and an optional profile picture, then submits them through
 * SignUpModel with the "name-username" screen marker. Camera permission is requested on start. A
 * picked or captured image is uploaded at once, and the returned id is kept in userProfileImageId
 * so the profile JSON can include it. After a successful submit, sign-up logs in through
 * LoginViewModel. When the screen was opened with isProfileCompleteCheck, it instead re-fetches
 * the profile and restarts at SplashScreen.
 */
package com.selsabex.treeapp.activity.newAuth;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.databinding.DataBindingUtil;

import com.google.gson.JsonObject;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.activity.BaseActivity;
import com.selsabex.treeapp.activity.SplashScreen;
import com.selsabex.treeapp.databinding.ActivityNameBinding;
import com.selsabex.treeapp.models.ApiMeModel;
import com.selsabex.treeapp.models.UploadImageResponse;
import com.selsabex.treeapp.models.signInAndSignUp.New.SignUpModelNew;
import com.selsabex.treeapp.registerOrLogin.LoginViewModel;
import com.selsabex.treeapp.registerOrLogin.SignUpModel;
import com.selsabex.treeapp.utils.GlobalState;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUp6NameActivity extends BaseActivity implements SignUpModel.SignUpCallBack, LoginViewModel.LoginCallBack {

    ActivityNameBinding nameBinding;
    String userProfileImagePath = "";
    /**
     * Stays empty until an upload succeeds; generateJsonObject adds "image" only when this is
     * non-empty.
     */
    String userProfileImageId = "";

    private int REQUEST_CODE_PERMISSIONS = 1001;

    /**
     * Read from the intent extra of the same name, false when absent; it selects the branch taken
     * in onSuccess.
     */
    boolean isProfileCompleteCheck;

    public static final String[] CAMERA_PERMISSIONS = new String[]{
            android.Manifest.permission.CAMERA
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nameBinding = DataBindingUtil.setContentView(this, R.layout.activity_name);
        isProfileCompleteCheck = getIntent().getBooleanExtra("isProfileCompleteCheck", false);
        // The request is made only when some permission in CAMERA_PERMISSIONS is missing; the
        // answer arrives in onRequestPermissionsResult.
        if (!allPermissionsGranted(CAMERA_PERMISSIONS, activity)) {
            activity.requestPermissions(CAMERA_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
        }
        clickListener();

    }


    private void clickListener() {

        nameBinding.btnNext.setOnClickListener(view -> {

            String name = nameBinding.etName.getText().toString();
            String username = nameBinding.etUsername.getText().toString();
            String bio = nameBinding.etBio.getText().toString();

            // Fields are checked in the order name, username, bio; only the first empty one gets
            // an error, and nothing is sent until all three have text.
            if (TextUtils.isEmpty(name)) {
                nameBinding.etName.setError(getString(R.string.empty_error));
            } else if (TextUtils.isEmpty(username)) {
                nameBinding.etUsername.setError(getString(R.string.empty_error));
            } else if (TextUtils.isEmpty(bio)) {
                nameBinding.etBio.setError(getString(R.string.empty_error));
            } else {
                new SignUpModel(context, generateJsonObject(name, username, bio), this);
            }

        });

        nameBinding.civProfilePicture.setOnClickListener(view -> {
            // Picture results come back through onActivityResult with request code 1 or 4.
            bottomSheetDialog();
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (!allPermissionsGranted(permissions, activity)) {
                // The repeated request uses code 1 rather than REQUEST_CODE_PERMISSIONS, so its
                // answer fails the check above and the prompt is not repeated again.
                activity.requestPermissions(permissions, 1);
            }
        }
    }

    JsonObject generateJsonObject(String name, String username, String bio) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("name", name);
        jsonObject.addProperty("username", username);
        jsonObject.addProperty("bio", bio);
        jsonObject.addProperty("screen", "name-username");
        // The id from getUserData().getUser() is preferred when the chain is non-null and
        // non-empty; otherwise the id comes from the ApiMeModel, for example when getUser()
        // returns null.
        if (GlobalState.getInstance().getUserData() != null && GlobalState.getInstance().getUserData().getUser() != null && !TextUtils.isEmpty(GlobalState.getInstance().getUserData().getUser().getId())) {
            jsonObject.addProperty("userId", GlobalState.getInstance().getUserData().getUser().getId());
        } else {
            jsonObject.addProperty("userId", GlobalState.getInstance().getApiMeModel().getId());
        }
        // If Next is tapped before the upload returns an id, the profile is submitted without
        // "image".
        if (!TextUtils.isEmpty(userProfileImageId)) {
            jsonObject.addProperty("image", userProfileImageId);
        }


        return jsonObject;
    }

    // Login credentials used after sign-up completes
    JsonObject generateJsonObject(String email, String password) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("email", email);
        jsonObject.addProperty("password", password);
        return jsonObject;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Uri uri;

        // 1: image picked from gallery, 4: photo taken with the camera
        if (resultCode == RESULT_OK && requestCode == 1) {
            uri = data.getData();
            nameBinding.civProfilePicture.setImageURI(uri);
            uploadFile(uri);
        } else if (resultCode == RESULT_OK && requestCode == 4) {
            // The camera result carries a Bitmap under "data"; getImageUri turns it into a Uri so
            // both branches show and upload the image the same way.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            uri = functions.getImageUri(context, photo);
            nameBinding.civProfilePicture.setImageURI(uri);
            uploadFile(uri);
        }

    }


    /**
     * Sends the image as a multipart part named "image". A non-successful response shows nothing
     * and leaves userProfileImageId as it was, so if a second upload fails the first upload's id
     * is still submitted.
     */
    private void uploadFile(Uri fileUri) {

        functions.showProgressLoader(dialog);
        MultipartBody.Part image = functions.prepareFilePart("image", fileUri, context);
        apiPaths.getImageId(image).enqueue(new Callback<UploadImageResponse>() {
            @Override
            public void onResponse(Call<UploadImageResponse> call, Response<UploadImageResponse> response) {
                functions.dismissProgressLoader(dialog);
                if (response.isSuccessful()) {

                    if (response.body() != null) {
                        // Overwrites any earlier id, so the last successful upload is the one sent
                        // with the profile.
                        userProfileImageId = response.body().getId();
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

    @Override
    public void onSuccess(Response<SignUpModelNew> response) {
        if (!isProfileCompleteCheck) {
            // In the sign-up flow the stored social JSON is used for login when present; otherwise
            // the user's email and the temporary password from GlobalState are sent.
            if (GlobalState.getInstance().getSocialJson() != null) {
                new LoginViewModel(context, GlobalState.getInstance().getSocialJson(), this);
            } else {
                new LoginViewModel(context, generateJsonObject(GlobalState.getInstance().getUserData().getUser().getEmail(), GlobalState.getInstance().getTempPass()), this);
            }
        } else {
            // The profile-completion path skips login and only refreshes the cached profile.
            userData();
        }
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onSuccessError(String msg) {

    }


    /**
     * Empty, so nothing in this class reacts to a successful login.
     */
    @Override
    public void onLoginCallSuccess() {


    }

    /**
     * On a successful response with a body, it caches the profile in GlobalState and
     * sharedPreferences, starts SplashScreen and finishes this activity. On any other response or
     * a failure it does nothing, and the user stays on this screen.
     */
    void userData() {
        apiPaths.getUserData(GlobalState.getInstance().getAccessToken()).enqueue(new Callback<ApiMeModel>() {
            @Override
            public void onResponse(Call<ApiMeModel> call, Response<ApiMeModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    GlobalState.getInstance().setApiMeModel(response.body());
                    GlobalState.getInstance().setMyProfileData(response.body());
                    sharedPreferences.setApiMeModel(response.body(), "ApiMeModel", context);
                    activity.startActivity(new Intent(activity, SplashScreen.class));
                    activity.finish();
                }
            }

            @Override
            public void onFailure(Call<ApiMeModel> call, Throwable t) {

            }
        });
    }


}
