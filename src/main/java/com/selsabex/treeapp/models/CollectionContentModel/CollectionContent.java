package com.selsabex.treeapp.models.CollectionContentModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One item of a backpack collection (/api/backpack/collection_content/{id}): a post or a
 * project, told apart by contentType ("post", "project"); mediaType is "project" for projects.
 */
public class CollectionContent {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("mediaType")
    @Expose
    private String mediaType;
    @SerializedName("contentType")
    @Expose
    private String contentType;
    @SerializedName("post")
    @Expose
    private Post post;
    @SerializedName("project")
    @Expose
    private Project project;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getContentType() {
        return contentType;
    }

    public Post getPost() {
        return post;
    }

    public Project getProject() {
        return project;
    }
}
