/*
 * Runs a registration form. clickListener ties the register button to validations and attaches
 * listenForEditTextChanges to each field. validations clears old errors, checks the fields in a
 * fixed order, and stops at the first failure. It then requires a chosen profile image before
 * uploadImage sends that image as a multipart part. onActivityResult sets the image path from
 * either a camera bitmap (request code 4) or a returned Uri, and selectImage opens
 * bottomSheetDialog.
 */
package com.selsabex.treeapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.google.android.material.imageview.ShapeableImageView;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.models.UploadImageResponse;
import com.selsabex.treeapp.utils.GlobalState;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;

public class SignUp extends BaseActivity {

    ImageView ivAddImage;
    ShapeableImageView civAddImage;
    AppCompatCheckBox cbTermCondition;
    EditText etName, etUsername, etEmail, etPassword, etConfirmPassword;
    AppCompatButton btnRegister;

    /**
     * Holds the file path of the chosen image. It stays empty until onActivityResult sets it, and
     * validations treats empty as "no image chosen".
     */
    String userProfileImage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        initView();
        clickListener();
    }

    private void clickListener() {

        btnRegister.setOnClickListener(view -> {
            validations();
        });

        listenForEditTextChanges(etName, this);
        listenForEditTextChanges(etUsername, this);
        listenForEditTextChanges(etEmail, this);
        listenForEditTextChanges(etPassword, this);
        listenForEditTextChanges(etConfirmPassword, this);

    }


    private void initView() {
        ivAddImage = findViewById(R.id.iv_add_image);
        civAddImage = findViewById(R.id.civ_add_image);

        etName = findViewById(R.id.et_name);
        etUsername = findViewById(R.id.et_username);
        etEmail = findViewById(R.id.et_email);
        etPassword = findViewById(R.id.et_password);
        etConfirmPassword = findViewById(R.id.et_confirm_password);

        btnRegister = findViewById(R.id.btn_sign_up);

        cbTermCondition = findViewById(R.id.cb_term_condition);
        cbTermCondition.setMovementMethod(LinkMovementMethod.getInstance());
    }


    private void validations() {

        String name = etName.getText().toString();
        String username = etUsername.getText().toString();
        String email = etEmail.getText().toString();
        String password = etPassword.getText().toString();
        String confirmPassword = etConfirmPassword.getText().toString();

        // Every field's error and background are reset first, so only the first failing field is
        // marked. For example, with a name given and username "ann", only the username gets
        // username_length_error.
        etName.setError(null);
        etUsername.setError(null);
        etEmail.setError(null);
        etPassword.setError(null);
        etConfirmPassword.setError(null);

        etName.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_edittext));
        etUsername.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_edittext));
        etEmail.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_edittext));
        etPassword.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_edittext));
        etConfirmPassword.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_edittext));

        if (name.isEmpty()) {
            etName.setError(getString(R.string.empty_error));
            etName.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_edittext_errror));
            return;
        } else if (username.isEmpty()) {
            etUsername.setError(getString(R.string.empty_error));
            etUsername.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_edittext_errror));
            return;
        } else if (username.length() < 5) {
            etUsername.setError(getString(R.string.username_length_error));
            etUsername.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_edittext_errror));
            return;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            etEmail.setError(getString(R.string.error_email_valid));
            etEmail.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_edittext_errror));
            return;
        } else if (password.isEmpty()) {
            etPassword.setError(getString(R.string.empty_error));
            etPassword.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_edittext_errror));
            return;
        } else if (!confirmPassword.equals(password)) {
            etConfirmPassword.setError(getString(R.string.password_matches));
            etConfirmPassword.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_edittext_errror));
            return;
        } else if (!cbTermCondition.isChecked()) {
            // The checkbox gets only an error message, with no background change like the text
            // fields.
            cbTermCondition.setError(getString(R.string.check_term_and_condition));
            return;
        }

        // The upload starts only once a profile image has been chosen; until then the user is
        // asked for one.
        if (!userProfileImage.isEmpty()) {
            uploadImage(name, username, email, password, confirmPassword);
        } else {
            makeSnackBar(getString(R.string.image_is_required));
        }


    }

    /**
     * prepareFilePart builds a part named "image" of type image/jpeg from the stored path, and
     * getImageId uploads it. The loader is dismissed on every outcome. A successful response with
     * a null body shows error_unknown.
     */
    private void uploadImage(String name, String username, String email, String password, String confirmPassword) {

        functions.showProgressLoader(dialog);
        MultipartBody.Part file = functions.prepareFilePart("image", userProfileImage, "image/jpeg");
        apiPaths.getImageId(file).enqueue(new Callback<UploadImageResponse>() {
            @Override
            public void onResponse(Call<UploadImageResponse> call, retrofit2.Response<UploadImageResponse> response) {
                functions.dismissProgressLoader(dialog);
                if (response.isSuccessful() && response.body() == null) {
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


    /**
     * Back closes the screen directly.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 4 is treated as the camera. Any other OK result is treated as a picker
        // returning a Uri. A non-OK result changes nothing, so any earlier image is kept.
        if (resultCode == RESULT_OK && requestCode == 4) {
            // The camera's answer carries the photo as a Bitmap in the "data" extra, not a Uri.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            // getImageUri gives a Uri for the bitmap, and that Uri's path becomes the upload path.
            userProfileImage = functions.getImageUri(context, photo).getPath();
            ivAddImage.setVisibility(View.GONE);
            civAddImage.setVisibility(View.VISIBLE);
            civAddImage.setImageBitmap(photo);
        } else if (resultCode == RESULT_OK) {
            userProfileImage = String.valueOf(data.getData()).replace("file://", "");

            ivAddImage.setVisibility(View.GONE);
            civAddImage.setVisibility(View.VISIBLE);
            Uri uri = data.getData();
            civAddImage.setImageURI(uri);
        }
    }

    /**
     * Public and taking a View so the layout can name it as an onClick handler, as with Back
     * below.
     */
    public void selectImage(View view) {
        bottomSheetDialog();
    }

    public void Back(View view) {
        finish();
    }
}
