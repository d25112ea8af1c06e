/*
 * Lets the user pick Male or Female or type another gender during sign-up, then posts the choice
 * before moving on to country selection. userGenderType holds the current choice. The buttons set
 * it to a fixed word and highlight themselves, while editing the text field clears both highlights
 * and copies the typed text. With a non-empty choice the next button sends a gender-screen body
 * through SignUpModel and moves on only when that succeeds. With no choice it goes straight to
 * SelectCountry.
 */
package com.selsabex.treeapp.activity.newAuth;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.gson.JsonObject;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.activity.BaseActivity;
import com.selsabex.treeapp.databinding.ActivityGenderSelectBinding;
import com.selsabex.treeapp.models.signInAndSignUp.New.SignUpModelNew;
import com.selsabex.treeapp.registerOrLogin.SignUpModel;
import com.selsabex.treeapp.utils.GlobalState;

import retrofit2.Response;

public class GenderSelect extends BaseActivity implements SignUpModel.SignUpCallBack {
    ActivityGenderSelectBinding genderSelectBinding;
    /**
     * Empty means no choice, which the next button treats as a skip.
     */
    String userGenderType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        genderSelectBinding = DataBindingUtil.setContentView(this, R.layout.activity_gender_select);
        clickListener();
    }

    private void clickListener() {

        genderSelectBinding.btnMale.setOnClickListener(v -> {
            userGenderType = "Male";
            // The field's background is reset but its text is kept; only a later edit replaces the
            // button choice.
            genderSelectBinding.etOtherType.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_setup_et));

            genderSelectBinding.btnMale.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_grey_setup_with_green_outline));
            genderSelectBinding.btnFemale.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_grey_setup));
        });
        genderSelectBinding.btnFemale.setOnClickListener(v -> {
            userGenderType = "Female";
            genderSelectBinding.etOtherType.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_setup_et));

            genderSelectBinding.btnFemale.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_grey_setup_with_green_outline));
            genderSelectBinding.btnMale.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_grey_setup));
        });

        genderSelectBinding.etOtherType.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // Runs before every edit, deletions included, so any change to the field drops a
                // button choice.
                genderSelectBinding.btnFemale.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_grey_setup));
                genderSelectBinding.btnMale.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_grey_setup));

                userGenderType = "";

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies the whole field; e.g. typing "x" and deleting it leaves "", so next skips
                // the request.
                userGenderType = genderSelectBinding.etOtherType.getText().toString();
            }
        });
        genderSelectBinding.btnNext.setOnClickListener(v -> {
            // TextUtils.isEmpty accepts both null and "".
            if (!TextUtils.isEmpty(userGenderType))
            new SignUpModel(context, generateJsonObject(userGenderType), GenderSelect.this);

            else startActivity(new Intent(context,SelectCountry.class));
        });

    }

    JsonObject generateJsonObject(String gender){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("gender",gender);
        jsonObject.addProperty("screen","gender");
        // Needs the user data stored by the earlier sign-up step; the id ties this gender to that
        // account.
        jsonObject.addProperty("userId", GlobalState.getInstance().getUserData().getUser().getId());
        return jsonObject;
    }

    @Override
    public void onSuccess(Response<SignUpModelNew> response) {
        // Only success advances; on failure or an error response the screen stays as it is.
        startActivity(new Intent(context,SelectCountry.class));
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onSuccessError(String errorMessage) {

    }
}
