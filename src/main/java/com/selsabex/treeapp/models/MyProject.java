/*
 * Holds one project of the user's project list as Gson parses it. "_id" maps to id, and the other
 * keys match the field names. There are only getters, and absent keys leave fields null.
 */
package com.selsabex.treeapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One project of /api/projects/my_projects.
 */
public class MyProject {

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
     * Boxed, so a missing like count reads as null rather than 0.
     */
    @SerializedName("totalLikes")
    @Expose
    private Integer totalLikes;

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
}
