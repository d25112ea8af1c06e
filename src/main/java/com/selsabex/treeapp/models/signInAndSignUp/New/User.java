/*
 * Gson fills the id, email and verification flag from the sign-up answer, and the getters only
 * read them.
 */
package com.selsabex.treeapp.models.signInAndSignUp.New;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user created by sign-up.
 */
public class User {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * A boxed Boolean is null when the key is missing, so unboxing it throws NullPointerException.
     */
    @SerializedName("isEmailVerified")
    @Expose
    private Boolean isEmailVerified;

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public Boolean getIsEmailVerified() {
        return isEmailVerified;
    }
}
