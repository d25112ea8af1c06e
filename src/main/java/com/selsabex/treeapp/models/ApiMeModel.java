/*
 * Holds the user record as Gson fills it from JSON. Each field takes the value of the key named in
 * its @SerializedName, and keys absent from the JSON leave the field null. @Expose matters only
 * when the Gson instance excludes fields without it. Most fields are read-only through getters;
 * the followers, following and friends counts are the only ones with setters, so they can be
 * changed in place after parsing. The nested affiliate object is parsed by Gson into an Affiliate.
 */
package com.selsabex.treeapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selsabex.treeapp.models.affiliate.Affiliate;

/**
 * The signed-in user's own record (GET /api/users/me, also the answer of
 * set_random_coupen_code). Cached in the preferences as JSON under "ApiMeModel".
 */
public class ApiMeModel {

    /**
     * The JSON key is "_id", not "id"; the field can be renamed, but the annotation value must
     * stay as it is.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("cover")
    @Expose
    private String cover;
    @SerializedName("bio")
    @Expose
    private String bio;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("typeOfCreator")
    @Expose
    private String typeOfCreator;
    /**
     * Boolean rather than boolean, so a missing key stays null, and unboxing that null throws
     * NullPointerException.
     */
    @SerializedName("isEmailVerified")
    @Expose
    private Boolean isEmailVerified;
    @SerializedName("vip")
    @Expose
    private Boolean vip;
    /**
     * The counts are Integer for the same reason: absent keys give null, not 0.
     */
    @SerializedName("totalLikes")
    @Expose
    private Integer totalLikes;
    @SerializedName("followers")
    @Expose
    private Integer followers;
    @SerializedName("following")
    @Expose
    private Integer following;
    @SerializedName("friends")
    @Expose
    private Integer friends;
    /**
     * The fields from here through dmNotif are strings, not booleans.
     */
    @SerializedName("pushNotif")
    @Expose
    private String pushNotif;
    @SerializedName("emailNotif")
    @Expose
    private String emailNotif;
    @SerializedName("collaborateInvite")
    @Expose
    private String collaborateInvite;
    @SerializedName("sendDirectMessage")
    @Expose
    private String sendDirectMessage;
    @SerializedName("commentNotif")
    @Expose
    private String commentNotif;
    @SerializedName("replyNotif")
    @Expose
    private String replyNotif;
    @SerializedName("likeNotif")
    @Expose
    private String likeNotif;
    @SerializedName("followNotif")
    @Expose
    private String followNotif;
    @SerializedName("dmNotif")
    @Expose
    private String dmNotif;
    @SerializedName("affiliate")
    @Expose
    private Affiliate affiliate;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getImage() {
        return image;
    }

    public String getCover() {
        return cover;
    }

    public String getBio() {
        return bio;
    }

    public String getCountry() {
        return country;
    }

    public String getTypeOfCreator() {
        return typeOfCreator;
    }

    /**
     * May return null when the key was absent, so check before unboxing.
     */
    public Boolean getIsEmailVerified() {
        return isEmailVerified;
    }

    public Boolean getVip() {
        return vip;
    }

    public Integer getTotalLikes() {
        return totalLikes;
    }

    public Integer getFollowers() {
        return followers;
    }

    /**
     * Replaces the parsed count; null is accepted like any other value.
     */
    public void setFollowers(Integer followers) {
        this.followers = followers;
    }

    public Integer getFollowing() {
        return following;
    }

    public void setFollowing(Integer following) {
        this.following = following;
    }

    public Integer getFriends() {
        return friends;
    }

    public void setFriends(Integer friends) {
        this.friends = friends;
    }

    public String getPushNotif() {
        return pushNotif;
    }

    public String getEmailNotif() {
        return emailNotif;
    }

    public String getCollaborateInvite() {
        return collaborateInvite;
    }

    public String getSendDirectMessage() {
        return sendDirectMessage;
    }

    public String getCommentNotif() {
        return commentNotif;
    }

    public String getReplyNotif() {
        return replyNotif;
    }

    public String getLikeNotif() {
        return likeNotif;
    }

    public String getFollowNotif() {
        return followNotif;
    }

    public String getDmNotif() {
        return dmNotif;
    }

    /**
     * Null when the JSON has no affiliate object.
     */
    public Affiliate getAffiliate() {
        return affiliate;
    }
}
