package com.selsabex.treeapp.models.MyBackPack;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One item saved in the backpack (/api/backpack/my_backpack_items/{endPoint}): a post
 * or a project, told apart by contentType ("post", "project"); mediaType is "project" for
 * projects.
 */
public class MyBackPack {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("contentType")
    @Expose
    private String contentType;
    @SerializedName("mediaType")
    @Expose
    private String mediaType;
    @SerializedName("post")
    @Expose
    private Post post;
    @SerializedName("project")
    @Expose
    private Project project;

    public String getId() {
        return id;
    }

    public String getContentType() {
        return contentType;
    }

    public String getMediaType() {
        return mediaType;
    }

    public Post getPost() {
        return post;
    }

    public Project getProject() {
        return project;
    }
}
