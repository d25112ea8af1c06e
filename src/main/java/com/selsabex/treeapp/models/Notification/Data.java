/*
 * Gson model for the payload of one notification. The follow fields (followedBy, followedById) and
 * the like fields (likedBy, post) sit side by side, so any of them may be null for a given
 * payload. No logic is applied to the type string.
 */
package com.selsabex.treeapp.models.Notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {
    /**
     * Boxed, so it is null rather than false when the key is absent; unboxing it without a check
     * throws.
     */
    @SerializedName("seen")
    @Expose
    private Boolean seen;
    /**
     * Kept as the raw JSON string; nothing here parses it into a date.
     */
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("followedBy")
    @Expose
    private String followedBy;
    @SerializedName("followedById")
    @Expose
    private String followedById;
    @SerializedName("receiver")
    @Expose
    private String receiver;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Maps the JSON key "__v" to a field named v, because the key is not a usable Java name as
     * written.
     */
    @SerializedName("__v")
    @Expose
    private Integer v;
    @SerializedName("likedBy")
    @Expose
    private String likedBy;
    @SerializedName("post")
    @Expose
    private String post;

    public Boolean getSeen() {
        return seen;
    }

    public void setSeen(Boolean seen) {
        this.seen = seen;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getFollowedBy() {
        return followedBy;
    }

    public void setFollowedBy(String followedBy) {
        this.followedBy = followedBy;
    }

    public String getFollowedById() {
        return followedById;
    }

    public void setFollowedById(String followedById) {
        this.followedById = followedById;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getV() {
        return v;
    }

    public void setV(Integer v) {
        this.v = v;
    }

    public String getLikedBy() {
        return likedBy;
    }

    public void setLikedBy(String likedBy) {
        this.likedBy = likedBy;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

}
