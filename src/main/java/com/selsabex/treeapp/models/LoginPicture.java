package com.selsabex.treeapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Background image of the login screens (/api/cms/login_screen).
 */
public class LoginPicture {

    @SerializedName("loginBG")
    @Expose
    private String loginBG;

    public String getLoginBG() {
        return loginBG;
    }
}
