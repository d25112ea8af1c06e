/*
 * Gson fills name and image from the keys of the same names. Either one stays null when the
 * response omits it.
 */
package com.selsabex.treeapp.models.friendStories;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user whose stories these are.
 */
public class User {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
