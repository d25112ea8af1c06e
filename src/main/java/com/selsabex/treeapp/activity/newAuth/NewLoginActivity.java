/*
 * Login screen: it shows the stored background picture, checks the typed email and password, and
 * hands a JSON body with both to LoginViewModel, passing itself as the callback. The login button
 * is disabled while a request is out. Each of the three callback methods turns it back on before
 * reporting any error, so a double tap cannot start a second request.
 */
package com.selsabex.treeapp.activity.newAuth;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.inputmethod.EditorInfo;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.activity.BaseActivity;
import com.selsabex.treeapp.databinding.ActivityNewLoginBinding;
import com.selsabex.treeapp.registerOrLogin.LoginViewModel;
import com.selsabex.treeapp.utils.GlobalState;

public class NewLoginActivity extends BaseActivity implements LoginViewModel.LoginCallBack {
    ActivityNewLoginBinding activityNewLoginBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before setBgImage and clickListener run, since both reach their
        // views through it.
        activityNewLoginBinding = DataBindingUtil.setContentView(this, R.layout.activity_new_login);
        functions.setStatusBar(activity, context);

        setBgImage();
        activityNewLoginBinding.etEmail.requestFocus();
        clickListener();
        // Without a movement method, links inside the privacy-policy text would show but could not
        // be tapped.
        activityNewLoginBinding.tvPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
    }


    private void clickListener() {
        activityNewLoginBinding.btnLogin.setOnClickListener(view -> validations());

        // Pressing Done on the keyboard in the password field submits just like the button.
        // Returning true marks the action as handled, and other actions fall through to the
        // default handling.
        activityNewLoginBinding.etPassword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                validations();
                return true;
            }
            return false;
        });
    }

    //*******Function for bg image*******
    private void setBgImage() {
        // PictureBG holds the URL that SetupActivity saves after a background result. When nothing
        // is saved, the layout's own image stays.
        String URL = sharedPreferences.getString("PictureBG", context);
        if (!(URL == null || URL.isEmpty())) {
            Glide.with(context).load(URL).into(activityNewLoginBinding.ivBg);
        }
    }

    private void validations() {
        String email = activityNewLoginBinding.etEmail.getText().toString();
        String password = activityNewLoginBinding.etPassword.getText().toString();

        if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            if (!password.isEmpty()) {
                // The button stays disabled until one of the callbacks below fires.
                activityNewLoginBinding.btnLogin.setEnabled(false);
                // The view model is not kept in a field; results arrive only through the callback
                // methods.
                new LoginViewModel(context, generateJsonObject(email, password), this);
            } else {
                activityNewLoginBinding.etPassword.setError(getString(R.string.error_please_enter_password));
            }
        } else {
            activityNewLoginBinding.etEmail.setError(getString(R.string.error_email_valid));
        }
    }

    //******Json Object********
    JsonObject generateJsonObject(String email, String password) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("email", email);
        jsonObject.addProperty("password", password);
        return jsonObject;
    }

    @Override
    public void onLoginCallSuccess() {
        // Success only re-enables the button here; this class starts no next screen.
        activityNewLoginBinding.btnLogin.setEnabled(true);
    }

    @Override
    public void onSuccessError(String message) {
        activityNewLoginBinding.btnLogin.setEnabled(true);
        makeSnackBar(message);
    }

    @Override
    public void onFail() {
        activityNewLoginBinding.btnLogin.setEnabled(true);
        GlobalState.showToast(getString(R.string.network_error));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
