/*
 * Holds one post of the collection grid as Gson reads it from JSON. Each field takes the value of
 * the key named in its @SerializedName annotation, and getters hand the values back. There are no
 * setters, so after parsing the values change only through the lists the getters return. Any key
 * that is missing, or sent as null, leaves its field null. That includes the counts and flags,
 * which are boxed types and so can hold null.
 */
package com.selsabex.treeapp.models.MyBpCollection;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selsabex.treeapp.models.Collaborator;

import java.util.ArrayList;
import java.util.List;

/**
 * A post entry of the collection grid.
 */
public class Post {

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
     * A free string. Nothing here checks it against the media fields below, so image, audio,
     * video, richText or document may each be null whatever mediaType says.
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
     * The "= null" initializer equals the default. When the key is absent the list stays null
     * rather than empty, so callers must check before iterating.
     */
    @SerializedName("tags")
    @Expose
    private List<String> tags = null;
    /**
     * Declared as ArrayList, so Gson builds that concrete class for it.
     */
    @SerializedName("collaborators")
    @Expose
    private ArrayList<Collaborator> collaborators = null;
    /**
     * Integer rather than int, so a missing count reads as null. Unboxing it, as in
     * getTotalLikes() + 1, then throws NullPointerException.
     */
    @SerializedName("totalLikes")
    @Expose
    private Integer totalLikes;
    @SerializedName("totalComments")
    @Expose
    private Integer totalComments;
    /**
     * Boolean, so it has three states: true, false, or null when absent. if (getRightsOwned())
     * throws on null.
     */
    @SerializedName("rightsOwned")
    @Expose
    private Boolean rightsOwned;
    @SerializedName("viewCount")
    @Expose
    private Integer viewCount;
    @SerializedName("popularity")
    @Expose
    private Integer popularity;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getImage() {
        return image;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getSmallThumbnail() {
        return smallThumbnail;
    }

    public String getAudio() {
        return audio;
    }

    public String getVideo() {
        return video;
    }

    public String getRichText() {
        return richText;
    }

    public String getDocument() {
        return document;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    /**
     * Returns the parsed list itself, not a copy, so a caller's changes show in this post.
     */
    public List<String> getTags() {
        return tags;
    }

    public ArrayList<Collaborator> getCollaborators() {
        return collaborators;
    }

    public Integer getTotalLikes() {
        return totalLikes;
    }

    public Integer getTotalComments() {
        return totalComments;
    }

    public Boolean getRightsOwned() {
        return rightsOwned;
    }

    public Integer getViewCount() {
        return viewCount;
    }

    public Integer getPopularity() {
        return popularity;
    }
}
