/*
 * Registers a user as soon as it is constructed: the constructor builds the API client and calls
 * signUp, which posts the request JSON, saves any x-auth-token header to preferences and
 * GlobalState, and reports the result through SignUpCallBack. The progress loader is shown before
 * the call and dismissed on every outcome.
 */
package com.selsabex.treeapp.registerOrLogin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.google.gson.JsonObject;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.models.signInAndSignUp.New.SignUpModelNew;
import com.selsabex.treeapp.retrofit.ApiPaths;
import com.selsabex.treeapp.retrofit.RetrofitInit;
import com.selsabex.treeapp.utils.CustomSharedPreferences;
import com.selsabex.treeapp.utils.Functions;
import com.selsabex.treeapp.utils.GlobalState;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpModel {
    protected RetrofitInit retrofit = new RetrofitInit();
    Context context;
    Activity activity;
    private CustomSharedPreferences sharedPreferences = new CustomSharedPreferences();
    private Functions functions = new Functions();
    private Dialog dialog;
    private SignUpCallBack signUpCallBack;
    private ApiPaths apiPaths;
    private JsonObject jsonObject;

    public SignUpModel(Context context, JsonObject jsonObject, SignUpCallBack signUpCallBack) {
        this.context = context;
        // The context must be an Activity or this cast throws ClassCastException.
        this.activity = (Activity) context;
        this.signUpCallBack = signUpCallBack;
        this.jsonObject = jsonObject;
        if (dialog == null) {
            dialog = new Dialog(context);
        }
        apiPaths = retrofit.retrofitBuilder("https://api.example/");
        signUp();
    }

    protected void signUp() {
        functions.showProgressLoader(dialog);
        apiPaths.getSignUpNew(jsonObject).enqueue(new Callback<SignUpModelNew>() {
            @Override
            public void onResponse(Call<SignUpModelNew> call, Response<SignUpModelNew> response) {
                if (response.isSuccessful()) {
                    // The token is optional here: onSuccess still fires for a successful reply
                    // without the header, unlike login.
                    if (response.headers().get("x-auth-token") != null) {
                        sharedPreferences.setString(response.headers().get("x-auth-token"), "token", context);
                        GlobalState.getInstance().setAccessToken(sharedPreferences.getString("token",
                                context));
                    }
                    // The caller gets the whole response and must read the body itself.
                    signUpCallBack.onSuccess(response);
                } else {
                    String message = context.getString(R.string.error_unknown);
                    if (response.errorBody() != null) {
                        message = functions.covertErrorFormatIntoString(response.errorBody().byteStream());
                    }
                    GlobalState.showToast(message);
                    signUpCallBack.onSuccessError(message);
                }
                // Dismissed only after the callback returns, so the loader is still on screen
                // while onSuccess or onSuccessError runs.
                functions.dismissProgressLoader(dialog);
            }

            @Override
            public void onFailure(Call<SignUpModelNew> call, Throwable t) {
                functions.dismissProgressLoader(dialog);
                // A failure with no response shows a generic network toast before onFail.
                GlobalState.showToast(context.getString(R.string.network_error));
                signUpCallBack.onFail();
            }
        });
    }

    /**
     * onSuccess and onSuccessError both mean the server replied; onFail means the call itself
     * failed.
     */
    public interface SignUpCallBack {
        void onSuccess(Response<SignUpModelNew> response);

        void onSuccessError(String message);

        void onFail();
    }
}
