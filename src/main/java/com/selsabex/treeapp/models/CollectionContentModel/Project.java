/*
 * Holds one project of a collection as Gson parses it. The getters return the parsed fields, and
 * setLikedByMe is the only setter, letting a caller change the like flag of a project that is
 * already parsed.
 */
package com.selsabex.treeapp.models.CollectionContentModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selsabex.treeapp.models.Collaborator;

import java.util.ArrayList;
import java.util.List;

/**
 * A project inside a collection.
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
    /** Read by EditProject, which ViewProject hands this project to as JSON. */
    @SerializedName("tags")
    @Expose
    private List<String> tags = null;
    @SerializedName("totalLikes")
    @Expose
    private Integer totalLikes;
    /**
     * setLikedByMe overwrites only this flag. totalLikes has no setter, so a count of 5 stays 5
     * after setLikedByMe(true).
     */
    @SerializedName("likedByMe")
    @Expose
    private Boolean likedByMe;
    /**
     * Null when the JSON has no "collaborators" key; getCollaborators returns this same list, not
     * a copy.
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

    public Integer getTotalLikes() {
        return totalLikes;
    }

    public Boolean getLikedByMe() {
        return likedByMe;
    }

    public void setLikedByMe(Boolean likedByMe) {
        this.likedByMe = likedByMe;
    }

    public ArrayList<Collaborator> getCollaborators() {
        return collaborators;
    }
}
