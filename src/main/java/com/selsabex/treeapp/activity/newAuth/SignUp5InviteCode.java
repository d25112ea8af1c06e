/*
 * Runs the optional invite-code step of sign-up. Next sends the entered code, with the "coupon"
 * screen marker and the user id, through SignUpModel. It moves to the name step only when
 * onSuccess is called back, while Skip goes there directly.
 */
package com.selsabex.treeapp.activity.newAuth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.databinding.DataBindingUtil;

import com.google.gson.JsonObject;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.activity.BaseActivity;
import com.selsabex.treeapp.databinding.ActivityInviteCodeBinding;
import com.selsabex.treeapp.models.signInAndSignUp.New.SignUpModelNew;
import com.selsabex.treeapp.registerOrLogin.SignUpModel;
import com.selsabex.treeapp.utils.GlobalState;

import retrofit2.Response;

public class SignUp5InviteCode extends BaseActivity implements SignUpModel.SignUpCallBack {

    ActivityInviteCodeBinding inviteCodeBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inviteCodeBinding = DataBindingUtil.setContentView(this, R.layout.activity_invite_code);
        clickListener();
    }


    private void clickListener() {

        inviteCodeBinding.btnNext.setOnClickListener(view -> {
            String code = inviteCodeBinding.etCode.getText().toString();
            // Only an empty field is rejected; a code of spaces passes and is sent as typed.
            if (!TextUtils.isEmpty(code)) {
                // The instance is not kept; passing this activity as callback means the result
                // returns through onSuccess, onFail or onSuccessError below.
                new SignUpModel(context, generateJsonObject(code), this);
            } else {
                inviteCodeBinding.etCode.setError(getString(R.string.empty_error));
            }
        });

        inviteCodeBinding.btnSkip.setOnClickListener(view -> {
            startActivity(new Intent(context, SignUp6NameActivity.class));
        });
    }

    JsonObject generateJsonObject(String code) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("couponCode", code);
        jsonObject.addProperty("screen", "coupon");
        // Reads the id through getUserData().getUser() without null checks, so this step relies on
        // user data being set earlier in sign-up.
        jsonObject.addProperty("userId", GlobalState.getInstance().getUserData().getUser().getId());
        return jsonObject;
    }

    @Override
    public void onSuccess(Response<SignUpModelNew> response) {
        // Starts the next step without finishing this one, so back returns to the invite screen.
        startActivity(new Intent(context, SignUp6NameActivity.class));
    }

    /**
     * Both failure callbacks are empty: the user stays on this screen with no message from this
     * class.
     */
    @Override
    public void onFail() {

    }

    @Override
    public void onSuccessError(String msg) {

    }
}
