/*
 * Holds one reply as Gson parses it from a comment's "replies" array. It has the same keys as a
 * comment but no replies of its own, and setLikeCount and setLikedByMe let a caller change the
 * like state of a reply that is already parsed.
 */
package com.selsabex.treeapp.models.CommentList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A reply to a comment.
 */
public class Reply {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("comment")
    @Expose
    private String comment;
    /**
     * The two setters are independent: setLikedByMe(true) leaves likeCount alone, so a count of 3
     * stays 3 unless setLikeCount(4) is also called.
     */
    @SerializedName("likeCount")
    @Expose
    private Integer likeCount;
    @SerializedName("likedByMe")
    @Expose
    private Boolean likedByMe;
    @SerializedName("canDelete")
    @Expose
    private Boolean canDelete;
    @SerializedName("createdBy")
    @Expose
    private CreatedBy createdBy;

    public String getId() {
        return id;
    }

    public String getComment() {
        return comment;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public Boolean getLikedByMe() {
        return likedByMe;
    }

    public void setLikedByMe(Boolean likedByMe) {
        this.likedByMe = likedByMe;
    }

    public Boolean getCanDelete() {
        return canDelete;
    }

    public CreatedBy getCreatedBy() {
        return createdBy;
    }
}
