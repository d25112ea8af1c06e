/*
 * Shared base for the app's screens. onCreate builds the API client, the helpers, one reusable
 * Dialog and the screen metrics that subclasses read, so a subclass must call super.onCreate
 * before it uses them. The pickers launch system apps with request codes 1 to 4, and the results
 * come back to onActivityResult. The snackbar helpers and the toolbar wiring work inside rootView.
 * Logout, and the camera-story path from sendUrl to uploadFile to createStory, make asynchronous
 * calls that show the shared dialog as a progress loader and dismiss it in their callbacks.
 */
package com.selsabex.treeapp.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.evlaren.widget.CircularImageView;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.models.UploadImageResponse;
import com.selsabex.treeapp.retrofit.ApiPaths;
import com.selsabex.treeapp.retrofit.RetrofitInit;
import com.selsabex.treeapp.utils.CustomSharedPreferences;
import com.selsabex.treeapp.utils.Functions;
import com.selsabex.treeapp.utils.GlobalState;

import java.io.File;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseActivity extends AppCompatActivity {
    /**
     * context and activity both point at this instance once onCreate has run; they are null before
     * that, so helpers that use them must not be called earlier.
     */
    public Context context;
    public ApiPaths apiPaths;
    public Functions functions;
    public CustomSharedPreferences sharedPreferences;
    /**
     * Built when the activity is constructed; onCreate asks it for the ApiPaths client used by
     * logout, uploadFile and createStory.
     */
    private RetrofitInit retrofit = new RetrofitInit();
    public Activity activity;
    /**
     * The window's decor view, set in onCreate; makeSnackBar and toolbar search inside it, and a
     * null value sends the snackbar helpers to a toast instead.
     */
    public View rootView;
    public int PAGE_SIZE = 20;
    ImageView ivCross, ivDelete;
    TextView tvTitle;
    private static final int IMAGE_MAX_WIDTH = 3200;
    private static final int IMAGE_MAX_HEIGHT = 3200;
    /**
     * Full display height in pixels; intScreenWidth, by contrast, holds a scaled width set in
     * onCreate.
     */
    public int intScreenHeight;
    public float intScreenWidth;
    /**
     * One dialog per activity, shown as a progress loader by logout and uploadFile and cancelled
     * in onDestroy; it is protected so subclasses can reuse it.
     */
    protected Dialog dialog;
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        apiPaths = retrofit.retrofitBuilder("https://backend.example/");
        functions = new Functions();
        sharedPreferences = new CustomSharedPreferences();
        // A subclass that assigns dialog before calling super.onCreate keeps its own instance.
        if (dialog == null)
            dialog = new Dialog(this);
        rootView = getWindow().getDecorView().getRootView();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        intScreenHeight = displaymetrics.heightPixels;
        // The width is scaled to five sixths of the screen, e.g. 1080 px / 1.2 = 900.0.
        intScreenWidth = displaymetrics.widthPixels / 1.2f;
        functions.setStatusBar(activity, context);
    }

    /**
     * Works on the current layout, so setContentView must already have supplied iv_delete,
     * tv_title and iv_back. The back view closes the activity, and backIcon decides whether the
     * delete view shows, not the back view.
     */
    public void toolbarStories(String title, boolean backIcon) {
        ivDelete = findViewById(R.id.iv_delete);
        tvTitle = findViewById(R.id.tv_title);
        ivCross = findViewById(R.id.iv_back);
        if (backIcon)
            ivDelete.setVisibility(View.VISIBLE);
        else
            ivDelete.setVisibility(View.GONE);

        ivCross.setOnClickListener(view -> finish());
        tvTitle.setText(title);

    }

    /**
     * Each option dismisses the sheet before launching its picker, so the sheet does not stay over
     * the launched app.
     */
    public void bottomSheetDialog() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_edit_profile_photo);
        bottomSheetDialog.setCancelable(true);
        RelativeLayout rlTakePhoto = bottomSheetDialog.findViewById(R.id.rl_open_camera);
        RelativeLayout rlOpenGallery = bottomSheetDialog.findViewById(R.id.rl_open_gallery);

        rlOpenGallery.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            imagePicker();
        });
        rlTakePhoto.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            dispatchTakePictureIntent();
        });

        bottomSheetDialog.show();
    }

    /**
     * The result arrives in onActivityResult with request code 4. If no app handles the capture
     * intent, the exception is caught and the tap does nothing.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            startActivityForResult(takePictureIntent, 4);
        } catch (ActivityNotFoundException e) {

        }
    }

    /**
     * The request code is how onActivityResult tells picks apart: 3 for audio here, 2 for video
     * below and 1 for images.
     */
    public void audioPicker() {
        Intent intent = new Intent();
        intent.setType("audio/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 3);

    }

    public void videoPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 2);
    }

    /**
     * Stops at the first permission that is not granted, and returns true for an empty array.
     */
    public boolean allPermissionsGranted(String[] REQUIRED_PERMISSIONS, Activity activity) {
        for (String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    public void imagePicker() {
        // The picked file is read from storage; when that
        // permission is missing, only the request is made (code 100) and the picker does not open,
        // so the user has to choose again after granting.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST_CODE);
        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, 1);
        }
    }


    /**
     * Resolves a media content Uri to a file-system path through its DATA column.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};

        // managedQuery ties the cursor to this activity's lifecycle, which is why it is not closed
        // here. Returns null when the provider gives no cursor or no row.
        Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            return cursor.getString(column_index);
        } else
            return null;
    }

    /**
     * Unlike getPath, returns an empty string rather than null when nothing is found, and closes
     * its own cursor.
     */
    public String getPathTest(Uri contentUri) {
        String fileName = "";
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = getContentResolver().query(contentUri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                fileName = cursor.getString(column_index);
            }
            cursor.close();
        }
        return fileName;
    }


    @Override
    protected void onDestroy() {
        // Cancelling a dialog that is still showing keeps its window from outliving the destroyed
        // activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * A long snackbar whose Ok button only dismisses it, anchored to the content view inside
     * rootView. Before onCreate sets rootView, the message goes to a toast instead.
     */
    public void makeSnackBar(String error) {
        if (rootView != null) {
            Snackbar snackbar = Snackbar.make(rootView.findViewById(android.R.id.content), error, Snackbar.LENGTH_LONG);
            snackbar.setBackgroundTint(getColor(R.color.black));
            snackbar.setTextColor(getColor(R.color.dark_red));
            snackbar.setAction("Ok", view -> snackbar.dismiss());
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextAppearance(R.style.snackBar_text_style);
            snackbar.show();
        } else
            GlobalState.showToast(error);
    }

    /**
     * Same styling as makeSnackBar, but the bar stays until Ok is pressed, and Ok finishes the
     * activity.
     */
    public void makeSnackBarActivityDismiss(String error) {
        if (rootView != null) {
            Snackbar snackbar = Snackbar.make(rootView.findViewById(android.R.id.content), error, Snackbar.LENGTH_INDEFINITE);
            snackbar.setBackgroundTint(getColor(R.color.black));
            snackbar.setTextColor(getColor(R.color.dark_red));
            snackbar.setAction("Ok", view -> finish());
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextAppearance(R.style.snackBar_text_style);
            snackbar.show();
        } else
            GlobalState.showToast(error);
    }


    /**
     * The field's error is cleared as soon as the user types, and its normal bg_edittext
     * background is restored; the context argument supplies that drawable.
     */
    public void listenForEditTextChanges(EditText editText, Context context) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                editText.setError(null);
                editText.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_edittext));
            }
        });
    }

    /**
     * Expects layout_toolbar_ in the current layout. Any exception while loading the profile image
     * of the globally held profile is caught and printed, so the title and click listeners are
     * still set.
     */
    public void toolbar(String title){
        View layout = rootView.findViewById(R.id.layout_toolbar_);
        TextView maincaption = layout.findViewById(R.id.tb_heading);
        RelativeLayout searchBar = layout.findViewById(R.id.tb_search_bar);
        CircularImageView profileImage = layout.findViewById(R.id.tb_profile);
        try {
            // Resized to 120 x 120 px and center-cropped so the picture fills the circular view.
            Picasso.get().load(GlobalState.getInstance().getMyProfileData().getImage()).resize(120, 120)
                    .centerCrop().into(profileImage);
        } catch ( Exception e) {
            e.printStackTrace();
        }
        maincaption.setText(title);
        searchBar.setOnClickListener(v -> {
            startActivity(new Intent(BaseActivity.this, Search.class));
        });
        profileImage.setOnClickListener(this::profileMenu);

    }

    /**
     * Every item returns true, so the click is consumed. Feedback and support both open ContactUs,
     * and My Profile passes the current user's id with an empty Username.
     */
    private void profileMenu(View v){
        PopupMenu menu = new PopupMenu(BaseActivity.this,v);
        menu.getMenuInflater().inflate(R.menu.additional_profiler, menu.getMenu());
        menu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()){
                case R.id.menu_feed_back:
                    startActivity(new Intent(BaseActivity.this,ContactUs.class));
                    Log.e("menu_feed_back","menu_feed_back");
                    break;
                case R.id.menu_logout:
                    logout();

                    break;
                case R.id.menu_my_profile:
                    startActivity(new Intent(BaseActivity.this, MyProfile.class)
                            .putExtra("userId", GlobalState.getInstance().getMyProfileData().getId())
                            .putExtra("Username", ""));
                    break;
                case R.id.menu_settings:
                    startActivity(new Intent(BaseActivity.this,Settings.class));
                    Log.e("menu_settings","menu_settings");
                    break;
                case R.id.menu_support:
                    startActivity(new Intent(BaseActivity.this,ContactUs.class));
                    break;
            }

            return true;
        });
        menu.show();


    }

    /**
     * The loader goes up before the call and is dismissed first in both callbacks, so it does not
     * stay on screen after a response.
     */
    private void logout(){
        functions.showProgressLoader(dialog);
        apiPaths.logoutUser(GlobalState.getInstance().getAccessToken(), "mobile").enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                functions.dismissProgressLoader(dialog);
                if (response.isSuccessful()) {
                    // The splash screen is started before this activity finishes. Then the stored
                    // preferences and the socket are cleared, so nothing of the old login is kept.
                    startActivity(new Intent(context, SplashScreen.class));
                    activity.finish();
                    sharedPreferences.clearAllPreferences(context);
                    GlobalState.getInstance().closeSocket();
                }
                else {
                    String error_string = getString(R.string.error_unknown);
                    // Falls back to the generic unknown-error text when the server sends no error
                    // body.
                    if (response.errorBody() != null)
                        error_string = functions.covertErrorFormatIntoString(response.errorBody().byteStream());
                    makeSnackBar(error_string);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                functions.dismissProgressLoader(dialog);
                GlobalState.showToast(getString(R.string.network_error));
            }
        });

    }

    /**
     * CameraFragmentToActivity's sendUrl for the screens that host the camera page: the capture,
     * saved under its fixed name, is uploaded and posted as a story.
     */
    public void sendUrl(String check) {
        // "Video" in any letter case reads Movies/images/videoAdded.mp4, and anything else reads
        // Pictures/images/videoAdded.jpg.
        Uri uri;
        if (check.equalsIgnoreCase("Video")){
            uri=Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "images/videoAdded.mp4"));
        }
        else{
            uri=Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "images/videoAdded.jpg"));
        }
        uploadFile(uri,false,check);
    }

    /**
     * mediaType picks both the multipart field name and the endpoint: "video" goes to getVideoId,
     * and anything else is sent as "image" to getImageId.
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
                        // A successful upload returns the stored media id, which createStory then
                        // posts; an unsuccessful status only dismisses the loader.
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
    /**
     * Runs without the loader. A success needs no further action here, and only a network failure
     * is reported, as a toast.
     */
    private void createStory(String id) {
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
