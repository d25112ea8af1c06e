/*
 * Turns a layout resource id plus an inflated root view into the matching generated binding
 * object, and answers the reverse lookups the data binding runtime asks for. getDataBinder maps
 * the resource id through INTERNAL_LAYOUT_ID_LOOKUP to an index from 1 to 21, then checks the
 * view's tag against that layout's expected tag string before constructing the binding; an unknown
 * id yields null, a missing or wrong tag throws. getLayoutId goes from tag string back to resource
 * id via InnerLayoutIdLookup, and convertBrIdToString maps BR ids to names via InnerBrLookup.
 */
package com.selsabex.treeapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selsabex.treeapp.databinding.ActivityAccountSignUpStepTwoBindingImpl;
import com.selsabex.treeapp.databinding.ActivityBirthdayBindingImpl;
import com.selsabex.treeapp.databinding.ActivityContactUsBindingImpl;
import com.selsabex.treeapp.databinding.ActivityCreateNewHighLightBindingImpl;
import com.selsabex.treeapp.databinding.ActivityCreatePasswordBindingImpl;
import com.selsabex.treeapp.databinding.ActivityEditNewHighLightBindingImpl;
import com.selsabex.treeapp.databinding.ActivityEmailBindingImpl;
import com.selsabex.treeapp.databinding.ActivityGenderSelectBindingImpl;
import com.selsabex.treeapp.databinding.ActivityInspiresYouBindingImpl;
import com.selsabex.treeapp.databinding.ActivityInviteCodeBindingImpl;
import com.selsabex.treeapp.databinding.ActivityMainCameraBindingImpl;
import com.selsabex.treeapp.databinding.ActivityMyHighLightBindingImpl;
import com.selsabex.treeapp.databinding.ActivityNameBindingImpl;
import com.selsabex.treeapp.databinding.ActivityNewLoginBindingImpl;
import com.selsabex.treeapp.databinding.ActivityResetBindingImpl;
import com.selsabex.treeapp.databinding.ActivitySearchUserBindingImpl;
import com.selsabex.treeapp.databinding.ActivitySelectCountryBindingImpl;
import com.selsabex.treeapp.databinding.ActivitySetupBindingImpl;
import com.selsabex.treeapp.databinding.ActivityVerificationEmailBindingImpl;
import com.selsabex.treeapp.databinding.CameraActivityBindingImpl;
import com.selsabex.treeapp.databinding.FragmentInvitesBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Indices run from 1 upward with no gaps; none is 0 because SparseIntArray.get returns 0 for a
     * key it lacks, and getDataBinder treats 0 as a layout this mapper does not know. Each index
     * is used only as a switch label, so a new layout needs a fresh index here, a put in the
     * static block below, a case in getDataBinder and a tag entry in InnerLayoutIdLookup.
     */
    private static final int LAYOUT_ACTIVITYACCOUNTSIGNUPSTEPTWO = 1;

    private static final int LAYOUT_ACTIVITYBIRTHDAY = 2;

    private static final int LAYOUT_ACTIVITYCONTACTUS = 3;

    private static final int LAYOUT_ACTIVITYCREATENEWHIGHLIGHT = 4;

    private static final int LAYOUT_ACTIVITYCREATEPASSWORD = 5;

    private static final int LAYOUT_ACTIVITYEDITNEWHIGHLIGHT = 6;

    private static final int LAYOUT_ACTIVITYEMAIL = 7;

    private static final int LAYOUT_ACTIVITYGENDERSELECT = 8;

    private static final int LAYOUT_ACTIVITYINSPIRESYOU = 9;

    private static final int LAYOUT_ACTIVITYINVITECODE = 10;

    private static final int LAYOUT_ACTIVITYMAINCAMERA = 11;

    private static final int LAYOUT_ACTIVITYMYHIGHLIGHT = 12;

    private static final int LAYOUT_ACTIVITYNAME = 13;

    private static final int LAYOUT_ACTIVITYNEWLOGIN = 14;

    private static final int LAYOUT_ACTIVITYRESET = 15;

    private static final int LAYOUT_ACTIVITYSEARCHUSER = 16;

    private static final int LAYOUT_ACTIVITYSELECTCOUNTRY = 17;

    private static final int LAYOUT_ACTIVITYSETUP = 18;

    private static final int LAYOUT_ACTIVITYVERIFICATIONEMAIL = 19;

    private static final int LAYOUT_CAMERAACTIVITY = 20;

    private static final int LAYOUT_FRAGMENTINVITES = 21;

    /**
     * Keyed by layout resource id, valued by the indices above; the initial capacity of 21 equals
     * the number of puts below, so no growth is needed while filling it.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(21);

    static {
        // Every layout listed here maps to a distinct index, so each resource id resolves to
        // exactly one switch case; a layout left out of this block is never bound by this mapper
        // even if its binding class exists.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_account_sign_up_step_two, LAYOUT_ACTIVITYACCOUNTSIGNUPSTEPTWO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_birthday, LAYOUT_ACTIVITYBIRTHDAY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_contact_us, LAYOUT_ACTIVITYCONTACTUS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_new_high_light, LAYOUT_ACTIVITYCREATENEWHIGHLIGHT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_password, LAYOUT_ACTIVITYCREATEPASSWORD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_new_high_light, LAYOUT_ACTIVITYEDITNEWHIGHLIGHT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_email, LAYOUT_ACTIVITYEMAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_gender_select, LAYOUT_ACTIVITYGENDERSELECT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_inspires_you, LAYOUT_ACTIVITYINSPIRESYOU);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_invite_code, LAYOUT_ACTIVITYINVITECODE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main_camera, LAYOUT_ACTIVITYMAINCAMERA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_high_light, LAYOUT_ACTIVITYMYHIGHLIGHT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_name, LAYOUT_ACTIVITYNAME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_login, LAYOUT_ACTIVITYNEWLOGIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reset, LAYOUT_ACTIVITYRESET);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search_user, LAYOUT_ACTIVITYSEARCHUSER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_country, LAYOUT_ACTIVITYSELECTCOUNTRY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setup, LAYOUT_ACTIVITYSETUP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_verification_email, LAYOUT_ACTIVITYVERIFICATIONEMAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_activity, LAYOUT_CAMERAACTIVITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invites, LAYOUT_FRAGMENTINVITES);
    }

    /**
     * Resolution takes two steps: the resource id picks the case, and the root view's tag must
     * then match that layout's tag string exactly. For example, R.layout.activity_email gives
     * index 7, and a view tagged "layout/activity_email_0" yields a new ActivityEmailBindingImpl;
     * the same id with any other non-null tag throws IllegalArgumentException.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A resource id that was never put into the table comes back as 0 rather than failing.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag is read only for layouts this mapper knows, so views of unrelated layouts
            // may be untagged without error.
            final Object tag = view.getTag();
            if (tag == null) {
                // A known layout whose root view carries no tag is a hard failure, thrown before
                // any tag comparison.
                throw new RuntimeException("view must have a tag");
            }
            // Every index from 1 to 21 has a case that either returns or throws, so control never
            // leaves this switch normally without a binding.
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYACCOUNTSIGNUPSTEPTWO: {
                    // equals is called on the string literal, so the comparison works for any tag
                    // object; a tag that is not a String simply fails to match and falls to the
                    // throw.
                    if ("layout/activity_account_sign_up_step_two_0".equals(tag)) {
                        return new ActivityAccountSignUpStepTwoBindingImpl(component, view);
                    }
                    // The message carries the received tag so a mismatched layout can be traced
                    // from the exception alone.
                    throw new IllegalArgumentException("The tag for activity_account_sign_up_step_two is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYBIRTHDAY: {
                    if ("layout/activity_birthday_0".equals(tag)) {
                        return new ActivityBirthdayBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_birthday is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYCONTACTUS: {
                    if ("layout/activity_contact_us_0".equals(tag)) {
                        return new ActivityContactUsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_contact_us is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYCREATENEWHIGHLIGHT: {
                    if ("layout/activity_create_new_high_light_0".equals(tag)) {
                        return new ActivityCreateNewHighLightBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_create_new_high_light is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYCREATEPASSWORD: {
                    if ("layout/activity_create_password_0".equals(tag)) {
                        return new ActivityCreatePasswordBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_create_password is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYEDITNEWHIGHLIGHT: {
                    if ("layout/activity_edit_new_high_light_0".equals(tag)) {
                        return new ActivityEditNewHighLightBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_edit_new_high_light is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYEMAIL: {
                    if ("layout/activity_email_0".equals(tag)) {
                        return new ActivityEmailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_email is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYGENDERSELECT: {
                    if ("layout/activity_gender_select_0".equals(tag)) {
                        return new ActivityGenderSelectBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_gender_select is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYINSPIRESYOU: {
                    if ("layout/activity_inspires_you_0".equals(tag)) {
                        return new ActivityInspiresYouBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_inspires_you is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYINVITECODE: {
                    if ("layout/activity_invite_code_0".equals(tag)) {
                        return new ActivityInviteCodeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_invite_code is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYMAINCAMERA: {
                    if ("layout/activity_main_camera_0".equals(tag)) {
                        return new ActivityMainCameraBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main_camera is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYMYHIGHLIGHT: {
                    if ("layout/activity_my_high_light_0".equals(tag)) {
                        return new ActivityMyHighLightBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_my_high_light is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYNAME: {
                    if ("layout/activity_name_0".equals(tag)) {
                        return new ActivityNameBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_name is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYNEWLOGIN: {
                    if ("layout/activity_new_login_0".equals(tag)) {
                        return new ActivityNewLoginBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_new_login is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYRESET: {
                    if ("layout/activity_reset_0".equals(tag)) {
                        return new ActivityResetBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_reset is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYSEARCHUSER: {
                    if ("layout/activity_search_user_0".equals(tag)) {
                        return new ActivitySearchUserBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_search_user is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYSELECTCOUNTRY: {
                    if ("layout/activity_select_country_0".equals(tag)) {
                        return new ActivitySelectCountryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_select_country is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYSETUP: {
                    if ("layout/activity_setup_0".equals(tag)) {
                        return new ActivitySetupBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_setup is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYVERIFICATIONEMAIL: {
                    if ("layout/activity_verification_email_0".equals(tag)) {
                        return new ActivityVerificationEmailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_verification_email is invalid. Received: " + tag);
                }
                case LAYOUT_CAMERAACTIVITY: {
                    if ("layout/camera_activity_0".equals(tag)) {
                        return new CameraActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for camera_activity is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTINVITES: {
                    if ("layout/fragment_invites_0".equals(tag)) {
                        return new FragmentInvitesBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_invites is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the resource id is not in INTERNAL_LAYOUT_ID_LOOKUP, telling the
        // caller this mapper cannot handle that layout.
        return null;
    }

    /**
     * The multi-view form returns null at once for a null or empty array; for a known layout it
     * requires the first view to be tagged, then still returns null, since no case here builds a
     * binding from several views.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only views[0] is inspected; tags on the remaining views are not read.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Maps a tag string back to its layout resource id, for example "layout/activity_setup_0" to
     * R.layout.activity_setup. A null tag and a tag that is not registered both give 0, so callers
     * cannot tell the two apart from the result.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // The null check comes before unboxing, which would otherwise throw NullPointerException
        // for an unknown tag.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Looks up the name registered for a BR id: 0 gives "_all", 1 gives "cameraListener", and any
     * other id gives null because SparseArray.get returns null for a missing key.
     */
    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Returns a fresh list on each call holding one newly created library mapper, whose mappings
     * the runtime can consult alongside this one's for ids not covered here.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Holder class: its table is built on first access to sKeys, not when DataBinderMapperImpl
     * loads, following Java's class initialization rules.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(2);

        static {
            // Keys must equal the constants in BR, which carry the same values 0 and 1.
            sKeys.put(0, "_all");
            sKeys.put(1, "cameraListener");
        }
    }

    /**
     * Inverse of the tag check in getDataBinder: each key is exactly the tag string a case there
     * accepts, mapped to that case's layout resource id, so a string changed in one place must
     * change in the other.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(21);

        static {
            // Twenty-one entries, one per layout in INTERNAL_LAYOUT_ID_LOOKUP; a duplicate key
            // here would silently replace the earlier entry in the HashMap.
            sKeys.put("layout/activity_account_sign_up_step_two_0", R.layout.activity_account_sign_up_step_two);
            sKeys.put("layout/activity_birthday_0", R.layout.activity_birthday);
            sKeys.put("layout/activity_contact_us_0", R.layout.activity_contact_us);
            sKeys.put("layout/activity_create_new_high_light_0", R.layout.activity_create_new_high_light);
            sKeys.put("layout/activity_create_password_0", R.layout.activity_create_password);
            sKeys.put("layout/activity_edit_new_high_light_0", R.layout.activity_edit_new_high_light);
            sKeys.put("layout/activity_email_0", R.layout.activity_email);
            sKeys.put("layout/activity_gender_select_0", R.layout.activity_gender_select);
            sKeys.put("layout/activity_inspires_you_0", R.layout.activity_inspires_you);
            sKeys.put("layout/activity_invite_code_0", R.layout.activity_invite_code);
            sKeys.put("layout/activity_main_camera_0", R.layout.activity_main_camera);
            sKeys.put("layout/activity_my_high_light_0", R.layout.activity_my_high_light);
            sKeys.put("layout/activity_name_0", R.layout.activity_name);
            sKeys.put("layout/activity_new_login_0", R.layout.activity_new_login);
            sKeys.put("layout/activity_reset_0", R.layout.activity_reset);
            sKeys.put("layout/activity_search_user_0", R.layout.activity_search_user);
            sKeys.put("layout/activity_select_country_0", R.layout.activity_select_country);
            sKeys.put("layout/activity_setup_0", R.layout.activity_setup);
            sKeys.put("layout/activity_verification_email_0", R.layout.activity_verification_email);
            sKeys.put("layout/camera_activity_0", R.layout.camera_activity);
            sKeys.put("layout/fragment_invites_0", R.layout.fragment_invites);
        }
    }
}
