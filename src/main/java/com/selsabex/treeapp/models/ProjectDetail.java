/*
 * Holds one project with its details as Gson parses it. Values come from the keys in the
 * annotations and are null when absent. Only the like flag has a setter, so it can be flipped in
 * place while the rest stays as parsed.
 */
package com.selsabex.treeapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A project with its details (/api/projects/get_project/{projectId}).
 */
public class ProjectDetail {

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
     * Null, not empty, when the key is absent.
     */
    @SerializedName("tags")
    @Expose
    private List<String> tags = null;
    /**
     * Boolean, so null when absent, and unboxing it then throws NullPointerException.
     */
    @SerializedName("isSaved")
    @Expose
    private Boolean isSaved;
    @SerializedName("likedByMe")
    @Expose
    private Boolean likedByMe;
    /**
     * Collaborator here resolves to the class in this same models package, not
     * SearchModel.Collaborator.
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
     * Overwrites the parsed flag on this object only. A null argument is stored as given.
     */
    public void setLikedByMe(Boolean likedByMe) {
        this.likedByMe = likedByMe;
    }

    public ArrayList<Collaborator> getCollaborators() {
        return collaborators;
    }
}
