/*
 * Country step of sign-up: the user picks one of three fixed countries from a custom spinner, and
 * Next sends the choice through SignUpModel with the screen tag country-city and the user id from
 * GlobalState. On success it opens SignUp5InviteCode. An arrow image follows the dropdown: it
 * turns 90 degrees while open and goes back to 0 when the dropdown closes or an item is picked.
 * The user id must already be in GlobalState from the email step.
 */
package com.selsabex.treeapp.activity.newAuth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.google.gson.JsonObject;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.activity.BaseActivity;
import com.selsabex.treeapp.databinding.ActivitySelectCountryBinding;
import com.selsabex.treeapp.models.signInAndSignUp.New.SignUpModelNew;
import com.selsabex.treeapp.registerOrLogin.SignUpModel;
import com.selsabex.treeapp.utils.CustomSpinner;
import com.selsabex.treeapp.utils.GlobalState;

import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

public class SelectCountry extends BaseActivity implements SignUpModel.SignUpCallBack {
    ActivitySelectCountryBinding selectCountryBinding;
    /**
     * The order is fixed; the spinner shows these exact strings and the chosen one is sent
     * unchanged.
     */
    List<String> countryList = Arrays.asList("United States", "Canada", "UK");
    /**
     * Empty until the spinner reports a selection; Next checks this value.
     */
    String country = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectCountryBinding = DataBindingUtil.setContentView(this, R.layout.activity_select_country);

        setSpinnerAdapter();
        clickListener();
    }

    //*****Function for spinner adapter******
    private void setSpinnerAdapter() {
        ArrayAdapter<String> arrayAdapterSpinnerCountry = new ArrayAdapter<String>(context,
                R.layout.layout_spinner_text, countryList);
        selectCountryBinding.spCountry.setAdapter(arrayAdapterSpinnerCountry);

        selectCountryBinding.spCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because an ArrayAdapter built with a layout resource needs that
                // layout to be a TextView. The country is read from the shown text, not looked up
                // in countryList by position.
                TextView textView = (TextView) view;
                country = textView.getText().toString();
                selectCountryBinding.ivSpinner.animate().rotation(0f).start();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void clickListener() {
        // A tap anywhere on the surrounding layout opens the dropdown, not only a tap on the
        // spinner itself.
        selectCountryBinding.clSpinner.setOnClickListener(view -> selectCountryBinding.spCountry.performClick());

        selectCountryBinding.spCountry.setSpinnerEventsListener(new CustomSpinner.OnSpinnerEventsListener() {
            @Override
            public void onSpinnerOpened(Spinner spin) {
                selectCountryBinding.ivSpinner.animate().rotation(90F).start();
            }

            @Override
            public void onSpinnerClosed(Spinner spin) {
                selectCountryBinding.ivSpinner.animate().rotation(0f).start();
            }
        });


        selectCountryBinding.btnNext.setOnClickListener(view -> {
            // With no country chosen, Next opens another SelectCountry screen instead of sending a
            // request.
            if (!TextUtils.isEmpty(country)) {
                new SignUpModel(context, generateJsonObject(country), this);
            } else {
                startActivity(new Intent(context, SelectCountry.class));
            }
        });
    }

    //*******Request body for country step*******
    JsonObject generateJsonObject(String country) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("country", country);
        jsonObject.addProperty("screen", "country-city");
        // Reads the user data that SignUp1EmailActivity stored in GlobalState after the email
        // step.
        jsonObject.addProperty("userId", GlobalState.getInstance().getUserData().getUser().getId());
        return jsonObject;
    }

    @Override
    public void onSuccess(Response<SignUpModelNew> response) {
        // Only success moves on; onFail and onSuccessError leave the screen as it is.
        startActivity(new Intent(context, SignUp5InviteCode.class));
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onSuccessError(String message) {

    }
}
