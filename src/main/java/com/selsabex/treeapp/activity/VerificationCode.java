/*
 * Lets a signed-up user confirm their email with a code, sent either from the login button or
 * automatically once six characters are typed, and lets them ask for a new code. Both requests
 * carry the access token held in GlobalState. Each request shows the progress loader before it is
 * enqueued and dismisses it in both callbacks. A successful verification stores the verified flag
 * in shared preferences and in GlobalState, then opens MainActivity in a fresh task.
 */
package com.selsabex.treeapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.selsabex.treeapp.R;
import com.selsabex.treeapp.utils.GlobalState;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerificationCode extends BaseActivity {

    /**
     * Code entry field, looked up in onCreate before verificationValidation attaches its watcher,
     * so that order must be kept.
     */
    AppCompatEditText etVerification;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_code);
        etVerification=findViewById(R.id.et_verification);
        verificationValidation();

    }

    /**
     * The View parameter fits the click-handler signature and is not used.
     */
    public void login(View v) {
        validation();

    }
    public void resendEmail(View v) {
        resendEmail();

    }

    /**
     * An empty field sends no request; it opens SignIn, finishes this screen and returns. Any
     * other text is submitted as typed, with no length check, unlike the watcher.
     */
    private void validation() {
        if (etVerification.getText().toString().isEmpty()) {
            startActivity(new Intent(activity, SignIn.class));
            finish();
            return;
        }

        verifyEmail(etVerification.getText().toString());
    }

    private void verificationValidation(){
        etVerification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // a complete 6-digit code is submitted automatically
                if (s.length()==6){
                    // Because the response handler clears the field, the watcher fires again with
                    // length 0 and does not resubmit.
                    verifyEmail(s.toString());
                }
            }
        });
    }

    private void verifyEmail(String verificationCode) {


        functions.showProgressLoader(dialog);

        apiPaths.verifyEmail(GlobalState.getInstance().getAccessToken(), verificationCode).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                functions.dismissProgressLoader(dialog);
                // Cleared on every HTTP response, success or error, so the user retypes from
                // scratch.
                etVerification.setText("");
                // Fallback text, replaced by the parsed error body when one exists; it is shown
                // only for unsuccessful responses.
                String errorMessage = getString(R.string.error_unknown);
                if (response.errorBody() != null)
                    errorMessage = functions.covertErrorFormatIntoString(response.errorBody().byteStream());

                if (!response.isSuccessful())
                    makeSnackBar(errorMessage);

                if (response.isSuccessful()){

                    sharedPreferences.setBoolean(true,"IsVerified",context);

                    GlobalState.getInstance().setIsEmailVerified(true);

                    // NEW_TASK with CLEAR_TASK drops this screen and every earlier one, so back
                    // cannot return to verification.
                    startActivity(new Intent(context, MainActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // A network failure keeps the typed code and only reports the error.
                functions.dismissProgressLoader(dialog);
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }

    private void resendEmail() {


        functions.showProgressLoader(dialog);

        // Resending shows nothing extra on success; the field is still cleared and an error body
        // is shown on failure.
        apiPaths.resendEmail(GlobalState.getInstance().getAccessToken()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                functions.dismissProgressLoader(dialog);
                etVerification.setText("");
                Log.e("message",response.message()+" messagemessage");
                String errorMessage = getString(R.string.error_unknown);
                if (response.errorBody() != null)
                    errorMessage = functions.covertErrorFormatIntoString(response.errorBody().byteStream());

                if (!response.isSuccessful())
                    makeSnackBar(errorMessage);

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                functions.dismissProgressLoader(dialog);
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }



}
