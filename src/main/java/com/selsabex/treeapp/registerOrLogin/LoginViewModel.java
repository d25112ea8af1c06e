/*
 * Logs a user in as soon as it is constructed and routes the app by the result. loginUser posts
 * the credentials, stores the reply and the x-auth-token header in preferences and GlobalState,
 * then either calls userData for verified users or stages sign-up state and opens the email
 * verification screen. userData fetches the profile with the stored token and replaces the
 * activity with MainActivity. Outcomes reach the caller through LoginCallBack.
 */
package com.selsabex.treeapp.registerOrLogin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.activity.MainActivity;
import com.selsabex.treeapp.activity.newAuth.SignUp4VerificationEmail;
import com.selsabex.treeapp.models.ApiMeModel;
import com.selsabex.treeapp.models.signInAndSignUp.LoginModel;
import com.selsabex.treeapp.models.signInAndSignUp.New.SignUpModelNew;
import com.selsabex.treeapp.models.signInAndSignUp.New.User;
import com.selsabex.treeapp.retrofit.ApiPaths;
import com.selsabex.treeapp.retrofit.RetrofitInit;
import com.selsabex.treeapp.utils.CustomSharedPreferences;
import com.selsabex.treeapp.utils.Functions;
import com.selsabex.treeapp.utils.GlobalState;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginViewModel {
    protected RetrofitInit retrofit = new RetrofitInit();
    Context context;
    Activity activity;
    private CustomSharedPreferences sharedPreferences = new CustomSharedPreferences();
    private Functions functions = new Functions();
    private Dialog dialog;
    private LoginCallBack loginCallBack;
    private ApiPaths apiPaths;
    private JsonObject jsonObject;

    public LoginViewModel(Context context, JsonObject jsonObject, LoginCallBack loginCallBack) {
        this.context = context;
        // The cast throws ClassCastException unless the context passed in is an Activity, which
        // both callbacks need for startActivity.
        this.activity = (Activity) context;
        this.loginCallBack = loginCallBack;
        this.jsonObject = jsonObject;
        if (dialog == null) {
            dialog = new Dialog(context);
        }
        apiPaths = retrofit.retrofitBuilder("https://api.example/");
        // The request starts here, so creating this object is what triggers login; there is no
        // separate call to make.
        loginUser();
    }

    protected void loginUser() {
        functions.showProgressLoader(dialog);
        apiPaths.getAccessToken(jsonObject).enqueue(new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                functions.dismissProgressLoader(dialog);
                if (response.isSuccessful()) {
                    // A successful reply without this header stores nothing and fires no callback.
                    if (response.headers().get("x-auth-token") != null) {
                        sharedPreferences.setLoginAccess(response.body(), "LoginModel",
                                context);
                        sharedPreferences.setString(response.headers().get("x-auth-token"), "token", context);
                        GlobalState.getInstance().setAccessToken(sharedPreferences.getString("token",
                                context));
                        GlobalState.getInstance().setIsEmailVerified(response.body().getIsEmailVerified());
                        sharedPreferences.setBoolean(response.body().getIsEmailVerified(),
                                "IsVerified",
                                context);
                        // Unverified users are sent to the verification screen; this activity
                        // stays open. The sign-up steps that follow read the sign-up user, and the
                        // last one logs in again with the same credentials.
                        if (response.body().getIsEmailVerified()) {
                            userData();
                        } else {
                            SignUpModelNew signUp = new SignUpModelNew();
                            // Converts the login body to the sign-up User by writing it to JSON
                            // and reading it back, so only fields whose JSON keys match in both
                            // classes carry over; the rest stay null.
                            signUp.setUser(new Gson().fromJson(new Gson().toJson(response.body()), User.class));
                            GlobalState.getInstance().setUserData(signUp);
                            // A password in the request marks an email login, and that password is
                            // kept; otherwise the whole request object is kept as a social login
                            // payload.
                            if (jsonObject.has("password"))
                                GlobalState.getInstance().setTempPass(jsonObject.get("password").getAsString());
                            else GlobalState.getInstance().setSocialJson(jsonObject);
                            // Called before the verification screen starts, so the caller is told
                            // of success even though this user is not yet verified.
                            loginCallBack.onLoginCallSuccess();
                            activity.startActivity(new Intent(activity, SignUp4VerificationEmail.class));

                        }
                    }
                } else {
                    String message = context.getString(R.string.error_unknown);
                    if (response.errorBody() != null) {
                        // The server's error body, when present, replaces the generic message; the
                        // same text is both toasted and passed to onSuccessError.
                        message = functions.covertErrorFormatIntoString(response.errorBody().byteStream());
                    }
                    GlobalState.showToast(message);
                    loginCallBack.onSuccessError(message);

                }
            }

            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                // Unlike a server error, a network failure shows no toast; the caller gets onFail
                // with no message.
                functions.dismissProgressLoader(dialog);
                loginCallBack.onFail();
            }


        });
    }


    /**
     * Stores the profile in GlobalState and preferences before notifying, then replaces this
     * activity with MainActivity. A failed or empty response does nothing; a request that got no
     * response is reported through onFail.
     */
    public void userData() {
        // Depends on the token that loginUser put into GlobalState, so it must run after a
        // successful login.
        apiPaths.getUserData(GlobalState.getInstance().getAccessToken()).enqueue(new Callback<ApiMeModel>() {
            @Override
            public void onResponse(Call<ApiMeModel> call, Response<ApiMeModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        GlobalState.getInstance().setApiMeModel(response.body());
                        GlobalState.getInstance().setMyProfileData(response.body());
                        sharedPreferences.setApiMeModel(response.body(), "ApiMeModel", context);
                        loginCallBack.onLoginCallSuccess();
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        activity.finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiMeModel> call, Throwable t) {
                loginCallBack.onFail();
            }
        });
    }

    /**
     * onLoginCallSuccess fires on both the verified and unverified paths; onSuccessError carries
     * the server's message; onFail means no response arrived.
     */
    public interface LoginCallBack {
        void onLoginCallSuccess();

        void onSuccessError(String message);

        void onFail();
    }
}
