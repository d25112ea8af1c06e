/*
 * Holds a project of the user's work as parsed by Gson, with its tags, post images and
 * collaborators as lists. Getters return the fields as they are. setLikedByMe is the only setter,
 * so the like flag is the one value that can be replaced after parsing.
 */
package com.selsabex.treeapp.models.MyWorkModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selsabex.treeapp.models.Collaborator;

import java.util.ArrayList;
import java.util.List;

/**
 * A project of the user's work; postsImages are thumbnails of its posts.
 */
public class Project {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Null, not empty, when the key is missing.
     */
    @SerializedName("tags")
    @Expose
    private List<String> tags = null;
    @SerializedName("isSaved")
    @Expose
    private Boolean isSaved;
    @SerializedName("likedByMe")
    @Expose
    private Boolean likedByMe;
    /**
     * A list of strings that is null, not empty, when the key is missing, so check it before
     * taking a size.
     */
    @SerializedName("postsImages")
    @Expose
    private List<String> postsImages = null;
    /**
     * Declared as ArrayList, so Gson builds an ArrayList.
     */
    @SerializedName("collaborators")
    @Expose
    private ArrayList<Collaborator> collaborators = null;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getTags() {
        return tags;
    }

    public Boolean getIsSaved() {
        return isSaved;
    }

    public Boolean getLikedByMe() {
        return likedByMe;
    }

    /**
     * Stores the given value as is, null included. It changes only this object.
     */
    public void setLikedByMe(Boolean likedByMe) {
        this.likedByMe = likedByMe;
    }

    public List<String> getPostsImages() {
        return postsImages;
    }

    public ArrayList<Collaborator> getCollaborators() {
        return collaborators;
    }
}
