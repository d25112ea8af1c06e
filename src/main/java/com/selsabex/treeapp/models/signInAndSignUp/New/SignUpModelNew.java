/*
 * Gson model of the sign-up reply: three status flags and the created user. LoginViewModel also
 * builds one by hand with only the user set and stores it in GlobalState, so its flags can be null
 * there.
 */
package com.selsabex.treeapp.models.signInAndSignUp.New;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignUpModelNew {

    /**
     * Each flag is a boxed Boolean that is null when its key is missing, so testing it directly in
     * an if throws on unboxing.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("authSessionCreated")
    @Expose
    private Boolean authSessionCreated;
    @SerializedName("verificationMailSent")
    @Expose
    private Boolean verificationMailSent;
    @SerializedName("user")
    @Expose
    private User user;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Boolean getAuthSessionCreated() {
        return authSessionCreated;
    }

    public void setAuthSessionCreated(Boolean authSessionCreated) {
        this.authSessionCreated = authSessionCreated;
    }

    public Boolean getVerificationMailSent() {
        return verificationMailSent;
    }

    public void setVerificationMailSent(Boolean verificationMailSent) {
        this.verificationMailSent = verificationMailSent;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

}
