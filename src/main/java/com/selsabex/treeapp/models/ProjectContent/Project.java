/*
 * Holds the project a post belongs to, as parsed by Gson: an id from "_id", an image and a
 * collaborator list. The list is typed only as List, so Gson picks its default list class. Each
 * value stays null when its key is missing.
 */
package com.selsabex.treeapp.models.ProjectContent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selsabex.treeapp.models.Collaborator;

import java.util.List;

/**
 * The project a post belongs to.
 */
public class Project {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("collaborators")
    @Expose
    private List<Collaborator> collaborators = null;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public List<Collaborator> getCollaborators() {
        return collaborators;
    }
}
