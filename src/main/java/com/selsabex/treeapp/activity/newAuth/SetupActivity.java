/*
 * Start screen that leads to sign-up or login: both buttons open AccountSignUpStepTwo, with
 * isNewSignUp true for sign-up and false for login. It first shows the background URL cached under
 * PictureBG, then creates GetBackgroundImage with itself as the callback. When that reports
 * success, the new URL is loaded into the background and saved under PictureBG, where this screen
 * and NewLoginActivity read it next time. On failure it shows a network-error toast.
 */
package com.selsabex.treeapp.activity.newAuth;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.activity.BaseActivity;
import com.selsabex.treeapp.adapter.SetUpBgAdapter;
import com.selsabex.treeapp.databinding.ActivitySetupBinding;
import com.selsabex.treeapp.models.LoginPicture;
import com.selsabex.treeapp.utils.GlobalState;

public class SetupActivity extends BaseActivity implements GetBackgroundImage.LoginImageCallBackStatus {
    ActivitySetupBinding activitySetupBinding;
    GetBackgroundImage backgroundImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activitySetupBinding = DataBindingUtil.setContentView(this, R.layout.activity_setup);

        setBgImage();
        functions.setStatusBar(activity, context);
        clickListeners();
        activitySetupBinding.tvPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    //*******Function for bg image*******
    private void setBgImage() {
        // The cached picture is shown right away, before GetBackgroundImage reports back.
        String URL = sharedPreferences.getString("PictureBG", context);
        if (!(URL == null || URL.isEmpty())) {
            Glide.with(context).load(URL).into(activitySetupBinding.ivBg);
        }
        // Kept in a field. This activity receives its results through BgLoginImageCallSuccess and
        // BgLoginImageCallFailure.
        backgroundImage = new GetBackgroundImage(this, apiPaths);
    }

    private void clickListeners() {
        // Both buttons open the same activity; only the isNewSignUp extra tells the two paths
        // apart.
        activitySetupBinding.btnLogin.setOnClickListener(view -> startActivity(new Intent(context,
                AccountSignUpStepTwo.class).putExtra("isNewSignUp", false)));
        activitySetupBinding.btnSignUp.setOnClickListener(view ->  startActivity(new Intent(context,
                AccountSignUpStepTwo.class).putExtra("isNewSignUp", true)));
    }

    //***********Function for set bg*******
    private void setBgRvAdapter() {
        activitySetupBinding.rvSetBg.setLayoutManager(new GridLayoutManager(context, 3));
        SetUpBgAdapter setUpBgAdapter = new SetUpBgAdapter();
        activitySetupBinding.rvSetBg.setAdapter(setUpBgAdapter);
    }

    @Override
    public void BgLoginImageCallSuccess(LoginPicture body) {
        //*******Image Set***********
        Glide.with(context).load(body.getLoginBG()).into(activitySetupBinding.ivBg);
        // The argument order is value, key, context, matching the getString("PictureBG", context)
        // read in setBgImage.
        sharedPreferences.setString(body.getLoginBG(), "PictureBG", context);
    }

    @Override
    public void BgLoginImageCallFailure() {
        GlobalState.showToast(getString(R.string.network_error));
    }
}
