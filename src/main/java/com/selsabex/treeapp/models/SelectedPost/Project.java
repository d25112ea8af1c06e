/*
 * Holds the project a selected post belongs to, read by Gson with id from "_id" and an image. Both
 * are null when their keys are missing.
 */
package com.selsabex.treeapp.models.SelectedPost;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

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

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }
}
