/*
 * Lets the signed-in user change either their password or their email on one screen, chosen by the
 * "whatFor" intent extra. The value "changePass" keeps the three password fields, and any other
 * value hides them and shows the email field instead. onCreate calls initView to read the extra
 * before it picks the layout. The button click checks whatFor again to choose a validator, and
 * each validator calls its API only when the input passes. Both API calls send the access token
 * from GlobalState, show a progress loader, and report the server's message, a parsed error body
 * or a network toast.
 */
package com.selsabex.treeapp.activity;

import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.selsabex.treeapp.R;
import com.selsabex.treeapp.utils.GlobalState;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePassword extends BaseActivity {

    EditText etOldPassword, etNewPassword, etConfirmPassword, etEmail;
    AppCompatButton btn_change_pass;
    TextView tv_text,tv_con_new_pass,tv_new_pass;
    /**
     * Starts empty and is replaced in initView by the intent extra; onCreate and the click
     * listener both compare it to "changePass" ignoring case.
     */
    String whatFor = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Must run before the branch below, because it sets whatFor and binds every view that the
        // else branch hides or relabels.
        initView();
        if (whatFor.equalsIgnoreCase("changePass")) {
            toolbar("Change Password");

        }
        else {
            // Reached for any whatFor other than "changePass" ignoring case, so "CHANGEPASS" still
            // gives the password form.
            etEmail.setVisibility(View.VISIBLE);
            tv_text.setText("Enter New Email");
            etOldPassword.setVisibility(View.GONE);
            etNewPassword.setVisibility(View.GONE);
            etConfirmPassword.setVisibility(View.GONE);
            tv_new_pass.setVisibility(View.GONE);
            tv_con_new_pass.setVisibility(View.GONE);
            btn_change_pass.setText("Change Email");
            toolbar("Change Email");
        }

        clickListener();

        // Registered on all four fields, including the ones hidden in the current mode.
        listenForEditTextChanges(etEmail, this);
        listenForEditTextChanges(etOldPassword, this);
        listenForEditTextChanges(etNewPassword, this);
        listenForEditTextChanges(etConfirmPassword, this);

    }
    private void clickListener() {
        btn_change_pass.setOnClickListener(v -> {
            // The mode is decided at click time, but whatFor is only written in initView, so every
            // click takes the same branch as the layout chosen in onCreate.
            if (whatFor.equalsIgnoreCase("changePass")) {
                validationsChangePass();
            }
            else {
                validationsChangeEmail();
            }

        });
    }

    @Override
    public void toolbar(String title) {
        // Looks up the included toolbar layout first and then its children; the cancel icon
        // finishes the activity without sending anything.
        View toolbar = findViewById(R.id.extra_screen_toolbar);
        TextView tv_title = toolbar.findViewById(R.id.tv_title);
        tv_title.setText(title);
        ImageView iv_cancel = toolbar.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(v -> finish());
    }

    // UI INIT VIEW

    private void initView() {
        // Read once here; the result sets the screen's mode for the life of the activity.
        whatFor = getIntent().getStringExtra("whatFor");
        etOldPassword = findViewById(R.id.et_old_password);
        etNewPassword = findViewById(R.id.et_new_password);
        etConfirmPassword = findViewById(R.id.et_confirm_new_password);
        btn_change_pass = findViewById(R.id.btn_change_pass);
        tv_text = findViewById(R.id.tv_text);
        tv_con_new_pass = findViewById(R.id.tv_con_new_pass);
        tv_new_pass = findViewById(R.id.tv_new_pass);
        etEmail = findViewById(R.id.et_email);
    }

    // ______________________________VALIDATIONS____________________________________

    private void validationsChangePass() {
        String oldPassword = etOldPassword.getText().toString();
        String newPassword = etNewPassword.getText().toString();
        String confirmPassword = etConfirmPassword.getText().toString();

        // Resets all three backgrounds before checking, so a red highlight from an earlier tap
        // clears once that field has been fixed.
        etOldPassword.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_for_items));
        etNewPassword.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_for_items));
        etConfirmPassword.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_for_items));


        // Checks stop at the first failure, so each tap flags at most one field; with the old and
        // new passwords both empty, only the old one is marked. All three empty checks reuse the
        // old_error string.
        if (oldPassword.isEmpty()) {
            etOldPassword.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_edittext_errror));
            etOldPassword.setError(getString(R.string.old_error));
        } else if (newPassword.isEmpty()){
            etNewPassword.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_edittext_errror));
            etNewPassword.setError(getString(R.string.old_error));
        } else if (confirmPassword.isEmpty()){
            etConfirmPassword.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_edittext_errror));
            etConfirmPassword.setError(getString(R.string.old_error));
        } else if (!confirmPassword.equals(newPassword)) {
            etConfirmPassword.setError(getString(R.string.password_matches));
            etConfirmPassword.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_edittext_errror));
        } else {
            // The confirmation is sent as well, even though it is already known to equal the new
            // password.
            changePassword(oldPassword, newPassword, confirmPassword);
        }
    }

    private void validationsChangeEmail() {
        String email = etEmail.getText().toString();
        etEmail.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_for_items));

        // The whole string must match the pattern, so empty input also fails and gets the error.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            etEmail.setError(getString(R.string.error_email_valid));
            etEmail.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_edittext_errror));
        } else {
            changeEmail(email);
        }
    }

    // ______________________________API IMPLEMENTATION____________________________________


    private void changePassword(String oldPassword,String newPassword,String confirmPassword) {
        // Shown before the request is queued; every callback path below dismisses it.
        functions.showProgressLoader(dialog);
        apiPaths.changePassword(GlobalState.getInstance().getAccessToken(),oldPassword, newPassword, confirmPassword)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        functions.dismissProgressLoader(dialog);
                        if (response.isSuccessful()) {
                            // On success the alert shows the HTTP reason phrase from the response
                            // line, not a body, because the call is typed Void.
                            functions.showSingleButtonAlert(context, response.message(),true, false);
                        }
                        else {
                            String error_msg;
                            String default_msg = getString(R.string.error_unknown);
                            // A non-null error body is read as a stream and turned into text by
                            // the helper; without one the generic error_unknown text is shown.
                            if (response.errorBody() != null)
                                error_msg = functions.covertErrorFormatIntoString(response.errorBody()
                                        .byteStream());
                            else error_msg = default_msg;
                            functions.showSingleButtonAlert(context, error_msg,false,false);
                        }
                    }
                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        // Covers only transport failures such as no connection or a timeout; HTTP
                        // error codes arrive in onResponse instead.
                        functions.dismissProgressLoader(dialog);
                        GlobalState.showToast(getString(R.string.network_error));
                    }
                });
    }

    private void changeEmail(String email) {
        // Follows the same loader, success and error handling as changePassword, but sends only
        // the email to the email-change endpoint.
        functions.showProgressLoader(dialog);
        apiPaths.emailChange(GlobalState.getInstance().getAccessToken(), email)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        functions.dismissProgressLoader(dialog);
                        if (response.isSuccessful()) {
                            functions.showSingleButtonAlert(context, response.message(),true,  false);
                        }
                        else {
                            String error_msg;
                            String default_msg = getString(R.string.error_unknown);
                            if (response.errorBody() != null)
                                error_msg = functions.covertErrorFormatIntoString(response.errorBody()
                                        .byteStream());
                            else error_msg = default_msg;
                            functions.showSingleButtonAlert(context, error_msg,false,false);
                        }
                    }
                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        functions.dismissProgressLoader(dialog);
                        GlobalState.showToast(getString(R.string.network_error));
                    }});
    }
}
