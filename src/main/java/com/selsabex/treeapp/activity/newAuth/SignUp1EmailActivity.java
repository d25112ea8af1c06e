/*
 * First sign-up step: a non-empty email is sent through SignUpModel with the screen tag email. A
 * successful reply sets up the state the later steps rely on. The returned user data goes into
 * GlobalState, the x-auth-token header is saved as token and loaded into GlobalState, and the
 * email-verified flag is saved under IsVerified and in GlobalState. Then SignUp2CreatePassword
 * opens. Next is disabled while the request runs and is re-enabled by each callback.
 */
package com.selsabex.treeapp.activity.newAuth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import androidx.databinding.DataBindingUtil;

import com.google.gson.JsonObject;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.activity.BaseActivity;
import com.selsabex.treeapp.databinding.ActivityEmailBinding;
import com.selsabex.treeapp.models.signInAndSignUp.New.SignUpModelNew;
import com.selsabex.treeapp.registerOrLogin.SignUpModel;
import com.selsabex.treeapp.utils.GlobalState;

import retrofit2.Response;

public class SignUp1EmailActivity extends BaseActivity implements SignUpModel.SignUpCallBack {
    ActivityEmailBinding emailBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emailBinding = DataBindingUtil.setContentView(this, R.layout.activity_email);
        emailBinding.etEmail.requestFocus();
        clickListener();
    }

    private void clickListener() {
        emailBinding.btnNext.setOnClickListener(view -> validation());

        // Done on the keyboard in the email field submits just like Next.
        emailBinding.etEmail.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                validation();
                return true;
            }
            return false;
        });
    }

    //******Validation function for email******
    void validation() {
        String email = emailBinding.etEmail.getText().toString();
        // Only emptiness is checked; unlike NewLoginActivity, no address pattern is applied here.
        if (!TextUtils.isEmpty(email)) {
            emailBinding.btnNext.setEnabled(false);
            new SignUpModel(context, generateJsonObject(email), this);
        } else {
            emailBinding.etEmail.setError(getString(R.string.error_email_valid));

        }
    }

    //*******Request body for email step********
    JsonObject generateJsonObject(String email) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("email", email);
        // No userId is sent at this step; the reply supplies the user whose id the later steps
        // send.
        jsonObject.addProperty("screen", "email");
        return jsonObject;
    }

    //******Stores the new user, token and verification state*******
    @Override
    public void onSuccess(Response<SignUpModelNew> response) {
        emailBinding.btnNext.setEnabled(true);
        GlobalState.getInstance().setUserData(response.body());

        // The header is saved first and then read back from preferences, so GlobalState holds the
        // same value that was stored.
        sharedPreferences.setString(response.headers().get("x-auth-token"), "token", context);
        GlobalState.getInstance().setAccessToken(sharedPreferences.getString("token", context));
        sharedPreferences.setBoolean(response.body().getUser().getIsEmailVerified(), "IsVerified", context);
        GlobalState.getInstance().setIsEmailVerified(response.body().getUser().getIsEmailVerified());
        startActivity(new Intent(context, SignUp2CreatePassword.class));
    }

    @Override
    public void onSuccessError(String message) {
        emailBinding.btnNext.setEnabled(true);

    }

    @Override
    public void onFail() {
        emailBinding.btnNext.setEnabled(true);

    }
}
