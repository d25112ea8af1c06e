/*
 * A mutable, flat row with no JSON annotations, filled only through its setters, so one list can
 * hold comments and replies side by side. setCreatedBy stores the given author object itself, so
 * the row and its source share it.
 */
package com.selsabex.treeapp.models.CommentList;

/**
 * A comment or reply as the comment sheet shows it, built from CommentList and Reply.
 * parentCommentOrReply is "C" for a comment and "R" for a reply.
 */
public class CustomCommentModel {

    private String id;
    private String comment;
    /**
     * Boxed, so an unset count is null; every field starts null until its setter runs.
     */
    private Integer likeCount;
    private Boolean likedByMe;
    private Boolean canDelete;
    private CreatedBy createdBy;
    /**
     * A plain String, not an enum, so any value is accepted. A reader comparing it with "C" or "R"
     * should use equals and allow for null on a row where it was never set.
     */
    private String parentCommentOrReply;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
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

    public void setCanDelete(Boolean canDelete) {
        this.canDelete = canDelete;
    }

    public CreatedBy getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(CreatedBy createdBy) {
        this.createdBy = createdBy;
    }

    public String getParentCommentOrReply() {
        return parentCommentOrReply;
    }

    public void setParentCommentOrReply(String parentCommentOrReply) {
        this.parentCommentOrReply = parentCommentOrReply;
    }
}
