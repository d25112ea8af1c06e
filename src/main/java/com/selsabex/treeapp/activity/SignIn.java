/*
 * Runs a sign-in form that switches between login and password-reset modes on the same fields. The
 * screen starts with an option panel. The first login tap reveals the form, and later taps run
 * validations. forgetPass flips the mode by swapping the button and link text, hiding the password
 * field, and keeping a separate email draft for each mode. The current mode is read back from that
 * text, so validations and onBackPressed depend on those strings.
 */
package com.selsabex.treeapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.selsabex.treeapp.R;

public class SignIn extends BaseActivity {

    EditText etEmail, etPassword;
    Button btnLoginView, btnSignIn, btnNewAccount;
    ConstraintLayout clChoseOption, clLogin;
    TextInputLayout tilEmail, tilPassword;
    TextView tvForgetPassword;

    /**
     * Two drafts are kept so that switching modes restores what the user last typed in each one.
     */
    String enteredEmail = "";
    String enteredEmailForResetPassword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        initView();
    }

    private void initView() {

        clChoseOption = findViewById(R.id.cl_check_option);
        clLogin = findViewById(R.id.cl_login);
        btnLoginView = findViewById(R.id.btn_login);

        btnSignIn = findViewById(R.id.btn_sign_in);
        btnNewAccount = findViewById(R.id.btn_new_account);
        tvForgetPassword = findViewById(R.id.tv_forget_pass);

        tilEmail = findViewById(R.id.til_username);
        tilPassword = findViewById(R.id.til_password);

        etEmail = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);

        // Links each EditText to its TextInputLayout through the shared helper.
        functions.listenForTextInputLayoutChanges(etEmail, tilEmail);
        functions.listenForTextInputLayoutChanges(etPassword, tilPassword);
    }


    /**
     * The link reads "login" only while in reset mode. From reset mode, the reset email is saved
     * and the login email restored. Otherwise the login email is saved, the reset draft is
     * restored, and the password field is hidden. The cursor is moved to the end of the restored
     * text.
     */
    public void forgetPass(View view) {

        functions.hideSoftKeyboard(SignIn.this);

        if (tvForgetPassword.getText().toString().equalsIgnoreCase("login")) {

            enteredEmailForResetPassword = etEmail.getText().toString();
            tvForgetPassword.setText(getString(R.string.forget_password));
            btnSignIn.setText(getString(R.string.sign_in));

            tilPassword.setVisibility(View.VISIBLE);

            etEmail.setText(enteredEmail);
            etEmail.setSelection(etEmail.getText().length());
        } else {

            enteredEmail = etEmail.getText().toString();
            tilEmail.setError(null);

            etEmail.setText(enteredEmailForResetPassword);
            etEmail.setSelection(etEmail.getText().length());

            btnSignIn.setText(getString(R.string.reset));
            tilPassword.setVisibility(View.GONE);
            tvForgetPassword.setText(getString(R.string.login));

            // When reset is chosen from the start screen, the form must become visible for the
            // email field to be seen.
            if (clChoseOption.getVisibility() == View.VISIBLE) {
                clChoseOption.setVisibility(View.GONE);
                clLogin.setVisibility(View.VISIBLE);
            }


        }

    }

    public void newAccount(View view) {
        startActivity(new Intent(this, SignUp.class));
    }

    /**
     * The visibility check runs before the option panel is hidden below. As a result, the first
     * tap only reveals the form, and validation starts from the second tap.
     */
    public void login(View view) {

        clLogin.setVisibility(View.VISIBLE);

        if (clChoseOption.getVisibility() == View.GONE) {

            validations();
        }
        clChoseOption.setVisibility(View.GONE);

    }

    private void validations() {

        String email = etEmail.getText().toString();
        String password = etPassword.getText().toString();


        tilEmail.setError(null);
        tilPassword.setError(null);

        // The mode is taken from the button text, which must read "Sign in" ignoring case for the
        // full checks to run. For example, the password "abcd" fails the length check because 4 <
        // 5. In reset mode, only the email is checked.
        if (btnSignIn.getText().toString().equalsIgnoreCase("Sign in")) {
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                tilEmail.setError(getString(R.string.error_email_valid));
                return;
            } else if (password.isEmpty()) {
                tilPassword.setError(getString(R.string.error_please_enter_password));
                return;
            } else if (password.length() < 5) {
                tilPassword.setError("Password must be atleast 5 characters long");
                return;
            }
        } else {
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                tilEmail.setError(getString(R.string.error_email_valid));
            }
        }

    }


    @Override
    public void onBackPressed() {

        // In reset mode, back returns to login mode instead of closing the screen. The comparison
        // uses exact equals against R.string.reset.
        if (btnSignIn.getText().toString().equals(getString(R.string.reset))) {
            forgetPass(rootView);
        } else {
            super.onBackPressed();
        }
    }
}
