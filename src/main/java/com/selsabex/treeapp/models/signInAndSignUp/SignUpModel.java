/*
 * Plain Gson holder of a user profile: identity, profile images and text, account type, counters,
 * per-channel notification settings and location. Each field is bound to its JSON key by
 * SerializedName and read or replaced through a matching getter and setter, with no logic of its
 * own. Any key absent from the payload leaves its field null.
 */
package com.selsabex.treeapp.models.signInAndSignUp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a user record. A class with the same simple name exists in
 * com.selsabex.treeapp.registerOrLogin, so imports must name the package when both are used.
 */
public class SignUpModel {

    /**
     * The JSON key is "_id", not "id"; changing the SerializedName value breaks binding even
     * though the Java name stays id.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("bio")
    @Expose
    private String bio;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("cover")
    @Expose
    private String cover;
    @SerializedName("typeOfCreator")
    @Expose
    private String typeOfCreator;
    /**
     * Boxed, so null when the key is missing; compare with equals or after a null check, since ==
     * between two Integer objects compares references.
     */
    @SerializedName("userType")
    @Expose
    private Integer userType;
    /**
     * Boxed Boolean read through getIsEmailVerified; null when the key is absent, so using it
     * directly in an if can throw.
     */
    @SerializedName("isEmailVerified")
    @Expose
    private Boolean isEmailVerified;
    /**
     * Elements are untyped, so Gson turns JSON objects into maps, arrays into lists and numbers
     * into Double; callers must cast or re-parse them.
     */
    @SerializedName("featuredWork")
    @Expose
    private List<Object> featuredWork = null;
    /**
     * Null when absent, so sum or display it only after a null check.
     */
    @SerializedName("totalLikes")
    @Expose
    private Integer totalLikes;
    /**
     * Null when absent, which is distinct from false; any caller deciding whether to skip must
     * choose how to treat null.
     */
    @SerializedName("skipInfo")
    @Expose
    private Boolean skipInfo;
    /**
     * Notification settings are kept as raw strings, not booleans; whatever the server sends is
     * stored unparsed, so comparisons must use the server's exact text.
     */
    @SerializedName("pushNotif")
    @Expose
    private String pushNotif;
    /**
     * The blank line between the two annotations does not detach them; both still apply to the
     * field below.
     */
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
    /**
     * City and country are free strings from the payload; nothing here validates or normalizes
     * them.
     */
    @SerializedName("city")

    @Expose
    private String city;
    @SerializedName("country")

    @Expose
    private String country;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTypeOfCreator() {
        return typeOfCreator;
    }

    public void setTypeOfCreator(String typeOfCreator) {
        this.typeOfCreator = typeOfCreator;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public Boolean getIsEmailVerified() {
        return isEmailVerified;
    }

    public void setIsEmailVerified(Boolean isEmailVerified) {
        this.isEmailVerified = isEmailVerified;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it alter this model.
     */
    public List<Object> getFeaturedWork() {
        return featuredWork;
    }

    /**
     * Stores the given reference as is; passing null is accepted and clears the list.
     */
    public void setFeaturedWork(List<Object> featuredWork) {
        this.featuredWork = featuredWork;
    }

    public Integer getTotalLikes() {
        return totalLikes;
    }

    public void setTotalLikes(Integer totalLikes) {
        this.totalLikes = totalLikes;
    }

    public Boolean getSkipInfo() {
        return skipInfo;
    }

    public void setSkipInfo(Boolean skipInfo) {
        this.skipInfo = skipInfo;
    }

    public String getPushNotif() {
        return pushNotif;
    }

    public void setPushNotif(String pushNotif) {
        this.pushNotif = pushNotif;
    }

    public String getEmailNotif() {
        return emailNotif;
    }

    public void setEmailNotif(String emailNotif) {
        this.emailNotif = emailNotif;
    }

    public String getCollaborateInvite() {
        return collaborateInvite;
    }

    public void setCollaborateInvite(String collaborateInvite) {
        this.collaborateInvite = collaborateInvite;
    }

    public String getSendDirectMessage() {
        return sendDirectMessage;
    }

    public void setSendDirectMessage(String sendDirectMessage) {
        this.sendDirectMessage = sendDirectMessage;
    }

    public String getCommentNotif() {
        return commentNotif;
    }

    public void setCommentNotif(String commentNotif) {
        this.commentNotif = commentNotif;
    }

    public String getReplyNotif() {
        return replyNotif;
    }

    public void setReplyNotif(String replyNotif) {
        this.replyNotif = replyNotif;
    }

    public String getLikeNotif() {
        return likeNotif;
    }

    public void setLikeNotif(String likeNotif) {
        this.likeNotif = likeNotif;
    }

    public String getFollowNotif() {
        return followNotif;
    }

    public void setFollowNotif(String followNotif) {
        this.followNotif = followNotif;
    }

    public String getDmNotif() {
        return dmNotif;
    }

    public void setDmNotif(String dmNotif) {
        this.dmNotif = dmNotif;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
