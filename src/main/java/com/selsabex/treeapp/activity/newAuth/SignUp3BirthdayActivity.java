/*
 * Birthday step: tapping the birthday text opens a Material date picker, and the chosen day is
 * written into that text. Next sends that text through SignUpModel with the screen tag birthday
 * and the user id, then opens SignUp4VerificationEmail on success. With no date set, Next opens
 * SignUp4VerificationEmail directly without a request, so the step can be skipped.
 */
package com.selsabex.treeapp.activity.newAuth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.databinding.DataBindingUtil;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.gson.JsonObject;
import com.selsabex.treeapp.R;
import com.selsabex.treeapp.activity.BaseActivity;
import com.selsabex.treeapp.databinding.ActivityBirthdayBinding;
import com.selsabex.treeapp.models.signInAndSignUp.New.SignUpModelNew;
import com.selsabex.treeapp.registerOrLogin.SignUpModel;
import com.selsabex.treeapp.utils.GlobalState;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Response;

public class SignUp3BirthdayActivity extends BaseActivity implements SignUpModel.SignUpCallBack {
    ActivityBirthdayBinding birthdayBinding;
    /**
     * Replaced each time datePicker runs.
     */
    MaterialDatePicker.Builder<Long> builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        birthdayBinding = DataBindingUtil.setContentView(this, R.layout.activity_birthday);

        clickListener();
    }

    private void clickListener() {
        birthdayBinding.btnNext.setOnClickListener(view -> {
            String date = birthdayBinding.tvBirthday.getText().toString();
            // Empty text means no date has been picked yet.
            if (!TextUtils.isEmpty(date)) {
                new SignUpModel(context, generateJsonObject(date), this);
            } else {
                startActivity(new Intent(context, SignUp4VerificationEmail.class));
            }
        });

        birthdayBinding.tvBirthday.setOnClickListener(view -> {
            datePicker();

        });
    }

    //******Open Date picker*******
    private void datePicker() {
        builder = MaterialDatePicker.Builder.datePicker();
        builder.setTitleText("Select Date");
        builder.setTheme(R.style.DatePickerStyle);
        CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();
        // No validator or custom range is given, so the builder's default range applies and future
        // days are not excluded.
        builder.setCalendarConstraints(constraintsBuilder.build());
        MaterialDatePicker<Long> picker = builder.build();
        // Only the positive button updates the text, so cancelling the dialog leaves any earlier
        // date in place.
        picker.show(getSupportFragmentManager(), picker.toString());
        picker.addOnPositiveButtonClickListener(selection -> {
            // The selection is epoch milliseconds at UTC midnight of the picked day. It is
            // formatted in UTC as MM/dd/yyyy (e.g. 07/04/1990), and that string is what is sent as
            // "dateOfBirth".
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "MM/dd/yyyy", Locale.getDefault());
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String date = dateFormat.format(selection);
            birthdayBinding.tvBirthday.setText(date);
        });
        // Clears any earlier error on the field as soon as the picker opens, before a date is
        // chosen.
        birthdayBinding.tvBirthday.setError(null);

    }

    //******Request body for birthday step********
    JsonObject generateJsonObject(String date) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("dateOfBirth", date);
        jsonObject.addProperty("screen", "birthday");
        // Reads the id that SignUp1EmailActivity stored in GlobalState.
        jsonObject.addProperty("userId", GlobalState.getInstance().getUserData().getUser().getId());
        return jsonObject;
    }

    @Override
    public void onSuccess(Response<SignUpModelNew> response) {
        startActivity(new Intent(context, SignUp4VerificationEmail.class));
    }

    /**
     * The failure callbacks are empty, so after an error the screen stays where it is.
     */
    @Override
    public void onFail() {

    }

    @Override
    public void onSuccessError(String message) {

    }
}
