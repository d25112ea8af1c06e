/*
 * Shows and edits the signed-in user's notification and privacy settings. initView copies the
 * current values from the profile held in GlobalState into string fields. It then binds each
 * spinner to a display list and a parallel list of server values, and a selection writes the
 * server value at that position into the matching field. clickListener sets the two switches from
 * the loaded strings and keeps those fields at "true" or "false" as they are toggled. Update calls
 * saveSettings, which sends every field in one request and, on success, refetches the profile
 * through userData and stores it back in GlobalState.
 */
package com.selsabex.treeapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.selsabex.treeapp.R;
import com.selsabex.treeapp.models.ApiMeModel;
import com.selsabex.treeapp.utils.GlobalState;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class Settings extends BaseActivity {


    List<String> listDefault = Arrays.asList(new String[]{"Anyone", "people I follow", "My friends"});
    List<String> listDefaultServer = Arrays.asList(new String[]{"anyone", "peopleIFollow", "my-friends"});

    List<String> listMessage = Arrays.asList(new String[]{"Anyone", "My Followers", "People I follow", "My Friends"});
    List<String> listMessageServer = Arrays.asList(new String[]{"anyone", "my-followers", "peopleIFollow", "my-friends"});

    List<String> listDefault2 = Arrays.asList(new String[]{"Anyone", "My Friends", "Off"});
    List<String> listDefault2Server = Arrays.asList(new String[]{"Anyone", "my-friends", "off"});

    List<String> listDefault3 = Arrays.asList(new String[]{"Anyone", "People I Follow", "My Friends"});
    List<String> listDefault3Server = Arrays.asList(new String[]{"anyone", "people-i-follow", "my-friends"});
    /**
     * Serves as both the display and the server list, so "On" or "Off" is sent exactly as shown.
     */
    List<String> listFollow = Arrays.asList(new String[]{"On", "Off"});

    AppCompatSpinner acsCollaborate;

    Spinner acsDirectMessage, acsCommentOnContent, acsReplyToYourComment, acsLeaf, acsSendDirectMessage, acsFollowYou;
    SwitchCompat scPushNotification, scEmailNotification;

    Button btnUpdate;

    TextView tvChangeEmail, tvChangePassword;

    /**
     * These are only defaults, replaced by profile values in initView. The switch states are kept
     * as text because they are passed as strings to updateSettings.
     */
    private String pushNotification = "false", emailNotification = "false";

    private String collaborate = "Anyone", directMessage = "Anyone", commentOnYourContent = "Anyone",
            replyOnYouComment = "Anyone", giveYouLeaf = "Anyone", someoneDirectMessage = "Anyone",
            someFollow = "On";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // initView must run before clickListener, because it finds the switches and loads the
        // strings that clickListener reads.
        initView();
        clickListener();
        toolbar("Settings");
    }

    private void clickListener() {

        // The profile getters may give null, and then the switch keeps its layout state.
        // equalsIgnoreCase means "TRUE" also checks it. This runs before the listeners are
        // attached.
        if (pushNotification != null) scPushNotification.setChecked(pushNotification.equalsIgnoreCase("true"));
        if (emailNotification != null) scEmailNotification.setChecked(emailNotification.equalsIgnoreCase("true"));

        // Keeps the string field in step with each toggle, so saveSettings always sends the
        // switch's current state.
        scPushNotification.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked)
                pushNotification = "true";
            else pushNotification = "false";
        });

        scEmailNotification.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked)
                emailNotification = "true";
            else emailNotification = "false";
        });
    }

    private void initView() {

        tvChangeEmail = findViewById(R.id.tv_change_email);
        tvChangePassword = findViewById(R.id.tv_change_password);

        acsCollaborate = findViewById(R.id.sp_invite_collaborate);
        acsDirectMessage = findViewById(R.id.sp_direct_msg);
        acsCommentOnContent = findViewById(R.id.sp_comment_on_content);
        acsReplyToYourComment = findViewById(R.id.sp_reply_on_comment);
        acsLeaf = findViewById(R.id.sp_leaf);
        acsSendDirectMessage = findViewById(R.id.sp_direct_msg_two);
        acsFollowYou = findViewById(R.id.sp_follow);

        btnUpdate = findViewById(R.id.btn_update);

        scPushNotification = findViewById(R.id.sw_push_notification);
        scEmailNotification = findViewById(R.id.sw_email_notification);


        // Every line here dereferences getMyProfileData(), so the profile must already be in
        // GlobalState before this screen opens.
        pushNotification = GlobalState.getInstance().getMyProfileData().getPushNotif();
        emailNotification = GlobalState.getInstance().getMyProfileData().getEmailNotif();
        collaborate = GlobalState.getInstance().getMyProfileData().getCollaborateInvite();
        directMessage = GlobalState.getInstance().getMyProfileData().getDmNotif();
        commentOnYourContent = GlobalState.getInstance().getMyProfileData().getCommentNotif();
        replyOnYouComment = GlobalState.getInstance().getMyProfileData().getReplyNotif();
        giveYouLeaf = GlobalState.getInstance().getMyProfileData().getLikeNotif();
        someoneDirectMessage = GlobalState.getInstance().getMyProfileData().getSendDirectMessage();
        someFollow = GlobalState.getInstance().getMyProfileData().getFollowNotif();

        // The name argument is the key that onItemSelected matches to decide which field a
        // selection writes.
        setSpinnerAdapter(acsCollaborate, listDefault, listDefaultServer, "Collaborate", collaborate);
        setSpinnerAdapter(acsDirectMessage, listMessage, listMessageServer, "DirectMessage", someoneDirectMessage);
        setSpinnerAdapter(acsCommentOnContent, listDefault2, listDefault2Server, "CommentOnContent", commentOnYourContent);
        setSpinnerAdapter(acsReplyToYourComment, listDefault2, listDefault2Server, "ReplyToYourComment", replyOnYouComment);
        setSpinnerAdapter(acsLeaf, listDefault2, listDefault2Server, "Leaf", giveYouLeaf);
        setSpinnerAdapter(acsSendDirectMessage, listDefault3, listDefault3Server, "SendDirectMessage", directMessage);
        setSpinnerAdapter(acsFollowYou, listFollow, listFollow, "FollowYou", someFollow);

    }


    private void setSpinnerAdapter(Spinner spinner, List<String> list, List<String> dataSendToServer,
                                   String spinnerName, String selectedValue) {

        // The adapter shows the display list, while positions are translated through
        // dataSendToServer in the listener below.
        final ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, R.layout.layout_spinner_text, list);
        spinner.setAdapter(dataAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       final int position, long id) {
                ((TextView) view).setTextColor(ContextCompat.getColor(context, R.color.white));

                // Names are compared ignoring case. A name that matches no branch leaves every
                // field unchanged.
                if (spinnerName.equalsIgnoreCase("Collaborate")) {
                    collaborate = dataSendToServer.get(position);
                } else if (spinnerName.equalsIgnoreCase("DirectMessage")) {
                    directMessage = dataSendToServer.get(position);
                } else if (spinnerName.equalsIgnoreCase("CommentOnContent")) {
                    commentOnYourContent = dataSendToServer.get(position);
                } else if (spinnerName.equalsIgnoreCase("ReplyToYourComment")) {
                    replyOnYouComment = dataSendToServer.get(position);
                } else if (spinnerName.equalsIgnoreCase("Leaf")) {
                    giveYouLeaf = dataSendToServer.get(position);
                } else if (spinnerName.equalsIgnoreCase("SendDirectMessage")) {
                    someoneDirectMessage = dataSendToServer.get(position);
                } else if (spinnerName.equalsIgnoreCase("FollowYou")) {
                    someFollow = dataSendToServer.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // indexOf is an exact, case-sensitive match, so a loaded value spelled differently from
        // the server list gives -1. For example, "Anyone" is not found in listDefaultServer, which
        // holds "anyone".
        spinner.setSelection(dataSendToServer.indexOf(selectedValue));


    }

    /**
     * Both this method and ChangeEmail open ChangePassword, and the "whatFor" extra tells it which
     * mode to use.
     */
    public void changePassword(View view) {
        startActivity(new Intent(context, ChangePassword.class).putExtra("whatFor", "changePass"));
    }

    public void ChangeEmail(View view) {
        startActivity(new Intent(context, ChangePassword.class).putExtra("whatFor", "changeEmail"));
    }


    /**
     * The loader is dismissed on both a response and a failure. A non-successful response only
     * closes it, with no message. The arguments are positional, so their order has to match the
     * parameters of updateSettings.
     */
    private void saveSettings() {

        functions.showProgressLoader(dialog);

        apiPaths.updateSettings(GlobalState.getInstance().getAccessToken(), pushNotification, emailNotification, collaborate, directMessage, commentOnYourContent, replyOnYouComment, giveYouLeaf, someFollow, someoneDirectMessage).enqueue(new Callback<Void>() {

            @Override
            public void onResponse(Call<Void> call, retrofit2.Response<Void> response) {

                functions.dismissProgressLoader(dialog);

                if (response.isSuccessful()) {
                    // Refetching the profile means the next time this screen opens, it loads the
                    // values just saved.
                    userData();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                GlobalState.showToast(getString(R.string.network_error));
                functions.dismissProgressLoader(dialog);
            }

        });

    }

    /**
     * Shows the success snackbar only when the response is successful and its body is not null,
     * then replaces the profile in GlobalState. A failed fetch is ignored silently.
     */
    public void userData() {
        apiPaths.getUserData(GlobalState.getInstance().getAccessToken()).enqueue(new Callback<ApiMeModel>() {

            @Override
            public void onResponse(Call<ApiMeModel> call, retrofit2.Response<ApiMeModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        makeSnackBar("Settings updated successfully");
                        GlobalState.getInstance().setMyProfileData(response.body());

                    }
                }
            }

            @Override
            public void onFailure(Call<ApiMeModel> call, Throwable t) {

            }

        });
    }

    /**
     * Public and taking a View, which is the shape Android needs for an android:onClick handler
     * named in a layout.
     */
    public void Update(View view) {
        saveSettings();
    }
}
