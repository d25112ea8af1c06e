/*
 * Supplies the shared scaffolding for the app's non-binding fragments. onAttach stores the host
 * context and activity, then onCreateView inflates the subclass layout, measures the screen,
 * builds the API client and the progress dialog, looks up the common title and back views, and
 * calls initViews then initListeners. On top of that it offers toolbar and profile-menu wiring, a
 * logout call, media pickers keyed by request codes, a media-store path lookup and a feed-filter
 * JSON builder. The dialog, apiPaths and context fields are shared by all these helpers, so they
 * are usable only after onCreateView has run.
 */
package com.selsabex.treeapp.fragment.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evlaren.widget.CircularImageView;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.activity.ContactUs;
import com.selsabex.treeapp.activity.MyProfile;
import com.selsabex.treeapp.activity.Search;
import com.selsabex.treeapp.activity.Settings;
import com.selsabex.treeapp.activity.SplashScreen;
import com.selsabex.treeapp.models.UploadImageResponse;
import com.selsabex.treeapp.retrofit.ApiPaths;
import com.selsabex.treeapp.retrofit.RetrofitInit;
import com.selsabex.treeapp.utils.CustomSharedPreferences;
import com.selsabex.treeapp.utils.Functions;
import com.selsabex.treeapp.utils.GlobalState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseFragment extends Fragment {
    public Context context;
    public Activity activity;
    public View view;
    public ImageView bgImage, ivBack;
    public TextView tv_title;
    public float intScreenWidth;
    public int intScreenHeight;
    /**
     * The unscaled display width in pixels, next to the five-sixths value kept in intScreenWidth.
     */
    public int intScreenWidthCreateFragment;
    public Functions functions = new Functions();
    public Dialog dialog;
    final int SWIPE_REFRESH_SENSITIVITY = 200;
    public ApiPaths apiPaths;
    public CustomSharedPreferences sharedPreferences = new CustomSharedPreferences();
    private RetrofitInit retrofitInit = new RetrofitInit();
    /**
     * Page size for paged requests in subclasses; nothing in this class reads it.
     */
    public int PAGE_SIZE = 20;
    /**
     * Holds one entry per format, in the same order as typeOfFormat. Because Arrays.asList gives a
     * fixed-size list, set() works but add() or remove() throws.
     */
    public List<Integer> selectedFormats = Arrays.asList(1, 1, 1, 1);
    public List<String> selectedChip = new ArrayList<>();
    public List<String> typeOfFormat = Arrays.asList("image", "video", "texteditor", "audio");
    private static final int IMAGE_MAX_WIDTH = 3200;
    private static final int IMAGE_MAX_HEIGHT = 3200;
    /**
     * Last id returned by a successful image upload; it stays "empty" until one arrives.
     */
    String id = "empty";

    /**
     * Request codes for startActivityForResult; subclasses match them in onActivityResult to tell
     * which picker returned.
     */
    public static final int SELECT_IMAGE = 1;
    public static final int SELECT_VIDEO = 2;
    public static final int SELECT_AUDIO = 3;
    public static final int SELECT_CAMERA_IMAGE = 4;

    /**
     * Layout resource that onCreateView inflates for the subclass.
     */
    public abstract int getLayoutID();
    /**
     * Called after the layout is inflated and the title and back views are looked up, and before
     * initListeners, so listeners can rely on the views found here.
     */
    public abstract void initViews(View v);
    public abstract void initListeners();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses context and activity, which onAttach has already set, since attach always precedes
        // view creation.
        view = inflater.inflate(getLayoutID(), container, false);
        dialog = new Dialog(context);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        intScreenHeight = displayMetrics.heightPixels;
        // Five sixths of the display width as a float, for example 1080 px gives 900.0. The full
        // width is kept separately below.
        intScreenWidth = (displayMetrics.widthPixels) / 1.2f;
        intScreenWidthCreateFragment = displayMetrics.widthPixels;
        // A fresh API client is built each time the view is created.
        apiPaths = retrofitInit.retrofitBuilder("https://api.example/");
        // Both lookups return null when the subclass layout lacks these ids; setTitle then fails.
        tv_title = view.findViewById(R.id.tv_title);
        ivBack = view.findViewById(R.id.iv_back_to_mega_menu);
        initViews(view);
        initListeners();
        return view;
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast requires the host context to be an Activity, else a ClassCastException is
        // thrown.
        activity = (Activity) context;
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    public void viewVisible(View v) {
        v.setVisibility(View.VISIBLE);
    }

    public void viewHide(View v) {
        v.setVisibility(View.GONE);
    }

    public boolean isFragmentVisible(View v) {
        return v.isShown();
    }





    /**
     * Needs a layout containing layout_toolbar_. val only toggles visibility; the heading, profile
     * image and click handlers are bound either way.
     */
    public void toolbar(String name, boolean val, String profile) {
        View toolBar = view.findViewById(R.id.layout_toolbar_);
        if (val) {
            toolBar.setVisibility(View.VISIBLE);
        } else {
            toolBar.setVisibility(View.GONE);
        }

        TextView tb_heading = toolBar.findViewById(R.id.tb_heading);
        RelativeLayout tb_search_bar = toolBar.findViewById(R.id.tb_search_bar);
        CircularImageView tb_profile_image = toolBar.findViewById(R.id.tb_profile);

        // Glide loads the profile string asynchronously into the circular avatar.
        Glide.with(context).load(profile).into(tb_profile_image);

        tb_heading.setText(name);

        tb_search_bar.setOnClickListener(v -> {
            startActivity(new Intent(activity, Search.class));
        });

        tb_profile_image.setOnClickListener(v -> {
            profileMenu(v);
        });
    }

    /**
     * Opens a popup of profile actions anchored to the avatar. Support and feedback both open
     * ContactUs, and any other item id does nothing. Returning true marks every click as handled.
     */
    private void profileMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(context, v);
        popupMenu.getMenuInflater().inflate(R.menu.additional_profiler, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.menu_my_profile:
                    // Passes the current user's id and an empty username so MyProfile opens the
                    // signed-in user's own profile.
                    startActivity(new Intent(activity, MyProfile.class)
                            .putExtra("userId", GlobalState.getInstance().getMyProfileData().getId())
                            .putExtra("Username", ""));
                    break;
                case R.id.menu_settings:
                    startActivity(new Intent(activity, Settings.class));
                    break;
                case R.id.menu_support:
                    startActivity(new Intent(activity, ContactUs.class));
                    break;
                case R.id.menu_feed_back:
                    startActivity(new Intent(activity, ContactUs.class));
                    break;
                case R.id.menu_logout:
                    logout();
                    break;
            }
            return true;
        });

        popupMenu.show();
    }

    /**
     * Sends the access token with client type "mobile". onResponse runs for any HTTP reply,
     * including error codes, so the local session is torn down whatever status the server returns.
     * Only a network failure keeps the user signed in and shows a toast.
     */
    public void logout() {
        functions.showProgressLoader(dialog);
        apiPaths.logoutUser(GlobalState.getInstance().getAccessToken(), "mobile").enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                functions.dismissProgressLoader(dialog);

                // Starts the splash screen and finishes the host before clearing stored
                // preferences and closing the socket held by GlobalState.
                startActivity(new Intent(activity, SplashScreen.class));
                activity.finish();
                sharedPreferences.clearAllPreferences(context);
                GlobalState.getInstance().closeSocket();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                functions.dismissProgressLoader(dialog);
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }

    // The upload runs asynchronously, so this returns the id from the previous upload.
    private String uploadImage(String imagePath) {
        // Sends the file at imagePath as a multipart part named "image" with type image/jpeg.
        functions.showProgressLoader(dialog);
        MultipartBody.Part body = functions.prepareFilePart("image", imagePath, "image/jpeg");
        apiPaths.getImageId(body).enqueue(new Callback<UploadImageResponse>() {
            @Override
            public void onResponse(Call<UploadImageResponse> call, Response<UploadImageResponse> response) {
                functions.dismissProgressLoader(dialog);
                // A non-2xx reply only dismisses the loader; id keeps its earlier value and no
                // message is shown.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        id = response.body().getId();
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

        return id;
    }

    /**
     * Leaves the ImageView unchanged when GlobalState holds no background screenshot.
     */
    public void setBackground(ImageView iv) {
        if (GlobalState.getInstance().getBgImageScreenShot() != null) {
            iv.setImageBitmap(GlobalState.getInstance().getBgImageScreenShot());
        }
    }

    /**
     * Offers camera or gallery in a cancelable bottom sheet. Each choice dismisses the sheet
     * before launching, so the sheet is gone when the result comes back.
     */
    public void bottomSheetDialog() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_edit_profile_photo);

        bottomSheetDialog.setCancelable(true);
        // Both views must exist in bottom_sheet_edit_profile_photo, otherwise setting the
        // listeners throws a NullPointerException.
        RelativeLayout rl_take_photo = bottomSheetDialog.findViewById(R.id.rl_open_camera);
        RelativeLayout rl_choose_from_media = bottomSheetDialog.findViewById(R.id.rl_open_gallery);
        rl_choose_from_media.setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
            imagePicker();
        });
        rl_take_photo.setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
            dispatchTakePictureIntent();
        });

        bottomSheetDialog.show();
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // When no app handles image capture, the exception is swallowed and the tap has no
            // visible effect.
            startActivityForResult(takePictureIntent, SELECT_CAMERA_IMAGE);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * Uses ACTION_GET_CONTENT filtered by MIME type; the chosen content URI comes back in
     * onActivityResult under SELECT_AUDIO.
     */
    public void audioPicker() {
        Intent intent = new Intent();
        intent.setType("audio/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, SELECT_AUDIO);
    }

    public void videoPicker() {
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, SELECT_VIDEO);
    }

    public void imagePicker() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, SELECT_IMAGE);
    }

    /**
     * Returns the DATA column of the first row, or null when the query gives no cursor or no row.
     * managedQuery leaves the cursor's lifetime to the activity.
     */
    public String getPath(Uri imageUri) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.managedQuery(imageUri, filePathColumn, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            return cursor.getString(column_index);
        }
        return null;
    }

    /**
     * Builds the filter body for post requests. tags and fileType are added only when their
     * separately passed sizes are nonzero, while postIdsToShuffle and vip are always added. For
     * example, tagsSize 0 and fileTypeSize 2 with vip true give
     * {"fileType":[…],"postIdsToShuffle":[…],"vip":true}. A null postIdsToShuffle is stored by
     * Gson as JSON null.
     */
    public JsonObject generateJson(JsonArray arrayTags, int tagsSize, JsonArray arrayFileType, int fileTypeSize,
                                   boolean vipVisibility, JsonArray postIdsToShuffle) {
        JsonObject json = new JsonObject();
        if (tagsSize != 0)
            json.add("tags", arrayTags);
        if (fileTypeSize != 0) {
            json.add("fileType", arrayFileType);
        }
        json.add("postIdsToShuffle", postIdsToShuffle);
        json.addProperty("vip", vipVisibility);
        return json;
    }
}
