package com.selsabex.treeapp.models.Followers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A post shown as a thumbnail in the list.
 */
public class Post {

    @SerializedName("smallThumbnail")
    @Expose
    private String smallThumbnail;

    public String getSmallThumbnail() {
        return smallThumbnail;
    }
}
