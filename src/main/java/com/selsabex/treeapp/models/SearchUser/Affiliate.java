/*
 * Gson model of a user's affiliate record in which the affiliated users and active invites arrive
 * as plain strings rather than nested objects. Gson fills each field from the JSON key named in
 * its SerializedName, and any key missing from the payload leaves the field null, both lists
 * included.
 */
package com.selsabex.treeapp.models.SearchUser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Affiliate {

    @SerializedName("affiliatedUsers")
    @Expose
    private List<String> affiliatedUsers = null;
    @SerializedName("activeInvites")
    @Expose
    private List<String> activeInvites = null;
    @SerializedName("invitedBy")
    @Expose
    private String invitedBy;
    @SerializedName("couponCode")
    @Expose
    private String couponCode;
    /**
     * Boxed, so an absent couponLimit reads as null; unboxing it into an int without a check
     * throws a NullPointerException.
     */
    @SerializedName("couponLimit")
    @Expose
    private Integer couponLimit;

    public List<String> getAffiliatedUsers() {
        return affiliatedUsers;
    }

    public void setAffiliatedUsers(List<String> affiliatedUsers) {
        this.affiliatedUsers = affiliatedUsers;
    }

    public List<String> getActiveInvites() {
        return activeInvites;
    }

    public void setActiveInvites(List<String> activeInvites) {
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
