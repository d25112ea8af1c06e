/*
 * Gson model of a user's affiliate record whose affiliated users and active invites are parsed
 * into User objects; User has no import, so it resolves to the User class of this same package. It
 * shares its simple name with the string-list Affiliate in the SearchUser package, so code using
 * both must qualify one.
 */
package com.selsabex.treeapp.models.affiliate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Affiliate {

    @SerializedName("affiliatedUsers")
    @Expose
    private List<User> affiliatedUsers = null;
    @SerializedName("activeInvites")
    @Expose
    private List<User> activeInvites = null;
    @SerializedName("invitedBy")
    @Expose
    private String invitedBy;
    @SerializedName("couponCode")
    @Expose
    private String couponCode;
    /**
     * Boxed, so it is null when the key is absent; check it before unboxing to int.
     */
    @SerializedName("couponLimit")
    @Expose
    private Integer couponLimit;

    public List<User> getAffiliatedUsers() {
        return affiliatedUsers;
    }

    public void setAffiliatedUsers(List<User> affiliatedUsers) {
        this.affiliatedUsers = affiliatedUsers;
    }

    public List<User> getActiveInvites() {
        return activeInvites;
    }

    public void setActiveInvites(List<User> activeInvites) {
        this.activeInvites = activeInvites;
    }

    public String getInvitedBy() {
        return invitedBy;
    }

    public void setInvitedBy(String invitedBy) {
        this.invitedBy = invitedBy;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public Integer getCouponLimit() {
        return couponLimit;
    }

    public void setCouponLimit(Integer couponLimit) {
        this.couponLimit = couponLimit;
    }

}
