/*
 * Offers email, Apple, Google and Twitter either to sign in or to start a new account, switching
 * modes with the isNewSignUp intent extra. In sign-in mode each option button acts at once. In
 * sign-up mode a button only records its choice and highlights itself, and the next button then
 * runs the chosen path. Google and Twitter results become a social-login JSON body. Sign-in sends
 * it through LoginViewModel; sign-up stores it in GlobalState and first registers the email
 * through SignUpModel, whose success stores the user, token and verified flag before opening the
 * birthday step.
 */
package com.selsabex.treeapp.activity.newAuth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonObject;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.activity.BaseActivity;
import com.selsabex.treeapp.databinding.ActivityAccountSignUpStepTwoBinding;
import com.selsabex.treeapp.models.signInAndSignUp.New.SignUpModelNew;
import com.selsabex.treeapp.registerOrLogin.LoginViewModel;
import com.selsabex.treeapp.registerOrLogin.SignUpModel;
import com.selsabex.treeapp.utils.GlobalState;

import retrofit2.Call;
import retrofit2.Response;

public class AccountSignUpStepTwo extends BaseActivity implements LoginViewModel.LoginCallBack, SignUpModel.SignUpCallBack {
    ActivityAccountSignUpStepTwoBinding accountSignUpStepTwoBinding;
    /**
     * Chosen option in sign-up mode: 0 none, 1 email, 2 Apple, 3 Google, 4 Twitter; read only by
     * the next button.
     */
    int loginType = 0;
    /**
     * Boxed and set in initView; the click handlers unbox it, so initView must run before any
     * click can happen.
     */
    private Boolean isNewSignUp;

    GoogleSignInOptions gso;
    GoogleSignInClient gsc;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //-------------TWITTER---------------//
        Twitter.initialize(this);

        // Inflated after Twitter.initialize, since the layout holds the Twitter SDK login button
        // bound as loginButton.
        accountSignUpStepTwoBinding = DataBindingUtil.setContentView(this, R.layout.activity_account_sign_up_step_two);
        // initView reads the mode and registers the Twitter callback, and googleAuth builds gsc,
        // both before clickListener makes the buttons usable.
        initView();
        googleAuth();
        clickListener();
        lastLogin();
    }

    private void clickListener() {

        accountSignUpStepTwoBinding.btnWithEmail.setOnClickListener(v -> {
            // In sign-in mode the email option opens the login screen; in sign-up mode it only
            // marks email as chosen.
            if (!isNewSignUp) startActivity(new Intent(context, NewLoginActivity.class));
            else {
                loginType = 1;
                changeBg(R.drawable.bg_grey_setup_with_green_outline, R.drawable.bg_grey_setup, R.drawable.bg_grey_setup, R.drawable.bg_grey_setup);
            }

        });


        accountSignUpStepTwoBinding.btnWithApple.setOnClickListener(v -> {
            if (!isNewSignUp) signInApple();
            else {
                loginType = 2;
                changeBg(R.drawable.bg_grey_setup, R.drawable.bg_grey_setup_with_green_outline, R.drawable.bg_grey_setup, R.drawable.bg_grey_setup);
            }
        });


        accountSignUpStepTwoBinding.btnWithGoogle.setOnClickListener(v -> {
            if (!isNewSignUp) signInGoogle();
            else {
                loginType = 3;
                changeBg(R.drawable.bg_grey_setup, R.drawable.bg_grey_setup, R.drawable.bg_grey_setup_with_green_outline, R.drawable.bg_grey_setup);
            }
        });

        accountSignUpStepTwoBinding.btnWithTwitter.setOnClickListener(v -> {
            // Forwards the tap to the SDK login button, whose callback from signInTwitter handles
            // the result.
            if (!isNewSignUp) accountSignUpStepTwoBinding.loginButton.performClick();
            else {
                loginType = 4;
                changeBg(R.drawable.bg_grey_setup, R.drawable.bg_grey_setup, R.drawable.bg_grey_setup, R.drawable.bg_grey_setup_with_green_outline);
            }
        });

        accountSignUpStepTwoBinding.btnNext.setOnClickListener(v -> {
            // No default branch, so any value outside 0 to 4 does nothing.
            switch (loginType) {
                case 0:
                    GlobalState.showToast("select any option!");
                    break;
                case 1:
                    startActivity(new Intent(context, SignUp1EmailActivity.class));
                    break;
                case 2:
                    signInApple();
                    break;
                case 3:
                    signInGoogle();
                    break;
                case 4:
                    accountSignUpStepTwoBinding.loginButton.performClick();
                    break;
            }
        });

        accountSignUpStepTwoBinding.tvForgetPassword.setOnClickListener(v -> {
            startActivity(new Intent(context, ResetPasswordActivity.class));
        });


    }

    /**
     * One drawable per button in fixed order email, apple, google, twitter; e.g. choosing Google
     * passes the green outline third and the plain grey to the other three.
     */
    private void changeBg(int email, int apple, int google, int twitter) {

        accountSignUpStepTwoBinding.btnWithEmail.setBackgroundDrawable(ContextCompat.getDrawable(context, email));
        accountSignUpStepTwoBinding.btnWithApple.setBackgroundDrawable(ContextCompat.getDrawable(context, apple));
        accountSignUpStepTwoBinding.btnWithGoogle.setBackgroundDrawable(ContextCompat.getDrawable(context, google));
        accountSignUpStepTwoBinding.btnWithTwitter.setBackgroundDrawable(ContextCompat.getDrawable(context, twitter));
    }

    private void initView() {


        functions.setStatusBar(activity, context);

        // A missing extra gives false, meaning sign-in mode: next and the top bar are hidden and
        // forgot-password is shown.
        isNewSignUp = getIntent().getBooleanExtra("isNewSignUp", false);

        if (!isNewSignUp) {
            accountSignUpStepTwoBinding.btnNext.setVisibility(View.GONE);
            accountSignUpStepTwoBinding.tvForgetPassword.setVisibility(View.VISIBLE);
            accountSignUpStepTwoBinding.clTopBar.setVisibility(View.GONE);
        } else {
            accountSignUpStepTwoBinding.btnNext.setVisibility(View.VISIBLE);
            accountSignUpStepTwoBinding.tvForgetPassword.setVisibility(View.GONE);
        }

        signInTwitter();

    }


    //----------------------GOOGLE AUTH------------------------//
    private void googleAuth() {

        // Configure sign-in to request the user's ID, email address, and basic
// profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().requestIdToken(getString(R.string.s_cl_Id))
                .build();

// Build a GoogleSignInClient with the options specified by gso.
        gsc = GoogleSignIn.getClient(activity, gso);
    }

    void signInGoogle() {

        Intent signInIntent = gsc.getSignInIntent();
        // Request code 1000 is the one onActivityResult treats as the Google result.
        startActivityForResult(signInIntent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code with data goes to the Twitter login button so its callback can
        // fire.
        if (requestCode == 1000) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when Google sign-in does not complete; the catch
                // only prints it, so no request is sent.
                GoogleSignInAccount googleSignInAccount = task.getResult(ApiException.class);
                if (!isNewSignUp)
                    new LoginViewModel(context, generateJsonObject(googleSignInAccount.getEmail(), "google", googleSignInAccount.getIdToken()), this);
                else {
                    // Kept in GlobalState so InspiresYou can later log in with this body instead
                    // of an email and password.
                    GlobalState.getInstance().setSocialJson(generateJsonObject(googleSignInAccount.getEmail(), "google", googleSignInAccount.getIdToken()));
                    registerEmailForNewAccount(googleSignInAccount.getEmail());
                }
            } catch (ApiException e) {
                e.printStackTrace();
            }
        } else if (data != null)
            accountSignUpStepTwoBinding.loginButton.onActivityResult(requestCode, resultCode, data);
    }

    void signInTwitter() {

        accountSignUpStepTwoBinding.loginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {

                AccountService accountService = TwitterCore.getInstance().getApiClient().getAccountService();

                // Token of the active Twitter session, captured for the inner callback and sent as
                // socialLoginToken.
                TwitterAuthToken authToken = TwitterCore.getInstance().getSessionManager().getActiveSession().getAuthToken();
                // The profile lookup supplies the email that the backend body needs alongside the
                // token.
                accountService.verifyCredentials(true, true, true).enqueue(new retrofit2.Callback<User>() {
                    @Override
                    public void onResponse(Call<User> call, Response<User> response) {
                        String profileImageUrl = response.body().profileImageUrl;
                        String email = response.body().email;
                        String name = response.body().name;
                        if (!isNewSignUp)
                            signInTwitterCall(email, authToken.token);
                        else {
                            GlobalState.getInstance().setSocialJson(generateJsonObject(email, "twitter", authToken.token));
                            registerEmailForNewAccount(email);
                        }

                    }

                    @Override
                    public void onFailure(Call<User> call, Throwable t) {

                    }

                });
            }


            @Override
            public void failure(TwitterException exception) {
            }
        });

    }

    void signInTwitterCall(String email, String authToken) {
        new LoginViewModel(context, generateJsonObject(email, "twitter", authToken), this);

    }

    void registerEmailForNewAccount(String email) {

        // Registration starts with only the email and the email screen name; the social body waits
        // in GlobalState.
        new SignUpModel(context, generateJsonObjectForSignUp(email), AccountSignUpStepTwo.this);
    }


    void signInApple() {
        GlobalState.showToast("Apple");
    }

    void lastLogin() {

        GoogleSignIn.getLastSignedInAccount(context);

    }


    JsonObject generateJsonObjectForSignUp(String email){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("email", email);
        jsonObject.addProperty("screen", "email");
        return jsonObject;
    }

    /**
     * E.g. a Google result gives email, screen "social-login", platform "google", the Google ID
     * token as socialLoginToken, and os "android".
     */
    JsonObject generateJsonObject(String email, String platform, String authToken) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("email", email);
        jsonObject.addProperty("screen", "social-login");
        jsonObject.addProperty("platform", platform);
        jsonObject.addProperty("socialLoginToken", authToken);
        jsonObject.addProperty("os", "android");
        return jsonObject;
    }

    @Override
    public void onLoginCallSuccess() {

    }

    @Override
    public void onSuccess(Response<SignUpModelNew> response) {
        // Re-enables next before the result is stored.
        accountSignUpStepTwoBinding.btnNext.setEnabled(true);

        GlobalState.getInstance().setUserData(response.body());
        // Token comes from the x-auth-token response header; it is saved to preferences and read
        // back so GlobalState and storage hold the same value.
        sharedPreferences.setString(response.headers().get("x-auth-token"), "token", context);
        GlobalState.getInstance().setAccessToken(sharedPreferences.getString("token", context));
        // Verified flag taken from the returned user, kept both in preferences and in GlobalState.
        sharedPreferences.setBoolean(response.body().getUser().getIsEmailVerified(), "IsVerified", context);
        GlobalState.getInstance().setIsEmailVerified(response.body().getUser().getIsEmailVerified());
        startActivity(new Intent(context, SignUp3BirthdayActivity.class));
    }

    @Override
    public void onSuccessError(String errorMessage) {
        // Both error callbacks sign the Google client out, so the next Google attempt does not
        // reuse the previous account.
        gsc.signOut();
    }

    @Override
    public void onFail() {
        gsc.signOut();
    }
}
