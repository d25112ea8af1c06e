/*
 * Password step: the password and its confirmation are checked in order, then the password is kept
 * in GlobalState as a temporary value. It is sent through SignUpModel with the screen tag password
 * and the user id from the email step. On success it opens SignUp3BirthdayActivity, and the
 * failure callbacks do nothing.
 */
package com.selsabex.treeapp.activity.newAuth;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;

import androidx.databinding.DataBindingUtil;

import com.google.gson.JsonObject;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.activity.BaseActivity;
import com.selsabex.treeapp.databinding.ActivityCreatePasswordBinding;
import com.selsabex.treeapp.models.signInAndSignUp.New.SignUpModelNew;
import com.selsabex.treeapp.registerOrLogin.SignUpModel;
import com.selsabex.treeapp.utils.GlobalState;

import retrofit2.Response;

public class SignUp2CreatePassword extends BaseActivity implements SignUpModel.SignUpCallBack {
    ActivityCreatePasswordBinding createPasswordBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createPasswordBinding = DataBindingUtil.setContentView(this, R.layout.activity_create_password);
        createPasswordBinding.etPassword.requestFocus();

        clickListener();
    }

    private void clickListener() {
        createPasswordBinding.btnNext.setOnClickListener(view -> validation());
        // Done in the confirm field, the last field of the form, submits it.
        createPasswordBinding.etConfirmPassword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                validation();
                return true;
            }
            return false;
        });
    }

    //*****Validation function for password*******
    void validation() {
        String strPassword = createPasswordBinding.etPassword.getText().toString();
        String strConfirmPassword = createPasswordBinding.etConfirmPassword.getText().toString();
        // Checks run in order and stop at the first problem: empty password, fewer than 6
        // characters, empty confirmation, mismatch. For example, abc12 fails on length, while
        // abc123 with confirmation abc124 reaches the mismatch error.
        if (strPassword.isEmpty()) {
            createPasswordBinding.etPassword.setError(getString(R.string.error_please_enter_password));
        } else {
            if (strPassword.length() >= 6) {
                if (strConfirmPassword.isEmpty()) {
                    createPasswordBinding.etConfirmPassword.setError(getString(R.string.error_please_enter_password));
                } else {
                    if (strConfirmPassword.equals(strPassword)) {
                        // The password is stored before the request, so it stays set even if the
                        // request then fails.
                        GlobalState.getInstance().setTempPass(strPassword);
                        new SignUpModel(context, generateJsonObject(strPassword), this);
                    } else {
                        createPasswordBinding.etConfirmPassword.setError(getString(R.string.error_password_not_match));
                    }
                }
            } else {
                createPasswordBinding.etPassword.setError(getString(R.string.atleast_6_character));
            }

        }
    }

    //*******Request body for password step******
    JsonObject generateJsonObject(String password) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("password", password);
        jsonObject.addProperty("screen", "password");
        // Reads the id that SignUp1EmailActivity stored in GlobalState.
        jsonObject.addProperty("userId", GlobalState.getInstance().getUserData().getUser().getId());
        return jsonObject;
    }

    @Override
    public void onSuccess(Response<SignUpModelNew> response) {
        startActivity(new Intent(context, SignUp3BirthdayActivity.class));
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onSuccessError(String message) {

    }
}
