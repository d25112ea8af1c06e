/*
 * Forgot-password screen: a non-empty email from the field is sent through
 * apiPaths.forgotPassword, with a progress loader shown until the call answers either way. A
 * successful response reports that the reset link was sent to that address. Any other response
 * shows the server's error text when there is an error body, or a generic unknown-error string
 * when there is none, and a network failure shows a toast.
 */
package com.selsabex.treeapp.activity.newAuth;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.databinding.DataBindingUtil;

import com.selsabex.treeapp.R;
import com.selsabex.treeapp.activity.BaseActivity;
import com.selsabex.treeapp.databinding.ActivityResetBinding;
import com.selsabex.treeapp.utils.GlobalState;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordActivity extends BaseActivity {
    ActivityResetBinding resetBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetBinding = DataBindingUtil.setContentView(this, R.layout.activity_reset);
        clickListener();
    }

    private void clickListener() {
        resetBinding.btnReset.setOnClickListener(view -> {
            String strEmail = resetBinding.etEmail.getText().toString();
            // Only emptiness is checked; any non-empty text is sent as is.
            if (!TextUtils.isEmpty(strEmail)) {
                forgetPassword(strEmail);
            } else {
                makeSnackBar(getString(R.string.empty_error));
            }
        });
    }

    //*******Api function for forgetPassword********
    private void forgetPassword(String strEmail) {
        functions.showProgressLoader(dialog);

        apiPaths.forgotPassword(strEmail).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // The loader is dismissed first in both callbacks, so it does not stay up after an
                // answer or a failure.
                functions.dismissProgressLoader(dialog);
                if (response.isSuccessful()) {
                    makeSnackBarActivityDismiss("reset Link sent to " + strEmail);
                } else {
                    String strError = getString(R.string.error_unknown);
                    // errorBody can be null, and the unknown-error string set above covers that
                    // case.
                    if (response.errorBody() != null) {
                        strError = functions.covertErrorFormatIntoString(response.errorBody().byteStream());
                    }
                    makeSnackBar(strError);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                functions.dismissProgressLoader(dialog);
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }
}
