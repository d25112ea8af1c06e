/*
 * Robolectric tests that walk the account screens against the server whose state lives in store.
 * Each test prepares accounts in store, builds activities, types into fields and clicks, and
 * follows each screen the step starts with next(). It then checks both the views and what the
 * server stored. Answers that come on other threads are awaited with waitFor, and the store's
 * fields are read inside synchronized (store), the lock the server answers under.
 */
package com.selsabex.treeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.material.textfield.TextInputLayout;
import com.selsabex.treeapp.activity.ChangePassword;
import com.selsabex.treeapp.activity.ContactUs;
import com.selsabex.treeapp.activity.FeedbackAndSupport;
import com.selsabex.treeapp.activity.MainActivity;
import com.selsabex.treeapp.activity.Settings;
import com.selsabex.treeapp.activity.SignIn;
import com.selsabex.treeapp.activity.SignUp;
import com.selsabex.treeapp.activity.SplashScreen;
import com.selsabex.treeapp.activity.VerificationCode;
import com.selsabex.treeapp.activity.newAuth.AccountSignUpStepTwo;
import com.selsabex.treeapp.activity.newAuth.GenderSelect;
import com.selsabex.treeapp.activity.newAuth.InspiresYou;
import com.selsabex.treeapp.activity.newAuth.NewLoginActivity;
import com.selsabex.treeapp.activity.newAuth.ResetPasswordActivity;
import com.selsabex.treeapp.activity.newAuth.SelectCountry;
import com.selsabex.treeapp.activity.newAuth.SetupActivity;
import com.selsabex.treeapp.activity.newAuth.SignUp1EmailActivity;
import com.selsabex.treeapp.activity.newAuth.SignUp2CreatePassword;
import com.selsabex.treeapp.activity.newAuth.SignUp3BirthdayActivity;
import com.selsabex.treeapp.activity.newAuth.SignUp4VerificationEmail;
import com.selsabex.treeapp.activity.newAuth.SignUp5InviteCode;
import com.selsabex.treeapp.activity.newAuth.SignUp6NameActivity;
import com.selsabex.treeapp.models.ApiMeModel;
import com.selsabex.treeapp.utils.CustomSharedPreferences;
import com.selsabex.treeapp.utils.GlobalState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import backend.Store;

/** Jobs A: start and account (A1 to A13), then the rules they rest on. */
public class AccountJobsTest extends AppHarness {

    /**
     * Reads and writes the preferences the screens keep on the device, taking the activity as its
     * context on each call.
     */
    private final CustomSharedPreferences prefs = new CustomSharedPreferences();

    @Before
    public void grantPermissions() {
        // Grants the camera up front so screens that ask for it on start carry on without a
        // permission prompt; the name-step test denies it again itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.CAMERA_PERMISSIONS);
    }

    // ------------------------------------------------------------------ one test a job

    /** A1: a returning user with the verified flag and a cached profile goes straight to the main screen. */
    @Test
    public void a1SplashOpensMainForReturningUser() {
        store.createUser("al@example.org", "pass123", "Al", "al");
        logIn("al@example.org", "pass123").finish();
        // the app starts afresh: only what was stored remains
        GlobalState.getInstance().setApiMeModel(new ApiMeModel());
        // The splash screen must find both the stored verified flag and the cached profile to skip
        // setup; the username check shows the profile was read back from storage, since the global
        // model was just emptied.
        Robolectric.buildActivity(SplashScreen.class).setup();
        MainActivity main = next(MainActivity.class);
        assertEquals("al", GlobalState.getInstance().getApiMeModel().getUsername());
        // The main screen stays open rather than sending the user back to the start.
        assertFalse(main.isFinishing());
    }

    /** A2: the entry screen shows the server's login background and opens log in and sign up. */
    @Test
    public void a2SetupShowsBackgroundAndOpensLogInOrSignUp() {
        String bg;
        // store.base and loginBackground are read under the lock, the same one the server answers
        // under.
        synchronized (store) {
            // The URL the setup screen should save under PictureBG: the server base, the uploads
            // folder, the background id, then the file name.
            bg = store.base + "uploads/" + store.loginBackground + "/login_screen.png";
        }
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        // Waits first for the background request to save its URL, then for the image to be loaded
        // into iv_bg.
        waitFor(() -> bg.equals(prefs.getString("PictureBG", setup)));
        waitFor(() -> setup.<ImageView>findViewById(R.id.iv_bg).getDrawable() != null);
        setup.findViewById(R.id.btn_login).performClick();
        // The default of true makes a missing extra fail: login must send isNewSignUp false, and
        // the sign-up check below uses the opposite default.
        assertFalse(next(AccountSignUpStepTwo.class).getIntent().getBooleanExtra("isNewSignUp", true));
        setup.findViewById(R.id.btn_sign_up).performClick();
        assertTrue(next(AccountSignUpStepTwo.class).getIntent().getBooleanExtra("isNewSignUp", false));
    }

    /** A3: choosing a method: log in by email, forgot password; in sign-up mode a choice then Next. */
    @Test
    public void a3ChooseMethod() {
        AccountSignUpStepTwo login = Robolectric.buildActivity(AccountSignUpStepTwo.class,
                new Intent().putExtra("isNewSignUp", false)).setup().get();
        // In login mode there is no Next button, so each method opens its screen at once.
        assertEquals(View.GONE, login.findViewById(R.id.btn_next).getVisibility());
        login.findViewById(R.id.btn_with_email).performClick();
        next(NewLoginActivity.class);
        login.findViewById(R.id.tv_forget_password).performClick();
        next(ResetPasswordActivity.class);

        AccountSignUpStepTwo signUp = Robolectric.buildActivity(AccountSignUpStepTwo.class,
                new Intent().putExtra("isNewSignUp", true)).setup().get();
        signUp.findViewById(R.id.btn_next).performClick();
        // In sign-up mode Next with no method chosen only shows a toast.
        assertEquals("select any option!", ShadowToast.getTextOfLatestToast());
        signUp.findViewById(R.id.btn_with_email).performClick();
        // Choosing email in sign-up mode only marks the choice; nothing starts until Next.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        signUp.findViewById(R.id.btn_next).performClick();
        next(SignUp1EmailActivity.class);
    }

    /** A4: log in with email and password; the main screen opens with the profile loaded. */
    @Test
    public void a4LogInWithEmailAndPassword() {
        store.createUser("bo@example.org", "pass123", "Bo", "bo");
        // Login must fill the global profile and also store the verified flag and the profile, the
        // two things the splash screen reads on a later start.
        MainActivity main = logIn("bo@example.org", "pass123");
        assertEquals("bo", GlobalState.getInstance().getMyProfileData().getUsername());
        assertTrue(prefs.getBoolean("IsVerified", main));
        assertNotNull(prefs.getApiMeModel("ApiMeModel", main));
    }

    /** A5: a new user signs up by email from the launcher, step by step, and lands on the main screen. */
    @Test
    public void a5NewUserSignsUpByEmail() {
        // Starts from the splash with nothing stored, so it must route to setup.
        Robolectric.buildActivity(SplashScreen.class).setup();
        next(SetupActivity.class).findViewById(R.id.btn_sign_up).performClick();
        AccountSignUpStepTwo method = next(AccountSignUpStepTwo.class);
        method.findViewById(R.id.btn_with_email).performClick();
        method.findViewById(R.id.btn_next).performClick();

        // emailStep submits the address and returns the password step it opens.
        SignUp2CreatePassword password = emailStep(next(SignUp1EmailActivity.class), "ada@example.org");
        password.<EditText>findViewById(R.id.et_password).setText("secret1");
        password.<EditText>findViewById(R.id.et_confirm_password).setText("secret1");
        password.findViewById(R.id.btn_next).performClick();

        SignUp3BirthdayActivity birthday = next(SignUp3BirthdayActivity.class);
        TextView date = birthday.findViewById(R.id.tv_birthday);
        // on a device west of UTC
        TimeZone zone = TimeZone.getDefault();
        // The picker runs in a zone behind UTC, and the shown date must still equal the one typed;
        // the saved default zone is put back right after the confirm.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        date.performClick();
        // Idling the main looper lets the picker fragment be added before the fragment manager is
        // asked for it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) birthday.getSupportFragmentManager().getFragments().get(0);
        View dialog = picker.getDialog().getWindow().getDecorView();
        // Switches the picker from the calendar to text entry so a date can be typed.
        dialog.findViewById(com.google.android.material.R.id.mtrl_picker_header_toggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // editText returns the first shown EditText inside the dialog's view tree.
        editText(dialog).setText("07/04/1990");
        dialog.findViewById(com.google.android.material.R.id.confirm_button).performClick();
        TimeZone.setDefault(zone);
        assertEquals("07/04/1990", date.getText().toString());
        birthday.findViewById(R.id.btn_next).performClick();

        SignUp4VerificationEmail verify = next(SignUp4VerificationEmail.class);
        verify.findViewById(R.id.btn_resend).performClick();
        // One mail from the sign-up and one from the resend, so a count of two means the resend
        // reached the server.
        waitFor(() -> store.emailsTo("ada@example.org").size() == 2);
        // the user follows the link in the newest mail
        assertTrue(store.verifyEmail("ada@example.org", store.lastCode("ada@example.org")));
        verify.findViewById(R.id.btn_next).performClick();
        // The first Next asks the server, which now reports the email verified, and the title
        // changes; only the second Next moves on.
        waitFor(() -> "Your email address has been verified".contentEquals(
                verify.<TextView>findViewById(R.id.title).getText()));
        verify.findViewById(R.id.btn_next).performClick();

        next(SignUp5InviteCode.class).findViewById(R.id.btn_skip).performClick();

        SignUp6NameActivity name = next(SignUp6NameActivity.class);
        name.findViewById(R.id.civ_profile_picture).performClick();
        // Opens the gallery through the photo chooser dialog, found by the option's id.
        clickText(latestDialogView(), null, R.id.rl_open_gallery);
        // Answers the gallery request with a document Uri named after the file and carrying the
        // given bytes.
        pick(name, "me.png", new byte[]{7, 7, 7});
        name.<EditText>findViewById(R.id.et_name).setText("Ada Lovelace");
        name.<EditText>findViewById(R.id.et_username).setText("ada");
        name.<EditText>findViewById(R.id.et_bio).setText("Notes on engines");
        name.findViewById(R.id.btn_next).performClick();

        next(MainActivity.class);
        assertEquals("ada", GlobalState.getInstance().getApiMeModel().getUsername());
        Store.User u = store.userByEmailOrName("ada");
        // Checks what the server stored from each step: password, birth date, bio, the uploaded
        // photo's file name and the verified flag.
        synchronized (store) {
            assertEquals("secret1", u.password);
            assertEquals("07/04/1990", u.dateOfBirth);
            assertEquals("Notes on engines", u.bio);
            assertEquals("me.png", store.uploads.get(u.image).fileName);
            assertTrue(u.emailVerified);
        }
    }

    /** A6: the steps nothing else opens, started by the host: gender, then country, then the invite step. */
    @Test
    public void a6GenderThenCountry() {
        // Registers the email first; the gender and country screens are then built directly, as no
        // other screen opens them.
        emailStep(Robolectric.buildActivity(SignUp1EmailActivity.class).setup().get(), "gi@example.org");
        GenderSelect gender = Robolectric.buildActivity(GenderSelect.class).setup().get();
        gender.findViewById(R.id.btn_female).performClick();
        gender.findViewById(R.id.btn_next).performClick();
        SelectCountry country = next(SelectCountry.class);
        country.<Spinner>findViewById(R.id.sp_country).setSelection(1);
        // Idling lets the spinner's selection callback run before Next reads the chosen country.
        shadowOf(Looper.getMainLooper()).idle();
        country.findViewById(R.id.btn_next).performClick();
        next(SignUp5InviteCode.class);
        Store.User u = store.userByEmailOrName("gi@example.org");
        synchronized (store) {
            // The stored gender and country show the server received both choices.
            assertEquals("Female", u.gender);
            assertEquals("Canada", u.country);
        }
    }

    /** A6: InspiresYou, started by the host at the end of a sign-up, shows the categories and logs in. */
    @Test
    public void a6InspiresYouShowsCategoriesAndLogsIn() {
        SignUp2CreatePassword password = emailStep(
                Robolectric.buildActivity(SignUp1EmailActivity.class).setup().get(), "ho@example.org");
        password.<EditText>findViewById(R.id.et_password).setText("secret1");
        password.<EditText>findViewById(R.id.et_confirm_password).setText("secret1");
        password.findViewById(R.id.btn_next).performClick();
        next(SignUp3BirthdayActivity.class);
        // Verifies the email in the store directly, with no verification screen in between.
        assertTrue(store.verifyEmail("ho@example.org", store.lastCode("ho@example.org")));

        InspiresYou inspires = Robolectric.buildActivity(InspiresYou.class).setup().get();
        // The categories come from the server, so the test waits for one before checking another.
        waitFor(() -> shows(inspires, "Photography"));
        assertTrue(shows(inspires, "Poetry"));
        inspires.findViewById(R.id.btn_tree_sign_up).performClick();
        next(MainActivity.class);
        // The account now logged in must be the one made in this test.
        assertEquals(store.userByEmailOrName("ho@example.org").id, GlobalState.getInstance().getApiMeModel().getId());
    }

    /** A7: log in with Google through the sign-in stand-in. */
    @Test
    public void a7LogInWithGoogle() {
        store.createUser("gu@example.org", "pass123", "Gu", "gu");
        AccountSignUpStepTwo method = Robolectric.buildActivity(AccountSignUpStepTwo.class,
                new Intent().putExtra("isNewSignUp", false)).setup().get();
        method.findViewById(R.id.btn_with_google).performClick();
        // The sign-in screen the button started is answered with a result carrying an email and an
        // id token.
        Intent signIn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(method).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("email", "gu@example.org").putExtra("idToken", "google-token"));
        next(MainActivity.class);
        assertEquals("gu", GlobalState.getInstance().getApiMeModel().getUsername());
        synchronized (store) {
            // platform records which method the account last logged in with.
            assertEquals("google", store.userByEmailOrName("gu").platform);
        }
    }

    /** A8: reset password sends the request; the server mails a new password. */
    @Test
    public void a8ResetPassword() {
        store.createUser("ri@example.org", "pass123", "Ri", "ri");
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        reset.<EditText>findViewById(R.id.et_email).setText("ri@example.org");
        reset.findViewById(R.id.btn_reset).performClick();
        // The message shows the request was sent; the new password is the latest code mailed.
        waitFor(() -> shows(reset, "reset Link sent to ri@example.org"));
        assertEquals(1, store.emailsTo("ri@example.org").size());
        // Logging in with the mailed password proves the reset took effect on the server.
        logIn("ri@example.org", store.lastCode("ri@example.org"));
    }

    /** A9: the older verification screen, started by the host, verifies with the code the server mailed. */
    @Test
    public void a9VerificationCode() {
        emailStep(Robolectric.buildActivity(SignUp1EmailActivity.class).setup().get(), "vi@example.org");
        VerificationCode screen = Robolectric.buildActivity(VerificationCode.class).setup().get();
        EditText field = screen.findViewById(R.id.et_verification);
        // The generic error text; neither the resend nor the verify may show it.
        String unknown = screen.getString(R.string.error_unknown);
        // A resend and a verify that succeed show no error.
        field.setText("12");
        clickText(screen.getWindow().getDecorView(), "Resend email", 0);
        // Typing a partial code then resending clears the field, which marks that the resend's
        // answer arrived.
        waitFor(() -> field.getText().length() == 0);
        // A second more on the main looper lets any late error show before checking it is absent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shows(screen, unknown));
        assertEquals(2, store.emailsTo("vi@example.org").size());
        // Typing the full code verifies without a button; the main screen opening shows the server
        // accepted it.
        field.setText(store.lastCode("vi@example.org"));
        next(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shows(screen, unknown));
        synchronized (store) {
            assertTrue(store.userByEmailOrName("vi@example.org").emailVerified);
        }
        // The verified flag is also stored on the device for the splash screen.
        assertTrue(prefs.getBoolean("IsVerified", screen));
    }

    /** A10: log out from the mega menu: the server drops the session and the app starts over at setup. */
    @Test
    public void a10LogOutFromMegaMenu() {
        store.createUser("cy@example.org", "pass123", "Cy", "cy");
        MainActivity main = logIn("cy@example.org", "pass123");
        // Kept to check afterwards that the server dropped this session token.
        String token = GlobalState.getInstance().getAccessToken();
        megaMenu(main, "Log out");
        // Log out restarts at the splash, which, with nothing cached, goes on to setup.
        next(SplashScreen.class);
        next(SetupActivity.class);
        synchronized (store) {
            assertFalse(store.tokens.containsKey(token));
        }
        // The cached profile is removed, so a later start won't skip setup.
        assertNull(prefs.getApiMeModel("ApiMeModel", main));
    }

    /** A11: change the password, then the email, from Settings. */
    @Test
    public void a11ChangePasswordAndEmail() {
        store.createUser("di@example.org", "pass123", "Di", "di");
        megaMenu(logIn("di@example.org", "pass123"), "Settings");
        Settings settings = next(Settings.class);
        settings.findViewById(R.id.tv_change_password).performClick();
        ChangePassword change = next(ChangePassword.class);
        change.<EditText>findViewById(R.id.et_old_password).setText("pass123");
        change.<EditText>findViewById(R.id.et_new_password).setText("newpass9");
        change.<EditText>findViewById(R.id.et_confirm_new_password).setText("newpass9");
        change.findViewById(R.id.btn_change_pass).performClick();
        // The password change is done once its alert shows.
        waitFor(() -> "OK".equals(dialogText()));
        settings.findViewById(R.id.tv_change_email).performClick();
        ChangePassword email = next(ChangePassword.class);
        // The same screen opened for the email hides the old-password field.
        assertEquals(View.GONE, email.findViewById(R.id.et_old_password).getVisibility());
        email.<EditText>findViewById(R.id.et_email).setText("di2@example.org");
        email.findViewById(R.id.btn_change_pass).performClick();
        // Waits until the server finds the account under the new address.
        waitFor(() -> store.userByEmailOrName("di2@example.org") != null);
        // Logging in with the new email and the new password proves both changes were saved.
        logIn("di2@example.org", "newpass9");
    }

    /** A12: notification and privacy settings are saved and read back. */
    @Test
    public void a12SettingsSavedAndReadBack() {
        Store.User u = store.createUser("ed@example.org", "pass123", "Ed", "ed");
        megaMenu(logIn("ed@example.org", "pass123"), "Settings");
        Settings settings = next(Settings.class);
        // Clicking the switch turns push notifications off from their on state.
        settings.findViewById(R.id.sw_push_notification).performClick();
        settings.<Spinner>findViewById(R.id.sp_follow).setSelection(1);
        settings.<Spinner>findViewById(R.id.sp_direct_msg).setSelection(1);
        settings.<Spinner>findViewById(R.id.sp_invite_collaborate).setSelection(2);
        // Idling delivers the spinners' selection callbacks before Update reads them.
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.btn_update).performClick();
        waitFor(() -> shows(settings, "Settings updated successfully"));
        synchronized (store) {
            // The server keeps values, not labels: the collaboration spinner's index 2 is stored
            // as my-friends, the direct message spinner's index 1 as my-followers, and dmNotif
            // keeps anyone.
            assertEquals("false", u.settings.get("pushNotif"));
            assertEquals("Off", u.settings.get("followNotif"));
            assertEquals("my-friends", u.settings.get("collaborateInvite"));
            assertEquals("my-followers", u.settings.get("sendDirectMessage"));
            assertEquals("anyone", u.settings.get("dmNotif"));
        }
        // A fresh Settings screen must load the saved values back: push off, email still on, each
        // spinner on the saved label.
        Settings again = Robolectric.buildActivity(Settings.class).setup().get();
        assertFalse(again.<SwitchCompat>findViewById(R.id.sw_push_notification).isChecked());
        assertTrue(again.<SwitchCompat>findViewById(R.id.sw_email_notification).isChecked());
        assertEquals("Off", again.<Spinner>findViewById(R.id.sp_follow).getSelectedItem());
        assertEquals("My friends", again.<Spinner>findViewById(R.id.sp_invite_collaborate).getSelectedItem());
        assertEquals("My Followers", again.<Spinner>findViewById(R.id.sp_direct_msg).getSelectedItem());
    }

    /** A13: feedback with an image picked from the gallery. */
    @Test
    public void a13FeedbackWithImage() {
        store.createUser("fa@example.org", "pass123", "Fa", "fa");
        megaMenu(logIn("fa@example.org", "pass123"), "Contact");
        ContactUs contact = next(ContactUs.class);
        // the gallery's provider has no row for the picked document
        RoboCursor noRow = new RoboCursor();
        // An empty cursor with only the data column gives no file path for the picked Uri, so the
        // screen must upload the image without one.
        noRow.setColumnNames(List.of(MediaStore.Images.Media.DATA));
        noRow.setResults(new Object[0][]);
        shadowOf(contact.getContentResolver()).setCursor(Uri.parse("content://com.android.providers.media.documents/document/shot.png"), noRow);
        contact.findViewById(R.id.iv_add_image).performClick();
        pick(contact, "shot.png", new byte[]{1, 2, 3, 4});
        // Waits for the screen to show File Upload after the pick.
        waitFor(() -> shows(contact, "File Upload"));
        // Index 2 of the feedback spinner is sent as the subject Report, checked below.
        contact.<Spinner>findViewById(R.id.sp_feedback).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        contact.<EditText>findViewById(R.id.et_name).setText("Fa");
        contact.<EditText>findViewById(R.id.et_description).setText("The feed is slow");
        contact.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "Your request has been submitted successfully".equals(dialogText()));
        synchronized (store) {
            Map<String, String> t = store.tickets.get(0);
            assertEquals("feedback", t.get("kind"));
            assertEquals("image", t.get("mediaType"));
            // The media field holds a path that ends in the picked file name.
            assertTrue(t.get("media").endsWith("/shot.png"));
            assertEquals("Report", t.get("subject"));
            assertEquals("Fa", t.get("title"));
        }
    }

    // ------------------------------------------------------------------ the rules the jobs rest on

    /** A1: the splash screen routes by the stored verification flag and the cached profile. */
    @Test
    public void splashRoutesByStoredState() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Set after the screen is created but before its timer runs out, so the splash must read
        // the flag when the delay ends.
        prefs.setBoolean(true, "IsVerified", splash);
        // Three seconds of main-looper time runs out the splash delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // the flag was read when the timer ran out: verified, but no cached profile
        next(SetupActivity.class);
        // A cached profile without the verified flag also goes to setup: both are needed for the
        // main screen.
        prefs.setApiMeModel(new ApiMeModel(), "ApiMeModel", splash);
        prefs.setBoolean(false, "IsVerified", splash);
        Robolectric.buildActivity(SplashScreen.class).setup();
        next(SetupActivity.class);
    }

    /** A4: field errors come before any request; the server's refusal shows its message. */
    @Test
    public void logInErrors() {
        store.createUser("bo@example.org", "pass123", "Bo", "bo");
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        EditText email = login.findViewById(R.id.et_email), password = login.findViewById(R.id.et_password);
        // An address without a domain ending fails the field check, before any request.
        email.setText("bo@example");
        password.setText("pass123");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.error_email_valid), String.valueOf(email.getError()));
        email.setText("bo@example.org");
        password.setText("");
        login.findViewById(R.id.btn_login).performClick();
        // An empty password is caught locally next, also before any request.
        assertEquals(login.getString(R.string.error_please_enter_password), String.valueOf(password.getError()));
        password.setText("wrong12");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password reaches the server, whose message is shown; the button is enabled again
        // and no screen starts.
        waitFor(() -> shows(login, "Invalid email or password"));
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A4: the login is accepted, but the profile request that follows gets no answer: the user may try again. */
    @Test
    public void logInWhoseProfileRequestGetsNoAnswerCanBeTriedAgain() throws InterruptedException {
        store.createUser("bo@example.org", "pass123", "Bo", "bo");
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        login.<EditText>findViewById(R.id.et_email).setText("bo@example.org");
        login.<EditText>findViewById(R.id.et_password).setText("pass123");
        // The server answers under the store's lock, so holding it keeps the login's answer back
        // until the click's own work on the main thread is done; the loop below then sees it come.
        synchronized (store) {
            login.findViewById(R.id.btn_login).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The login's answer waits for the main thread; the server goes before the profile request.
        long end = System.currentTimeMillis() + 45_000;
        // Waits up to 45 seconds for the login's answer to be posted to the main looper; the loop
        // ends as soon as the looper has work.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Stopping the server here leaves the profile request that follows the login with no
        // answer.
        backend.stop();
        waitFor(() -> login.findViewById(R.id.btn_login).isEnabled());
        // The token from the accepted login is already stored, though the profile never came.
        assertNotNull(prefs.getString("token", login));
        // The failure shows the network error toast, and no screen starts.
        assertEquals(login.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * A4: a user who never verified logs in: the verification step opens with the login usable
     * again, and the steps after it finish the sign-up on that session (invite code included).
     */
    @Test
    public void unverifiedLogInFinishesSignUp() {
        // Empty name and username, as a sign-up that stopped early leaves them.
        Store.User u = store.createUser("un@example.org", "pass123", "", "");
        // makeAffiliate gives the host account an invite code that the invite step uses below.
        String code = store.makeAffiliate(store.createUser("host@example.org", "pass123", "Host", "host"), 3);
        synchronized (store) {
            // Changed under the store's lock, the same one the server answers under.
            u.emailVerified = false;
        }
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        login.<EditText>findViewById(R.id.et_email).setText("un@example.org");
        login.<EditText>findViewById(R.id.et_password).setText("pass123");
        login.findViewById(R.id.btn_login).performClick();
        SignUp4VerificationEmail verify = next(SignUp4VerificationEmail.class);
        // The login button is usable again when the verification step opens, so going back to it
        // works.
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        verify.findViewById(R.id.btn_resend).performClick();
        waitFor(() -> store.lastCode("un@example.org") != null);
        assertTrue(store.verifyEmail("un@example.org", store.lastCode("un@example.org")));
        verify.findViewById(R.id.btn_next).performClick();
        // Waits for the global verified flag the server's answer sets, rather than for the title.
        waitFor(() -> GlobalState.getInstance().getIsEmailVerified());
        verify.findViewById(R.id.btn_next).performClick();

        SignUp5InviteCode invite = next(SignUp5InviteCode.class);
        invite.<EditText>findViewById(R.id.et_code).setText(code);
        invite.findViewById(R.id.btn_next).performClick();
        SignUp6NameActivity name = next(SignUp6NameActivity.class);
        name.<EditText>findViewById(R.id.et_name).setText("Una");
        name.<EditText>findViewById(R.id.et_username).setText("una");
        name.<EditText>findViewById(R.id.et_bio).setText("Back at last");
        name.findViewById(R.id.btn_next).performClick();
        next(MainActivity.class);
        synchronized (store) {
            // The invite code marks the user vip and records the host as inviter; the name step
            // set the username on the same session.
            assertTrue(u.vip);
            assertEquals(store.userByEmailOrName("host").id, u.invitedBy);
            assertEquals("una", u.username);
        }
    }

    /** A5: the email and password steps' own checks, and the server's refusal of a taken email. */
    @Test
    public void emailAndPasswordStepChecks() {
        store.createUser("taken@example.org", "pass123", "Taken", "taken");
        SignUp1EmailActivity email = Robolectric.buildActivity(SignUp1EmailActivity.class).setup().get();
        EditText address = email.findViewById(R.id.et_email);
        // An empty address fails the email check.
        email.findViewById(R.id.btn_next).performClick();
        assertEquals(email.getString(R.string.error_email_valid), String.valueOf(address.getError()));
        address.setText("taken@example.org");
        email.findViewById(R.id.btn_next).performClick();
        // A taken address is refused by the server with a toast, and Next is usable again.
        waitFor(() -> "This email is already registered. Please log in.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(email.findViewById(R.id.btn_next).isEnabled());

        SignUp2CreatePassword password = emailStep(email, "new@example.org");
        EditText pass = password.findViewById(R.id.et_password), confirm = password.findViewById(R.id.et_confirm_password);
        password.findViewById(R.id.btn_next).performClick();
        assertEquals(password.getString(R.string.error_please_enter_password), String.valueOf(pass.getError()));
        // Five characters is one short of the six the step asks for.
        pass.setText("abc12");
        confirm.setText("abc12");
        password.findViewById(R.id.btn_next).performClick();
        assertEquals(password.getString(R.string.atleast_6_character), String.valueOf(pass.getError()));
        pass.setText("abc123");
        // An empty confirm field gets the empty-password error on that field.
        confirm.setText("");
        password.findViewById(R.id.btn_next).performClick();
        assertEquals(password.getString(R.string.error_please_enter_password), String.valueOf(confirm.getError()));
        confirm.setText("abc124");
        password.findViewById(R.id.btn_next).performClick();
        assertEquals(password.getString(R.string.error_password_not_match), String.valueOf(confirm.getError()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        synchronized (store) {
            // No failed submit stored a password, though emailStep registered the address itself.
            assertNull(store.userByEmailOrName("new@example.org").password);
        }
    }

    /**
     * A5: the later steps' own checks: no date skips the birthday, Next before the link is
     * followed, resend after it, a wrong invite code, empty fields and a taken username.
     */
    @Test
    public void laterSignUpStepChecks() {
        store.createUser("taken@example.org", "pass123", "Taken", "taken");
        emailStep(Robolectric.buildActivity(SignUp1EmailActivity.class).setup().get(), "lu@example.org");
        // With no date picked, Next on the birthday step still moves on.
        Robolectric.buildActivity(SignUp3BirthdayActivity.class).setup().get().findViewById(R.id.btn_next).performClick();
        SignUp4VerificationEmail verify = next(SignUp4VerificationEmail.class);
        // Next before the link is followed shows Email not verified; the test waits for it to go
        // so the next message is told apart.
        verify.findViewById(R.id.btn_next).performClick();
        waitFor(() -> shows(verify, "Email not verified"));
        waitUntilGone(verify, "Email not verified");
        assertTrue(store.verifyEmail("lu@example.org", store.lastCode("lu@example.org")));
        // A resend after the link is followed is answered with already verified.
        verify.findViewById(R.id.btn_resend).performClick();
        waitFor(() -> shows(verify, "Your email is already verified"));

        SignUp5InviteCode invite = Robolectric.buildActivity(SignUp5InviteCode.class).setup().get();
        EditText code = invite.findViewById(R.id.et_code);
        // An empty code is caught locally; an unknown one only by the server.
        invite.findViewById(R.id.btn_next).performClick();
        assertEquals(invite.getString(R.string.empty_error), String.valueOf(code.getError()));
        code.setText("NOSUCH99");
        invite.findViewById(R.id.btn_next).performClick();
        waitFor(() -> "Invalid invite code".equals(ShadowToast.getTextOfLatestToast()));

        SignUp6NameActivity name = Robolectric.buildActivity(SignUp6NameActivity.class).setup().get();
        // The name step checks its fields in order, name first and bio later; the taken username
        // is found only by the server once every field is filled.
        name.findViewById(R.id.btn_next).performClick();
        assertEquals(name.getString(R.string.empty_error), String.valueOf(name.<EditText>findViewById(R.id.et_name).getError()));
        name.<EditText>findViewById(R.id.et_name).setText("Lu");
        name.<EditText>findViewById(R.id.et_username).setText("taken");
        name.findViewById(R.id.btn_next).performClick();
        assertEquals(name.getString(R.string.empty_error), String.valueOf(name.<EditText>findViewById(R.id.et_bio).getError()));
        name.<EditText>findViewById(R.id.et_bio).setText("Hi");
        name.findViewById(R.id.btn_next).performClick();
        waitFor(() -> "This username is taken".equals(ShadowToast.getTextOfLatestToast()));
        // None of the checks after the verification screen started another screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A5: the name step asks for the camera at once, and again when the user denies it. */
    @Test
    public void nameStepAsksAgainForCameraWhenDenied() {
        // Takes back the camera grant from the setup method.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        SignUp6NameActivity name = Robolectric.buildActivity(SignUp6NameActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(name).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // The screen is told the request was denied.
        name.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // A new request object shows the screen asked again.
        assertTrue(asked != shadowOf(name).getLastRequestedPermission());
    }

    /**
     * A7: signing up with Twitter registers the account's email, skips email and password, and the
     * last step logs in with Twitter again.
     */
    @Test
    public void signUpWithTwitter() {
        AccountSignUpStepTwo method = Robolectric.buildActivity(AccountSignUpStepTwo.class,
                new Intent().putExtra("isNewSignUp", true)).setup().get();
        method.findViewById(R.id.btn_with_twitter).performClick();
        // With the method chosen, Next starts the provider's login intent.
        method.findViewById(R.id.btn_next).performClick();
        Intent twitter = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.twitter.sdk.android.LOGIN", twitter.getAction());
        // The result gives a token, name and email; the flow skips the email and password steps
        // and goes to the birthday step.
        shadowOf(method).receiveResult(twitter, Activity.RESULT_OK, new Intent().putExtra("token", "tw-token")
                .putExtra("name", "Tess").putExtra("email", "tess@example.org").putExtra("profileImageUrl", ""));
        next(SignUp3BirthdayActivity.class).findViewById(R.id.btn_next).performClick();
        SignUp4VerificationEmail verify = next(SignUp4VerificationEmail.class);
        assertTrue(store.verifyEmail("tess@example.org", store.lastCode("tess@example.org")));
        verify.findViewById(R.id.btn_next).performClick();
        waitFor(() -> GlobalState.getInstance().getIsEmailVerified());
        verify.findViewById(R.id.btn_next).performClick();
        next(SignUp5InviteCode.class).findViewById(R.id.btn_skip).performClick();
        SignUp6NameActivity name = next(SignUp6NameActivity.class);
        name.<EditText>findViewById(R.id.et_name).setText("Tess");
        name.<EditText>findViewById(R.id.et_username).setText("tess");
        name.<EditText>findViewById(R.id.et_bio).setText("Short posts");
        name.findViewById(R.id.btn_next).performClick();
        next(MainActivity.class);
        synchronized (store) {
            Store.User u = store.userByEmailOrName("tess");
            assertEquals("twitter", u.platform);
            // The account has no password, since the password step was skipped.
            assertNull(u.password);
        }
    }

    /** A7: a Google account the server doesn't know shows its message and signs out; a cancel does nothing. */
    @Test
    public void googleSignInFailures() {
        AccountSignUpStepTwo method = Robolectric.buildActivity(AccountSignUpStepTwo.class,
                new Intent().putExtra("isNewSignUp", false)).setup().get();
        method.findViewById(R.id.btn_with_google).performClick();
        Intent signIn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A cancelled result shows no toast.
        shadowOf(method).receiveResult(signIn, Activity.RESULT_CANCELED, new Intent());
        assertNull(ShadowToast.getLatestToast());
        method.findViewById(R.id.btn_with_google).performClick();
        signIn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(method).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("email", "nobody@example.org").putExtra("idToken", "t"));
        // An account the server doesn't know shows its message, and the Google session is signed
        // out again.
        waitFor(() -> "No account for nobody@example.org. Please sign up first.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(GoogleSignIn.getLastSignedInAccount(method));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A8: an empty email asks for one; an unknown one shows the server's message. */
    @Test
    public void resetPasswordErrors() {
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        reset.findViewById(R.id.btn_reset).performClick();
        // An empty email shows the empty error; the test waits for it to go so the next message is
        // told apart.
        waitFor(() -> shows(reset, reset.getString(R.string.empty_error)));
        waitUntilGone(reset, reset.getString(R.string.empty_error));
        reset.<EditText>findViewById(R.id.et_email).setText("ghost@example.org");
        reset.findViewById(R.id.btn_reset).performClick();
        waitFor(() -> shows(reset, "No account with this email"));
        // The screen stays open after the server's refusal.
        assertFalse(reset.isFinishing());
    }

    /** A9: SignIn reveals its form, checks it and switches to reset; SignUp checks its fields and uploads the photo. */
    @Test
    public void olderSignInAndSignUpChecks() {
        SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
        // The login button only reveals the form and hides the option chooser.
        signIn.findViewById(R.id.btn_login).performClick();
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.cl_login).getVisibility());
        assertEquals(View.GONE, signIn.findViewById(R.id.cl_check_option).getVisibility());
        TextInputLayout email = signIn.findViewById(R.id.til_username), password = signIn.findViewById(R.id.til_password);
        signIn.findViewById(R.id.btn_sign_in).performClick();
        assertEquals(signIn.getString(R.string.error_email_valid), String.valueOf(email.getError()));
        signIn.<EditText>findViewById(R.id.et_username).setText("si@example.org");
        signIn.<EditText>findViewById(R.id.et_password).setText("abcd");
        signIn.findViewById(R.id.btn_sign_in).performClick();
        // Four characters is under the five SignIn asks for.
        assertEquals("Password must be atleast 5 characters long", String.valueOf(password.getError()));
        // Forget password turns the form into a reset form and clears the field; back restores the
        // typed address and keeps the screen open.
        signIn.findViewById(R.id.tv_forget_pass).performClick();
        assertEquals("Reset", signIn.<TextView>findViewById(R.id.btn_sign_in).getText().toString());
        assertEquals(View.GONE, password.getVisibility());
        assertEquals("", signIn.<EditText>findViewById(R.id.et_username).getText().toString());
        signIn.onBackPressed();
        assertEquals("si@example.org", signIn.<EditText>findViewById(R.id.et_username).getText().toString());
        assertFalse(signIn.isFinishing());
        signIn.findViewById(R.id.btn_new_account).performClick();

        SignUp signUp = next(SignUp.class);
        signUp.<EditText>findViewById(R.id.et_name).setText("Sam");
        signUp.<EditText>findViewById(R.id.et_username).setText("sam");
        // A three-letter username fails the length check.
        signUp.findViewById(R.id.btn_sign_up).performClick();
        assertEquals(signUp.getString(R.string.username_length_error),
                String.valueOf(signUp.<EditText>findViewById(R.id.et_username).getError()));
        signUp.<EditText>findViewById(R.id.et_username).setText("samuel");
        signUp.<EditText>findViewById(R.id.et_email).setText("sam@example.org");
        signUp.<EditText>findViewById(R.id.et_password).setText("pass123");
        signUp.<EditText>findViewById(R.id.et_confirm_password).setText("pass124");
        signUp.findViewById(R.id.btn_sign_up).performClick();
        assertEquals(signUp.getString(R.string.password_matches),
                String.valueOf(signUp.<EditText>findViewById(R.id.et_confirm_password).getError()));
        signUp.<EditText>findViewById(R.id.et_confirm_password).setText("pass123");
        signUp.findViewById(R.id.btn_sign_up).performClick();
        assertEquals(signUp.getString(R.string.check_term_and_condition),
                String.valueOf(signUp.<CheckBox>findViewById(R.id.cb_term_condition).getError()));
        signUp.<CheckBox>findViewById(R.id.cb_term_condition).setChecked(true);
        signUp.findViewById(R.id.btn_sign_up).performClick();
        // Every field valid but no photo: the required-image message shows.
        waitFor(() -> shows(signUp, signUp.getString(R.string.image_is_required)));
        signUp.findViewById(R.id.iv_add_image).performClick();
        clickText(latestDialogView(), null, R.id.rl_open_gallery);
        pick(signUp, "sam.png", new byte[]{5, 5});
        // The picked photo shows in civ_add_image.
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.civ_add_image).getVisibility());
        signUp.findViewById(R.id.btn_sign_up).performClick();
        // The progress dialog closing marks the end of the request.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        synchronized (store) {
            assertTrue(store.uploads.values().stream().anyMatch(up -> "sam.png".equals(up.fileName)));
        }
        // A photo from the camera is uploaded as well.
        signUp.findViewById(R.id.iv_add_image).performClick();
        // The camera option is answered with a capture, whose upload is named with the IMG_
        // prefix.
        clickText(latestDialogView(), null, R.id.rl_open_camera);
        answerCamera(signUp);
        signUp.findViewById(R.id.btn_sign_up).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        synchronized (store) {
            assertTrue(store.uploads.values().stream().anyMatch(up -> up.fileName.startsWith("IMG_")));
        }
    }

    /** A9: VerificationCode: a wrong code shows the server's message, resend mails a new one, an empty field goes to SignIn. */
    @Test
    public void verificationCodeErrors() {
        emailStep(Robolectric.buildActivity(SignUp1EmailActivity.class).setup().get(), "vo@example.org");
        VerificationCode screen = Robolectric.buildActivity(VerificationCode.class).setup().get();
        EditText field = screen.findViewById(R.id.et_verification);
        String sent = store.lastCode("vo@example.org");
        // Chooses a code that differs from the one mailed, so it is always wrong.
        field.setText(sent.equals("000000") ? "111111" : "000000");
        waitFor(() -> shows(screen, "Invalid verification code"));
        // The field is cleared after the refusal.
        assertEquals("", field.getText().toString());
        clickText(screen.getWindow().getDecorView(), "Resend email", 0);
        waitFor(() -> store.emailsTo("vo@example.org").size() == 2);
        // Verify with an empty field goes to SignIn and finishes this screen.
        clickText(screen.getWindow().getDecorView(), "Verify", 0);
        next(SignIn.class);
        assertTrue(screen.isFinishing());
        synchronized (store) {
            assertFalse(store.userByEmailOrName("vo@example.org").emailVerified);
        }
    }

    /**
     * A10: the toolbar's profile menu logs out through the server; with a session that is gone it
     * shows the server's message and stays, while the mega menu logs out whatever the answer.
     */
    @Test
    public void logOutBranches() {
        store.createUser("lo@example.org", "pass123", "Lo", "lo");
        MainActivity main = logIn("lo@example.org", "pass123");
        String token = GlobalState.getInstance().getAccessToken();
        // A second screen on the same session; its profile menu logs out through the server.
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        profileMenu(settings, R.id.menu_logout);
        next(SplashScreen.class);
        assertTrue(settings.isFinishing());
        synchronized (store) {
            assertFalse(store.tokens.containsKey(token));
        }
        // Opened after the session was dropped: its logout is refused with the server's message
        // and the screen stays.
        Settings stale = Robolectric.buildActivity(Settings.class).setup().get();
        profileMenu(stale, R.id.menu_logout);
        waitFor(() -> shows(stale, "Access denied. Please log in again."));
        assertFalse(stale.isFinishing());
        // The mega menu logs out even though the session is already gone.
        megaMenu(main, "Log out");
        next(SplashScreen.class);
        assertTrue(main.isFinishing());
        // The next account's chat reaches the app, not the last one's.
        Store.User sam = person("Sam", "sam"), next = person("Next", "next");
        // Logs in as the second person, whose account takes the password secret1.
        MainActivity again = logIn(next.email, "secret1");
        // Waits for the chat socket to connect before the message is sent.
        waitFor(() -> GlobalState.getInstance().getSocket().connected());
        store.sendMessage(sam, next, "Welcome");
        NotificationManager notifications = (NotificationManager) again.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification: the message reached the new account's session only.
        waitFor(() -> shadowOf(notifications).size() == 1);
    }

    /** A11: the change screens' own checks, then the server's refusals shown in an alert. */
    @Test
    public void changePasswordAndEmailErrors() {
        store.createUser("ch@example.org", "pass123", "Ch", "ch");
        store.createUser("other@example.org", "pass123", "Other", "other");
        logIn("ch@example.org", "pass123");
        ChangePassword change = Robolectric.buildActivity(ChangePassword.class,
                new Intent().putExtra("whatFor", "changePass")).setup().get();
        EditText old = change.findViewById(R.id.et_old_password), fresh = change.findViewById(R.id.et_new_password),
                confirm = change.findViewById(R.id.et_confirm_new_password);
        change.findViewById(R.id.btn_change_pass).performClick();
        // An empty old password is the first check.
        assertEquals(change.getString(R.string.old_error), String.valueOf(old.getError()));
        old.setText("wrong12");
        fresh.setText("newpass9");
        confirm.setText("newpass8");
        change.findViewById(R.id.btn_change_pass).performClick();
        // Mismatched new passwords are caught locally before the old password is sent.
        assertEquals(change.getString(R.string.password_matches), String.valueOf(confirm.getError()));
        confirm.setText("newpass9");
        change.findViewById(R.id.btn_change_pass).performClick();
        // The server refuses the wrong old password in an alert.
        waitFor(() -> "Your old password is wrong".equals(dialogText()));

        ChangePassword email = Robolectric.buildActivity(ChangePassword.class,
                new Intent().putExtra("whatFor", "changeEmail")).setup().get();
        EditText address = email.findViewById(R.id.et_email);
        // A partial address fails the local check.
        address.setText("other@");
        email.findViewById(R.id.btn_change_pass).performClick();
        assertEquals(email.getString(R.string.error_email_valid), String.valueOf(address.getError()));
        address.setText("other@example.org");
        email.findViewById(R.id.btn_change_pass).performClick();
        // An email another account uses is refused by the server.
        waitFor(() -> "This email is already registered".equals(dialogText()));
        // Neither refusal changed the stored password or email.
        synchronized (store) {
            assertEquals("pass123", store.userByEmailOrName("ch").password);
            assertEquals("ch@example.org", store.userByEmailOrName("ch").email);
        }
    }

    /**
     * A13: both forms check their fields; an image whose upload fails is not sent as an image
     * (ContactUs, and FeedbackAndSupport started by the host as support).
     */
    @Test
    public void feedbackFormsWithFailedUpload() {
        store.createUser("fo@example.org", "pass123", "Fo", "fo");
        logIn("fo@example.org", "pass123");
        ContactUs contact = Robolectric.buildActivity(ContactUs.class).setup().get();
        // An empty submit puts the error on the name field first.
        contact.findViewById(R.id.btn_submit).performClick();
        assertEquals(contact.getString(R.string.empty_error),
                String.valueOf(contact.<EditText>findViewById(R.id.et_name).getError()));
        contact.findViewById(R.id.iv_add_image).performClick();
        // An empty file, whose upload fails.
        pick(contact, "empty.png", new byte[0]);
        contact.<EditText>findViewById(R.id.et_name).setText("Fo");
        contact.<EditText>findViewById(R.id.et_description).setText("Upload broke");
        // This submit isn't awaited here; the wait below covers both tickets.
        contact.findViewById(R.id.btn_submit).performClick();

        FeedbackAndSupport support = Robolectric.buildActivity(FeedbackAndSupport.class,
                new Intent().putExtra("CallType", "support")).setup().get();
        // The support call type shows the support title.
        assertTrue(shows(support, "Support"));
        support.findViewById(R.id.btn_submit).performClick();
        assertEquals(support.getString(R.string.empty_error),
                String.valueOf(support.<EditText>findViewById(R.id.et_title).getError()));
        support.findViewById(R.id.btn_attach).performClick();
        pick(support, "empty.png", new byte[0]);
        support.<EditText>findViewById(R.id.et_title).setText("Help");
        support.<EditText>findViewById(R.id.et_description).setText("Cannot attach");
        support.findViewById(R.id.btn_submit).performClick();
        // Waits for both forms' tickets, counting them under the lock.
        waitFor(() -> { synchronized (store) { return store.tickets.size() == 2; } });
        synchronized (store) {
            assertEquals("feedback", store.tickets.get(0).get("kind"));
            assertEquals("support", store.tickets.get(1).get("kind"));
            for (Map<String, String> t : store.tickets) {
                // With the upload failed, neither ticket carries a media type or a path.
                assertEquals("", t.get("mediaType"));
                assertEquals("", t.get("media"));
            }
        }
    }

    // ------------------------------------------------------------------ helpers

    /** The email step of sign-up; returns the password step it opens. */
    private static SignUp2CreatePassword emailStep(SignUp1EmailActivity email, String address) {
        email.<EditText>findViewById(R.id.et_email).setText(address);
        email.findViewById(R.id.btn_next).performClick();
        return next(SignUp2CreatePassword.class);
    }

    /** Answers the gallery picker the app opened with a file the user picked. */
    private static void pick(Activity activity, String name, byte[] bytes) {
        // The Uri ends in the file name, which tests later look for among the store's uploads.
        answerPicker(activity, Uri.parse("content://com.android.providers.media.documents/document/" + name), bytes);
    }

    /**
     * The latest dialog's root view, for finding its options.
     */
    private static View latestDialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Depth-first search for a shown EditText: a view passed in is returned as is, while one found
     * among children counts only if shown.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText e = editText(((ViewGroup) view).getChildAt(i));
                if (e != null && e.isShown()) {
                    return e;
                }
            }
        }
        return null;
    }

    /** Clicks what shows text (or, with text null, the view with id), or its nearest clickable parent. */
    private static boolean clickText(View root, String text, int id) {
        // With text null the id picks the view; otherwise findShown finds the view that shows the
        // text.
        View v = text == null ? root.findViewById(id) : findShown(root, text);
        // Walks up through the parents to the first view with a click listener, since the text may
        // sit in a child of the clickable layout; false when none has one.
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                return v.performClick();
            }
        }
        return false;
    }
}
