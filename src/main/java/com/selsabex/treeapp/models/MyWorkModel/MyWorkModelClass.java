package com.selsabex.treeapp.models.MyWorkModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One item of the user's work (/api/works/my_work): a post or a project by type
 * ("post", "project").
 */
public class MyWorkModelClass {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("post")
    @Expose
    private Post post;
    @SerializedName("project")
    @Expose
    private Project project;

    public String getType() {
        return type;
    }

    public Post getPost() {
        return post;
    }

    public Project getProject() {
        return project;
    }
}
