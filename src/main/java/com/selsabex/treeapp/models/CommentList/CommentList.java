/*
 * Holds one comment parsed by Gson together with its nested replies; the author and each reply are
 * parsed into their own objects, and the class has getters only.
 */
package com.selsabex.treeapp.models.CommentList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A comment on a post with its replies (/api/socialize/comments/{postId}).
 */
public class CommentList {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("likeCount")
    @Expose
    private Integer likeCount;
    @SerializedName("likedByMe")
    @Expose
    private Boolean likedByMe;
    @SerializedName("canDelete")
    @Expose
    private Boolean canDelete;
    /**
     * Parsed as a nested object whose "_id", "name" and "image" keys fill a CreatedBy, so the JSON
     * value here must be an object; a plain id string would make Gson fail.
     */
    @SerializedName("createdBy")
    @Expose
    private CreatedBy createdBy;
    /**
     * Null, not an empty list, when the comment has no "replies" key.
     */
    @SerializedName("replies")
    @Expose
    private List<Reply> replies = null;

    public String getId() {
        return id;
    }

    public String getComment() {
        return comment;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public Boolean getLikedByMe() {
        return likedByMe;
    }

    public Boolean getCanDelete() {
        return canDelete;
    }

    public CreatedBy getCreatedBy() {
        return createdBy;
    }

    public List<Reply> getReplies() {
        return replies;
    }
}
