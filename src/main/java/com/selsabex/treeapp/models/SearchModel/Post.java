/*
 * Holds a post found by search, as Gson parses it. Collaborator here resolves to
 * SearchModel.Collaborator of this package, which carries only a name and an image. Both lists
 * stay null when their keys are absent.
 */
package com.selsabex.treeapp.models.SearchModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A post found by search.
 */
public class Post {

    @SerializedName("collaborators")
    @Expose
    private List<Collaborator> collaborators = null;
    @SerializedName("tags")
    @Expose
    private List<String> tags = null;
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;

    public List<Collaborator> getCollaborators() {
        return collaborators;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
