/*
 * Fetches the login background picture and reports the result to the LoginImageCallBackStatus it
 * was given. The request is enqueued from the constructor, so creating an instance is enough, and
 * the answer arrives later on the callback.
 */
package com.selsabex.treeapp.activity.newAuth;

import android.text.TextUtils;
import android.util.Log;

import com.selsabex.treeapp.models.LoginPicture;
import com.selsabex.treeapp.retrofit.ApiPaths;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetBackgroundImage {
    LoginImageCallBackStatus loginImageCallBackStatus;
    ApiPaths apiPaths;
    public GetBackgroundImage(LoginImageCallBackStatus loginImageCallBackStatus, ApiPaths apiPaths) {
       this.loginImageCallBackStatus=loginImageCallBackStatus;
       this.apiPaths=apiPaths;
       getBgImage();
    }



    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface LoginImageCallBackStatus{
        void BgLoginImageCallSuccess(LoginPicture loginPicture);
        void BgLoginImageCallFailure();

    }

    private void getBgImage(){
        apiPaths.loginPicture().enqueue(new Callback<LoginPicture>() {
            @Override
            public void onResponse(Call<LoginPicture> call, Response<LoginPicture> response) {
                Log.e("responseCode",String.valueOf(response.code()));
                if (response.isSuccessful()){

                    // A successful response whose loginBG is null or empty calls neither callback.
                    if (!TextUtils.isEmpty(response.body().getLoginBG())){

                        loginImageCallBackStatus.BgLoginImageCallSuccess(response.body());
                    }

                }else {
                    // HTTP error codes and network failures both end in BgLoginImageCallFailure.
                    loginImageCallBackStatus.BgLoginImageCallFailure();
                }
            }

            @Override
            public void onFailure(Call<LoginPicture> call, Throwable t) {
                Log.e("responseCode","faileeee");
                loginImageCallBackStatus.BgLoginImageCallFailure();
            }
        });
    }




}
