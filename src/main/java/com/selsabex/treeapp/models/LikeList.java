/*
 * One liker as Gson parses it from the likers list: "_id" fills id, and name and image are
 * returned as read, with no setters.
 */
package com.selsabex.treeapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One user who liked a post (/api/socialize/likers/{postId}).
 */
public class LikeList {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
