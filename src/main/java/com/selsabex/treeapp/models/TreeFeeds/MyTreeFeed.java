/*
 * Holds one feed post, filled either by Gson from the keys in its annotations or field by field
 * through its setters. Each setter stores its argument as given, null included. Each getter
 * returns the field as it is, so a list passed in is shared with the caller, not copied. Any field
 * left unset by both paths stays null, so the counts, flags and lists need null checks before use.
 */
package com.selsabex.treeapp.models.TreeFeeds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selsabex.treeapp.models.Collaborator;

import java.util.ArrayList;
import java.util.List;

/**
 * One post of the feed (enrichedPosts of /api/posts/my_feed). The screens also build it
 * from the other post records to show them in the feed. requestedUsers are the users asked to
 * collaborate who have not accepted yet; prevPost is the id of the post before it.
 */
public class MyTreeFeed {

    /**
     * Filled from "_id". An entry built by setters needs setId, or its id stays null.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * A plain string. Nothing here checks it against which media field is filled.
     */
    @SerializedName("mediaType")
    @Expose
    private String mediaType;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("smallImage")
    @Expose
    private String smallImage;
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    @SerializedName("smallThumbnail")
    @Expose
    private String smallThumbnail;
    @SerializedName("audio")
    @Expose
    private String audio;
    @SerializedName("video")
    @Expose
    private String video;
    @SerializedName("richText")
    @Expose
    private String richText;
    @SerializedName("document")
    @Expose
    private String document;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("categoryName")
    @Expose
    private String categoryName;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("createdBy")
    @Expose
    private String createdBy;
    /**
     * Null, not empty, until parsed or set.
     */
    @SerializedName("tags")
    @Expose
    private List<String> tags = null;
    /**
     * Declared as ArrayList, so Gson builds an ArrayList. setCollaborators accepts only an
     * ArrayList, not any List.
     */
    @SerializedName("collaborators")
    @Expose
    private ArrayList<Collaborator> collaborators = null;
    /**
     * Integer rather than int. getTotalLikes() + 1 throws NullPointerException when the count was
     * never set.
     */
    @SerializedName("totalLikes")
    @Expose
    private Integer totalLikes;
    @SerializedName("totalComments")
    @Expose
    private Integer totalComments;
    /**
     * The Boolean flags have three states: true, false, or null when neither the JSON nor a setter
     * gave a value.
     */
    @SerializedName("likedByMe")
    @Expose
    private Boolean likedByMe;
    @SerializedName("isSaved")
    @Expose
    private Boolean isSaved;
    @SerializedName("rightsOwned")
    @Expose
    private Boolean rightsOwned;
    @SerializedName("viewCount")
    @Expose
    private Integer viewCount;
    @SerializedName("popularity")
    @Expose
    private Integer popularity;
    /**
     * Null, not empty, when absent. There is no setter, so only Gson fills it.
     */
    @SerializedName("requestedUsers")
    @Expose
    private List<String> requestedUsers = null;
    @SerializedName("prevPost")
    @Expose
    private String prevPost;

    public String getId() {
        return id;
    }

    /**
     * Replaces the id as given, with no check for null or empty.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public void setSmallImage(String smallImage) {
        this.smallImage = smallImage;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getSmallThumbnail() {
        return smallThumbnail;
    }

    public void setSmallThumbnail(String smallThumbnail) {
        this.smallThumbnail = smallThumbnail;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getRichText() {
        return richText;
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to it show here.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public ArrayList<Collaborator> getCollaborators() {
        return collaborators;
    }

    /**
     * Stores the caller's ArrayList itself rather than a copy.
     */
    public void setCollaborators(ArrayList<Collaborator> collaborators) {
        this.collaborators = collaborators;
    }

    public Integer getTotalLikes() {
        return totalLikes;
    }

    /**
     * Stores the count as given with no range check, so a negative or null value is kept.
     */
    public void setTotalLikes(Integer totalLikes) {
        this.totalLikes = totalLikes;
    }

    public Integer getTotalComments() {
        return totalComments;
    }

    public void setTotalComments(Integer totalComments) {
        this.totalComments = totalComments;
    }

    public Boolean getLikedByMe() {
        return likedByMe;
    }

    /**
     * Changes only the flag. totalLikes is a separate field and keeps its value unless
     * setTotalLikes is also called.
     */
    public void setLikedByMe(Boolean likedByMe) {
        this.likedByMe = likedByMe;
    }

    public Boolean getIsSaved() {
        return isSaved;
    }

    public void setIsSaved(Boolean isSaved) {
        this.isSaved = isSaved;
    }

    public Boolean getRightsOwned() {
        return rightsOwned;
    }

    public void setRightsOwned(Boolean rightsOwned) {
        this.rightsOwned = rightsOwned;
    }

    public void setViewCount(Integer viewCount) {
        this.viewCount = viewCount;
    }

    public void setPopularity(Integer popularity) {
        this.popularity = popularity;
    }

    /**
     * Returns the parsed list itself. It is null when the key was missing.
     */
    public List<String> getRequestedUsers() {
        return requestedUsers;
    }

    public void setPrevPost(String prevPost) {
        this.prevPost = prevPost;
    }
}
