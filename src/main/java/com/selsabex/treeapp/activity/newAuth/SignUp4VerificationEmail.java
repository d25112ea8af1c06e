/*
 * Runs the email-verification step of sign-up, and it changes its own text once GlobalState
 * reports the email as verified. Next goes on to the invite-code step only when that cached flag
 * is already true. Otherwise it re-fetches the profile through userData, which saves a verified
 * profile, sets the flag and updates the screen, so a second tap on Next moves on. Resend asks the
 * server for a new email and shows the result in a snackbar. Close asks for confirmation and then
 * restarts at SetupActivity with the task cleared.
 */
package com.selsabex.treeapp.activity.newAuth;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.selsabex.treeapp.R;
import com.selsabex.treeapp.activity.BaseActivity;
import com.selsabex.treeapp.databinding.ActivityVerificationEmailBinding;
import com.selsabex.treeapp.models.ApiMeModel;
import com.selsabex.treeapp.utils.GlobalState;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUp4VerificationEmail extends BaseActivity {

    /**
     * Assigned in onCreate and read by every listener and by changeText, so it has to be set
     * before clickListener runs.
     */
    ActivityVerificationEmailBinding emailBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emailBinding = DataBindingUtil.setContentView(this, R.layout.activity_verification_email);
        clickListener();
    }

    private void clickListener() {
        emailBinding.btnResend.setOnClickListener(view -> resendEmail());

        // The close icon does not leave at once; it opens a confirmation dialog that can be
        // dismissed with back, because cancelable is passed as true.
        emailBinding.ivClose.setOnClickListener(view -> showSingleButtonAlert(context, "Are you sure you want to close the signup process?", true));

        emailBinding.btnNext.setOnClickListener(view -> {

            // Only the cached flag is read here; no request is made on this branch.
            if (GlobalState.getInstance().getIsEmailVerified()) {
                startActivity(new Intent(context, SignUp5InviteCode.class));
            } else {
                // Re-fetch the profile to check whether the email got verified meanwhile
                functions.showProgressLoader(dialog);
                userData();
            }

        });


        // Runs once during setup, so a user who arrives already verified sees the verified text
        // with resend and close hidden.
        changeText();
    }


    /**
     * Has only a positive button; OK starts SetupActivity with NEW_TASK and CLEAR_TASK, which
     * drops every activity in the task, so back cannot return into sign-up. The dialog's OK does
     * not finish this activity separately; clearing the task covers that.
     */
    public void showSingleButtonAlert(Context context, String message, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(context.getString(android.R.string.ok), (dialog, id) -> {
                    startActivity(new Intent(context, SetupActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                });

        AlertDialog alert = builder.create();
        alert.show();
        // getButton returns the button only after show(), so the colour has to be set after the
        // dialog is shown.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.primary_color));
    }

    /**
     * One-way: it only changes views when verified and never restores the resend button, close
     * icon or original titles.
     */
    private void changeText() {
        if (GlobalState.getInstance().getIsEmailVerified()) {
            emailBinding.btnResend.setVisibility(View.GONE);
            emailBinding.ivClose.setVisibility(View.GONE);
            emailBinding.title.setText("Your email address has been verified");
            emailBinding.title2.setText("Continue setting up you tree account");
        }
    }

    /**
     * The loader is shown before the call and dismissed in both callbacks, so it closes on an HTTP
     * error as well as on a network failure.
     */
    private void resendEmail() {
        functions.showProgressLoader(dialog);
        apiPaths.resendEmail(GlobalState.getInstance().getAccessToken()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                functions.dismissProgressLoader(dialog);
                String message;
                if (response.isSuccessful()) {
                    message = "Verification Email sent";
                } else {
                    // The default is the generic error, replaced by the text parsed from the error
                    // body when the server sent one.
                    message = getString(R.string.error_unknown);
                    if (response.errorBody() != null)
                        message = functions.covertErrorFormatIntoString(response.errorBody().byteStream());
                }
                makeSnackBar(message);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                functions.dismissProgressLoader(dialog);
                GlobalState.showToast(getString(R.string.network_error));
            }
        });
    }


    /**
     * Expects the caller to have shown the progress loader already, as the Next handler does; the
     * isShowing guard lets it run safely when no loader is up.
     */
    public void userData() {
        apiPaths.getUserData(GlobalState.getInstance().getAccessToken()).enqueue(new Callback<ApiMeModel>() {
            @Override
            public void onResponse(Call<ApiMeModel> call, Response<ApiMeModel> response) {
                if (dialog != null && dialog.isShowing()) {
                    functions.dismissProgressLoader(dialog);
                }
                if (response.isSuccessful()) {

                    if (response.body() != null) {
                        // Only a verified profile is stored; an unverified one leaves GlobalState
                        // and preferences untouched and just shows a snackbar.
                        if (response.body().getIsEmailVerified()) {
                            GlobalState.getInstance().setApiMeModel(response.body());
                            GlobalState.getInstance().setMyProfileData(response.body());
                            // The profile and the verified flag are also written to
                            // sharedPreferences under the keys ApiMeModel and IsVerified, next to
                            // the in-memory copies.
                            sharedPreferences.setApiMeModel(response.body(), "ApiMeModel", context);
                            GlobalState.getInstance().setIsEmailVerified(response.body().getIsEmailVerified());
                            sharedPreferences.setBoolean(response.body().getIsEmailVerified(), "IsVerified", context);
                            // Must follow setIsEmailVerified, because changeText reads the flag
                            // from GlobalState.
                            changeText();
                        } else {
                            makeSnackBar("Email not verified");
                        }

                    }


                } else {
                    makeSnackBar(getString(R.string.error_unknown));
                }

            }

            @Override
            public void onFailure(Call<ApiMeModel> call, Throwable t) {
                if (dialog != null && dialog.isShowing()) {
                    functions.dismissProgressLoader(dialog);
                }
            }
        });
    }
}
