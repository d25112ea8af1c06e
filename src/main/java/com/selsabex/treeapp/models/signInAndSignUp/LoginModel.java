package com.selsabex.treeapp.models.signInAndSignUp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of /api/users/login; the token comes in the x-auth-token response header.
 */
public class LoginModel {

    @SerializedName("_id")
    @Expose
    private String id;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("isEmailVerified")
    @Expose
    private Boolean isEmailVerified;

    public Boolean getIsEmailVerified() {
        return isEmailVerified;
    }
}
