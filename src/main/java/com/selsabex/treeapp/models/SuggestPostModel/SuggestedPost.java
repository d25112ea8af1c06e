/*
 * Holds a post suggested next to another, as Gson parses it. Its category is a nested Category
 * object rather than a string as in other post records. The name is therefore read through
 * getCategory().getName(), which throws NullPointerException when the category key was missing.
 */
package com.selsabex.treeapp.models.SuggestPostModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selsabex.treeapp.models.Collaborator;

import java.util.List;

/**
 * A post suggested next to another (/api/posts/suggested_posts/{postId}).
 */
public class SuggestedPost {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("smallThumbnail")
    @Expose
    private String smallThumbnail;
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    @SerializedName("category")
    @Expose
    private Category category;
    /**
     * Null, not empty, when the key is absent.
     */
    @SerializedName("collaborators")
    @Expose
    private List<Collaborator> collaborators = null;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSmallThumbnail() {
        return smallThumbnail;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public Category getCategory() {
        return category;
    }

    public List<Collaborator> getCollaborators() {
        return collaborators;
    }
}
